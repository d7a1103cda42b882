/*
 * Runs useCase.deleteOwnedItemsWithConsume for one itemId on ioDispatcher, then sets boolEvent to
 * false and posts a success or failure message to stringEvent. ConsumeOwnedItemBlock wraps this as
 * a suspend block.
 */
package app.membership.interactive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun ProductViewModelImpl.deleteOwnedItemsWithConsume(itemId: String) {
    val res = withContext(ioDispatcher){
        useCase.deleteOwnedItemsWithConsume(itemId)
    }
    // boolEvent is cleared whether the call succeeded or failed.
    boolEvent.value = false
    stringEvent.value = when(res){
        is Result.Success -> "성공했어용\n ${res.data}"
        is Result.Error -> "삭제실패했어용 ${res.error}"
    }
}

/** deleteOwnedItemsWithConsume as a coroutine block, for the test screen's delete dialog to launch. */
class ConsumeOwnedItemBlock(private val viewModel: ProductViewModelImpl, private val itemId: String, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Uses the itemId given at construction, so each block instance always targets the same item.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.deleteOwnedItemsWithConsume(itemId)
}

/*
 * Runs useCase.deleteOwnedItems on ioDispatcher, then sets boolEvent to false and posts a result
 * message to stringEvent. DeleteOwnedItemsLambda wraps this as a suspend block that takes a
 * CoroutineScope.
 */
package app.membership.interactive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun ProductViewModelImpl.deleteOwnedItems() {
    // withContext suspends until the use case returns, so both events below are set only after the
    // call finishes.
    val res = withContext(ioDispatcher){
       useCase.deleteOwnedItems()
    }
    boolEvent.value = false
    // The when covers Success and Error, so the message carries either the returned data or the
    // error.
    stringEvent.value = when(res){
        is Result.Success -> "성공했어용\n ${res.data}"
        is Result.Error -> "삭제실패했어용 ${res.error}"
    }
}

/** deleteOwnedItems as a coroutine block, for the test screen's delete-all button to launch. */
class DeleteOwnedItemsLambda(private val viewModel: ProductViewModelImpl, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.deleteOwnedItems()
}

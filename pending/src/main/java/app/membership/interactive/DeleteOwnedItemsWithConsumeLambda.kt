package app.membership.interactive

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun ProductViewModelImpl.deleteOwnedItemsWithConsume(itemId: String) {
    val res = withContext(ioDispatcher){
        useCase.deleteOwnedItemsWithConsume(itemId)
    }
    showProgress.value = false
    // This exhaustive when has no else, so every outcome posts exactly one message.
    stringEvent.value = when(res){
        is Result.Success -> "성공했어용\n ${res.data}"
        is Result.Error -> "삭제실패했어용 ${res.error}"
    }
}

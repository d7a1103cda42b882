package app.membership.interactive

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun ProductViewModelImpl.deleteOwnedItems() {
    val res = withContext(ioDispatcher){
       useCase.deleteOwnedItems()
    }
    // Cleared on success and on error, but only once the IO call has returned.
    showProgress.value = false
    stringEvent.value = when(res){
        is Result.Success -> "성공했어용\n ${res.data}"
        is Result.Error -> "삭제실패했어용 ${res.error}"
    }
}

package patcher

/**
 * [suspend fun] 재시도 시 [Patcher.showConnectionFailedDialog] 를 실행.
 *
 * @param options 사용할 [Patcher.PatcherOptions].
 */
suspend fun RetryPatchAction(options: Patcher.PatcherOptions) =
    Patcher.showConnectionFailedDialog(options.activity)

/*
 * Packs one state report so SharedGLQueue can later pass it to the native callback with the
 * state's ordinal.
 */
package kr.co.sysavan

internal class StateNotifyTask(
    private val url:String,
    private val downloaded:Long,
    private val total:Long,
    private val state:SSGameContentProxy.DownloadState
): () -> Unit {
    override fun invoke() {
        SSGameContentProxy.onSSGameContentProxyDownloadState(url, downloaded, total, state.ordinal)
    }
}

/* Stand-in for UpdateAppUtils (listener), written from this app's callers: the download's progress. */
package listener

interface UpdateDownloadListener {
    fun onStart()
    fun onDownload(progress: Int)
    fun onFinish()
    fun onError(e: Throwable)
}

/*
 * Downloads videos on one background thread into a preload folder in the app cache and serves a
 * finished file in place of its URL. addPreloadTask records a URL's page position in tasks and
 * queues a download tracked in running. pausePreload cancels each download whose position differs
 * from the given one, and resumePreload requeues each recorded URL with none. Each file is named
 * by the MD5 hex of its URL and kept under a .part name until complete, so getPlayUrl, which takes
 * no lock, only finds whole files.
 */
package com.bradavo.video.util

import android.content.Context
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 视频预加载：把翻页前后的视频下载到缓存，缓存完整时从本地播放
 */
class PreloadManager private constructor(context: Context) {
    private val dir = File(context.cacheDir, "preload").apply { mkdirs() }
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = LinkedHashMap<String, Int>()
    private val running = HashMap<String, Future<*>>()

    /** 每页显示时加入预加载 */
    @Synchronized
    fun addPreloadTask(url: String, position: Int) {
        tasks[url] = position
        if (!running.containsKey(url)) running[url] = executor.submit { download(url) }
    }

    @Synchronized
    fun removePreloadTask(url: String) {
        tasks.remove(url)
        running.remove(url)?.cancel(true)
    }

    /** 翻页时暂停当前页之外的预加载 */
    @Synchronized
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        // E.g. with tasks {a→3, b→4}, pausePreload(3, …) cancels b; a later resumePreload requeues
        // b, which starts over because the .part file is rewritten.
        for ((url, at) in tasks) if (at != position) running.remove(url)?.cancel(true)
    }

    @Synchronized
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        for (url in tasks.keys) if (!running.containsKey(url)) running[url] = executor.submit { download(url) }
    }

    @Synchronized
    fun removeAllPreloadTask() {
        running.values.forEach { it.cancel(true) }
        running.clear()
        tasks.clear()
    }

    /** 已完整缓存时返回本地文件，否则原地址 */
    fun getPlayUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) file.absolutePath else url
    }

    private fun cacheFile(url: String): File {
        val name = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(dir, name)
    }

    private fun download(url: String) {
        val file = cacheFile(url)
        if (file.exists()) return
        val part = File(file.path + ".part")
        try {
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        } catch (e: Exception) {
            part.delete()
        }
    }

    companion object {
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager =
            instance ?: PreloadManager(context.applicationContext).also { instance = it }
    }
}

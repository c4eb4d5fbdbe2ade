/*
 * Checks a downloaded book whose file is gone. Tapping it offers a new download, which starts
 * while the server is stopped, is paused, and is resumed after a restart. It must end with the
 * file present, progress 100, and the book opening in ReadActivity. The book and its download
 * record are stored locally before any screen opens, and DownloadRepository is read between taps:
 * status is 0 while running, 1 when paused and 2 when finished.
 */
package com.welrenor.duomiread.discovery

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mine.MineSupport
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedFragment
import com.welrenor.duomiread.mvp.mine.download.downloading.DownloadingFragment
import com.welrenor.duomiread.mvp.read.ReadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File

/** Job 45: my downloads, fetched through the Aria replacement from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class DownloadJobsTest : MineSupport() {

    /**
     * Returns the view of the first attached fragment of type cls in a; the cast throws if a is
     * not a FragmentActivity.
     */
    private fun page(a: Activity, cls: Class<*>): View =
        (a as FragmentActivity).supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!

    @Test
    fun job45_aDeletedDownloadIsFetchedAgainPausedResumedAndOpensInTheReader() {
        login()
        // what the detail screen's showDownloadUrl stored for a finished book whose file is since gone
        val book = RetrofitUtil.getInstance().get(BookstoreApi::class.java).getNovelDetails(NovelDetRequest("1001")).blockingFirst().collBook
        BookRepository.getInstance().saveCollBook(book)
        // Deletes any file at DOWNLOAD_PATH + "1001", so the stored record points to a missing
        // file; apply returns the File for the exists check at the end.
        val file = File(CommonConstants.DOWNLOAD_PATH + "1001").apply { delete() }
        val records = DownloadRepository.getInstance()
        // The record uses the same id, 1001, so each later getDownloadBean("1001") reads this
        // record as the download moves on.
        records.saveDownloadBean(DownloadBean("1001", book.title, book.cover, CommonConstants.BASE_URL + "download/app.apk", 1, 1, 10, 100, 2))
        val main = launch(MainActivity::class.java)
        tap(root(main), "我的")
        val downloads = opens(main) { tap(page(main, MineFragment::class.java), "我的下载") }
        assertTrue(downloads is DownloadActivity)
        tap(root(downloads), "已下载")
        val done = page(downloads, DownloadedFragment::class.java)
        await { shows(done, book.title) }
        server.stop() // the first try finds no server
        tap(done, book.title)
        await { dialogShows("文件被删除，是否重新下载？") }
        tap(dialogView(), "下载")
        tap(root(downloads), "正在下载")
        val running = page(downloads, DownloadingFragment::class.java)
        await { shows(running, book.title) }
        // Status is 0 right after the new download is queued, even though the server is stopped.
        assertEquals(0, records.getDownloadBean("1001").status)
        tap(running.findViewById<View>(R.id.downloadIv)) // pause
        assertEquals(1, records.getDownloadBean("1001").status)
        // Restarts on the port from the StubServer.PORT_PROPERTY system property, falling back to
        // DEFAULT_PORT, and reassigns server so later code uses the new instance.
        server = StubServer.start(Integer.getInteger(StubServer.PORT_PROPERTY, StubServer.DEFAULT_PORT))
        tap(running.findViewById<View>(R.id.downloadIv)) // resume; Aria's events reach the list through the proxy
        // Polls until status 2; progress and the file are checked only after the download has
        // finished.
        await { records.getDownloadBean("1001").status == 2 }
        assertEquals(100, records.getDownloadBean("1001").progress)
        assertTrue(file.exists())
        await { toast() == "下载完成" }
        tap(root(downloads), "已下载")
        assertEquals(ReadActivity::class.java.name, next(downloads) { tap(done, book.title) })
    }
}

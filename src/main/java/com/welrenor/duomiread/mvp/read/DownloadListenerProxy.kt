/*
 * Forwards download task events to a ReadActivity. setListener must run first to bind the
 * activity; after that, running and completed events pass the task straight on.
 */
package com.welrenor.duomiread.mvp.read

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.scheduler.NormalTaskListener

class `ReadActivity$$DownloadListenerProxy`: NormalTaskListener<DownloadTask>() {
    private lateinit var obj: ReadActivity
    override fun onTaskRunning(task: DownloadTask?) {
        // A null task throws here, and so does any event that arrives before setListener has bound
        // obj.
        obj.running(task!!)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj.taskComplete(task!!)
    }

    override fun setListener(o: Any?) {
        // Any object other than a ReadActivity fails this cast with ClassCastException.
        obj = o as ReadActivity
    }

}

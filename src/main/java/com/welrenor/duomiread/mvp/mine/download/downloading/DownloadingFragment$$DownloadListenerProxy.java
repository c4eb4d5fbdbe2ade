/*
 * Forwards Aria's running and complete callbacks for download tasks to the DownloadingFragment
 * given through setListener.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

// Aria 按 "类名$$DownloadListenerProxy" 查找下载回调代理
public final class DownloadingFragment$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    /**
     * Null until setListener runs, so a callback before that would throw.
     */
    private DownloadingFragment obj;

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(Object o) {
        obj = (DownloadingFragment) o;
    }
}

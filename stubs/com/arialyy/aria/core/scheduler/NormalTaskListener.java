// Replacement for Aria's task listener (com.arialyy.aria): own code written from its callers.
// The base of the "$$DownloadListenerProxy" classes; setListener receives the registered object.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public abstract void setListener(Object obj);
}

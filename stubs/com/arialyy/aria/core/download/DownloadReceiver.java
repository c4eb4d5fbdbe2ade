// Replacement for Aria's download receiver (com.arialyy.aria): own code written from its callers.
// register() finds the proxy class "<class of obj>$$DownloadListenerProxy" (the name the annotation
// processor gives its generated proxies; here they are written by hand) and hands it obj.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.scheduler.TaskSchedulers;

public class DownloadReceiver {

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        Class<?> proxyClass;
        try {
            proxyClass = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy");
        } catch (ClassNotFoundException e) {
            // No proxy: the object has no download callbacks.
            return;
        }
        try {
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>) proxyClass.newInstance();
            proxy.setListener(obj);
            TaskSchedulers.register(obj, proxy);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + proxyClass.getName(), e);
        }
    }

    public void unRegister() {
        TaskSchedulers.unregister(obj);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }
}

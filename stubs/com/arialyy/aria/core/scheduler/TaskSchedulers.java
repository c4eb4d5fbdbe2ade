// Replacement for Aria's scheduler (com.arialyy.aria): own code written from its callers.
// Holds the proxies of the registered objects and passes every task event to all of them on the
// main thread (callers compare task.getKey() with their own URL). A registered activity drops out
// once it is destroyed.
package com.arialyy.aria.core.scheduler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.download.DownloadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TaskSchedulers {

    public static final int RUNNING = 1;
    public static final int COMPLETE = 2;
    public static final int FAIL = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Object> OBJECTS = new ArrayList<>();
    private static final List<NormalTaskListener<DownloadTask>> PROXIES = new ArrayList<>();
    /** Tasks with a running event not yet delivered; one event then carries the latest percent. */
    private static final Set<DownloadTask> PENDING_RUNNING = new HashSet<>();

    private TaskSchedulers() {
    }

    public static synchronized void register(Object obj, NormalTaskListener<DownloadTask> proxy) {
        for (Object o : OBJECTS) {
            if (o == obj) {
                return;
            }
        }
        OBJECTS.add(obj);
        PROXIES.add(proxy);
    }

    public static synchronized void unregister(Object obj) {
        int i = OBJECTS.indexOf(obj);
        if (i >= 0) {
            OBJECTS.remove(i);
            PROXIES.remove(i);
        }
    }

    /** Posts the event to the main thread. */
    public static void post(final int event, final DownloadTask task) {
        if (event == RUNNING) {
            synchronized (PENDING_RUNNING) {
                if (!PENDING_RUNNING.add(task)) {
                    return;
                }
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, task);
            }
        });
    }

    private static void dispatch(int event, DownloadTask task) {
        if (event == RUNNING) {
            synchronized (PENDING_RUNNING) {
                PENDING_RUNNING.remove(task);
            }
        }
        List<NormalTaskListener<DownloadTask>> proxies = new ArrayList<>();
        synchronized (TaskSchedulers.class) {
            Iterator<Object> objects = OBJECTS.iterator();
            Iterator<NormalTaskListener<DownloadTask>> it = PROXIES.iterator();
            while (objects.hasNext()) {
                Object obj = objects.next();
                NormalTaskListener<DownloadTask> proxy = it.next();
                if (obj instanceof Activity && ((Activity) obj).isDestroyed()) {
                    objects.remove();
                    it.remove();
                } else {
                    proxies.add(proxy);
                }
            }
        }
        for (NormalTaskListener<DownloadTask> proxy : proxies) {
            if (event == RUNNING) {
                proxy.onTaskRunning(task);
            } else if (event == COMPLETE) {
                proxy.onTaskComplete(task);
            } else {
                proxy.onTaskFail(task);
            }
        }
    }
}

// Replacement for Aria's download task (com.arialyy.aria): own code written from its callers.
// One task per URL (its key). It downloads over HTTP with OkHttp on a background thread, writes the
// file set for it, and reports progress, completion and failure to the registered proxies. A task
// that was stopped or failed resumes with a Range request where its file ends.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.scheduler.TaskSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private static final int COMPLETE = 2;
    private static final int FAIL = 3;

    /**
     * Tasks live only in this in-memory map and end with the process, whereas Aria keeps its task
     * records in its own database.
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "aria-download");
            t.setDaemon(true);
            return t;
        }
    });

    private final String key;
    private String filePath;
    private volatile int percent;
    private int state = STOPPED;
    private int generation;
    private Call call;

    private DownloadTask(String key) {
        this.key = key;
    }

    /** The URL of the task. */
    public String getKey() {
        return key;
    }

    /** 0-100; stays 0 while the server gives no length. */
    public int getPercent() {
        return percent;
    }

    static void start(String url, String filePath, boolean force, final boolean useServerFileName) {
        final DownloadTask task;
        final boolean resume;
        final int gen;
        synchronized (TASKS) {
            DownloadTask old = TASKS.get(url);
            if (old == null) {
                task = new DownloadTask(url);
                TASKS.put(url, task);
            } else {
                task = old;
            }
            synchronized (task) {
                if (task.state == RUNNING) {
                    return;
                }
                if (filePath == null) {
                    filePath = task.filePath;
                }
                resume = filePath != null && filePath.equals(task.filePath)
                        && (task.state == STOPPED || task.state == FAIL);
                task.filePath = filePath;
                if (filePath == null || (!force && pathTaken(url, filePath))) {
                    task.state = FAIL;
                    TaskSchedulers.post(TaskSchedulers.FAIL, task);
                    return;
                }
                task.state = RUNNING;
                gen = ++task.generation;
                if (!resume) {
                    task.percent = 0;
                }
            }
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                task.download(gen, resume, useServerFileName);
            }
        });
    }

    static void stop(String url) {
        DownloadTask task;
        synchronized (TASKS) {
            task = TASKS.get(url);
        }
        if (task == null) {
            return;
        }
        synchronized (task) {
            if (task.state != RUNNING) {
                return;
            }
            task.state = STOPPED;
            if (task.call != null) {
                task.call.cancel();
            }
        }
    }

    /** Another URL's running task writes to this path. Called holding TASKS. */
    private static boolean pathTaken(String url, String filePath) {
        for (DownloadTask other : TASKS.values()) {
            synchronized (other) {
                if (other.state == RUNNING && !other.key.equals(url) && filePath.equals(other.filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized boolean current(int gen) {
        return state == RUNNING && generation == gen;
    }

    private void download(int gen, boolean resume, boolean useServerFileName) {
        File file = new File(filePath);
        long have = resume && file.exists() ? file.length() : 0;
        try {
            Request.Builder builder = new Request.Builder().url(key);
            if (have > 0) {
                builder.header("Range", "bytes=" + have + "-");
            }
            Call c = CLIENT.newCall(builder.build());
            synchronized (this) {
                if (!current(gen)) {
                    return;
                }
                call = c;
            }
            try (Response response = c.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + key);
                }
                boolean append = have > 0 && response.code() == 206;
                if (!append) {
                    have = 0;
                }
                if (useServerFileName) {
                    String name = serverFileName(response.header("Content-Disposition"));
                    if (name != null) {
                        file = new File(file.getParentFile(), name);
                    }
                }
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                long total = length < 0 ? -1 : have + length;
                long done = have;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (!current(gen)) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int p = (int) (done * 100 / total);
                            if (p != percent) {
                                percent = p;
                                TaskSchedulers.post(TaskSchedulers.RUNNING, this);
                            }
                        }
                    }
                }
            }
            synchronized (this) {
                if (!current(gen)) {
                    return;
                }
                state = COMPLETE;
                percent = 100;
                call = null;
            }
            TaskSchedulers.post(TaskSchedulers.COMPLETE, this);
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                // A stopped task ends quietly.
                if (!current(gen)) {
                    return;
                }
                state = FAIL;
                call = null;
            }
            TaskSchedulers.post(TaskSchedulers.FAIL, this);
        }
    }

    /** The filename parameter of a Content-Disposition header, or null. */
    private static String serverFileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        name = new File(name).getName();
        return name.isEmpty() ? null : name;
    }
}

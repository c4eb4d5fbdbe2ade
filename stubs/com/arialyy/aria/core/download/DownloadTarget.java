// Replacement for Aria's download target (com.arialyy.aria): own code written from its callers.
// Names the file a URL is saved to, and starts or stops the task of that URL.
package com.arialyy.aria.core.download;

public class DownloadTarget {

    private final String url;
    private String filePath;
    private boolean force;
    private boolean useServerFileName;

    DownloadTarget(String url) {
        this.url = url;
    }

    /** The full path of the saved file. */
    public DownloadTarget setFilePath(String filePath) {
        return setFilePath(filePath, false);
    }

    /** force: the task may take the path even while another URL's task is writing to it. */
    public DownloadTarget setFilePath(String filePath, boolean force) {
        this.filePath = filePath;
        this.force = force;
        return this;
    }

    /** true: the file takes the name the server gives it, in the folder of the path set. */
    public DownloadTarget useServerFileName(boolean use) {
        this.useServerFileName = use;
        return this;
    }

    /** Starts the task, resuming a stopped or failed one where its file ends. */
    public void start() {
        DownloadTask.start(url, filePath, force, useServerFileName);
    }

    public void stop() {
        DownloadTask.stop(url);
    }
}

// Replacement for Aria (com.arialyy.aria, 3.4-3.7 API): own code written from its callers.
// Aria.download(obj) gives the receiver through which obj registers for callbacks and loads URLs.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public final class Aria {

    private Aria() {
    }

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}

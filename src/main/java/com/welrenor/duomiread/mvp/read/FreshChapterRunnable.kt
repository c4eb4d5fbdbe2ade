/*
 * Runnable that calls openChapter on the given PageLoader each time it runs.
 */
package com.welrenor.duomiread.mvp.read

import com.welrenor.duomiread.widget.page.PageLoader

class FreshChapterRunnable(private val pageLoader: PageLoader) : Runnable {
    override fun run() {
        pageLoader.openChapter()
    }
}

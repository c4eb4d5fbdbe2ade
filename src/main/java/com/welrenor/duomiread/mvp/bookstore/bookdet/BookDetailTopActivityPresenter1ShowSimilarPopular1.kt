/*
 * Runnable that calls the activity's rotate on the replaceIv image view with false. It looks up
 * the view again on each run.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.widget.ImageView
import com.welrenor.duomiread.R

internal class BookDetailTopActivityPresenter1ShowSimilarPopular1(private val presenter: BookDetailTopActivityPresenter1):Runnable {

    override fun run() {
        presenter.activity.rotate(presenter.activity.findViewById<ImageView>(R.id.replaceIv), false)
    }

}

/*
 * Runnable that calls the activity's rotate on replaceIv with false, the same body as
 * ShowSimilarPopular1, and looks up the view on each run.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.widget.ImageView
import com.welrenor.duomiread.R

internal class BookDetailTopActivityPresenter1ShowSimilarPopularFail1(private val presenter: BookDetailTopActivityPresenter1):Runnable {

    override fun run() {
        presenter.activity.rotate(presenter.activity.findViewById<ImageView>(R.id.replaceIv), false)
    }

}

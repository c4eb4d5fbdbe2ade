/*
 * Runnable that, when run, calls the activity's rotate on the replaceIv ImageView with false.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.widget.ImageView
import com.welrenor.duomiread.R

internal class ShowSimilarPopularRotateTask(private val presenter: BookDetailPresenter) : Runnable {
    override fun run() {
        presenter.activity.rotate(
            presenter.activity.findViewById<ImageView>(R.id.replaceIv), false
        )
    }
}

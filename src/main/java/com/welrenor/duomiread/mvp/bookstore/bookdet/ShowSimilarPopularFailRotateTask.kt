/*
 * Runnable that calls the activity's rotate on the replaceIv ImageView, passing false, when run.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.widget.ImageView
import com.welrenor.duomiread.R

internal class ShowSimilarPopularFailRotateTask(private val presenter: BookDetailPresenter) : Runnable {
    override fun run() {
        presenter.activity.rotate(
            presenter.activity.findViewById<ImageView>(R.id.replaceIv), false
        )
    }
}

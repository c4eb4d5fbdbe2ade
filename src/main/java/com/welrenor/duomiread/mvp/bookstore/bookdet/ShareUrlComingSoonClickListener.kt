/*
 * Click listener that shows the comming_soon string resource as a toast via the presenter.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.welrenor.duomiread.R

internal class ShareUrlComingSoonClickListener(private val presenter: BookDetailPresenter) : View.OnClickListener{
    override fun onClick(p0: View) {
        presenter.showToast(
            presenter.activity.resources.getString(R.string.comming_soon)
        )
    }

}

/*
 * Click handler that shows the comming_soon string resource as a presenter toast and does nothing
 * else, the same as ShowShareUrl3.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.view.View
import com.welrenor.duomiread.R

internal class BookDetailTopActivityPresenter1ShowShareUrl4(private val presenter: BookDetailTopActivityPresenter1):View.OnClickListener {

    override fun onClick(v: View?) {

        val string = presenter.activity.resources.getString(R.string.comming_soon)
        presenter.showToast("$string")

    }

}

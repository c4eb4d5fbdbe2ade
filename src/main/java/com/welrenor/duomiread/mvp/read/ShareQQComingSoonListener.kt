/*
 * Click handler for a share slot that shows the "coming soon" string resource as a toast through
 * the presenter.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.welrenor.duomiread.R

class ShareQQComingSoonListener(private val presenter: ReadActivityPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val str = presenter.activity.resources.getString(R.string.comming_soon)
        presenter.showToast(str)
    }
}

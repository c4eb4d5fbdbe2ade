package com.welrenor.duomiread.mvp.read

import android.view.View

import com.welrenor.duomiread.R

/**
 * Same "coming soon" toast as ShareQQComingSoonListener, bound to the other unsupported slot.
 */
class ShareQzoneComingSoonListener(private val presenter: ReadActivityPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val str = presenter.activity.resources.getString(R.string.comming_soon)
        presenter.showToast(str)
    }
}

/*
 * Callback that, when invoked, makes the activity's read fragment, if present, refresh after an
 * unlock.
 */
package com.welrenor.duomiread.mvp.read

class DiscountInfoCallback(private val presenter: ReadActivityPresenter) : () -> Unit {
    override fun invoke() {
        presenter.activity.readFragment?.unLockSucceedAndFresh()
    }
}

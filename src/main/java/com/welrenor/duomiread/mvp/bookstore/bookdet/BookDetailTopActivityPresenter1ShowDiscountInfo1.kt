/*
 * A no-argument callback whose invoke does nothing when called.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

internal object BookDetailTopActivityPresenter1ShowDiscountInfo1:()->Unit {

    override fun invoke() {
        }

}

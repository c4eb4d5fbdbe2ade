/*
 * Function object usable as a () -> Unit callback; invoking it does nothing.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

internal object ShowDiscountInfoCallback : () -> Unit {
    override fun invoke() {
    }
}

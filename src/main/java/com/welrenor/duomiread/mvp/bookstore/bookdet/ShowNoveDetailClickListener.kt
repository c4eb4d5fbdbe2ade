/*
 * Opens CatalogActivity for the current book. The activity's mCollBookBean is stored in
 * CurrentBookManager.collBook first, and the mCuntinue flag from the activity's own intent is
 * forwarded, defaulting to false. The result comes back to the activity under request code 99.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.bookstore.catalog.CatalogActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager

internal class ShowNoveDetailClickListener(private val presenter: BookDetailPresenter) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        // With no book loaded, the click does nothing.
        if (presenter.activity.mCollBookBean != null) {
            CurrentBookManager.collBook = presenter.activity.mCollBookBean!!

            val intent =
                Intent(presenter.activity, CatalogActivity::class.java)
            intent.putExtra(
                "mCuntinue",
                presenter.activity.intent.getBooleanExtra("mCuntinue", false)
            )
            presenter.activity.startActivityForResult(
                intent,
                99
            )
        }

    }
}

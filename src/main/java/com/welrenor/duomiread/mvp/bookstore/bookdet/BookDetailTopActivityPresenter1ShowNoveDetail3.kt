/*
 * Click handler that opens CatalogActivity for result with request code 99. It does nothing when
 * the activity's mCollBookBean is null; otherwise it first stores that bean in
 * CurrentBookManager.collBook.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.content.Intent
import android.view.View
import com.welrenor.duomiread.mvp.bookstore.catalog.CatalogActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager

internal class BookDetailTopActivityPresenter1ShowNoveDetail3(private val presenter: BookDetailTopActivityPresenter1):View.OnClickListener {

    override fun onClick(v: View?) {
        //跳转目录
        presenter.activity.mCollBookBean?.let {
            CurrentBookManager.collBook = it

            presenter.activity.startActivityForResult(Intent(presenter.activity, CatalogActivity::class.java).apply {
                // Forwards the activity's own mCuntinue extra, which falls back to false when it
                // is absent.
                putExtra("mCuntinue",presenter.activity.intent.getBooleanExtra("mCuntinue",false))
            }, 99)
        }
    }

}

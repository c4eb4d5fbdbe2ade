/*
 * A bottom dialog that lists sign-in results, given at construction, in a vertical RecyclerView
 * backed by SignPriceAdapter.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.mvp.bookshelf.sign.SignPriceAdapter
import kotlinx.android.synthetic.main.sign_price_dialog.*

class SignPriceDialog(private var activity: Activity,private var list:List<SignResultBean>): AlertDialog(activity,R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_price_dialog)
        // The list is fixed for the dialog's lifetime, so the view's size does not depend on
        // adapter contents.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = SignPriceAdapter(list, recyclerView)
    }
}

package com.welrenor.duomiread.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration

/**
 * List divider for a LinearLayoutManager of the given orientation, drawn with the drawable
 * resource dividerRes.
 */
class CustomDividerDecoration(context: Context, orientation: Int, dividerRes: Int) : DividerItemDecoration(context, orientation) {
    init {
        ContextCompat.getDrawable(context, dividerRes)?.let { setDrawable(it) }
    }
}

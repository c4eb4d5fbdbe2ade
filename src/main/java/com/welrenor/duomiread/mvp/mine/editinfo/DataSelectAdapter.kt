package com.welrenor.duomiread.mvp.mine.editinfo

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * The rows of a bottom choice dialog (take a photo / pick from the album / cancel, male / female
 * / cancel): one line of text per item, centred when isCenter.
 */
class DataSelectAdapter(private val context: Context, private val isCenter: Boolean, private val items: Array<String>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val textView = convertView as? TextView ?: TextView(context).apply {
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.resources.displayMetrics).toInt()
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = if (isCenter) Gravity.CENTER else Gravity.CENTER_VERTICAL or Gravity.START
        }
        textView.text = items[position]
        return textView
    }
}

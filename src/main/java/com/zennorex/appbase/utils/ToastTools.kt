/*
 * Shows toasts from anywhere once init has stored the application context; before that, both calls
 * do nothing. One call shows a plain short text toast. The other builds a two-line card in code
 * and pins it to the top edge.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zennorex.appbase.R

/**
 * description:Toast 工具，init 之后可用
 */
object ToastTools {

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // Only the application context is kept, so this object never holds an activity.
        this.context = context.applicationContext
    }

    @JvmStatic
    fun showToast(msg: String?): Toast? {
        val ctx = context ?: return null
        val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }

    /**
     * A toast at the top of the screen with a title, a text and the icon msgId, shown for duration
     * (Toast.LENGTH_SHORT or LENGTH_LONG); the listener is set on its view.
     */
    @JvmStatic
    fun shotTopToast(title: String?, content: String?, msgId: Int, duration: Int, viewListener: View.OnClickListener?) {
        val ctx = context ?: return
        val density = ctx.resources.displayMetrics.density
        val layout = LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(ctx.resources.getColor(R.color.appbase_dialog_bg))
        // The padding is 12dp converted by density: at density 3 this is 36px, and the icon gap is
        // half of that, 18px.
        val pad = (12 * density).toInt()
        layout.setPadding(pad, pad, pad, pad)
        val titleView = TextView(ctx)
        titleView.text = title
        titleView.setTextColor(ctx.resources.getColor(R.color.appbase_text_main))
        // 0 means no icon; any other value is used as a drawable resource placed left of the
        // title.
        if (msgId != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(msgId, 0, 0, 0)
            titleView.compoundDrawablePadding = pad / 2
        }
        layout.addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val contentView = TextView(ctx)
        contentView.text = content
        contentView.setTextColor(ctx.resources.getColor(R.color.appbase_text_sub))
        layout.addView(contentView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The listener goes on the whole card, so a tap anywhere on it reaches viewListener; null
        // leaves it without one.
        layout.setOnClickListener(viewListener)
        val toast = Toast(ctx)
        toast.view = layout
        toast.duration = duration
        // FILL_HORIZONTAL stretches the card across the screen width, with no offset from the top.
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.show()
    }
}

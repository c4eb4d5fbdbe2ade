/*
 * Shows a list in a popup that slides down from above its resting place when shown and back up
 * when dismissed, over 200 ms with deceleration. onCreateContentView inflates the layout and keeps
 * its RecyclerView, which setAdapter later fills; setAdapter returns the window so calls can
 * chain.
 */
package com.welrenor.duomiread.widget.popup

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import razerdp.basepopup.BasePopupWindow

class BookShelfPopupWindow(context: Context?) : BasePopupWindow(context) {

    /**
     * Null until onCreateContentView stores it; while it is null, setAdapter skips the assignment
     * and the adapter is dropped.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateShowAnimation(): Animation {
        return createVerticalAnimation(-1f, 0f)
    }

    override fun onCreateDismissAnimation(): Animation {
        return createVerticalAnimation(0f, -1f)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.popup_more_bookshelf)

        recyclerView = view.findViewById(R.id.recyclerView)

        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        return view
    }

    fun setAdapter(adapter: BaseQuickAdapter<*, *>): BookShelfPopupWindow {
        recyclerView?.also {
            it.adapter = adapter
        }

        return this
    }

    /**
     * Y values are fractions of the popup's own height, and X stays fixed: with -1f, a 300px-tall
     * popup starts 300px above its resting place, and 0f is the resting place itself.
     */
    private fun createVerticalAnimation(fromY: Float, toY: Float): Animation {
        return TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY
        ).also { animation ->
            animation.duration = 200
            animation.interpolator = DecelerateInterpolator()
        }
    }
}

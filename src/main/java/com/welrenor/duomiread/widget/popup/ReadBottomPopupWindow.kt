/*
 * Shows a list in a popup that slides up from below when shown and back down when dismissed, over
 * 500 ms. onCreateContentView inflates the layout and stores its RecyclerView for setAdapter to
 * fill afterward.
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

class ReadBottomPopupWindow(context: Context) : BasePopupWindow(context) {
    private var recyclerView: RecyclerView? = null

    override fun onCreateShowAnimation(): Animation {
        return createVerticalAnimation(1f, 0f)
    }

    override fun onCreateDismissAnimation(): Animation {
        return createVerticalAnimation(0f, 1f)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.read_margin_popup)

        recyclerView = view.findViewById(R.id.recyclerView)

        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        return view
    }

    /**
     * Returns the base type, so a chained call reaches only BasePopupWindow members; if no
     * RecyclerView has been stored yet, the adapter is dropped.
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>) : BasePopupWindow{
        recyclerView?.adapter = adapter

        return this
    }

    /**
     * A fromY of 1f places the popup one full height of its own below its final spot, so a 200px
     * popup enters from 200px lower.
     */
    private fun createVerticalAnimation(fromY: Float, toY: Float): Animation {
        return TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY
        ).also { animation ->
            animation.duration = 500
            animation.interpolator = DecelerateInterpolator()
        }
    }
}

/*
 * Shows a horizontal list in a popup on a transparent background that grows from its centre when
 * shown and shrinks back when dismissed. The type given at construction picks which layout
 * onCreateContentView inflates. That method must run before setAdapter, which writes to the
 * lateinit RecyclerView.
 */
package com.welrenor.duomiread.widget.popup

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import razerdp.basepopup.BasePopupWindow

class ReadSelectPopupWindow(context: Context, private val type: Int) : BasePopupWindow(context) {
    private lateinit var recyclerView: RecyclerView

    override fun onCreateShowAnimation(): Animation {
        return getScaleAnimation(true)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getScaleAnimation(false)
    }

    override fun onCreateContentView(): View {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Any nonzero type picks the top layout; only 0 picks the bottom one.
        val view = if (type != 0) {
            createPopupById(R.layout.read_select_popup_top)
        } else {
            createPopupById( R.layout.read_select_popup_bottom)
        }

        recyclerView = view.findViewById(R.id.recyclerView)

        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }

        return view
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateContentView has set
     * recyclerView.
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>): ReadSelectPopupWindow {
        recyclerView.also {
            it.adapter = adapter
        }

        return this
    }

    /**
     * Scales both axes from 0 to 1 on enter, or from 1 to 0 on exit, pivoting at half the popup's
     * own width and height. The popup grows from and shrinks into its centre over 100 ms.
     */
    fun getScaleAnimation(isEnter: Boolean): Animation {
        val scaleAnimation = ScaleAnimation(
                if (isEnter) 0f else 1f, if (isEnter) 1f else 0f,
                if (isEnter) 0f else 1f, if (isEnter) 1f else 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)

        scaleAnimation.apply {
            duration = 100
        }

        return scaleAnimation
    }
}

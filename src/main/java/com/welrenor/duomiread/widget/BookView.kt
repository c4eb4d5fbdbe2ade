package com.welrenor.duomiread.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.welrenor.duomiread.model.bean.ShelfListBean
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Book cover that opens like a book when tapped: it turns about its left edge, and when the turn
 * ends the listener is told which book was opened. closeBookAnimation turns it back shut.
 */
class BookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    interface OpenBookAnimEndListener {
        fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?)
    }

    /** True from the end of the opening turn until the book is closed again. */
    val mIsOpen = AtomicBoolean(false)

    private var mRecord: ShelfListBean.Record? = null
    private var mNovalId: String? = null
    private var mListener: OpenBookAnimEndListener? = null
    private var mAnimating = false

    /** The shelf record this cover shows, or null on the detail page. */
    val record: ShelfListBean.Record?
        get() = mRecord

    init {
        cameraDistance = 8000 * resources.displayMetrics.density
        setOnClickListener { openBookAnimation() }
    }

    fun setRecord(record: ShelfListBean.Record) {
        mRecord = record
        mNovalId = record.novelId
    }

    fun setNovalId(novalId: String?) {
        mNovalId = novalId
    }

    fun setOpenBookAnimEndListener(listener: OpenBookAnimEndListener) {
        mListener = listener
    }

    private fun openBookAnimation() {
        if (mAnimating || mIsOpen.get()) return
        mAnimating = true
        pivotX = 0f
        pivotY = height / 2f
        animate().rotationY(-90f).setDuration(DURATION).withEndAction {
            mAnimating = false
            mIsOpen.set(true)
            // A shelf book with new chapters counts as updated; the detail page has no record.
            mListener?.onOpenBookAnimEnd(mNovalId, this, mRecord?.isUpdate == 1)
        }.start()
    }

    fun closeBookAnimation() {
        if (!mIsOpen.get()) return
        animate().rotationY(0f).setDuration(DURATION).withEndAction {
            mIsOpen.set(false)
        }.start()
    }

    companion object {
        private const val DURATION = 500L
    }
}

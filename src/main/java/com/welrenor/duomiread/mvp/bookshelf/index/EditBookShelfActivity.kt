/*
 * Lets the user tick books from the list passed in and remove them from the shelf. Ticks live in
 * two places kept in step: each Record's isCheck flag, which the adapter draws, and selectData,
 * which is what gets sent. The row click and the select-all toggle both update the two together,
 * then refresh the delete button through changeRemoveStatus. A successful removal closes the
 * screen, and a failure leaves the selection as it was.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.mvp.bookshelf.BookShelfControl
import com.welrenor.duomiread.mvp.bookshelf.BookShelfPresenter
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryAdapter
import kotlinx.android.synthetic.main.readhistory_activity.*

/**
 * Manage the shelf: the shelf's books (extra "BOOKLIST") in a list to tick, and removal of the
 * ticked ones from the shelf. It uses the reading history's list screen in its delete state.
 */
class EditBookShelfActivity : BaseActivity() {

    private var adapter: ReadHistoryAdapter? = null
    // Holds the adapter's own Record objects. Removal drops the first element equal to the clicked
    // record.
    private val selectData = ArrayList<ShelfListBean.Record>()
    // Only the select-all button changes this. Ticking every row by hand leaves it false, so the
    // next press selects all rather than clearing.
    private var isSelectAll = false

    private val presenter = BookShelfPresenter(object : BookShelfControl(this@EditBookShelfActivity) {
        override fun ShelvesRemoveSuccess() {
            // The shelf reloads itself when it shows again.
            finish()
        }

        override fun ShelvesRemoveFail() {
            showToast("删除失败")
        }
    })

    override fun setViewId(): Int {
        return R.layout.readhistory_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("管理书架")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        val books = intent.getParcelableArrayListExtra<ShelfListBean.Record>("BOOKLIST") ?: ArrayList()
        // Starts with no row ticked, so the flags agree with the empty selectData.
        books.forEach { it.isCheck = false }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The shelf-add callback is never reached: the delete state hides that button.
        adapter = ReadHistoryAdapter(books, recyclerView, {})
        adapter?.setState(true)
        adapter?.setOnItemClickListener { adapter, _, position ->
            val record = adapter.data[position] as ShelfListBean.Record
            record.isCheck = !record.isCheck
            if (record.isCheck) {
                selectData.add(record)
            } else {
                selectData.remove(record)
            }
            changeRemoveStatus()
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = adapter
        // The list comes from the shelf, so there is nothing to pull.
        refreshLayout.setEnabled(false)
        ll_bottom.visibility = View.VISIBLE
        tv_select_all.setOnClickListener {
            isSelectAll = !isSelectAll
            // Clearing first keeps rows ticked earlier by hand from being added twice.
            selectData.clear()
            adapter?.data?.forEach { it.isCheck = isSelectAll }
            if (isSelectAll) {
                adapter?.data?.let { selectData.addAll(it) }
                tv_select_all.text = "取消"
            } else {
                tv_select_all.text = "全选"
            }
            adapter?.notifyDataSetChanged()
            changeRemoveStatus()
        }
        tv_submit.setOnClickListener {
            // The button is disabled while selectData is empty, so this only runs with at least
            // one book.
            presenter.shelvesDel(selectData, "2")
        }
        changeRemoveStatus()
    }

    private fun changeRemoveStatus() {
        if (selectData.isEmpty()) {
            tv_submit.text = "删除"
            tv_submit.isEnabled = false
        } else {
            // With three ticked books this reads 删除（3）.
            tv_submit.text = "删除（" + selectData.size + "）"
            tv_submit.isEnabled = true
        }
    }
}

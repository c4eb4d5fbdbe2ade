/*
 * Shows the category list for one sex, given by the hosting activity, and opens a book list when
 * an entry is tapped. init reads the "SEX" argument, builds the adapter, wires up the list and
 * pull-to-refresh, and then requests data. The presenter callback stops the loading animation,
 * ends the refresh and replaces the adapter's data. A failure only ends the refresh.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.LinearLayoutManager

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import kotlinx.android.synthetic.main.category_fragment.*

class CategoryFragment : BaseAppCompatFragment() {

    override fun getLayoutId(): Int {
        return R.layout.category_fragment
    }

    private var categoryAdapter: CategoryListAdapter? = null

    // The presenter is built when the fragment is constructed, but its callbacks read
    // refreshLayout and categoryAdapter. They therefore rely on init having run and the view
    // existing when a result arrives.
    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showCategotyList(list: List<NewCategoryBean>?) {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            CustomLog.d("---------" + list!!.size)
            this@CategoryFragment.categoryAdapter?.setNewData(list)
        }

        override fun showBigCategotyFail() {
            refreshLayout.finishRefresh()
        }
    })

    override fun getPresenter(): MvpPresenter {
        return this.presenter
    }

    override fun init() {
        super.init()
        // Stores the sex value, not a category id. If the arguments are null, this stays null.
        currentTypeId = this.arguments?.getInt("SEX")
        this.categoryAdapter = CategoryListAdapter(null, this.recyclerView)
        // Reads the tapped entry from the adapter's current data and passes its name and id to the
        // book list, with false as the last argument.
        this.categoryAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as NewCategoryBean
            BookListActivity.startActivity(this.context, bean.typeName, bean.typeId, false)
        }

        this.recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context)
            adapter = this@CategoryFragment.categoryAdapter
        }

        this.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getCategory()
            }

        })

        // Loads the list on first display. Pull-to-refresh repeats the same request.
        getCategory()
    }

    private var currentTypeId: Int? = null

    // Both the first load and each refresh send the same sex value stored in currentTypeId.
    fun getCategory() {
        this.presenter?.getCategotyList(this.currentTypeId)
    }
}

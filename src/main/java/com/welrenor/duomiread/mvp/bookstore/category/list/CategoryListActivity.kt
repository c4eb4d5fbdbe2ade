/*
 * Shows a paged list of novels for one category type, opened through the companion's
 * startActivity, which passes a title and a type id as intent extras. initData sets up the
 * toolbar, a linear RecyclerView with a BookListAdapter and the pull-to-refresh layout, then makes
 * the first request. Each request sends the current page and type id to BookStorePresenter. Its
 * callbacks stop the refresh spinner and either hand the result to the adapter or roll the page
 * back. The page field is shared by load-more, refresh and those callbacks.
 */
package com.welrenor.duomiread.mvp.bookstore.category.list

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListAdapter
import kotlinx.android.synthetic.main.booklist_activity.*

class CategoryListActivity : BaseActivity() {

    private var page = 1
    private var presenter = BookStorePresenter(object : BookStoreControl(this) {

        override fun showSonList(bean: List<NovelBean>?) {
            refreshLayout.finishRefresh()
            // The adapter gets the page so it can tell a first page from an appended one. adapter
            // stays null until initData assigns it, which is why the call is null-safe.
            adapter?.showMultiPage(bean, page)
        }

        override fun showSonListFail() {
            refreshLayout.finishRefresh()
            // Only a failed load-more is rolled back. If page 3 fails, page returns to 2, so the
            // next load-more asks for 3 again. A failed page 1 stays at 1.
            if (page > 1) {
                page--
                adapter?.loadMoreFail()
            }
        }

    })

    private var adapter: BookListAdapter? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.booklist_activity
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent(intent.getStringExtra("TITLE"))
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager= LinearLayoutManager(context)
        adapter= BookListAdapter(null,recyclerView)
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                getData()
            }
        },recyclerView)

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The clicked row's data is cast to NovelBean, and its novelId opens the detail
                // screen.
                BookDetailActivity.startActivity(context, (adapter?.getData()?.get(position) as NovelBean).novelId)
            }

        })

        recyclerView.adapter = adapter
        getData()

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    fun getData() {
        presenter.getfatherList(intent.getStringExtra("TYPEID"),page)
    }

    companion object {
        fun startActivity(context: Context?, title: String?,id:String?) {
            // With a null context this does nothing. The extra keys must match the ones read in
            // initData and getData.
            if (context == null) return
            var intent: Intent = Intent(context, CategoryListActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPEID",id)
            context?.startActivity(intent)
        }
    }

}

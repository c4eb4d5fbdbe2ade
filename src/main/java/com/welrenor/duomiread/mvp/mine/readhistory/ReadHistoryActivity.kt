/*
 * Shows the signed-in user's reading history as a paged list and lets them switch into an edit
 * mode to select and delete records. getData asks the presenter for the current page. The
 * anonymous MineControl callbacks receive the result and fill the adapter, or show the empty or
 * error view. The page field is shared: refresh, resume and retry reset it to 1, and load-more
 * increments it. Edit mode is the adapter's state flag, which changeState toggles; selectData
 * mirrors the checked records and drives the delete button through changeRemoveStatus.
 */
package com.welrenor.duomiread.mvp.mine.readhistory

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import kotlinx.android.synthetic.main.readhistory_activity.*
import org.greenrobot.eventbus.EventBus

class ReadHistoryActivity : BaseActivity() {
    override fun setViewId() = R.layout.readhistory_activity
    var adapter: com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryAdapter?=null
    /**
     * Page number starting at 1, passed to readHistoryList and showMultiPage.
     */
    var page: Int=1
    private var isSelectAll = false
    /**
     * Holds the same Record objects that sit in the adapter's data, so removing one here matches
     * the item that was unchecked.
     */
    var selectData=ArrayList<ShelfListBean.Record>()
    private var presenter=
        MinePresenter(
            object :
                MineControl(this@ReadHistoryActivity) {
                override fun showNewList(list: MutableList<ShelfListBean.Record>?) {
                    refreshLayout.finishRefresh()
                    // Only an empty first page counts as no history; an empty later page is passed
                    // to showMultiPage instead.
                    if (page == 1 && (list == null || list.isEmpty())) {
                       this@ReadHistoryActivity.adapter?.setNewData(null)
                        this@ReadHistoryActivity.adapter?.notifyDataSetChanged()
                        this@ReadHistoryActivity.adapter?.showNoDataView()
                        // With nothing listed, the delete icon is removed.
                        toolbar.removeMoreResource()
                        return
                    }
                    // In edit mode the toolbar shows a cancel title, so the icon is restored only
                    // outside edit mode.
                    if (this@ReadHistoryActivity.adapter?.getState() != true) {
                        toolbar.setMoreResource(R.mipmap.readrecord_remove)
                    }
                    this@ReadHistoryActivity.adapter?.showMultiPage(list, page)
                }

                override fun showNewListFail() {
                    refreshLayout.finishRefresh()
                    // The retry button closes the refresh indicator and reloads from page 1.
                    this@ReadHistoryActivity.adapter?.showNetWorkErrorView(View.OnClickListener {
                        refreshLayout.finishRefresh()
                        page = 1
                        getData()
                    })
                }
                override fun purchaseVipSuccess() {
                    page = 1
                    getData()
                }
                // Reloads from page 1 and then flips edit mode through changeState, so a list in
                // edit mode leaves it.
                override fun getRechargeRecordFail() {
                    page = 1
                    getData()
                    changeState()
                }
            })

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("阅读历史")
        toolbar.setMoreResource(R.mipmap.readrecord_remove)
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.addOnMoreListener(View.OnClickListener {
           changeState()
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context)
        adapter = com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryAdapter(
            null,
            recyclerView,  { presenter.addShelves(it) })
        // Load-more increments page before fetching, so each call requests the next page.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getData()
        }, recyclerView)

        // Outside edit mode an item opens the book; in edit mode it toggles its selection
        adapter?.setOnItemClickListener { adapter, _, position ->
      if(!this.adapter!!.getState()){
          BookDetailActivity.startActivity(
              this@ReadHistoryActivity,
              (adapter.data[position] as ShelfListBean.Record).novelId
          )
      }else{
          (adapter.data[position] as ShelfListBean.Record).isCheck=!(adapter.data[position] as ShelfListBean.Record).isCheck
          // Keeps selectData in step with the item's isCheck flag, then updates the delete button
          // count.
          if((adapter.data[position] as ShelfListBean.Record).isCheck){
              selectData.add(adapter.data[position] as ShelfListBean.Record)
              changeRemoveStatus()
          }else{
              selectData.remove(adapter.data[position] as ShelfListBean.Record)
              changeRemoveStatus()
          }
          adapter.notifyDataSetChanged()
          }
        }
        recyclerView.adapter = adapter


        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        tv_select_all.setOnClickListener {
            // Select-all covers only the items loaded so far. It replaces selectData with them,
            // and the second press clears every check.
            isSelectAll = !isSelectAll
            if (isSelectAll) {
                adapter?.data?.forEach {
                    it.isCheck = true
                }
                adapter?.data?.let {
                    selectData.clear()
                    selectData.addAll(it)
                }

                adapter?.notifyDataSetChanged()
                tv_select_all.text = "取消"
            } else {
                adapter?.data?.forEach {
                    it.isCheck = false
                }
                selectData.clear()
                adapter?.notifyDataSetChanged()
                tv_select_all.text = "全选"
            }
            changeRemoveStatus()
        }
        tv_submit.setOnClickListener {
            // Sends every selected record to the presenter in one call.
            presenter.shelvesDel(selectData, "1")
        }
        adapter?.setNoDataView(
            R.drawable.ic_no_data_read_history,
            "",
            "去书城",
            View.OnClickListener {
                // Posts the bookstore event, then closes this screen.
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)

                onBackPressed()
            })
    }
    fun changeState(){
        // Relies on adapter being set by initData, since getState is force-unwrapped.
        adapter?.setState(!(adapter?.getState()!!))
        // Entering edit mode starts from a clean selection: all checks cleared, select-all reset
        // and the bottom bar shown.
        if (adapter?.getState()!!) {
            isSelectAll = false
            tv_select_all.text = "全选"
            adapter?.data?.forEach {
                it.isCheck = false
            }
            selectData.clear()
            toolbar.removeMoreResource()
            toolbar.setMoreTitleContent("取消")
            selectData.clear()
            ll_bottom.visibility = View.VISIBLE
            // Pull-to-refresh is off during edit mode, so a pull cannot reload the list while
            // items are selected.
            refreshLayout.setEnabled(false)
            changeRemoveStatus()
        }else{
            toolbar.setMoreTitleContent("")
            toolbar.setMoreResource(R.mipmap.readrecord_remove)
            ll_bottom.visibility = View.GONE
            refreshLayout.setEnabled(true)
        }
    }
    fun changeRemoveStatus(){
        // For example, 0 selected gives a disabled "删除", and 3 selected gives an enabled "删除（3）".
        if(selectData.size<=0){
            tv_submit.text="删除"
            tv_submit.isEnabled=false
        }else{
            tv_submit.text="删除（"+selectData.size+"）"
            tv_submit.isEnabled=true
        }
    }

    fun getData() {
        // A logged-out user makes no request and gets the no-data view with its bookstore button.
        if (AccountHelper.isLogin()) {
            presenter.readHistoryList(1,page)
        } else {
            refreshLayout.finishRefresh()
            adapter?.setNoDataView(
                R.drawable.ic_no_data_read_history,
                "",
                "去书城",
                View.OnClickListener {
                    EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                    onBackPressed()
                })
            adapter?.showNoDataView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads the first page, so changes made on other screens
        // show up.
        page = 1
        getData()
    }
}

/*
 * Shows the list of finished downloads that DownloadPresenter loads, and lets the user sort that
 * list, open a book or download it again. The presenter returns results through the anonymous
 * DownloadControl's showDownloaded, which either fills the adapter or hides the header and shows
 * an empty view. init builds the adapter before it makes the first getDownloadedList call, so the
 * callback already finds the adapter set. Tapping a row opens the book in ReadActivity, or, if the
 * book record or its local file is gone, offers to start an Aria download again and posts
 * DOWNLOADREFRESH, which makes refresh reload the list.
 */
package com.welrenor.duomiread.mvp.mine.download.downloaded

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.arialyy.aria.core.Aria
import com.zennorex.appbase.utils.CustomLog
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.mine.download.DownloadControl
import com.welrenor.duomiread.mvp.mine.download.DownloadPresenter
import com.welrenor.duomiread.mvp.read.ReadActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadedFragment : BaseAppCompatFragment() {
    override fun getLayoutId(): Int {
        return R.layout.downloaded_fragment
    }

    /**
     * Starts false and flips on each tap of sortTv; its current value is passed to every
     * getDownloadedList call.
     */
    private var isAsc = false
    private var adapter: DownloadedAdapter? = null
    /**
     * Created when the fragment is constructed; showDownloaded calls requireView, so results must
     * arrive while the fragment's view exists.
     */
    private var presenter = DownloadPresenter(object : DownloadControl(this){
        override fun showDownloaded(value: List<DownloadBean>) {
            stopLoadingAnima()
            // An empty list clears the adapter, hides downloadTopLl and switches the adapter to
            // its no-data view with a custom image and message.
            if (value.size == 0){
                adapter?.setNewData(null)
                requireView().findViewById<RelativeLayout>(R.id.downloadTopLl).visibility = View.GONE
                adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.noval_empty_image)?.setEmptyContent("你暂无下载内容~~")
                adapter?.showNoDataView()
            }else {
                requireView().findViewById<RelativeLayout>(R.id.downloadTopLl).visibility = View.VISIBLE
                adapter?.setNewData(value)
            }
        }
    })
    override fun getPresenter(): MvpPresenter? = presenter

    override fun init() {
        super.init()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        adapter = DownloadedAdapter(null,recyclerView)
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            val downloadBean = baseAdapter.data[position] as DownloadBean
            var collBook = BookRepository.getInstance().getCollBook(downloadBean.novelId)
            // The dialog path runs when the book record is missing or haslocal reports no local
            // copy; the || short-circuits, so collBook!! only runs on a non-null record.
            if(collBook == null || !DownloadRepository.getInstance().haslocal(collBook!!._id)){
                //没下载
                dialogHelper?.showConfirmDialog("提示", "文件被删除，是否重新下载？", "下载",View.OnClickListener {
                    // Resets progress and status to 0 and saves the bean before the download
                    // starts, so the stored record begins from zero.
                    downloadBean.progress = 0
                    downloadBean.status = 0
                    DownloadRepository.getInstance().saveDownloadBean(downloadBean)
                    // Each book is saved under its own path, built as DOWNLOAD_PATH followed by
                    // novelId.
                    Aria.download(adapter)
                            .load(downloadBean.downloadUrl)     //读取下载地址
                            .setFilePath(
                                    CommonConstants.DOWNLOAD_PATH +
                                            downloadBean.novelId, true
                            ) //设置文件保存的完整路径
                            .start()   //启动下载

                    showToast("开始下载")
                    dialogHelper?.dismissProgressDialog()
                    // Posts DOWNLOADREFRESH so that refresh below reloads this list.
                    EventBus.getDefault().post(CommonConstants.DOWNLOADREFRESH)

                }, View.OnClickListener {
                    dialogHelper?.dismissProgressDialog()
                })
            }else{
                // Marks the book as local before it is handed to ReadActivity.
                collBook?.isLocal = true
                CustomLog.d("endNum："+downloadBean.endNum)
                val bookRecord = BookRepository.getInstance().getBookRecord(collBook._id)
                if(bookRecord != null) {
                    CustomLog.d("chapter："+bookRecord.chapter)
                    // Keeps the saved reading position within the downloaded chapters: a record at
                    // chapter 80 with endNum 50 becomes chapter 50, page 0, and is saved.
                    if (bookRecord.chapter > downloadBean.endNum){
                        bookRecord.chapter = downloadBean.endNum
                        bookRecord.pagePos = 0
                        BookRepository.getInstance().saveBookRecord(bookRecord)
                    }
                }
                ReadActivity.startActivity(context, collBook)
            }
        }
        // This finds the same RecyclerView that the adapter was built with.
        val recyclerView2 = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView2.setHasFixedSize(true)
        val context = recyclerView2.context
        recyclerView2.layoutManager = LinearLayoutManager(context)
        recyclerView2.adapter = adapter
        requireView().findViewById<TextView>(R.id.sortTv).setOnClickListener(View.OnClickListener {
            isAsc = !isAsc
            if (isAsc){
                requireView().findViewById<TextView>(R.id.sortTv).text = "倒序"
            }else{
                requireView().findViewById<TextView>(R.id.sortTv).text = "正序"
            }
            // Reverses the loaded data in place instead of reloading it, so the order flips at
            // once; later reloads pass the new isAsc.
            adapter?.getData()?.reverse()
            adapter?.notifyDataSetChanged()
        })
        // The first load happens only after the adapter is attached to the RecyclerView.
        presenter.getDownloadedList(isAsc)
    }

    override fun onResume() {
        super.onResume()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(commond:String){
        if(commond == CommonConstants.DOWNLOADREFRESH){
            presenter.getDownloadedList(isAsc)
        }
    }
}

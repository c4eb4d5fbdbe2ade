/*
 * Hosts the list of in-progress downloads and ties together Aria download callbacks, the
 * presenter's list loading and user taps. init registers this fragment with Aria, builds
 * DownloadingAdapter with the count TextView and the header layout, and wires up the pause/start
 * button. onResume asks the presenter for the list, which arrives in showDownloading; that
 * callback fills or empties the adapter and updates the header and the count. Aria running and
 * complete callbacks forward percentages to adapter.setProgress, and a DOWNLOADREFRESH string on
 * EventBus reloads the list. The Aria registration is removed in onDestroy.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.mine.download.DownloadControl
import com.welrenor.duomiread.mvp.mine.download.DownloadPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadingFragment : BaseAppCompatFragment() {

    override fun getLayoutId(): Int {
        return R.layout.downloading_fragment
    }

    /**
     * The presenter calls back here with the current list. An empty list clears the adapter, hides
     * the header and shows a no-data view with its own image and text. The count text is set in
     * every case, for example "正在下载0条" when the list is empty.
     */
    private val presenter = DownloadPresenter(object : DownloadControl(this) {
        override fun showDownloading(value: List<DownloadBean>) {
            this@DownloadingFragment.stopLoadingAnima()

            if (value.isEmpty()) {
                adapter?.setNewData(null)


                // view!! throws if this callback arrives while the fragment has no view.
                this@DownloadingFragment.view!!.findViewById<LinearLayout>(R.id.downloadTopLl).visibility = View.GONE

                adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R
                    .mipmap
                    .noval_empty_image)
                    ?.setEmptyContent("你暂无下载内容~~")

                adapter?.showNoDataView()
            } else {

                this@DownloadingFragment.view!!.findViewById<LinearLayout>(R.id.downloadTopLl).visibility = View.VISIBLE

                adapter?.setNewData(value)
            }

            this@DownloadingFragment.view!!.findViewById<TextView>(R.id.downloadNumTv).text = "正在下载${value.size}条"

        }
    })

    /**
     * Assigned only at the end of init. Callbacks reach it through ?., so updates that arrive
     * before then are dropped.
     */
    private var adapter: DownloadingAdapter? = null

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun init() {
        super.init()

        Aria.download(this).register()


        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)

        val downloadNumTv = view!!.findViewById<TextView>(R.id.downloadNumTv)

        val downloadTopLl = view!!.findViewById<LinearLayout>(R.id.downloadTopLl)

        val adapter = DownloadingAdapter(null, recyclerView, downloadNumTv, downloadTopLl)

        // A running bean (status 0) is stopped and set to 1, and a paused bean (status 1) is
        // started and set to 0. The status is saved and the whole list is redrawn so the icon
        // flips. Any other status does nothing.
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val bean = baseAdapter.data[position] as DownloadBean
            when (bean.status) {
                0 -> {
                    //停止
                    Aria.download(adapter).load(bean.downloadUrl).stop()

                    bean.status = 1
                    DownloadRepository.getInstance().saveDownloadBean(bean)
                    baseAdapter.notifyDataSetChanged()
                }
                1 -> {

                    Aria.download(adapter).load(bean.downloadUrl).start()
                    bean.status = 0
                    DownloadRepository.getInstance().saveDownloadBean(bean)
                    baseAdapter.notifyDataSetChanged()
                }
            }


        }

        this.adapter = adapter

        // This is the same view as recyclerView above. The adapter is attached only after the
        // field has been set.
        val recyclerView1 = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView1.setHasFixedSize(true)
        recyclerView1.layoutManager = LinearLayoutManager(recyclerView1.context)
        recyclerView1.adapter = this.adapter
    }


    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up changes to the download list made while this fragment
        // was not showing.
        presenter.getDownloadingList()
    }

    override fun onDestroy() {
        Aria.download(this).unRegister()
        super.onDestroy()
    }


    @Download.onTaskRunning()
    protected fun running(task: DownloadTask) {
        // task.key is matched against bean.downloadUrl, and the percentage is applied only if it
        // is higher than the stored one.
        adapter?.setProgress(task.key, task.percent)
    }


    @Download.onTaskComplete()
    fun taskComplete(task: DownloadTask) {
        showToast("下载完成")
        // Passing 100 makes the completion path run even if the last running percentage was lower.
        adapter?.setProgress(task.key, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(commond: String) {
        // Other strings are ignored. The adapter posts DOWNLOADREFRESH after a download completes,
        // and this reloads the list through the presenter.
        if (commond == CommonConstants.DOWNLOADREFRESH) {
            presenter.getDownloadingList()
        }
    }
}

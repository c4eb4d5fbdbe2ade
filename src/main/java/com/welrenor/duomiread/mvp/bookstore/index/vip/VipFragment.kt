/*
 * Shows one book-store index tab as a pull-to-refresh list whose header reflects the user's
 * membership. init builds the adapter and its header, attaches it to the RecyclerView, creates a
 * presenter whose callback object writes results back into the adapter and header, and then calls
 * initData. initData requests the tab content for the "typeId" argument, plus account info when
 * the user is logged in. Once the tab result arrives, a guess-you-like request follows, and its
 * result is appended to the end of the list. The header view is kept in head, so account callbacks
 * and onResume can update it.
 */
package com.welrenor.duomiread.mvp.bookstore.index.vip

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import kotlinx.android.synthetic.main.index_tab_fragment.*

class VipFragment : BaseAppCompatFragment() {

    // Stays null until init creates it, so presenter calls made before that are skipped by the
    // safe calls.
    private var presenter: BookStorePresenter? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    // autoRefresh fires the refresh listener set in init, which reruns initData.
    override fun onConnect(isConnect: Boolean) {
        if (isConnect) {
            refreshLayout.autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.index_tab_fragment
    }


    //首页分类adapter
    private var adapterIndex: VipAdapter? = null

    override fun init() {
        super.init()
        stopLoadingAnima()
        adapterIndex = VipAdapter(recyclerView, null)
        adapterIndex?.let {
            // Only the checkMore child reacts. The clicked item is cast to DicType, so any row
            // carrying that view must hold a DicType.
            it.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.checkMore) {
                    val o = adapter.data[position]
                    val dicTypes = o as IndexTabBean.Lists.DicType
                    BookListActivity.startActivity(context, dicTypes.nmae, dicTypes.typeId, false)
                }
            }
            it.setOnLoadMoreListener({
            }, recyclerView)
            //追加vip信息布局
            val mHeadVipLayout = LayoutInflater.from(activity).inflate(R.layout.vip_head_layout, null)
            head = mHeadVipLayout
            head?.findViewById<LinearLayout>(R.id.headLl)?.setOnClickListener {
                nextActivity(VipActivity::class.java)
            }
            it.addHeaderView(mHeadVipLayout)

        }
        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = adapterIndex

        }

        val mView = this
        presenter = BookStorePresenter(object : BookStoreControl(mView) {
            override fun onNoticeResult(list: List<MsgModel>) {
                for (notice in list) {
                }
            }

            override fun showIndexTab(indexBean: IndexTabBean?) {
                // Refresh and loading are stopped before the null check, so they end even when no
                // data came back.
                refreshLayout.finishRefresh()
                stopLoadingAnima()
                // A null result shows the no-data view and still reaches setNewData with a null
                // list.
                if (indexBean == null) {
                    adapterIndex?.showNoDataView()
                }

                adapterIndex?.let {
                    it.setNewData(indexBean?.list?.dicTypeList)
                }


                // Load-more is closed right after the first page, so the list is treated as a
                // single page.
                adapterIndex?.loadMoreComplete()
                adapterIndex?.loadMoreEnd(false)

                // The guess-you-like request starts only after the tab data arrives. The !!
                // requires a "typeId" string in arguments, or a NullPointerException is thrown.
                presenter?.getGuessYoulike(arguments?.getString("typeId")!!)
            }

            override fun indexFail() {
                refreshLayout.finishRefresh()
                // The retry handler calls initData, which repeats both requests.
                baseFragmentEmptyLayout?.apply {
                    setBackground(R.color.split_bg_color)
                    showNetWorkError(View.OnClickListener { initData() })
                }
            }

            override fun showGuessYoulike(bean: GuestLikeBean) {
                // The bean is tagged with type 2 before joining the same list as the DicType rows.
                // Inserting at data.size places it after all existing rows.
                bean.type = 2
                adapterIndex?.apply {
                    val listSize = data.size
                    adapterIndex?.addData(listSize, bean)
                }
            }

            override fun showAccountInfo(value: AccountInfoBean) {
                val mHead = head
                val mHeadVipTip = mHead?.findViewById<TextView>(R.id.vipTipTv)
                val dateTv = mHead?.findViewById<TextView>(R.id.dateTv)
                val vipIv = mHead?.findViewById<ImageView>(R.id.vipIv)
                val userHeadIv = mHead?.findViewById<ImageView>(R.id.userhead)

                // Example: a vipType of 3 shows the nickname, the end date and the avatar. A
                // vipType of 7, or any value outside 0 to 5, shows the join prompt with the vip
                // icon and hides the avatar.
                when (value.vipType) {
                    0, 1, 2, 3, 4, 5 -> {
                        mHeadVipTip?.apply {
                            val userBean = AccountHelper.getUser()
                            text = "${userBean.nickName}的会员"
                        }

                        if (value.vipType == 0) {
                            dateTv?.setText(if (value.vipEndTime.isNotEmpty() && value.vipEndTime.length > 0) {
                                "已到期"
                            } else {
                                "${value.vipEndTime}到期"
                            })
                            dateTv?.setText("立即续费")
                        } else {
                            dateTv?.apply { setText("${value.vipEndTime}到期") }
                        }


                        vipIv?.visibility = View.GONE
                        userHeadIv?.visibility = View.VISIBLE
                        val userBean = AccountHelper.getUser()
                        ImageLoadUtils.loadCropCircleImage(context, userBean.headimgurl, userHeadIv)
                    }
                    else -> {
                        mHeadVipTip?.setText("开通vip，获尊享特权")
                        dateTv?.setText("")
                        vipIv?.visibility = View.VISIBLE
                        userHeadIv?.visibility = View.GONE
                    }
                }
            }


        }

        )
        // Pull-to-refresh reruns the same requests as the first load.
        refreshLayout.setOnRefreshListener {
            initData()

        }
        initData()
    }


    // typeId may be null here, and it is passed as-is together with the value 1.
    fun initData() {
        presenter?.indexType(arguments?.getString("typeId"), 1)
        if (AccountHelper.isLogin()) {
            presenter?.accountInfo(false)
        }
    }

    private var head: View? = null
    // When logged in, account info is refetched so the header picks up changes. When logged out,
    // the header is reset to the join prompt, the same state as the else branch in
    // showAccountInfo. It returns early if init has not yet inflated the header.
    override fun onResume() {
        super.onResume()
        if (AccountHelper.isLogin()) {
            presenter?.accountInfo(false)
        } else {
            val mHead = head ?: return
            val mHeadVipTip = mHead.findViewById<TextView>(R.id.vipTipTv)
            val dateTv = mHead.findViewById<TextView>(R.id.dateTv)
            val vipIv = mHead.findViewById<ImageView>(R.id.vipIv)
            val userHeadIv = mHead.findViewById<ImageView>(R.id.userhead)
            mHeadVipTip?.setText("开通vip，获尊享特权")
            dateTv?.setText("")
            vipIv?.visibility = View.VISIBLE
            userHeadIv?.visibility = View.GONE
        }
    }

}

/*
 * Shows one paged list of messages, either business messages (TYPE 1) or system notices (TYPE 2),
 * and turns item taps into navigation and read marking. Fetched pages reach showResult through the
 * remote presenter's callbacks and are appended to the list for this type; the adapter then gets a
 * copy. Read requests store the requested id under "READ_MSG_ID" before they are sent. When a read
 * result comes back, its callback checks that stored value to tell an all-read request ("0") from
 * a single-message read. Navigation from a tap goes through mHandler after a 200 ms delay.
 */
package com.welrenor.duomiread.mvp.message

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.SPUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.remote.MsgApiControl
import com.welrenor.duomiread.mvp.message.remote.MsgApiPresenter
import com.welrenor.duomiread.mvp.mine.account.AccountActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import org.greenrobot.eventbus.EventBus

class MessageListFragment : BaseAppCompatFragment(), OnRefreshLoadMoreListener, MsgPopupWindow.PopupWindowItemClickListener {
    private var adapter: MessageAdapter? = null
    private val businessMsgList = mutableListOf<MsgModel>()
    private val sysNewsMsgList = mutableListOf<MsgModel>()
    private var type: Int = -1
    /**
     * Result callbacks for both list types live on one control object, and each routes into the
     * shared lists of this fragment.
     */
    private var remote = MsgApiPresenter(object : MsgApiControl(this) {
        override fun onReadSysNewsResult(isSucc: Boolean) {
            stopLoadingAnima()
            adapter?.notifyDataSetChanged()
            // Only a request for "0" (all messages) marks every loaded notice read and shows the
            // toast. A single-message read has already set that item's status in the tap handler.
            if (SPUtils.getString("READ_MSG_ID", "-1").toInt() == 0) {
                sysNewsMsgList.forEach {
                    it.status = 1
                }
                showToast("全部通知已读")
            }
        }

        override fun onSysNewsResult(list: List<MsgModel>) {
            showResult(list)
        }

        override fun onBusinessMsgResult(list: List<MsgModel>) {
            showResult(list)
        }

        override fun onReadBusinessMsgList(isSucc: Boolean) {
            stopLoadingAnima()
            adapter?.notifyDataSetChanged()
            if (SPUtils.getString("READ_MSG_ID", "-1").toInt() == 0) {
                businessMsgList.forEach {
                    it.status = 1
                }
                showToast("全部消息已读")
            }
        }
    })

    fun getBusinessMsgList(): MutableList<MsgModel> {
        return businessMsgList
    }

    fun getSysNewsMsgList(): List<MsgModel> {
        return sysNewsMsgList
    }

    /**
     * The incoming page is appended after the items already held, so repeated load-more calls keep
     * growing one list. An empty page adds nothing. If the list is still empty, for example on the
     * first load with no messages, the empty view with its image and text is shown instead.
     */
    fun showResult(list: List<MsgModel>) {
        stopLoadingAnima()
        if (null != list && list.size > 0) {
            if (type == 1) {
                businessMsgList.addAll(businessMsgList.size, list)
            } else if (type == 2) {
                sysNewsMsgList.addAll(sysNewsMsgList.size, list)
            }
        }

        // The adapter receives toList() copies, so later appends to the backing list do not change
        // its data until showResult runs again.
        if ((if (type == 1) businessMsgList.size else sysNewsMsgList.size) > 0) {
            adapter?.setNewData(if (type == 1) businessMsgList.toList() else sysNewsMsgList.toList())
        } else {
            adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.msg_empty_bg)?.setEmptyContent("还木有收到一条消息~~")
            adapter?.showNoDataView()
        }
    }

    override fun getPresenter(): MvpPresenter? {
        return remote
    }

    override fun init() {
        super.init()
        // Throws if the fragment was created without a "TYPE" argument; any value other than 1 or
        // 2 leaves both lists unused.
        type = arguments!!.getInt("TYPE")
        adapter = MessageAdapter(null, view!!.findViewById<RecyclerView>(R.id.recyclerView)).apply {
            this.setOnItemChildClickListener { adapter, _, position ->
                val msgModel = adapter.data[position] as MsgModel
                // On business messages, types 1 and 2 both queue handler code 5, which opens the
                // VIP screen, or login when signed out. Type 3 opens the account screen or login,
                // 5 opens the book detail for novelId, 6 posts GOTOMINE, and 4 and other values do
                // nothing.
                if (this@MessageListFragment.type == 1) {
                    when (msgModel.type) {
                        1, 2 -> {
                            mHandler.sendMessageDelayed(Message().apply {
                                this.obj = msgModel.sourceId.toString()
                                this.what = 5
                            }, 200L)
                        }
                        3 -> { //跳转个人中心
                            if (AccountHelper.isLogin()) nextActivity(AccountActivity::class.java) else nextActivity(LoginActivity::class.java)
                        }
                        4 -> {
                        }
                        5 -> {
                            BookDetailActivity.startActivity(activity, msgModel.novelId.toString())
                        }
                        6 -> {
                            EventBus.getDefault().post(CommonConstants.GOTOMINE)
                        }
                        else -> {
                        }
                    }
                    // A server read is requested only for unread items (status 0). The item is
                    // then marked read locally either way, so the row redraws grey on the next
                    // bind.
                    if (msgModel.status == 0) readMsg(msgModel.id.toString())
                    msgModel.status = 1
                } else if (this@MessageListFragment.type == 2) {
                    if (msgModel.status == 0) readMsg(msgModel.id.toString())
                    mHandler.sendMessageDelayed(Message().apply {
                        // For notices, the message type itself becomes the handler code: type 3
                        // carries the URL for the web view, and every other type carries sourceId.
                        // A null type throws here.
                        this.obj = if (msgModel.type == 3) msgModel.URL else msgModel.sourceId.toString()
                        this.what = msgModel.type!!
                    }, 200L)
                    msgModel.status = 1
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = this@MessageListFragment.adapter
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        // The first page is requested with cursor "0" right away. When signed out, an empty result
        // is pushed at once so the empty view shows without waiting for the request.
        getMsgList()
        if (!AccountHelper.isLogin()) {
            showResult(mutableListOf())
        }
    }

    /**
     * The load-more spinner is closed before the request starts, so it never stays open while a
     * page is fetched. Pull-to-refresh only closes its spinner and does not reload.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        refreshLayout?.finishLoadMore()
        getMsgList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.message_list_fragment
    }

    // 0-所有消息 其他-具体一条消息
    fun readMsg(id: String) {
        // The id is saved before the request so that onReadSysNewsResult / onReadBusinessMsgList
        // can read it back later. Any type other than 1 goes to the system-notice endpoint.
        SPUtils.putString("READ_MSG_ID", id)
        if (type == 1) {
            remote.readBusinessMsgList(id)
        } else {
            remote.readSystemNewsList(id)
        }
        adapter?.notifyDataSetChanged()
    }

    fun getMsgList() {
        if (type == 1) {
            // The id of the last loaded item serves as the paging cursor, and "0" is sent when
            // nothing is loaded yet. With items whose last id is 57, the next request asks for the
            // page after 57.
            remote.getBusinessMsgList(if (businessMsgList.size > 0) businessMsgList[businessMsgList.size - 1].id.toString() else "0")
        } else if (type == 2) {
            remote.getSystemNewsList(if (sysNewsMsgList.size > 0) sysNewsMsgList[sysNewsMsgList.size - 1].id.toString() else "0")
        }
    }

    /**
     * Binds one message row. Status 0 means unread: dark title, mid-grey body and time, the new
     * dot shown and the "new" background. Any other status, including null, gets grey text, no dot
     * and the plain background. Only taps on msg_item reach the child-click listener.
     */
    class MessageAdapter(data: MutableList<MsgModel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<MsgModel>(recyclerView, R.layout.message_list_item, data) {
        override fun convert(helper: BaseViewHolder?, item: MsgModel?) {
            helper?.setText(R.id.msg_title_text, item?.title)
            helper?.setTextColor(R.id.msg_title_text, if (item?.status != 0) {
                Color.parseColor("#CCCCCC")
            } else {
                Color.parseColor("#2E3138")
            })
            helper?.setText(R.id.msg_centent, item?.description)
            helper?.setTextColor(R.id.msg_centent, if (item?.status != 0) {
                Color.parseColor("#CCCCCC")
            } else {
                Color.parseColor("#888888")
            })
            helper?.setText(R.id.msg_time, item?.createTime)
            helper?.setTextColor(R.id.msg_time, if (item?.status != 0) {
                Color.parseColor("#CCCCCC")
            } else {
                Color.parseColor("#888888")
            })
            helper?.setVisible(R.id.new_new_dot, item?.status == 0)
            helper?.setImageResource(R.id.msg_new_iamge, if (item?.status != 0) {
                R.mipmap.msg_bg
            } else {
                R.mipmap.msg_bg_new
            })
            helper?.addOnClickListener(R.id.msg_item)
        }

    }

    /**
     * Maps a delayed message's what code to a destination: 1 opens book detail with obj as the id,
     * 2 posts GOTODISCOVER, 3 opens the web view with obj as the URL, 4 opens recharge or login, 5
     * opens VIP or login. Other codes are ignored.
     */
    var mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            1 -> {
                BookDetailActivity.startActivity(activity, msg.obj.toString())
            }
            2 -> {
                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
            }
            3 -> {
                Intent(activity, WebViewActivity::class.java)
                        .putExtra("URL", msg.obj.toString())
                        .run { startActivity(this) }
            }
            4 -> {
                if (AccountHelper.isLogin()) nextActivity(RechargeActivity::class.java) else nextActivity(LoginActivity::class.java)
            }
            5 -> {
                if (AccountHelper.isLogin()) nextActivity(VipActivity::class.java) else nextActivity(LoginActivity::class.java)
            }
            else -> {
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, after this callback.
        false
    })

    override fun onPopupWindowItemClick(msgModel: MsgModel) {}
}

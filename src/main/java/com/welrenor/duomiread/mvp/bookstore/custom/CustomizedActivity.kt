/*
 * Shows a reading-preference screen where the user picks up to four categories from two grids,
 * saves them, and then confirms suggested novels in a dialog. Data flows from initData through
 * getData to the presenter, whose callbacks fill both adapters and set the shared counts field.
 * Each click in either grid updates counts, and enableButton reflects it on the submit button.
 * Submitting sends the chosen type ids; a non-empty novel list in the reply opens showDialog,
 * whose own submit saves the chosen novels. A reply containing the success text posts an event and
 * closes the screen.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.ObserverButton

import org.greenrobot.eventbus.EventBus

/**
 * 阅读偏好界面
 */
class CustomizedActivity : BaseActivity(),OnRefreshLoadMoreListener{

    /**
     * Both grids share the single counts field, so the four-item cap and the one-item minimum
     * apply across both lists together.
     */
    private var manAdapter: CustomizedAdapter?=null
    private var womanAdapter: CustomizedAdapter?=null

    /**
     * Callbacks reach the adapters, counts and dialog through this activity, so they only make
     * sense after initData has created the adapters.
     */
    private var presenter= BookStorePresenter(object :BookStoreControl(this){

        override fun onCustomizedList(customizedList: CustomizedListModel) {
            manAdapter?.showSinglePage(customizedList.manList)

            womanAdapter?.showSinglePage(customizedList.womanList)

            // Reset before recounting so a refresh does not add onto the previous total; e.g. two
            // selected man items plus one woman item gives counts = 3.
            counts=0

            customizedList.manList.forEach {
                if(it.state==1){
                    counts++
                }
            }

            customizedList.womanList.forEach {
                if(it.state==1){
                    counts++
                }
            }

            enableButton()
        }

        // Only a reply containing "成功" posts GOTOBOOKSHELF and finishes the activity; any other
        // reply just shows the toast and keeps the screen open.
        override fun onSaveCustomizedNovalList(str: String) {
            showToast(str)

            if(str.contains("成功")){
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSHELF)

                finish()
            }
        }

        // An empty novel list opens no dialog, so the user stays on this screen.
        override fun onSaveCustomizedList(novalList: List<CustomizedNovalListModel>) {
            if(!novalList.isEmpty()){
                showDialog(novalList)
            }
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * Number of items whose state is 1 across both grids; clicks keep it within 1 to 4 once at
     * least one item is selected.
     */
    private var counts=0

    override fun setViewId(): Int {
        return R.layout.customized_activity
    }

    override fun initData() {
        super.initData()
        val toolbar=findViewById<CommonToolBar>(R.id.toolbar)

        toolbar.setStatusBarFontDark(this)

        toolbar.setTitleContent("阅读偏好")

        toolbar.addOnBackListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })

        findViewById<ObserverButton>(R.id.btnSubmit).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.manRecyclerView).setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.manRecyclerView).layoutManager=GridLayoutManager(context,2)

        // Created with no data; showSinglePage fills it when the presenter returns the list.
        manAdapter=CustomizedAdapter(null,findViewById<RecyclerView>(R.id.manRecyclerView))

        manAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // A state of 1 marks a selected item; a click either selects it or clears it,
                // within the shared limits.
                var data = adapter.data[i] as CustomizedModel

                when (data.state != 1) {

                    true -> {

                        // With counts already 4, selecting a fifth item is refused with a toast
                        // and nothing changes.
                        when (counts >= 4) {

                            true -> {
                                showToast("最多只能选择4项哦")

                                return
                            }

                            else -> {
                                counts++

                                data.state = 1
                            }
                        }
                    }
                    else -> {
                        // Clearing the last selected item is refused, so once something is chosen
                        // counts never falls back to 0 through clicks.
                        when (counts == 1) {

                            true -> {
                                showToast("请最少选择1项")

                                return
                            }

                            else -> {
                                data.state = 0

                                counts--
                            }
                        }
                    }
                }

                enableButton()

                // Redraws every row so the changed state shows in the grid.
                adapter.notifyDataSetChanged()
            }
        })

        findViewById<RecyclerView>(R.id.manRecyclerView).adapter=manAdapter

        findViewById<RecyclerView>(R.id.womanRecyclerView).setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.womanRecyclerView).layoutManager=GridLayoutManager(context,2)

        womanAdapter=CustomizedAdapter(null,findViewById<RecyclerView>(R.id.womanRecyclerView))

        womanAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Same rules as the man grid, using the same counter; e.g. three man items and one
                // woman item already reach the cap.
                var data = adapter.data[i] as CustomizedModel

                when (data.state != 1) {

                    true -> {

                        when (counts >= 4) {

                            true -> {
                                showToast("最多只能选择4项哦")

                                return
                            }

                            else -> {
                                counts++

                                data.state = 1
                            }
                        }
                    }
                    else -> {
                        when (counts == 1) {

                            true -> {
                                showToast("请最少选择1项")

                                return
                            }

                            else -> {
                                data.state = 0

                                counts--
                            }
                        }
                    }
                }

                enableButton()

                adapter.notifyDataSetChanged()
            }
        })

        findViewById<RecyclerView>(R.id.womanRecyclerView).adapter=womanAdapter

        findViewById<ObserverButton>(R.id.btnSubmit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Collects the selected ids from both grids in grid order, man list first.
                var param=CustomizedParam()

                manAdapter!!.data.forEach {
                    if(it.state==1){
                        // Each selected id is appended with a trailing comma; ids 3 and 7 add
                        // "3,7,".
                        param.typeId=param.typeId+it.dicTypeId+","
                    }
                }

                womanAdapter!!.data.forEach {
                    if(it.state==1){
                        param.typeId=param.typeId+it.dicTypeId+","
                    }
                }

                presenter.saveCustomizedList(param)
            }
        })

        // Before data arrives counts is 0, so the button starts disabled and reads "(0/4)".
        enableButton()

        // Does nothing when the user is not logged in, leaving both grids empty and the button
        // disabled.
        getData()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Stops the refresh spinner at once and reloads; the reload result arrives later through
     * onCustomizedList.
     */
    override fun onRefresh(p0: RefreshLayout?) {
        p0?.finishRefresh()

        getData()
    }

    /**
     * Only stops the load-more indicator; this screen has no further pages.
     */
    override fun onLoadMore(p0: RefreshLayout?) {
        p0?.finishLoadMore()
    }

    /**
     * Enabled only when counts is not 0; the label shows the count against the cap of 4.
     */
    fun enableButton(){
        findViewById<ObserverButton>(R.id.btnSubmit).initBtn(counts!=0)
        findViewById<ObserverButton>(R.id.btnSubmit).text="确定 ("+counts+"/4)"
    }

    fun getData(){
        if(AccountHelper.isLogin()){
            presenter.getCustomizedList()
        }
    }

    /**
     * 选择小说弹窗
     */
    fun showDialog(novalList:List<CustomizedNovalListModel>){

        // The dialog is already shown here, so its window exists for the width change below.
        val alertDialog = AlertDialog.Builder(this,R.style.dialog).show()

        val window = alertDialog.window!!

        val defaultDisplay = windowManager.defaultDisplay

        val layoutParams = window.attributes

        // Width is 80% of the display; a 1080-pixel-wide screen gives 864.
        layoutParams.width = (defaultDisplay.width * 0.8).toInt()

        window.attributes = layoutParams

        val dialogView = LayoutInflater.from(this).inflate(R.layout.customized_dialog,null)

        dialogView.findViewById<ImageButton>(R.id.customized_close).setOnClickListener{
            alertDialog.dismiss()
        }

        // Local counter for this dialog only, starting at the list size; it does not touch the
        // screen's counts field.
        var counts=novalList.size

        val layout=dialogView.findViewById<LinearLayout>(R.id.customized_layout)

        novalList.forEach {
            var itemView= LayoutInflater.from(this).inflate(R.layout.customized_dialog_item_layout,null)

            itemView.findViewById<TextView>(com.welrenor.jingdianread.R.id.nameTv).text=it.novelName

            var checkNoval=itemView.findViewById<CheckBox>(R.id.check_noval)

            checkNoval.visibility=View.VISIBLE

            checkNoval.tag=it.novelId

            // Toggling a checkbox updates the novel's state and its highlight background.
            checkNoval.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    if(p1){
                        counts++

                        it.state=1
                    }
                    else{
                        // When unchecking would leave counts at 0, the box is checked again
                        // instead.
                        when(counts==1){

                            true ->{
                                // Setting isChecked re-enters this listener with true, which adds
                                // one to counts and sets state to 1; the decrement below cancels
                                // that addition so counts ends unchanged.
                                checkNoval.isChecked=true

                                counts--

                                showToast("请最少选择一本书哦")

                                return
                            }

                            else ->{
                                counts--

                                it.state=0
                            }
                        }
                    }

                    var bgLayout=itemView.findViewById<LinearLayout>(R.id.customized_select_bg_layout)

                    // Selected rows get the shadow background; others get a plain color resource.
                    var bgDraw=when(it.state==1){

                        true ->R.drawable.customized_shadow_item_bg

                        else ->R.color.color_00000000
                    }

                    bgLayout.setBackgroundResource(bgDraw)
                }
            })

            itemView.findViewById<TextView>(com.welrenor.jingdianread.R.id.descTv).text=it.description

            itemView.findViewById<TextView>(com.welrenor.jingdianread.R.id.authTv).text=it.author

            itemView.findViewById<TextView>(com.welrenor.jingdianread.R.id.categoryTv).text=it.typeName

            ImageLoadUtils.loadImage(this,it.imgUrl,itemView.findViewById<ImageView>(com.welrenor.jingdianread.R.id.coverIv))

            layout.addView(itemView)
        }

        dialogView.findViewById<ObserverButton>(com.welrenor.jingdianread.R.id.btnSubmit).apply {

            this.initBtn(true)

            this.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {

                    alertDialog.dismiss()

                    var customizedNovalParam=CustomizedNovalParam()

                    // Builds a comma-terminated id string from novels whose state is 1, in list
                    // order.
                    novalList.forEach {
                        if(it.state==1){
                            customizedNovalParam.novelId=customizedNovalParam.novelId+it.novelId+","
                        }
                    }

                    // The save request goes out only when the built string is longer than one
                    // character.
                    if(customizedNovalParam.novelId.length>1){
                        presenter.saveCustomizedNovalList(customizedNovalParam)
                    }
                }
            })
        }

        alertDialog.setContentView(dialogView)

        // Back presses and outside touches cannot close the dialog, leaving the close button or
        // submit as the ways out.
        alertDialog.setCancelable(false)

        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)

        alertDialog.show()
    }
}

/*
 * Shows the book-bean balance, the income records, a line chart of income and a flipping marquee
 * of withdrawal notices, and lets the exchange button through only for a bound phone and once per
 * day. initData wires up the views, then getData asks MinePresenter for data. The MineControl
 * callbacks store the summary, fill the list and rebuild the chart lists that initLineChart reads.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.gongwen.marqueen.MarqueeView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.mvp.dialog.BeanExplainDialog
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import kotlinx.android.synthetic.main.activity_exchange.*
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter
import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape

class ExchangeActivity : BaseActivity() {

    /**
     * Supplies the marquee's item views, and showWithdrawNotice pushes new notices into it.
     */
    var mIndexNoticeHolderViewAdapter: ExchangeNoticeHolderView? = null

    /**
     * Holds the last summary from the presenter; it is null until the first showWithdrawLoad, and
     * the exchange button does nothing while it is null.
     */
    var mWithdrawLoadBean: WithdrawLoadBean?  = null

    var marqueeView: MarqueeView<View, ExchangeNoticeBean>? = null



    override fun setViewId(): Int {
        return R.layout.activity_exchange
    }

    /**
     * The callbacks reach adapter only through safe calls, so they leave the list alone if
     * initData has not created it yet.
     */
    private val presenter = MinePresenter(object : MineControl(this){
        override fun showWithdrawLoad(bean: WithdrawLoadBean) {
            mWithdrawLoadBean = bean
            tv_withdrawCount.text = "平台今日已派发红包 ${bean.withdrawCount} 个"
            beansTv.text="${bean.bookbeansCount}书豆"
            // A null or empty record list shows the no-data view instead of rows, and its button
            // opens the welfare center.
            if(bean.incomeRecord==null||bean.incomeRecord?.size==0){
                adapter?.setNoDataView(R.drawable.ic_no_data_basic,"","获取更多书豆", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        nextActivity(WelfareCenterActivity::class.java)
                    }
                })
                adapter?.showNoDataView()
            }else{
                adapter?.setNewData(bean.incomeRecord)
            }

            // Both lists are cleared so that a reload replaces the chart points instead of adding
            // to them; incomeList, each of its entries and each bookBean must be non-null.
            mAxisXValues.clear()
            mPointValues.clear()
            for (i in 0 until bean.incomeList!!.size) {
                // The x coordinate is the index, so points are evenly spaced and each is labelled
                // with its entry's time.
                mAxisXValues.add(AxisValue(i.toFloat()).setLabel(bean.incomeList!![i]!!.time))
                mPointValues.add(PointValue(i.toFloat(),bean.incomeList!![i]!!.bookBean!!.toFloat()))
                if (maxValue < bean.incomeList!![i]!!.bookBean!!) {
                    maxValue = bean.incomeList!![i]!!.bookBean!!
                }
            }

            // The y ticks are five multiples of a truncated quarter of maxValue: a maxValue of 10
            // gives a step of 2 and ticks 0, 2, 4, 6 and 8.
            val size = (maxValue/4).toInt()
            values.clear()
            for (i in 0..4) {
                values.add(AxisValue((size * i).toFloat()))
            }

            initLineChart();
        }

        override fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>) {
            mIndexNoticeHolderViewAdapter?.let {
                it.setData(bean.toList())
            }
            marqueeView?.startFlipping()

        }

    })

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    var adapter: BeanCountAdapter? = null



    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("我的书豆")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.setMoreResource(R.mipmap.about_exp)
        toolbar.addOnMoreListener(View.OnClickListener {
            BeanExplainDialog(this).show()
        })
        marqueeView = findViewById(R.id.marqueeView)
        mIndexNoticeHolderViewAdapter = ExchangeNoticeHolderView(this)
        marqueeView?.let {
            it.setMarqueeFactory(mIndexNoticeHolderViewAdapter)
            it.setOnItemClickListener { holderView, index, data -> }
        }
        tv_exchange_now.setOnClickListener {
            mWithdrawLoadBean?: return@setOnClickListener
            // A phone flagged as unbound with "0" sends the user to BindPhoneActivity first.
            if (mWithdrawLoadBean?.isBindMobile == "0") {
                nextActivity(BindPhoneActivity::class.java)
                showToast("请先绑定手机号")
                return@setOnClickListener
            }
            // Elvis binds tighter than !=, so a null todayIsWithdraw becomes "" and counts as
            // already withdrawn; only "0" lets the user through to ExchangeBeanActivity.
            if (mWithdrawLoadBean?.todayIsWithdraw?:"" !="0") {
                showToast("今日已提现，请明天再来")
                return@setOnClickListener
            }
            nextActivity(ExchangeBeanActivity::class.java)
        }
        iv_goto_welfare.setOnClickListener {
            nextActivity(WelfareCenterActivity::class.java)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this);
        // The adapter starts with no data, and the first showWithdrawLoad either fills it or shows
        // the no-data view.
        adapter = BeanCountAdapter(null,recyclerView)
        recyclerView.adapter = adapter
        getData()
    }

    private var currentTime = ""

    var mPointValues: ArrayList<PointValue> =  ArrayList<PointValue>()
    var mAxisXValues: ArrayList<AxisValue> =  ArrayList<AxisValue>()

    /**
     * Holds the largest bookBean seen so far and starts at 4; showWithdrawLoad only ever raises
     * it, so the value carries over across reloads.
     */
    var maxValue =4f


    var values : ArrayList<AxisValue> = ArrayList<AxisValue>()


    /**
     * Builds the chart from mPointValues, mAxisXValues, values and maxValue, so it must run after
     * showWithdrawLoad has filled them.
     */
    private fun initLineChart() {
        val line = Line(mPointValues).setColor(Color.parseColor("#FF7F4C"))
        val lines = ArrayList<Line>()
        line.setShape(ValueShape.CIRCLE)
        line.setCubic(true)
        line.isFilled = true
        line.setHasLabels(true)
        line.setFormatter(SimpleLineChartValueFormatter(0))
        line.setHasLines(true)
        line.setHasPoints(true)
        line.setStrokeWidth(1)
        line.pointRadius = 3

        // This hidden helper line draws nothing, but its points at (0,0) and (2, 1.2×maxValue)
        // widen the range the chart fits to and leave headroom above the highest point; a maxValue
        // of 10 reaches 12.
        val dimensionData = ArrayList<PointValue>()
        dimensionData.add(PointValue(2f,maxValue*1.2f))
        dimensionData.add(PointValue(0f,0f))
        val line1 = Line(dimensionData).setColor(Color.parseColor("#ffffff"))
        line1.setShape(ValueShape.CIRCLE)
        line1.isFilled  = false
        line1.setCubic(false)
        line1.setHasLabels(false)
        line1.setHasLines(false)
        line1.setHasPoints(false)
        lines.add(line1)

        // It is added after the helper line so that the visible income line is drawn on top.
        lines.add(line)
        val data = LineChartData()
        data.setValueLabelBackgroundColor(Color.TRANSPARENT)
        data.setValueLabelBackgroundAuto(true)
        data.setValueLabelBackgroundEnabled(true)
        data.setValueLabelTextSize(6)
        data.setValueLabelsTextColor(Color.WHITE)
        data.lines = lines
        // 坐标轴


        var axisX = Axis() //X轴
        axisX.setHasTiltedLabels(false)
        axisX.setTextColor(Color.GRAY)  //设置字体颜色
        axisX.setTextSize(9)//设置字体大小
        axisX.maxLabelChars = 0 //X轴标签最多字符数
        axisX.values = mAxisXValues    //填充X轴的坐标名称
        data.axisXBottom = axisX //x 轴在底部

        axisX.setHasLines(false) //x 轴分割线


        var axisY = Axis() //Y轴
        axisY.textSize = 9//设置字体大小
        axisY.setHasLines(true)//Y轴有线
        axisY.maxLabelChars = 6 //Y轴标签最多6个字符
        axisY.values = values   //填充Y轴的坐标数值
        data.axisYLeft = axisY  //将Y轴添加到左边，(如想添加到右边 用 data.setAxisYRight(axisY) )

        lineChart.isInteractive = false
        lineChart.zoomType = ZoomType.HORIZONTAL
        lineChart.setMaxZoom(1f)//最大放大
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL)
        lineChart.lineChartData = data
        lineChart.visibility = View.VISIBLE // 折线图的几何图形、样式、点的属性、颜色、线条...都在data里设置
    }


    /**
     * Requests both the summary and the notices; the results arrive through showWithdrawLoad and
     * showWithdrawNotice.
     */
    fun getData(){
        presenter.withdrawLoad()
        presenter.withdrawMsgs()
    }

    /**
     * Restarts the marquee each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        marqueeView?.startFlipping()
    }

    /**
     * Reloads the summary on every resume, such as after coming back from BindPhoneActivity or
     * ExchangeBeanActivity, so the balance and the button's flags are refreshed.
     */
    override fun onResume() {
        super.onResume()
        presenter.withdrawLoad()
    }
}

/*
 * Shows the user's growth level screen. initData sets up the toolbar, two lists of level views,
 * and a snapping carousel RecyclerView, then requests the data. The presenter callback stores the
 * result in mBean, fills the header, builds the level adapter and highlights the current level. It
 * also sets the semicircle progress, shows the next level's rewards and scrolls the carousel.
 * Later scroll-state changes read mBean again to update the reward tip and move the frame
 * highlight tracked by currentPos. Claiming a reward calls the presenter, then reloads everything
 * through getData.
 */
package com.welrenor.duomiread.mvp.mine.growth

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GrowthSystemBean
import com.welrenor.duomiread.mvp.bookstore.index.chosen.GrowthLevelAdapter
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import kotlinx.android.synthetic.main.activity_growth_system.*

class GrowthSystemActivity : BaseActivity() {
    internal var manager: CarouselLayoutManager? = null
    internal var mBean: GrowthSystemBean? = null
    // Callback object whose success methods run when the presenter's requests return; they reach
    // the activity's views and fields directly.
    private val presenter = UserPresenter(object : UserControl(this) {
        @SuppressLint("SetTextI18n")
        override fun getUserGrowthSystemSucceed(bean: GrowthSystemBean) {
            mBean = bean
            ImageLoadUtils.loadCropCircleImage(this@GrowthSystemActivity, bean.headimgurl, cardUserhead)
            tv_level.text = "Lv." + bean.level
            tv_empiricalValues.text = "成长值：" + bean.empiricalValues
            // The adapter is only built when at least four level entries arrive. Its selected
            // index is level minus one, floored at zero, so level 3 gives 2 and level 0 gives 0.
            if (bean.levelInfo?.size!! >= 4) {
                val adapter = GrowthLevelAdapter(bean.levelInfo!!, if (bean.level!!.toInt() != 0) (bean.level!!.toInt() - 1) else 0, bean.empiricalValues.toString(), this@GrowthSystemActivity)
                adapter.setOnItemClickListener(object : GrowthLevelAdapter.OnItemClickListener {
                    override fun onItemClick(v: View, pos: Int) {
                        // 假如点击的View没有居中, 则重新滚动至点击的View
                        if (manager?.currentPosition != pos) {
                            ScrollHelper.smoothScrollToTargetView(recycler, v)
                        }
                        println("ItemClick:$pos")
                        println("currentPosition" + manager?.currentPosition)
                    }
                })
                adapter.setOnSubmitClickListener(object : GrowthLevelAdapter.OnSubmitClickListener {
                    override fun onItemClick(view: View?, pos: Int) {
                        // The carousel position is zero-based and the reward request takes a
                        // level, so pos 0 claims level "1".
                        getUserLevelReward((pos + 1).toString())
                    }

                })
                recycler.adapter = adapter
                scrollView.smoothScrollTo(0, 0)
            }
            // textViewList has a placeholder at index 0, so the level number indexes it directly.
            // Level 2 highlights tv_level2, and level 0 styles the placeholder, which is never
            // shown.
            textViewList[bean.level!!.toInt()].setBackgroundResource(R.drawable.yj_mainc_12)
            textViewList[bean.level!!.toInt()].setTextColor(Color.WHITE)
            // Each level is a quarter of the scale, so level 2 gives 50.0 and level 4 gives 100.0.
            half_circular_scale_view.setProgress(java.lang.Double.parseDouble(bean.level!!) * 25.0)
            // The default tip shows the first two prizes of levelInfo[0]; the block below replaces
            // it when the level is nonzero.
            tv_level_tip.text = "升级到Lv.1获得特权:"
            tv_level_reward.text = getTip(mBean?.levelInfo!![0]!!.prizes!![0]!!) + "," + getTip(mBean?.levelInfo!![0]!!.prizes!![1]!!)
            // A nonzero level shows entry level-1 (level 3 uses index 2) and moves the carousel
            // there, both smoothly and immediately.
            if (bean.level!!.toInt() != 0) {
                tv_level_tip.text = "升级到Lv." + bean.level + "获得特权:"
                tv_level_reward.text = getTip(mBean?.levelInfo!![bean.level!!.toInt() - 1]!!.prizes!![0]!!) + "," + getTip(mBean?.levelInfo!![bean.level!!.toInt() - 1]!!.prizes!![1]!!)
                recycler.smoothScrollToPosition(bean.level!!.toInt() - 1)
                manager?.scrollToPosition(bean.level!!.toInt() - 1)
            }
        }

        override fun getUserLevelRewardSucceed(value: String) {
            showToast("奖励领取成功")
            // Reloading re-runs getUserGrowthSystemSucceed, which rebuilds the adapter and header
            // with fresh values.
            getData()
        }

    })
    // Index into layoutList of the frame that currently carries the highlight background.
    private var currentPos = 0
    private var layoutList = ArrayList<FrameLayout>()
    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.activity_growth_system
    }

    internal var textViewList = ArrayList<TextView>()
    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("成长体系")
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // layoutList holds four frames, so carousel positions are expected to stay within 0..3
        // when used as indexes.
        layoutList.add(fl_level1)
        layoutList.add(fl_level2)
        layoutList.add(fl_level3)
        layoutList.add(fl_level4)
        // 占位项, 使下标与等级一致
        textViewList.add(TextView(this))
        textViewList.add(tv_level1)
        textViewList.add(tv_level2)
        textViewList.add(tv_level3)
        textViewList.add(tv_level4)
        half_circular_scale_view.SetTouchAble(false)

        // The item dimension is given as 120dp and converted to pixels for this device.
        manager = CarouselLayoutManager(this, ConvertUtils.dp2px(this, 120f))

        //设置无限滚动
        manager?.setInfinite(false)

        manager?.setMinScale(1.0f)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        FastUtils.setMaxFlingVelocity(recycler, 5000)
        // The sx_dp10 dimension is negated before it is passed as the item spacing.
        manager?.setItemSpace(-resources.getDimension(R.dimen.sx_dp10).toInt())
        manager?.setMaxVisibleItemCount(3)

        recycler.layoutManager = manager
        //把Recyclerview的滚动交给CenterSnapHelper处理
        if (recycler.onFlingListener == null) {
            CenterSnapHelper().attachToRecyclerView(findViewById<View>(R.id.recycler) as RecyclerView?)
        }
        //设置滚动事件
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position = manager!!.currentPosition
                println(position)
            }

            // Each scroll-state change rewrites the tip for the centered position: position 2
            // shows "Lv.3" with levelInfo[2]'s first two prizes. The highlight moves only when the
            // position changed. The new frame gets the drawable, the old frame turns transparent,
            // and currentPos follows.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val position = manager!!.currentPosition
                println("onScrollStateChanged---position----------$position")
                tv_level_tip.text = "升级到Lv." + (position + 1) + "获得特权:"
                tv_level_reward.text = getTip(mBean?.levelInfo!![position]!!.prizes!![0]!!) + "," + getTip(mBean?.levelInfo!![position]!!.prizes!![1]!!)
                if (currentPos != position) {
                    layoutList[position].setBackgroundResource(R.drawable.yj_mainc_17_t)
                    layoutList[currentPos].setBackgroundColor(Color.parseColor("#00000000"))
                    currentPos = position
                }
            }
        })

        getData()

    }

    internal fun getData() {
        presenter.getUserGrowthSystem()
    }

    internal fun getUserLevelReward(level: String) {
        presenter.getUserLevelReward(level)
    }

    // Maps prizeType 1 to 7 to a label followed by prizeNum; type 5 also appends the day unit. Any
    // other type yields an empty string.
    fun getTip(prize: GrowthSystemBean.LevelInfos.Prize): String {
        val buffer = StringBuffer()
        when (prize.prizeType) {
            1 -> buffer.append("书豆: " + prize.prizeNum!!)
            2 -> buffer.append("书券: " + prize.prizeNum!!)
            3 -> buffer.append("书券碎片: " + prize.prizeNum!!)
            4 -> buffer.append("活跃度: " + prize.prizeNum!!)
            5 -> buffer.append("畅读卡: " + prize.prizeNum + "天")
            6 -> buffer.append("经验: " + prize.prizeNum!!)
            7 -> buffer.append("书币: " + prize.prizeNum!!)
            else -> {
            }
        }
        return buffer.toString()
    }
}

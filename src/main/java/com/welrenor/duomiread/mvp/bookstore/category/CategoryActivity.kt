/*
 * Hosts two CategoryFragment pages in a swipeable pager, male first and female second, and passes
 * each page its sex through a "SEX" argument. The optional DicType bean from the intent decides
 * which page also receives its typeId under CommonConstants.KEY and whether the pager opens on the
 * female page. An "IsBOY" extra set to false also selects the female tab. The toolbar's back
 * button returns to the previous screen and its more button opens search. No presenter is used.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.os.Bundle
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import kotlinx.android.synthetic.main.category_activity.*

class CategoryActivity : BaseActivity() {

    private lateinit var adapter: BaseViewpagerAdapter
    private var bean: IndexTabBean.Lists.HobbyLists.DicType? = null

    override fun setViewId(): Int {
        return R.layout.category_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        this.toolbar.setStatusBarFontDark(this)
        this.toolbar.setTitleContent("分类")
        this.toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        this.toolbar.addOnMoreListener(View.OnClickListener {
            this.nextActivity(SearchActivity::class.java)
        })
        // The bean is null when the extra is absent. Every later read uses safe calls, so in that
        // case both pages get only their sex and the male page shows first.
        this.bean = this.intent.getParcelableExtra(CommonConstants.KEY)
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        val categoryFragment = CategoryFragment()
        val bundle = Bundle()
        bundle.putInt("SEX", CommonConstants.SEX_MALE)
        // Only the page whose sex matches the bean's sex gets the typeId. The other page's bundle
        // has no KEY entry.
        if (this.bean?.sex != null && this.bean?.sex == CommonConstants.SEX_MALE) {
            bundle.putString(CommonConstants.KEY, this.bean?.typeId)
        }
        categoryFragment.arguments = bundle
        adapter.addFragment(categoryFragment)
        val categoryFragment1 = CategoryFragment()
        val bundle1 = Bundle()
        bundle1.putInt("SEX", CommonConstants.SEX_FEMALE)
        if (this.bean?.sex != null && this.bean?.sex == CommonConstants.SEX_FEMALE) {
            bundle1.putString(CommonConstants.KEY, this.bean?.typeId)
        }
        categoryFragment1.arguments = bundle1
        adapter.addFragment(categoryFragment1)
        viewPager.setSmoothScrollEnabled(true);
        viewPager.setPagingEnabled(true);
        viewPager.adapter = adapter
        // The titles follow the addFragment order, so index 0 is the male page and index 1 the
        // female page.
        tabLayout.setViewPager(viewPager, arrayOf("男生", "女生"))

        // Selects the female page when the bean's sex is female.
        if (this.bean?.sex != null && this.bean?.sex == CommonConstants.SEX_FEMALE) {
            viewPager.currentItem = 1
        }
        // The extra defaults to true, so only an explicit false switches to the female tab.
        if (this.intent.getBooleanExtra("IsBOY", true).not()) {
            tabLayout.currentTab = 1
        }

    }

}

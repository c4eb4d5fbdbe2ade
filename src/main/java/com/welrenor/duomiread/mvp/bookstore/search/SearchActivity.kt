/*
 * Runs the book-store search screen, which has a default panel with search history, hot words and
 * a refreshable recommendation grid, and a results panel that replaces it while the search box
 * holds text. initData gives each RecyclerView its adapter and click routing, installs editor and
 * text listeners on searchEt, and then builds a BookStorePresenter. That presenter's
 * BookStoreControl callbacks push history, hot words, recommendations and results back into the
 * adapters. The initial loads run only after the presenter exists. Two refresh buttons disable
 * themselves and spin an icon with a lazily built ObjectAnimator, and only that animator's pause
 * listener enables them again.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ListUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryBottomAdapter
import com.welrenor.duomiread.mvp.mine.help.FeedbackActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.XEditText
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.search_activity.*

class SearchActivity : BaseActivity() {

    // Assigned near the end of initData; every call below uses ?., so any call made before that
    // assignment is skipped without error.
    var presenter: BookStorePresenter? = null
    var adapterHis: SearchHistoryAdapter? = null
    var adapterHot: SearchHotAdapter? = null
    var adapterResult: SearchResultAdapter? = null
    var adapterRecommend: CategoryBottomAdapter? = null
    var adapterAllSee: CategoryBottomAdapter? = null
    // Holds the last hot-word response so the replaceLl1 button can rebuild the hot list without
    // another request; it stays null until showSearchHot runs.
    var mHotBean:HotBean? = null

    override fun setViewId(): Int {
        return R.layout.search_activity
    }

    override fun initData() {
        super.initData()
        status_bar.setStatusBarDark(this)
        ModuleUtils.appDataBurying("4")
        recyclerViewHis.setHasFixedSize(true)
        recyclerViewHis.layoutManager = GridLayoutManager(context, 2)
        adapterHis = SearchHistoryAdapter(null, recyclerViewHis)
        // Tapping a history entry fills the box and moves the cursor to its end. The text watcher
        // then runs the search, because the text is no longer empty.
        adapterHis?.setOnItemClickListener { adapter, view, i ->
            val getStr = adapter.data[i] as String
            searchEt.setText(getStr)
            searchEt.setSelection(getStr.length)
        }
        recyclerViewHis.adapter = adapterHis
        recyclerViewHot.setHasFixedSize(true)
        // Flex rows wrap, so hot words of different lengths flow left to right like tags instead
        // of sitting in fixed columns.
        recyclerViewHot.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
            justifyContent = JustifyContent.FLEX_START
        }
        adapterHot = SearchHotAdapter(null)
        // Routes by bean.type: "1" opens the book detail for sourceId, "2" opens a book list
        // titled with name, and "3" puts the name into the search box. Any other type navigates
        // nowhere but is still passed to searchStat. A null bean or a null name throws at the !!
        // operators.
        adapterHot?.setonItemClickListener { bean: HotBean.HotTypeBean?, p: Int ->
            when (bean!!.type) {
                "1" -> BookDetailActivity.startActivity(context, bean.sourceId)
                "2" -> BookListActivity.startActivity(context, bean.name, bean.sourceId,true)
                "3" -> searchEt.setTextEx(bean.name)
            }
            val name = bean.name
            ModuleUtils.searchStat(name!!)
        }
        recyclerViewHot.adapter = adapterHot
        recyclerViewResult.setHasFixedSize(true)
        recyclerViewResult.layoutManager = LinearLayoutManager(context)
        adapterResult = SearchResultAdapter(null, recyclerViewResult)
        adapterResult?.setOnItemClickListener { adapter, view, i ->
            BookDetailActivity.startActivity(context, (adapter.data[i] as IndexTypeBean.Novel).novelId)
        }
        // The result adapter shows this view when a search returns nothing. Its button opens
        // FeedbackActivity with FromSearch set to true, the same as tv_contact below.
        adapterResult?.setNoDataView(R.mipmap.base_ryc_no_you_want, "", "联系我们", object : View.OnClickListener {
            override fun onClick(v: View?) {
                //反馈意见
                val intent = Intent(this@SearchActivity, FeedbackActivity::class.java)
                //标识是从搜索页进入
                intent.putExtra("FromSearch", true)
                startActivity(intent)
            }
        })
        recyclerViewResult.adapter = adapterResult
        recyclerViewRecommend.setHasFixedSize(true)
        recyclerViewRecommend.layoutManager = GridLayoutManager(context, 3)
        adapterRecommend = CategoryBottomAdapter(null,recyclerViewRecommend)
        // The recommend and all-see grids hold the same novel type, so both open the detail page
        // by novelId.
        adapterRecommend?.setOnItemClickListener { adapter, view, i ->
            BookDetailActivity.startActivity(context,(adapter.data[i] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerViewRecommend.adapter = adapterRecommend
        recyclerAllSee.setHasFixedSize(true)
        recyclerAllSee.layoutManager = GridLayoutManager(context, 3)
        adapterAllSee = CategoryBottomAdapter(null,recyclerAllSee)
        adapterAllSee?.setOnItemClickListener { adapter, view, i ->
            BookDetailActivity.startActivity(context,(adapter.data[i] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerAllSee.adapter = adapterAllSee
        // On the search key or a hardware Enter, the trimmed text is used, or the hint when the
        // box is blank, so an empty submit uses the default word set in showSearchHot. Returning
        // true marks the action as handled. Any other action returns false and keeps the default
        // behaviour.
        searchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                var hintContent = v.text.toString().trim()
                if (hintContent.isEmpty()) {
                    hintContent = v.hint.toString()
                }
                presenter?.saveSearchHistory(hintContent)
                searchEt.setTextEx(hintContent)
                true
            } else {
                false
            }
        }
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every non-blank change calls saveSearchHistory and runs a new search, so typing
            // "abc" sends three requests, one for each prefix. Clearing the box returns to the
            // default panel. Whitespace-only text changes nothing and leaves the current panel
            // shown.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    searchNs.visibility = View.VISIBLE
                    searchResultLl.visibility = View.GONE
                } else {
                    val txtSearch = searchEt.text.toString()
                    if (txtSearch.trim().isEmpty()) {
                        return
                    }
                    presenter?.saveSearchHistory(searchEt.text.toString())
                    search(searchEt.text.toString())
                }
            }
        })

        //设置内容回调
        presenter = BookStorePresenter(object : BookStoreControl(this) {
            // One second later the refresh icon is paused, and its pause listener enables
            // replaceLl again. The new list replaces the old one in the grid.
            override fun showSearchRecommend(values: List<IndexTabBean.Lists.DicType.Novel>?) {
                Handler().postDelayed({
                    rotate(replaceIv, false)
                },1000)
                adapterRecommend?.setNewData(values)
            }

            // An empty table hides the whole history block and leaves the adapter's old data in
            // place, out of sight.
            override fun showSearchHistory(table: ArrayList<String>) {
                if (table.size > 0) {
                    searchHisLl.visibility = View.VISIBLE
                    adapterHis?.setNewData(table)
                } else {
                    searchHisLl.visibility = View.GONE
                }
            }

            override fun showSearchHot(hotBean: HotBean) {
                mHotBean = hotBean
                // Only the first name-length pass drops the last item. With 13 words of which 8
                // are two characters long, 12 are shown. With 11 or more two-character words, all
                // are kept. An empty list is kept as is.
                var truelist = ListUtils.getListUnique3(hotBean.hostWords,13)
                var istwo = 0
                for(item in truelist!!){
                    if(item!!.name?.length == 2){
                        istwo++
                    }
                }
                if(istwo <= 10 && truelist.isNotEmpty()){
                    truelist = truelist.subList(0,truelist.size-1)
                }
                adapterHot?.setData(truelist)
                adapterHot?.notifyDataSetChanged()
                // The default word becomes the hint, which the editor action uses when the box is
                // blank.
                searchEt.hint = hotBean.defultWords
            }

            // A null result or an empty list shows the all-see grid, filled from lookNovel, and
            // hides the contact link; any other result does the reverse.
            override fun showSearchResult(result: SearchResultBean?) {
                adapterResult?.showMultiPage(result?.list, 1)
                adapterResult?.notifyDataSetChanged()
                if (result?.list == null || result?.list?.size == 0) {
                    tv_all_see.visibility = View.VISIBLE
                    tv_contact.visibility = View.GONE
                    recyclerAllSee.visibility = View.VISIBLE
                    adapterAllSee?.setNewData(result?.lookNovel)
                } else {
                    tv_all_see.visibility = View.GONE
                    tv_contact.visibility = View.VISIBLE
                    recyclerAllSee.visibility = View.GONE
                }
            }

            override fun searchResultFail() {

            }

            // The failure path also pauses the spinner after one second, so replaceLl is enabled
            // again even when the request fails.
            override fun searchRecommendFail() {
                Handler().postDelayed({
                    rotate(replaceIv, false)
                },1000)
            }

            override fun searchHotFail() {

            }

            // Reloads history through initHis; the new table then reaches showSearchHistory, which
            // hides the block if it is empty.
            override fun refreshHistory() {
                initHis()
            }
        })
        removeHisTv.setOnClickListener {
            // Confirm clears all history through the presenter; cancel only dismisses the dialog.
            dialogHelper?.showNormalDialog("提示", "确认删除所有搜索历史吗?", "确认", "取消", View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                presenter?.removeAllSearchHistory()
            }, View.OnClickListener { dialogHelper?.dismissProgressDialog() })
        }
        search_ll.setOnClickListener {
            onBackPressed()
        }
        // The button stays disabled until the spinner's pause listener fires in rotate, so taps
        // are ignored while a recommendation request is in flight.
        replaceLl.setOnClickListener {
            replaceLl.isEnabled = false
            rotate(replaceIv, true)
            initRecommend()
        }

        tv_contact.setOnClickListener {
            //反馈意见
            val intent = Intent(this, FeedbackActivity::class.java)
            //标识是从搜索页进入
            intent.putExtra("FromSearch", true)
            startActivity(intent)
        }

        // Rebuilds the hot list from the stored mHotBean without a request. The trim rule here
        // differs from showSearchHot. With 11 two-character names the last item is dropped, and
        // with 12 the list is kept. With 13, getListUnique3 is called a second time and that
        // result is used.
        replaceLl1.setOnClickListener {
            replaceLl1.isEnabled = false
            rotate1(replaceIv1, true)
            if (mHotBean != null) {
                var truelist = ListUtils.getListUnique3(mHotBean?.hostWords, 13)
                var istwo = 0
                for (item in truelist!!) {
                    if (item!!.name?.length == 2) {
                        istwo++
                    }
                }
                if (istwo <= 11 && truelist.isNotEmpty()) {
                    truelist = truelist.subList(0, truelist.size - 1)
                }else if(istwo == 13){
                    truelist = ListUtils.getListUnique3(mHotBean?.hostWords, 13)
                }
                adapterHot?.setData(truelist)
                adapterHot?.notifyDataSetChanged()
                // The spinner is paused a second later, and the pause enables replaceLl1 again.
                Handler().postDelayed({
                    rotate1(replaceIv1, false)
                }, 1000)
            } else {
                // With no hot data yet, the spinner is paused at once. It was just started, so the
                // pause still fires the listener and enables the button again.
                rotate1(replaceIv1, false)
            }
        }

        // These run after the presenter is assigned; called earlier, they would reach a null
        // presenter and load nothing.
        initHis()
        initHot()
        initRecommend()

        setEditTextInhibitInputSpaChat(searchEt)

    }

    fun initHis() {
        presenter?.getSearchHistory()
    }

    fun initHot() {
        presenter?.searchHot()
    }

    fun initRecommend() {
        presenter?.searchRecommend()
    }

    // When isFirstPage is true, the count and list are cleared before loading, though the request
    // always asks for page 1. The panels switch even when the box is empty, but the request is
    // sent only when searchEt has text. The request uses searchString rather than the box
    // contents.
    fun search(searchString: String, isFirstPage: Boolean = true) {
        if (isFirstPage) {
            countTv.text = "0"
            adapterResult?.setNewData(null)
        }
        adapterResult?.keyWords = searchString
        searchNs.visibility = View.GONE
        searchResultLl.visibility = View.VISIBLE
        if (searchEt.text != null && searchEt.text!!.isNotEmpty()) {
            presenter?.search(searchString, 1)
        }

    }
    // Each animator is created on the first call and bound to the view passed then; later calls
    // reuse it and ignore their view argument.
    private var objectAnimator:ObjectAnimator? = null
    private var objectAnimator1:ObjectAnimator? = null
    // When isStart is true, an endless one-second spin starts from the beginning; when false, the
    // spin is paused. Pausing an animator that was never started does nothing, so the first
    // showSearchRecommend after launch only creates the animator and fires no listener.
    fun rotate(view: View, isStart: Boolean) {
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 1000
            }
            objectAnimator?.addPauseListener(object : Animator.AnimatorPauseListener{
                override fun onAnimationResume(p0: Animator?) {
                }

                override fun onAnimationPause(p0: Animator?) {
                    replaceLl.isEnabled = true
                }

            })
        }
        if(isStart){
            objectAnimator?.start()
        }else{
            objectAnimator?.pause()
        }
    }

    // Works the same as rotate but for the hot-word refresh icon, with its own animator, so the
    // two spinners and their buttons are independent.
    fun rotate1(view: View, isStart: Boolean) {
        if (objectAnimator1 == null) {
            objectAnimator1 = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 1000
            }
            objectAnimator1?.addPauseListener(object : Animator.AnimatorPauseListener{
                override fun onAnimationResume(p0: Animator?) {
                }

                override fun onAnimationPause(p0: Animator?) {
                    replaceLl1.isEnabled = true
                }

            })
        }
        if(isStart){
            objectAnimator1?.start()
        }else{
            objectAnimator1?.pause()
        }
    }


    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    // Each inserted character must be a CJK ideograph in U+4E00..U+9FA5, a digit, an ASCII letter
    // or one of the listed punctuation marks. The first character that fails shows a toast and
    // rejects the whole insertion, so pasting "ab#" inserts nothing. A fully valid insertion
    // returns null, which keeps the source unchanged. An empty source, as in a deletion, returns
    // "", which removes the range just as the deletion would.
    fun setEditTextInhibitInputSpaChat(editText: XEditText) {
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            var tempStr = ""
            for (i in 0 until source.length) {
                var rawcode = source[i]
                var p1 = Pattern.compile("[\\u4e00-\\u9fa5]")
                val m1 = p1.matcher(rawcode.toString())

                var p2 = Pattern.compile("[0-9]")
                val m2 = p2.matcher(rawcode.toString())

                var p3 = Pattern.compile("[a-zA-Z]")
                val m3 = p3.matcher(rawcode.toString())

                var p4 = Pattern.compile("['，:!：！]")
                val m4 = p4.matcher(rawcode.toString())

                if (!(m1.find() || m2.find() || m3.find() || m4.find())) {
                    showToast("请输入数字,字母,汉字")
                    return@InputFilter ""
                }
                tempStr += rawcode
            }

            if (tempStr.isNotEmpty()) {
                return@InputFilter null
            }
            ""
        }

        // Filters run in order, so the character check sees the input before the length cap cuts
        // it to 40 characters.
        editText.filters = arrayOf(filter, InputFilter.LengthFilter(40))
    }
}

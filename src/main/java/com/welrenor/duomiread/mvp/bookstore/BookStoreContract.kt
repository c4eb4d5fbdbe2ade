/*
 * Declares the contract between the book store screens and their presenter. Presenter lists the
 * requests a screen can issue, keyed by ids, sex, type or page parameters. View lists callbacks
 * whose parameters carry result beans or, for the Fail methods, nothing at all. Every View method
 * has an empty default body, so an implementer overrides only what it needs. Every Presenter
 * method except purchaseVip has no body and must be implemented. Neither interface holds state.
 */
package com.welrenor.duomiread.mvp.bookstore

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.CategoryBean
import com.welrenor.duomiread.model.bean.CategoryDetailBean
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.CustomizedParam
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NewCategoryBean
import com.welrenor.duomiread.model.bean.NovelBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.RankingBean
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.model.bean.SexRankingBean
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.mvp.message.model.MsgModel

interface BookStoreContract {

    /**
     * Because each callback has an empty body, adding one here breaks no implementer. An
     * implementer method that lacks override and has a different parameter type compiles as a
     * separate overload and is never reached through this interface.
     */
    interface View : MvpView {

        fun addShelvesSuccess() {}
        /**
         * 获取主页首次数据列表
         */
        fun showIndex(bean: List<BookStoreIndexBean>?) {}
        /**
         * The bean is nullable, as in showIndex, so an override must handle a null argument.
         */
        fun showIndexTab(bean: IndexTabBean?) {}
        /**
         * The Fail callbacks in this interface take no arguments, so no error detail passes
         * through the contract.
         */
        fun indexFail() {}

        /**
         * 分类列表
         */
        fun showTypeIndex(bean: IndexTypeBean?) {}

        /**
         * 分类列表更多
         */
        fun showSonList(bean: List<NovelBean>?) {}
        fun showSonListFail() {}


        /**
         * 女生种类
         */
        fun showCategotyList(list: List<NewCategoryBean>?) {}

        /**
         * 大神级别的分类
         */
        fun showBigCategotyList(list: List<CategoryBean>?) {}
        fun showBigCategotyFail() {}

        fun showSmallCategotyList(bean: CategoryDetailBean?) {}
        fun showSmallCategotyFail() {}

        /**
         * 大神级别的分类更多
         */
        fun showSexRanking(bean: List<SexRankingBean>?) {}
        fun showSexRankingFail() {}

        /**
         * 排行榜
         */
        fun showRanking(bean: List<RankingBean>?) {}
        fun showRankingFail() {}

        /**
         * 小说详情
         */
        fun showNoveDetail(bean: NovelDetailBean?) {}
        /**
         * Takes the same NovelDetailBean type as showNoveDetail. The contract itself does not tie
         * either callback to a particular Presenter request.
         */
        fun gotoRead(bean: NovelDetailBean?) {}

        fun showNoveDetailFail() {}

        /**
         * 小说详情中目录
         */
        fun showCatalog(bean: List<BookChapterBean>) {}
        fun showCatalogFail() {}

        /**
         * 小说详情中猜你喜欢
         */
        fun showGuessYoulike(bean: GuestLikeBean) {}

        /**
         * 书籍下载
         */
        fun showDownloadUrl(url: DownloadBean) {}

        /**
         * 相似人气
         */
        fun showSimilarPopular(bean: List<SimiPopuBean>?) {}
        fun showSimilarPopularFail() {}

        /**
         * 上次阅读记录
         */
        fun onLastReadResult(bean: LastReadBean) {}
        fun refreshHistory() {}

        /**
         * 公告
         */
        fun onNoticeResult(list: List<MsgModel>) {}

        /**
         * 各种类型前6本
         */
        fun showDicTypes(bean: List<CustomBean>?) {}
        fun showDicTypesFail() {}

        /**
         * 各种类型更多
         */
        fun showAllBookList(value: ArrayList<BookListDetailsBean>) {}

        /**
         * 获取自己定制的小说
         */
        fun onCustomizedList(customizedList: CustomizedListModel) {}

        /**
         * 保存自定义标签
         */
        fun onSaveCustomizedList(vovalList: List<CustomizedNovalListModel>) {}
        fun onSaveCustomizedNovalList(str: String) {}

        /**
         * 赠书活动状态 0活动准备中，1活动进行中，2活动领取完毕，3文档id为空
         */
        fun showGiftBooksStatus(value: GiftBooksStatusBean) {}

        fun BookListDetails(value: BookListDetailsBean) {}

        /**
         * Uses the nested IndexTabBean.Lists.DicType.Novel type, so search recommendations share
         * their item model with the index tab data. The list is nullable.
         */
        fun showSearchRecommend(list: List<IndexTabBean.Lists.DicType.Novel>?) {}
        fun showSearchResult(list: SearchResultBean?) {}
        /**
         * Takes an ArrayList rather than a read-only List, so the receiving view is able to change
         * the list it is given.
         */
        fun showSearchHistory(list: ArrayList<String>) {}
        fun showSearchHot(value: HotBean) {}

        /**
         * One failure callback each for recommend, result and hot. The interface declares none for
         * search history.
         */
        fun searchRecommendFail() {}
        fun searchResultFail() {}
        fun searchHotFail() {}

        //只看他
        fun showJustLookingBean(value: List<CustomizedNovalParam>) {}

        /**
         * Has the same name as Presenter.IsDisplay but takes a String. The two are separate
         * methods in separate interfaces.
         */
        fun IsDisplay(value: String) {}

        //个人中心
        fun showAccountInfo(value: AccountInfoBean) {}

        //获取批量解锁信息
        fun showDiscountInfo(value: BatchUnlockInfoBean){}

        //分享链接
        fun showShareUrl(url: String){}

        fun showPopUpWindow(value: PopUpWindowBean){}

    }

    /**
     * Extends MvpPresenter. Every member below except purchaseVip is abstract, so adding a method
     * here forces each implementation to add it too.
     */
    interface Presenter : MvpPresenter {
        fun accountInfo(isShowProgress: Boolean)
        fun index()

        /**
         * 分类列表
         */
        fun indexType(typeId: String?, position: Int)

        // 专辑列表更多
        fun getSonList(typeId: String?, page: Int)

        // 专辑列表更多
        fun getfatherList(typeId: String?, page: Int)

        /**
         * 女生频道左侧栏，大神级别的分类选项
         */
        fun getCategotyList(sex: Int?)

        /**
         * 大神级别的分类选择后的 小说选择
         */
        fun getBigCategotyList(sex: Int?)

        /**
         * 大神级别的分类选择后的 小说详情
         */
        fun getSmallCategotyList(typeId: String?, page: Int)

        /**
         * 大神级别的分类排行榜更多
         */
        fun getSexRanking(sex: Int?, typeId: Int?, page: Int)

        /**
         * 排行榜
         */
        fun getRanking()

        /**
         * 小说详情
         */
        fun getNovelDetails(novelId: String?)

        /**
         * Takes the same nullable novelId as getNovelDetails. The View side has two callbacks,
         * showNoveDetail and gotoRead, that accept a NovelDetailBean.
         */
        fun getNovelDetails2open(novelId: String?)

        /**
         * 小说详情中目录
         */
        fun getCatalog(novelId: String?)

        /**
         * 小说详情中猜你喜欢
         */
        fun getGuessYoulike(novelId: String)

        /**
         * 书籍下载
         */
        fun download(novelId: String?)

        /**
         * 相似人气
         */
        fun getSimilarPopular(novelId: String?)

        /**
         * 查询上次阅读记录
         */
        fun getLastRead()

        /**
         * 公告
         */
        fun getNoticeList(pageType: String)

        /**
         * 获取喜好
         */
        fun getPreference()

        /**
         * 各种类型前6本
         */
        fun getDicTypes(sex: Int?)

        /**
         * 各种类型更多
         */
        fun getTypeMore(typeId: String?, sex: String)

        /**
         * 获取所有小说书单
         */
        fun getAllBookList()

        /**
         * 获取自己定制的小说
         */
        fun getCustomizedList()

        /**
         * 保存自己的喜好
         */
        fun saveCustomizedList(param: CustomizedParam)

        /**
         * 1=女生列表保存定制喜好，2=男生列表
         */
        fun saveCustomizedNovalList(param: CustomizedNovalParam)

        /**
         * 查询赠书活动状态 0活动准备中，1活动进行中，2活动领取完毕，3文档id为空
         */
        fun getGiftBooksStatus()

        /**
         * topicId is non-null here, unlike the nullable novelId and typeId parameters of other
         * requests, so a caller must have a value before calling.
         */
        fun getBookListDetails(topicId: String)

        /**
         * The ids arrive as a single String, whereas getPopUpWindows takes its ids as an
         * ArrayList.
         */
        fun addCustomizedType(ids: String)

        fun searchRecommend()
        /**
         * key is non-null, and page has no default, so every call states the page it asks for.
         */
        fun search(key: String, page: Int)

        fun getSearchHistory()
        fun saveSearchHistory(key: String)
        fun removeAllSearchHistory()

        fun searchHot()

        //只看他
        fun getJustLooking(type: Int)

        /**
         * Takes no argument, while View.IsDisplay takes a String. They share only the name.
         */
        fun IsDisplay()

        //加入书架
        fun addShelves(novelId: String?)

        /**
         * 获取批量解锁信息
         */
        fun getBatchUnlockInfo(param: ReadRecordRequest)

        /**
         * 获取分享链接
         */
        fun shareUrl(novelId: String?)

        /**
         * This is the only Presenter member with a body. An implementation that does not override
         * it does nothing when it is called.
         */
        fun purchaseVip(exchangeType: String?, typeId: String?){}


        /**
         * 获取弹窗
         */
        fun getPopUpWindows(ids: ArrayList<String>)

        /**
         * 获取是否解锁
         */
        fun isUnlock(novelId: String?, sectionNo: String?)
        /**
         * 分享记录
         */
        fun ShareStat(novelId: String)

    }

}

/*
 * Retrofit declarations for the bookstore side of the backend: categories and rankings, novel
 * details and catalogs, downloads, search, coupons, personalised preferences, chapter unlocking
 * and purchases, book lists, pop-ups, VIP and welfare data. Every method is a POST that returns an
 * RxJava Observable. Methods with a @Body parameter send that object as the serialized request
 * body, and those without one send no request fields. Most paths are relative to the Retrofit base
 * URL, while the paths that begin with a slash resolve from the host root instead.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.BaseRequest;
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean;
import com.welrenor.duomiread.model.bean.BigCatRequest;
import com.welrenor.duomiread.model.bean.BookChapterBean;
import com.welrenor.duomiread.model.bean.BookListDetailsBean;
import com.welrenor.duomiread.model.bean.BookStoreIndexBean;
import com.welrenor.duomiread.model.bean.CategoryBean;
import com.welrenor.duomiread.model.bean.CategoryDetailBean;
import com.welrenor.duomiread.model.bean.ChapterDetailRequest;
import com.welrenor.duomiread.model.bean.CouponInfoBean;
import com.welrenor.duomiread.model.bean.CustomBean;
import com.welrenor.duomiread.model.bean.CustomRequest;
import com.welrenor.duomiread.model.bean.CustomizedListModel;
import com.welrenor.duomiread.model.bean.CustomizedNovalListModel;
import com.welrenor.duomiread.model.bean.CustomizedNovalParam;
import com.welrenor.duomiread.model.bean.CustomizedParam;
import com.welrenor.duomiread.model.bean.DelDownloadRequest;
import com.welrenor.duomiread.model.bean.DicTypesRequest;
import com.welrenor.duomiread.model.bean.DownloadBean;
import com.welrenor.duomiread.model.bean.FatherRequest;
import com.welrenor.duomiread.model.bean.GuestLikeBean;
import com.welrenor.duomiread.model.bean.HotBean;
import com.welrenor.duomiread.model.bean.IndexTabBean;
import com.welrenor.duomiread.model.bean.IndexTypeBean;
import com.welrenor.duomiread.model.bean.IndexTypeRequest;
import com.welrenor.duomiread.model.bean.IsUnlockRequest;
import com.welrenor.duomiread.model.bean.LastReadBean;
import com.welrenor.duomiread.model.bean.NewCategoryBean;
import com.welrenor.duomiread.model.bean.NovelBean;
import com.welrenor.duomiread.model.bean.NovelDetRequest;
import com.welrenor.duomiread.model.bean.NovelDetailBean;
import com.welrenor.duomiread.model.bean.PopUpWindowBean;
import com.welrenor.duomiread.model.bean.PopUpWindowRequest;
import com.welrenor.duomiread.model.bean.PurchaseVipRequest;
import com.welrenor.duomiread.model.bean.PurchaseWholeRequest;
import com.welrenor.duomiread.model.bean.RankingBean;
import com.welrenor.duomiread.model.bean.RankingRequest;
import com.welrenor.duomiread.model.bean.ReadRecordRequest;
import com.welrenor.duomiread.model.bean.ReadTimeRequest;
import com.welrenor.duomiread.model.bean.SearchRequest;
import com.welrenor.duomiread.model.bean.SearchResultBean;
import com.welrenor.duomiread.model.bean.SexRankingBean;
import com.welrenor.duomiread.model.bean.SimiPopuBean;
import com.welrenor.duomiread.model.bean.SmallCatRequest;
import com.welrenor.duomiread.model.bean.SonRequest;
import com.welrenor.duomiread.model.bean.UnlockChapterRequest;
import com.welrenor.duomiread.model.bean.UnlockRewardBean;
import com.welrenor.duomiread.model.bean.VipAreaBean;
import com.welrenor.duomiread.model.bean.WelfareCenterBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getBigCategotyList and getCategotyList both call ShukuIndex but decode the reply into different
 * element types, CategoryBean and NewCategoryBean. Only the declared return type picks the parsed
 * shape, so changing one method's type does not affect its partner, and each decodes only if the
 * server's reply fits it. batchUnlock takes a raw HashMap, so the body's keys are exactly whatever
 * the caller puts into the map, with no compile-time check of names or types.
 */
public interface BookstoreApi {

    /**
     * 获取分类字典类型列表
     */
    @POST("api/Home/GetIndexType")
    Observable<IndexTabBean> indexType(@Body IndexTypeRequest params);

    /**
     * 获取分类全部分类以及推荐
     */
    @POST("api/NovelType/ClusterData")
    Observable<IndexTypeBean> getTypeMore(@Body IndexTypeRequest params);

    /**
     * 获取分类大分类列表
     */
    @POST("api/NovelType/ShukuIndex")
    Observable<ArrayList<CategoryBean>> getBigCategotyList(@Body BigCatRequest params);

    /**
     * 获取排行榜分类大分类列表
     */
    @POST("api/NovelType/ShukuIndex")
    Observable<List<NewCategoryBean>> getCategotyList(@Body BigCatRequest params);

    /**
     * 获取排行榜列表
     */
    @POST("api/NovelType/GetRanking")
    Observable<List<RankingBean>> getRanking();

    /**
     * 获取排行榜男女排行榜信息
     */
    @POST("api/NovelType/GetSexRanking")
    Observable<List<SexRankingBean>> getSexRanking(@Body RankingRequest rankingRequest);

    /**
     * 获取小分类详情
     */
    @POST("api/NovelType/GetTypeId")
    Observable<CategoryDetailBean> getSmallCategotyList(@Body SmallCatRequest params);

    /**
     * 获取小说详情
     */
    @POST("api/Novel/GetNovelDetails")
    Observable<NovelDetailBean> getNovelDetails(@Body NovelDetRequest novelDetRequest);

    /**
     * 获取目录
     */
    @POST("api/Novel/GetCatalog")
    Observable<List<BookChapterBean>> getCatalog(@Body NovelDetRequest novelDetRequest);

    /**
     * 获取推荐小说/猜你喜欢
     */
    @POST("api/Home/GetGuessYoulike")
    Observable<List<GuestLikeBean.GuestLikeNovel>> getGuessYoulike(@Body NovelDetRequest novelDetRequest);

    /**
     * 获取同类人气
     */
    @POST("api/Novel/GetSimilarPopular")
    Observable<List<SimiPopuBean>> getSimilarPopular(@Body NovelDetRequest novelDetRequest);


    /**
     * 删除下载
     */
    @POST("api/Novel/DelDownload")
    Observable<String> delDownload(@Body DelDownloadRequest delDownloadRequest);
    /**
     * Returns a DownloadBean, the same entity type that DownloadRepository persists locally. Its
     * NovelId, Status and Progress fields drive the local downloading and downloaded lists and the
     * haslocal check there.
     */
    @POST("api/Novel/Download")
    Observable<DownloadBean> download(@Body NovelDetRequest novelDetRequest);
    /**
     * Reports a share event and reuses ChapterDetailRequest as its body, the same request type
     * that ReadingApi.loadChapter sends to fetch a chapter.
     */
    @POST("api/Novel/ShareStat")
    Observable<String> shareStat(@Body ChapterDetailRequest request);

    /**
     * 父类ID
     */
    @POST("api/Home/GetfatherList")
    Observable<List<NovelBean>> getfatherList(@Body FatherRequest fatherRequest);

    /**
     * 子集分类
     */
    @POST("api/Home/GetSonList")
    Observable<List<NovelBean>> getSonList(@Body SonRequest sonRequest);


    /**
     * Home-page bookstore data comes back as a list of BookStoreIndexBean sections. The call
     * carries no body, so no argument here selects which content is returned.
     */
    @POST("api/Home/GetIndexDatas")
    Observable<List<BookStoreIndexBean>> index();

    /**
     * 获取我的卡券
     */
    @POST("api/MyBookCert/GetMyBookCert")
    Observable<CouponInfoBean> getMyBookCert();

    /**
     * 使用卡券
     */
    @POST("api/MyBookCert/ConsumeMyBookCert")
    Observable<CouponInfoBean> consumeMyBookCert();

    /**
     * 获取自定义数据
     */
    @POST("api/Customized/GetDicTypes")
    Observable<List<CustomBean>> getDicTypes(@Body DicTypesRequest dicTypesRequest);

    /**
     * Shares its path with getCustomizedList further down. Here the reply is decoded as a list of
     * CustomBean lists, while getCustomizedList expects a single CustomizedListModel, so at most
     * one of the two matches a given reply shape.
     */
    @POST("api/Customized/Preference")
    Observable<ArrayList<List<CustomBean>>> getPreference();

    /**
     * 添加自定义类型
     */
    @POST("api/Customized/AddCustomizedType")
    Observable<String> addCustomizedType(@Body CustomRequest request);

    /**
     * 获取个性化书籍
     */
    @POST("api/Customized/PreferenceRecommend")
    Observable<ArrayList<IndexTabBean.Lists.DicType.Novel>> preferenceRecommend();

    /**
     * 获取热门搜索词
     */
    @POST("api/Search/NewHostWords")
    Observable<HotBean> searchHot();

    /**
     * 搜索
     */
    @POST("api/Search/Word")
    Observable<SearchResultBean> search(@Body SearchRequest request);

    /**
     * 获取推荐
     */
    @POST("api/Search/PopularHots")
    Observable<List<IndexTabBean.Lists.DicType.Novel>> searchRecommend();

    /**
     * 获取最近阅读
     */
    @POST("/api/Shelves/GetLastRead")
    Observable<LastReadBean> getLastRead();


    /**
     * 获取批量解锁信息
     */
    @POST("api/Payment/BatchUnlockInfo")
    Observable<BatchUnlockInfoBean> getBatchUnlockInfo(@Body ReadRecordRequest request);

    /**
     * 批量解锁章节
     */
    @POST("api/Payment/BatchUnlock")
    Observable<String> batchUnlock(@Body HashMap paramMap);

    /**
     * Unlocks a single chapter and returns an UnlockRewardBean, unlike batchUnlock and
     * purchaseWhole, which return plain strings. getJustLooking, further down, decodes its result
     * into CustomizedNovalParam objects, the same type that saveCustomizedNovalList sends as its
     * body.
     */
    @POST("api/Payment/UnlockChapter")
    Observable<UnlockRewardBean> unlockChapter(@Body UnlockChapterRequest request);

    /**
     * 整本解锁
     */
    @POST("api/Payment/PurchaseWhole")
    Observable<String> purchaseWhole(@Body PurchaseWholeRequest request);

    /**
     * 获取所有书单
     */
    @POST("api/BookList/GetAll")
    Observable<ArrayList<BookListDetailsBean>> getAllBookList();

    /**
     * 获取书单详情
     */
    @POST("api/BookList/GetBookListDetails")
    Observable<BookListDetailsBean> getBookListDetails(@Body BaseRequest param);

    /**
     * 判断小说是否解锁
     */
    @POST("api/Novel/IsUnlock")
    Observable<Boolean> isUnlock(@Body IsUnlockRequest params);

    /**
     * 获取自定义首页个性化小说列表数据
     */
    @POST("/api/Customized/PreferenceBook")
    Observable<List<CustomizedNovalListModel>> saveCustomizedList(@Body CustomizedParam params);

    /**
     * 批量加入书架
     */
    @POST("/api/Shelves/BatchShelves")
    Observable<String> saveCustomizedNovalList(@Body CustomizedNovalParam param);

    /**
     * 获取自定义列表
     */
    @POST("api/Customized/Preference")
    Observable<CustomizedListModel> getCustomizedList();

    /**
     * 获取书库弹窗
     */
    @POST("api/News/PopUpWindows")
    Observable<PopUpWindowBean> getPopUpWindows(@Body PopUpWindowRequest params);

    /**
     * 获取VIP专区设置
     */
    @POST("api/VipAreaSettings/GetVipAreaSettings")
    Observable<List<VipAreaBean>> getVipAreaSettings();

    /**
     * 提现界面获取阅读豆金额
     */
    @POST("api/WithdrawBookBeans/GetUserReadBookBeans")
    Observable<String> getUserReadBookBeans();

    /**
     * 购买VIP
     */
    @POST("api/Payment/PurchaseVip")
    Observable<String> purchaseVip(@Body PurchaseVipRequest request);

    /**
     * 福利中心
     */
    @POST("api/Activity/WelfareCenter")
    Observable<WelfareCenterBean> getWelfareCenter();

    /**
     * Books to look at for the channel given in ReadTimeRequest.Type (1 boy, 2 girl).
     */
    @POST("api/Customized/JustLooking")
    Observable<List<CustomizedNovalParam>> getJustLooking(@Body ReadTimeRequest request);

}

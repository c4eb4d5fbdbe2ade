/*
 * Holds one activity entry, which can also be a whole response since it carries code and msg.
 * Besides text, times and progress counters, it links to a recommended book, a prize list and
 * invite details. Integer flags are kept as ints: some getters turn them into booleans, others
 * return them raw. The fields are public, so accessors add no checks.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

public class ActivityModel {
    public int code;
    public String msg;
    public int UserStatus;
    public int Progress;
    public int Id;
    public int Type;
    public String Title;
    public String Remark;
    public String Button;
    public int IsBanner;
    public String BannerUrl;
    /**
     * Both times are kept as the strings received; nothing here parses or compares them.
     */
    public String EffectiveTime;
    public String ExpiredTime;
    public int IsPermanent;
    public int NovelId;
    public int IsNovel;
    public  int ActiveValues;
    public  int IsShowProgress;
    public int TotalProgress;
    /**
     * Named with an m prefix unlike its neighbours, so its accessors are getmRecommendBooksModel
     * and setmRecommendBooksModel.
     */
    public RecommendBooksModel mRecommendBooksModel;
    /**
     * Lowercase unlike the other fields; each entry is an ActivityPrizeModel with grade, message,
     * type and count.
     */
    public List<ActivityPrizeModel> prizeList;
    public  String Keys;
    /**
     * Title, description and link of an invite, held as an InviteModel.
     */
    public InviteModel PromotionInfo;

    public RecommendBooksModel getmRecommendBooksModel() {
        return mRecommendBooksModel;
    }

    public void setmRecommendBooksModel(RecommendBooksModel mRecommendBooksModel) {
        this.mRecommendBooksModel = mRecommendBooksModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getButton() {
        return Button;
    }

    public void setButton(String button) {
        Button = button;
    }

    /**
     * True only when IsBanner is exactly 1; 0, 2 or -1 all read false, and the setter stores any
     * int unchanged.
     */
    public boolean getIsBanner() {
        return IsBanner == 1;
    }

    public void setIsBanner(int banner) {
        IsBanner = banner;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getEffectiveTime() {
        return EffectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        EffectiveTime = effectiveTime;
    }

    public String getExpiredTime() {
        return ExpiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        ExpiredTime = expiredTime;
    }

    /**
     * Returns the raw int, while IsBanner, IsNovel and IsShowProgress are read through boolean
     * getters.
     */
    public int getIsPermanent() {
        return IsPermanent;
    }

    public void setIsPermanent(int permanent) {
        IsPermanent = permanent;
    }

    public int getNovelId() {
        return NovelId;
    }

    public void setNovelId(int novelId) {
        NovelId = novelId;
    }

    /**
     * True only for the value 1; any other stored int reads as not a novel.
     */
    public boolean isNovel() {
        return IsNovel == 1;
    }

    public void setIsNovel(int novel) {
        IsNovel = novel;
    }

    public int getActiveValues() {
        return ActiveValues;
    }

    public void setActiveValues(int activeValues) {
        ActiveValues = activeValues;
    }

    /**
     * Same rule as isNovel: only 1 means show progress.
     */
    public boolean isShowProgress() {
        return IsShowProgress == 1;
    }

    public void setIsShowProgress(int showProgress) {
        IsShowProgress = showProgress;
    }

    public int getTotalProgress() {
        return TotalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        TotalProgress = totalProgress;
    }

    public List<ActivityPrizeModel> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<ActivityPrizeModel> prizeList) {
        this.prizeList = prizeList;
    }

    public String getKeys() {
        return Keys;
    }

    public void setKeys(String keys) {
        Keys = keys;
    }

    public InviteModel getPromotionInfo() {
        return PromotionInfo;
    }

    public void setPromotionInfo(InviteModel promotionInfo) {
        PromotionInfo = promotionInfo;
    }
}

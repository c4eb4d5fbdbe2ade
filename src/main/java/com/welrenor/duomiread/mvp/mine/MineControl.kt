/*
 * Gives every MineContract.View callback an empty body, so a screen can subclass it anonymously
 * and override only the callbacks it needs, while all the others silently do nothing. The view
 * passed in goes to BaseControl. The class is open to allow such subclasses, as AccountActivity
 * does with showAccountInfo and showWithdrawCode.
 */
package com.welrenor.duomiread.mvp.mine

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.CouponInfoBean
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean

/**
 * Both a BaseControl and a View, so one object can be handed to MinePresenter as its callback
 * target.
 */
open class MineControl(view: MvpView) : BaseControl(view), MineContract.View {

    override fun showPreferenceRecommend(bean: List<IndexTabBean.Lists.DicType.Novel>) {

    }

    override fun showRecharge(bean: RechargeBean, productId: Int?) {

    }

    override fun showNewList(list: MutableList<ShelfListBean.Record>?) {

    }

    override fun showNewListFail() {

    }

    override fun showAccountInfo(bean: AccountInfoBean?) {

    }

    override fun showProducts(bean: ProductsBean) {

    }

    override fun showVipProducts(bean: VipProductsBean) {

    }

    override fun showVipAreaSettings(bean: MutableList<VipAreaBean>) {

    }

    override fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>) {

    }

    override fun showwithdrawOk(value: ExchangeRecordBean) {

    }

    override fun showRechargeRecord(bean: RechargeRecordBean) {

    }

    /**
     * Failure callbacks are no-ops here; without an override, a failed request leaves the screen
     * unchanged.
     */
    override fun getRechargeRecordFail() {

    }

    override fun showShopping(bean: ShoppingBean) {

    }

    override fun getShoppingFail() {

    }

    /**
     * Ignored unless a subclass overrides it.
     */
    override fun purchaseVipSuccess() {

    }

    override fun postSucceed(value: String) {

    }

    override fun getDataFail(value: String) {

    }

    override fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>) {

    }

    override fun showWithdrawCode(value: String) {

    }

    override fun showWithdrawLoad(bean: WithdrawLoadBean) {

    }

    override fun showWelfareCenter(bean: WelfareCenterBean) {

    }

    override fun showGiftBook(value: GiftBookBean) {

    }

    override fun showSharedGiftBook(value: BaseShareBean) {

    }

    override fun showMyBookCert(bean: CouponInfoBean) {

    }

    /**
     * Also empty by default, so a subclass that must react to it has to override it.
     */
    override fun reLogin() {

    }


}

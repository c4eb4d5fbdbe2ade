/*
 * Declares the two halves of the mine-section contract: Presenter methods start requests, and View
 * methods are the callbacks that take back results or failures. A screen supplies a View, as
 * AccountActivity does by subclassing MineControl and passing it to MinePresenter. It then calls
 * Presenter methods, such as accountInfo and withdrawInfo from its onResume, and reacts in
 * whichever show or fail callbacks it overrides.
 */
package com.welrenor.duomiread.mvp.mine

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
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

interface MineContract {

    /**
     * Result callbacks; the fail variants carry no data, except getDataFail, which receives a
     * message string.
     */
    interface View : MvpView {
        fun showPreferenceRecommend(bean: List<IndexTabBean.Lists.DicType.Novel>)

        fun getRechargeRecordFail()

        fun getShoppingFail()

        fun postSucceed(value: String)

        fun getDataFail(value:String)

        /**
         * productId is nullable here, matching the nullable productId that recharge accepts.
         */
        fun showRecharge(bean: RechargeBean, productId: Int?)

        fun showNewList(list: MutableList<ShelfListBean.Record>?)

        fun showNewListFail()

        /**
         * The bean is nullable; AccountActivity's override forces its fields with !! and so throws
         * if it arrives null.
         */
        fun showAccountInfo(bean: AccountInfoBean?)

        fun showProducts(bean: ProductsBean)

        fun showVipProducts(bean: VipProductsBean)

        fun showVipAreaSettings(bean: MutableList<VipAreaBean>)

        fun showWithdrawCode(value: String)

        fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>)

        fun showwithdrawOk(value: ExchangeRecordBean)

        fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>)

        fun showWithdrawLoad(bean: WithdrawLoadBean)

        fun showRechargeRecord(bean: RechargeRecordBean)

        fun showShopping(bean: ShoppingBean)

        fun purchaseVipSuccess()

        fun showWelfareCenter(bean: WelfareCenterBean)

        fun showGiftBook(value: GiftBookBean)

        fun showSharedGiftBook(value: BaseShareBean)

        /**
         * Takes no data; MineControl leaves it empty, so a screen that must react to it has to
         * override it.
         */
        fun reLogin()

        fun showMyBookCert(bean: CouponInfoBean)
    }

    /**
     * Every method returns Unit, so any result has to come back another way, such as the View
     * callbacks.
     */
    interface Presenter : MvpPresenter {
        fun preferenceRecommend()

        fun recharge(typeId: Int?,productId:Int?,payMethod:String, novelId: String)

        fun readHistoryList(typeId: Int,num:Int)

        fun shelvesDel(delArr: MutableList<ShelfListBean.Record>, novelId:String)

        fun addShelves(novelId: String?)

        fun purchaseVip(id:Int)

        fun getUserReadBookBeans()

        /**
         * page is a String here, as in getShopping and withdrawRecords, not an Int.
         */
        fun getRechargeRecord(accountType: String?, page: String)

        fun shareActive()

        fun getShopping(productId:String,accountType: Int?, page: String)

        fun getProducts()

        fun getVipAreaSettings()

        fun getVipProducts()

        fun accountInfo()

        fun withdrawInfo()

        fun withdrawBookbean(bean:String)

        fun withdrawMsgs()

        fun withdrawRecords(page: String)

        fun withdrawLoad()

        fun getWelfareCenter()

        fun genWithdrawCode()

        fun getGiftBook(sourceId: String,activeType: String)

        fun getSharedGiftBook(sourceId:String,uniqueId: String)

        fun getMyBookCert()

        fun consumeMyBookCert()
    }
}

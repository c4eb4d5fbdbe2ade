package com.welrenor.duomiread.utils

import com.welrenor.duomiread.model.bean.BaseBuryingRequest
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Usage reports sent to the server: each call posts to the endpoint of the same name and leaves
 * the screen alone whatever the answer.
 */
object ModuleUtils {

    /** type: 1 splash, 2 shelf book opened, 3 bookstore tab, 4 search opened, 5 detail read. */
    fun appDataBurying(type: String) {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .appDataBurying(BaseBuryingRequest("", type))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
    }

    /** sex: "1" boy, "2" girl, "3" skipped. */
    fun sexSelect(sex: String) {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .sexSelect(hashMapOf("Sex" to sex))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
    }

    /** name: the hot word searched for. */
    fun searchStat(name: String) {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .searchStat(hashMapOf("Name" to name))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
    }

    /** id: the discovery entry clicked, "0" for the discovery tab itself. */
    fun discoveryClick(id: String) {
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .discoveryClick(BaseBuryingRequest(id, ""))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
    }

    /** Reports a share of the book; the server's answer text goes to callback on the main thread. */
    fun shareStat(novelId: String, callback: (String) -> Unit) {
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .shareStat(ChapterDetailRequest(novelId, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it) }, { it.printStackTrace() })
    }

    /** Reports a tap on the sign button (ModuleUtils.SignStat() is called for this effect). */
    class SignStat {
        init {
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                    .signStat()
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
        }
    }
}

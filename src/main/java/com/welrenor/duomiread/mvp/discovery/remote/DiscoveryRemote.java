/*
 * Wraps the discovery, lottery and activity-content HTTP calls and fans each result out to
 * listeners held in three static lists. Callers register a listener, then fire one of the static
 * request methods; the request runs on the RxJava io scheduler and its result is delivered on the
 * Android main thread to every listener registered at that moment. In most methods success and
 * failure arrive through the same callback, told apart by the model's code: a success is stamped
 * with code 0, while a failure gets a fresh model carrying an ApiException's code and message, or
 * code 1 and "error". No request is tied to the listener that started it, so every registered
 * listener sees every response of its kind.
 */
package com.welrenor.duomiread.mvp.discovery.remote;

import com.welrenor.duomiread.model.bean.ReceiverActivityParams;
import com.welrenor.duomiread.model.bean.ReceiverAwardsParams;
import com.welrenor.duomiread.model.remote.RetrofitUtil;
import com.welrenor.duomiread.model.remote.exception.ApiException;
import com.welrenor.duomiread.mvp.discovery.listener.DiscoveryApi;
import com.welrenor.duomiread.mvp.discovery.listener.LotteryApi;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;
import com.welrenor.duomiread.mvp.discovery_new.remote.ActiveApiListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动接口管理
 */
public class DiscoveryRemote {

    /**
     * Listeners for the discovery calls. The list object is also the lock for every add, remove
     * and broadcast on it. The same listener added twice is called twice, and ArrayList.remove
     * drops only its first equal occurrence. A null entry would make the next broadcast throw
     * NullPointerException.
     */
    private static List<DiscoveryApiListener> mDiscoveryApiListenerList = new ArrayList<>();
    /**
     * Listeners for lotteryDraw and getLotteryDrawList, guarded the same way by locking on the
     * list itself.
     */
    private static ArrayList<LotteryApiListener> mLotteryApiListenerList = new ArrayList<>();
    /**
     * Listeners for getActiveContent; like the other two lists it is static, so a registration
     * lasts until it is removed.
     */
    private static List<ActiveApiListener> mActiveApiListenerList = new ArrayList<>();

    /**
     * Pair each call with removeDiscoveryListener: the static list keeps a strong reference, and a
     * listener left in it keeps receiving every later discovery result.
     */
    public static void addDiscoveryListener(DiscoveryApiListener apiListener) {
        synchronized (mDiscoveryApiListenerList) {
            mDiscoveryApiListenerList.add(apiListener);
        }
    }

    public static void removeDiscoveryListener(DiscoveryApiListener apiListener) {
        synchronized (mDiscoveryApiListenerList) {
            mDiscoveryApiListenerList.remove(apiListener);
        }
    }

    public static void addLotteryApiListener(LotteryApiListener apiListener) {
        synchronized (mLotteryApiListenerList) {
            mLotteryApiListenerList.add(apiListener);
        }
    }

    public static void removeLotteryApiListener(LotteryApiListener apiListener) {
        synchronized (mLotteryApiListenerList) {
            // Removing a listener that was never added does nothing.
            mLotteryApiListenerList.remove(apiListener);
        }
    }


    /**
     * 领取 奖励
     */
    public static void receiveAwards(int likeDraw) {
        // getProxy supplies the DiscoveryApi implementation; the request runs on the io scheduler,
        // and the Observer callbacks below run on the Android main thread.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class)
                .receiveAwards(new ReceiverAwardsParams(likeDraw))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiveAwardsModel>() {
                    // The Disposable is not kept, so the request cannot be cancelled here; a
                    // listener removed before the reply arrives is simply not called.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final ReceiveAwardsModel receiveAwardsModel) {
                        // Broadcasting under the lock blocks add and remove from other threads
                        // until every listener has run. A listener must not add or remove
                        // listeners inside its callback: the lock is reentrant on the same thread,
                        // so the change goes through and the for-each iterator then throws
                        // ConcurrentModificationException.
                        synchronized (mDiscoveryApiListenerList) {
                            // Whatever code and message the model held are overwritten. Any value
                            // reaching onNext is reported as code 0 with a fixed success message,
                            // and the same model instance is passed to every listener.
                            receiveAwardsModel.setCode(0);
                            receiveAwardsModel.setMsg("领取成功");
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onReceiveAwards(receiveAwardsModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {

                            // ApiException failures keep their code and message. Network or
                            // parsing errors get code 1 and "error".
                            ReceiveAwardsModel receiveAwardsModel = new ReceiveAwardsModel();
                            receiveAwardsModel.setCode(e instanceof ApiException ? ((ApiException) e).getCode() : 1);
                            receiveAwardsModel.setMsg(e instanceof ApiException ? ((ApiException) e).getMsg() : "error");
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onReceiveAwards(receiveAwardsModel);
                            }
                        }

                    }

                    // Nothing happens on completion; listeners hear only through onNext or
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 可以领取的数量
     */
    public static void activityCanReceivePrize() {
        // Unlike receiveAwards, this result is passed on without setting a code or message.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class)
                .activityCanReceivePrize()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiveActivityCountModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReceiveActivityCountModel receiveActivityCountModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onActivityCanReceivePrize(receiveActivityCountModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                // Any failure is reported as a null model, so
                                // onActivityCanReceivePrize implementations must check for null
                                // before reading it; no error code or message reaches them.
                                apiListener.onActivityCanReceivePrize(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 推荐书籍
     */
    public static void recommendBook() {
        // Recommended books go to listeners unchanged on success.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class).recommendBook()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendBooksModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecommendBooksModel recommendBooksModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onRecommendBook(recommendBooksModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                // As with the prize count, a failure of any kind becomes a null
                                // argument to onRecommendBook.
                                apiListener.onRecommendBook(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 领取活动奖励。
     */
    public static void receiverActivity(int nid, int gid) {
        // nid and gid are wrapped in ReceiverActivityParams for the call. The value returned by
        // subscribeWith is discarded, so it acts here like subscribe.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class).receiverActivity(new ReceiverActivityParams(nid, gid))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<ActivityModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ActivityModel activityModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            // Same convention as receiveAwards: code 0 and a fixed message on
                            // success, ApiException code and message on failure, and code 1 with
                            // "error" for other errors.
                            activityModel.setCode(0);
                            activityModel.setMsg("领取成功");
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onReceiveActivity(activityModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            // A single error model is shared by all listeners here, unlike
                            // getDiscoveryList and lotteryDraw, which build one per listener.
                            ActivityModel activityModel = new ActivityModel();
                            activityModel.setCode(e instanceof ApiException ? ((ApiException) e).getCode() : 1);
                            activityModel.setMsg(e instanceof ApiException ? ((ApiException) e).getMsg() : "error");

                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onReceiveActivity(activityModel);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 发现页列表信息。
     */
    public static void getDiscoveryList() {
        // Fetches the discovery page list and hands it to onDiscoveryList.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class).getDiscoveryList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<ActivityListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityListModel activityModel) {
                        // Only the code is set to 0, and before the lock is taken; the model's
                        // message is left unchanged.
                        activityModel.setCode(0);
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                apiListener.onDiscoveryList(activityModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener apiListener : mDiscoveryApiListenerList) {
                                // A new error model is built for each listener, so listeners do
                                // not share it. Errors other than ApiException get code 1 and "error".
                                ActivityListModel model = new ActivityListModel();
                                model.setCode(e instanceof ApiException ? ((ApiException) e).getCode() : 1);
                                model.setMsg(e instanceof ApiException ? ((ApiException) e).getMsg() : "error");
                                apiListener.onDiscoveryList(model);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 抽奖
     */
    public static void lotteryDraw() {
        // Uses the LotteryApi proxy and reports to the lottery listener list, not the discovery
        // list.
        RetrofitUtil.getInstance().getProxy(LotteryApi.class).lottery()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<LotteryDrowModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LotteryDrowModel lotteryDataModel) {
                        // As in getDiscoveryList, only the code is forced to 0, and one model
                        // instance goes to every lottery listener.
                        lotteryDataModel.setCode(0);
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener apiListener : mLotteryApiListenerList) {
                                apiListener.onLotteryDraw(lotteryDataModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors other than ApiException get code 1 and "error".
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener apiListener : mLotteryApiListenerList) {
                                // Each listener gets its own error model, so one listener changing
                                // it cannot affect another.
                                LotteryDrowModel model = new LotteryDrowModel();
                                model.setCode(e instanceof ApiException ? ((ApiException) e).getCode() : 1);
                                model.setMsg(e instanceof ApiException ? ((ApiException) e).getMsg() : "error");
                                apiListener.onLotteryDraw(model);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取抽奖活动
     */
    public static void getLotteryDrawList() {
        // Fetches the lottery activity list for onLotteryList; on success the model passes through
        // with only its code set to 0.
        RetrofitUtil.getInstance().getProxy(LotteryApi.class).getLotteryList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<LotteryDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LotteryDataModel lotteryDataModel) {
                        lotteryDataModel.setCode(0);
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener apiListener : mLotteryApiListenerList) {
                                apiListener.onLotteryList(lotteryDataModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException failures are reported. An error of any other type,
                        // such as a network or parsing failure, reaches no listener, so
                        // onLotteryList is then never called for this request.
                        if (e instanceof ApiException) {
                            synchronized (mLotteryApiListenerList) {
                                for (LotteryApiListener apiListener : mLotteryApiListenerList) {
                                    ApiException exception = (ApiException) e;
                                    LotteryDataModel apiException = new LotteryDataModel();
                                    apiException.setCode(exception.getCode());
                                    // A null or empty message becomes the empty string, so
                                    // listeners never see null here. Example: an ApiException with
                                    // code 5 and a null message yields a model with code 5 and
                                    // message "".
                                    apiException.setMsg(exception.getMsg() != null && exception.getMsg().length() > 0 ?
                                            exception.getMsg() :
                                            "");

                                    apiListener.onLotteryList(apiException);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registers for getActiveContent results; pair it with removeActiveApiListener, as the static
     * list holds the reference.
     */
    public static void addActiveApiListener(ActiveApiListener apiListener) {
        synchronized (mActiveApiListenerList) {
            mActiveApiListenerList.add(apiListener);
        }
    }

    public static void removeActiveApiListener(ActiveApiListener apiListener) {
        synchronized (mActiveApiListenerList) {
            mActiveApiListenerList.remove(apiListener);
        }
    }

    /**
     * 获取活动内容
     */
    public static void getActiveContent() {
        // The response is a list of ActiveModel rather than one model, so the success and error
        // markers are stamped on the elements.
        RetrofitUtil.getInstance().getProxy(DiscoveryApi.class).getActiveContent()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<List<ActiveModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ActiveModel> activeModels) {
                        synchronized (mActiveApiListenerList) {
                            // Every element gets code 0 and "success" before any listener runs,
                            // and all listeners share the same list. An empty list is passed on as
                            // it is, so listeners then see no element carrying a code.
                            for (ActiveModel activeModel : activeModels) {
                                activeModel.setCode(0);
                                activeModel.setMsg("success");
                            }
                            for (ActiveApiListener apiListener : mActiveApiListenerList) {
                                apiListener.onActiveContent(activeModels);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mActiveApiListenerList) {
                            for (ActiveApiListener apiListener : mActiveApiListenerList) {
                                // A failure still arrives as a list, holding exactly one element
                                // that carries the error, so listeners tell failure from success
                                // by that element's code. Example: a non-ApiException error gives
                                // code 1 and "error"; an ApiException with code 3 and an empty
                                // message gives code 3 and "".
                                ActiveModel activeModel = new ActiveModel();
                                activeModel.setCode(e instanceof ApiException ? ((ApiException) e).getCode() : 1);
                                activeModel.setMsg(e instanceof ApiException ?
                                        ((ApiException) e).getMsg() != null && ((ApiException) e).getMsg().length() > 0 ? ((ApiException) e).getMsg() : "" : "error");
                                ArrayList<ActiveModel> activeList = new ArrayList<>();
                                activeList.add(activeModel);
                                apiListener.onActiveContent(activeList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Wraps an API object with a dynamic-proxy handler that refreshes an expired token and retries the
 * call. invoke defers the real method call inside just("").flatMap, so every resubscription runs
 * it again. It also attaches retryWhen: a TokenOutdateException triggers a token refresh whose
 * success value makes retryWhen resubscribe, while any other error ends the stream. A successful
 * refresh sets mIsTokenNeedRefresh, which the next attempt consumes through updateMethodToken to
 * swap the @Query("token") argument. Refreshes are serialized on the class lock and share the
 * static tokenChangedTime across all handlers.
 */
package com.welrenor.duomiread.model.remote.proxy;

import android.text.TextUtils;
import android.util.Log;

import com.welrenor.duomiread.model.bean.LoginUserBean;
import com.welrenor.duomiread.model.remote.IGlobalManager;
import com.welrenor.duomiread.model.remote.RetrofitUtil;
import com.welrenor.duomiread.model.remote.api.UserApi;
import com.welrenor.duomiread.model.remote.exception.TokenOutdateException;
import com.welrenor.duomiread.mvp.user.AccountHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.reactivestreams.Publisher;

import retrofit2.http.Query;

public class ProxyHandler implements InvocationHandler {
    private static final String TAG = "Token_Proxy";
    private static final String TOKEN = "token";
    /**
     * Compared against a difference of Date.getTime() values, so this window is 30 milliseconds.
     */
    private static final int REFRESH_TOKEN_VALID_TIME = 30;
    /**
     * Per-handler flag: set when a refresh succeeds or a recent refresh is reused, and cleared
     * once updateMethodToken has rewritten the arguments.
     */
    private boolean mIsTokenNeedRefresh;
    /**
     * Static, so a refresh done through one handler is seen by every handler. It starts at 0, so
     * the first refresh always goes to the server.
     */
    private static long tokenChangedTime;
    /**
     * The real API implementation that each proxied call is forwarded to by reflection.
     */
    private Object mProxyObject;
    private IGlobalManager mGlobalManager;
    /**
     * Outcome of the latest refresh attempt, reset before each attempt and read right after
     * subscribing.
     */
    private Throwable mRefreshTokenError = null;

    public ProxyHandler(Object mProxyObject, IGlobalManager globalManager) {
        this.mProxyObject = mProxyObject;
        this.mGlobalManager = globalManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matches the exact class name, so only methods returning Single take this branch; every
        // other return type goes to the Observable branch and must be an Observable or the cast
        // there fails.
        if(method.getReturnType().toString().equals("class io.reactivex.Single")) {
            // The flatMap defers method.invoke until subscription, so a retry triggered by
            // retryWhen performs a fresh call with possibly updated arguments.
            return Single.just("").flatMap(new Function<String, SingleSource<?>>() {

                @Override
                public SingleSource<?> apply(String s) throws Exception {
                    try {
                        try {
                            if (mIsTokenNeedRefresh) {
                                // Rewrites the shared args array in place, so the new token also
                                // stays in it for any later retry.
                                updateMethodToken(method, args);
                            }

                            return (Single)method.invoke(mProxyObject, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps reflection's wrapper so the real cause, such as
                            // TokenOutdateException, reaches retryWhen and can be recognised.
                            if (e.getCause() instanceof Exception) {
                                throw (Exception) e.getCause();
                            }
                            throw e;
                        }
                    } catch (IllegalAccessException e) {

                        e.printStackTrace();
                    }
                    // Reached only after an IllegalAccessException. A null from this mapper makes
                    // RxJava signal a NullPointerException downstream.
                    return null;
                }
            }).retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {

                @Override
                public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {

                    return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                              @Override
                              public Publisher<?> apply(Throwable throwable) throws Exception {
                                  if (throwable instanceof TokenOutdateException) {
                                      return refreshTokenWhenTokenInvalidSingle().toFlowable();
                                  } else {
                                      // Any error other than an expired token is passed through
                                      // unchanged, ending the retries.
                                      return Single.error(throwable).toFlowable();
                                  }
                              }
                          }
                    );
                }
            });


        }else{
            // Same deferral as the Single branch: each resubscription reinvokes the real method.
            return Observable.just("").flatMap(new Function<Object, Observable<?>>() {
                @Override
                public Observable<?> apply(Object object) throws Exception {
                    try {
                        try {
                            if (mIsTokenNeedRefresh) {
                                updateMethodToken(method, args);
                            }

                            return (Observable) method.invoke(mProxyObject, args);
                        } catch (InvocationTargetException e) {
                            if (e.getCause() instanceof Exception) {
                                throw (Exception) e.getCause();
                            }
                            throw e;
                        }
                    } catch (IllegalAccessException e) {

                        e.printStackTrace();
                    }
                    return null;
                }
            }).retryWhen(new Function<Observable<? extends Throwable>, Observable<?>>() {
                @Override
                public Observable<?> apply(Observable<? extends Throwable> throwableObservable) throws Exception {
                    return throwableObservable.flatMap(new Function<Throwable, Observable<?>>() {

                        @Override
                        public Observable<?> apply(Throwable throwable) throws Exception {
                            if (throwable instanceof TokenOutdateException) {
                                // Refreshes, then emits true to trigger a resubscription, or emits
                                // the refresh error to stop retrying.
                                return refreshTokenWhenTokenInvalid();
                            } else {
                                return Observable.error(throwable);
                            }
                        }
                    });
                }
            });
        }

    }

    private Observable<?> refreshTokenWhenTokenInvalid() {
        // The class lock serializes refreshes across all handlers, so concurrent expirations queue
        // up here instead of each starting its own refresh.
        synchronized (ProxyHandler.class) {
            long currentTime = new Date().getTime();
            // Skips the server call if another refresh just finished: if tokenChangedTime is 1000
            // and now is 1020, 20 < 30, so the stored token is reused; at 1040 a new refresh is
            // made.
            if (currentTime - tokenChangedTime < REFRESH_TOKEN_VALID_TIME) {
                mIsTokenNeedRefresh = true;
                return Observable.just(true);
            }
            mRefreshTokenError = null;
            // The error check below reads mRefreshTokenError right after subscribe returns, so it
            // reflects the refresh only if the call finishes within subscribe.
            RetrofitUtil.getInstance().get(UserApi.class).refreshToken().subscribe(new Observer<LoginUserBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(LoginUserBean tokenResult) {
                    if (tokenResult != null) {
                        mIsTokenNeedRefresh = true;
                        tokenChangedTime = new Date().getTime();
                        // Stores the new login result, so AccountHelper.getToken() returns the
                        // refreshed token when updateMethodToken runs.
                        AccountHelper.login(tokenResult);
                        Log.d(TAG, "Refresh token success, time = " + tokenChangedTime);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshTokenError = e;
                }

                @Override
                public void onComplete() {

                }
            });

            // An error ends the retry loop with the refresh failure; otherwise true makes
            // retryWhen resubscribe the original call.
            if (mRefreshTokenError != null) {
                return Observable.error(mRefreshTokenError);
            } else {
                return Observable.just(true);
            }
        }
    }

    /**
     * Single twin of refreshTokenWhenTokenInvalid with the same 30 ms reuse window, lock and
     * shared state.
     */
    private Single<?> refreshTokenWhenTokenInvalidSingle(){
        synchronized (ProxyHandler.class) {
            long currentTime = new Date().getTime();
            if (currentTime - tokenChangedTime < REFRESH_TOKEN_VALID_TIME) {
                mIsTokenNeedRefresh = true;
                return Single.just(true);
            }
            mRefreshTokenError = null;
            RetrofitUtil.getInstance().get(UserApi.class).refreshToken().subscribe(new Observer<LoginUserBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(LoginUserBean tokenResult) {
                    if (tokenResult != null) {
                        mIsTokenNeedRefresh = true;
                        tokenChangedTime = new Date().getTime();
                        AccountHelper.login(tokenResult);
                        Log.d(TAG, "Refresh token success, time = " + tokenChangedTime);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshTokenError = e;
                }

                @Override
                public void onComplete() {

                }
            });

            if (mRefreshTokenError != null) {
                return Single.error(mRefreshTokenError);
            } else {
                return Single.just(true);
            }
        }
    }


    // Replaces any @Query("token") argument with the current token after a refresh
    private void updateMethodToken(Method method, Object[] args) {
        // If the token is empty, the flag stays set, so the next invocation tries the rewrite
        // again.
        if (mIsTokenNeedRefresh && !TextUtils.isEmpty(AccountHelper.getToken())) {
            Annotation[][] annotations = method.getParameterAnnotations();
            if (annotations != null && annotations.length > 0) {
                // Row i of the parameter annotations belongs to args[i]. A method with no
                // parameters has no rows, so the loop is skipped and only the flag is cleared.
                for (int i = 0; i < annotations.length; i++) {
                    Annotation[] methodParameters = annotations[i];
                    for (Annotation annotation : methodParameters) {
                        if (annotation instanceof Query) {
                            String key = ((Query) annotation).value();
                            if (TOKEN.equals(key)) {
                                args[i] = AccountHelper.getToken();
                            }
                        }
                    }
                }
            }

            // Cleared once per refresh, so later calls on this handler skip the annotation scan
            // until the next refresh sets the flag again.
            mIsTokenNeedRefresh = false;
        }
    }
}

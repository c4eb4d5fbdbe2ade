/*
 * Base presenter that gathers RxJava subscriptions in one shared CompositeDisposable so
 * unSubscribe can drop them together; subscribe does nothing by default.
 */
package com.zennorex.appbase.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter implements MvpPresenter {
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void unSubscribe() {
        // clear() disposes the held items but leaves the container usable, so subclasses can add
        // new subscriptions after unSubscribe.
        if (disposables!=null&&disposables.size()>0){
            disposables.clear();
        }
    }

    @Override
    public void subscribe() {

    }
}

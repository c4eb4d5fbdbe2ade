/*
 * Lifecycle contract for presenters: subscribe starts their work and unSubscribe releases it.
 */
package com.zennorex.appbase.mvp;

public interface MvpPresenter {
    void subscribe();

    void unSubscribe();
}

/*
 * Abstract callback that receives either the loaded data or the exception when loading fails.
 */
package com.zennorex.appbase.intef;

public abstract class LoadCompleteCallback<T> {
    /**
     * 请求后的调用
     */
    public abstract void onLoadComplete(final T data);

    /**
     * 请求失败的调用
     */
    public abstract void onLoadFailed(final Exception exception);
}

package com.zennorex.appbase.base

/**
 * description:EventBus 空事件，给每个 BaseActivity 一个 @Subscribe 方法
 */
class EventNull

/*
 * Process-wide registry of open BaseActivity instances, held in a stack in the companion object so
 * every caller of getAppManager shares it. Activities are pushed as they register and are later
 * removed or finished by instance or by exact class. AppExit finishes all of them and then ends
 * the process. Every method except addActivity dereferences the stack with !!, so addActivity must
 * run first or those calls throw NullPointerException.
 */
package com.zennorex.appbase.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

/**
 * description:Activity管理器
 */
class AppManager private constructor(){

    fun addActivity(activity: BaseActivity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    fun findActivity(cls: Class<*>):BaseActivity?{
        var activity:BaseActivity? = null
        // Scans from the oldest entry and returns the first activity whose runtime class equals
        // cls exactly; subclasses do not match, and null comes back when nothing matches.
        for (item in activityStack!!) {
            if(item.javaClass == cls) {
                activity = item
                break
            }
        }
        return activity
    }

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
        }
    }

    fun finishActivity(cls: Class<*>) {
        // Removing through the iterator avoids a ConcurrentModificationException, and every
        // instance of the exact class is finished, not only the first.
        val iterator = activityStack!!.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.javaClass == cls) {
                activity.finish()
                iterator.remove()
            }
        }
    }

    fun finishAllActivity() {
        val iterator = activityStack!!.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            activity.finish()
            iterator.remove()
        }
        activityStack!!.clear()
    }

    fun AppExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // This call needs the KILL_BACKGROUND_PROCESSES permission; if anything in the try
            // block throws, the catch still exits the process.
            activityMgr.killBackgroundProcesses(context.packageName)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            System.exit(0)
        }

    }

    companion object {

        private var instance: AppManager? = null
        private var activityStack: Stack<BaseActivity>? = null

        fun getAppManager(): AppManager {
                if (instance == null) {
                    synchronized(AppManager::class.java) {
                        if (instance == null) {
                            instance = AppManager()
                        }
                    }
                }
                return instance!!
            }
    }
}

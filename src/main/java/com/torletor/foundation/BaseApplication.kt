/*
 * Base Application that stores a weak reference to itself in AppContextHolder and registers
 * ForegroundCallbacks when the base context is attached, which happens before onCreate. onCreate
 * forces main-thread handler setup. It then runs initEssentialComponents only in the process whose
 * name equals the package name. Subclasses supply the four abstract hooks.
 */
package com.torletor.foundation

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import appcontext.AppContextHolder
import appcontext.ForegroundCallbacks
import androidx.core.content.ContextCompat
import mainthread.MainThread
import java.lang.ref.WeakReference

abstract class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContextHolder.contextRef = WeakReference(this)
        registerActivityLifecycleCallbacks(ForegroundCallbacks(this))
    }

    override fun onCreate() {
        super.onCreate()
        // Ensures the main-thread handler is initialized
        MainThread.handler
        // Finds this process's name by matching its pid against the running app processes. If the
        // service or the list is null, or no entry matches, the name is null and the check below
        // fails. Other processes and failed lookups therefore skip initEssentialComponents.
        val processName = ContextCompat.getSystemService(this, ActivityManager::class.java)?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        if (packageName == processName) {
            initEssentialComponents()
        }
    }

    abstract fun initEssentialComponents()

    abstract fun initSDK()

    abstract fun back2Foreground()

    abstract fun go2Background()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}

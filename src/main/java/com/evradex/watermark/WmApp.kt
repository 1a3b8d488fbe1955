/*
 * Sets up the application at startup. initEssentialComponents turns logging off, starts routing,
 * fills AppConfig with channel, product and server URL, builds the config if needed, installs the
 * permission text provider and dialog callback, and pre-initializes the analytics SDK, which
 * initSDK then fully initializes with the same key and channel.
 */
package com.evradex.watermark

import androidx.datastore.preferences.core.intPreferencesKey
import bridge.PermissionBridge
import com.alibaba.android.arouter.launcher.ARouter
import com.torletor.foundation.BaseApplication
import com.umeng.commonsdk.UMConfigure
import com.evradex.gsxj.R
import config.AppConfig
import kotlinx.coroutines.runBlocking
import app.log.Logger
import app.permission.PermissionChecker
import storage.readPreference
import app.weather.WeatherHelper

class WmApp : BaseApplication() {

    override fun initEssentialComponents() {
        Logger.Builder()
            .showLog(false)
            .saveLog(false)
            .build()
        ARouter.init(this)
        AppConfig.channel = "huawei"
        AppConfig.product = "monster"
        AppConfig.enabled = true

        // The stored "env" value picks the server host, unless the "wm.server" setting names one
        val url = AppConfig.server ?: runBlocking {
            // runBlocking holds the calling thread until the read finishes; a missing value counts
            // as 0, so the first host is the default.
            val env = readPreference(intPreferencesKey("env"), 0)
            if (env == 0) "http://203.0.113.179" else "http://backend.example"
        }
        if (!url.isNullOrEmpty()) {
            AppConfig.hostUrl = if (!url.endsWith("/")) "$url/" else url
        }

        if (!AppConfig.isInit()) {
            AppConfig.baseUrl = url
            AppConfig.retrofitBuilder?.baseUrl(url)
        }
        // build runs only while the config still reports itself uninitialized.
        if (!AppConfig.isInit()) {
            AppConfig.build()
        }

        WeatherHelper.refresh(true)
        PermissionChecker.textProvider = PermissionBridge
        PermissionChecker.bridge = PermissionDialogCallback()
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this, getString(R.string.umeng_app_key), "huawei")
    }

    override fun initSDK() {
        UMConfigure.init(this, getString(R.string.umeng_app_key), "huawei", UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    override fun back2Foreground() {
    }

    override fun go2Background() {
    }
}

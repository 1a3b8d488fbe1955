/*
 * Builds the settings screen. It inflates the layout, collects each required child into a
 * SettingsBinding and pads the root by the system bar insets. The rows open the feedback form, the
 * privacy policy and terms of use pages, or this app's store listing, and the back icon closes the
 * screen. A failure to open the store is logged and shown as a toast.
 */
package com.evradex.watermark.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.button.MaterialButton
import com.evradex.gsxj.R
import statusbar.StatusBarHelper
import statusbar.StatusBarStyle
import statusbar.SystemBarColors
import databinding.SettingsBinding
import app.log.Logger
import screen.ResourceUtil
import app.toast.ToastUtils
import app.intent.IntentHelper
import app.main.coroutine.SettingsClickListener
import app.url.toUrl

/**
 * Settings界面
 */
class SettingsActivity : AppCompatActivity() {

    internal lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The system bar style is configured before super.onCreate and before any content is set.
        StatusBarHelper.setup(
            this,
            StatusBarStyle(0, 0, 1, SystemBarColors.DEFAULT),
            2,
        )
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.bg_settings))

        // The layout is inflated without a parent, so the root gets its layout params from
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)
        // 缺少必需的子视图时抛出异常
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup fails at once, and the exception message carries the resource name of the
        // missing ID.
        val btnVersionInfo = requireChild<MaterialButton>(R.id.btn_version_info)
        val flToolbar = requireChild<FrameLayout>(R.id.fl_toolbar)
        val ivBack = requireChild<ImageView>(R.id.iv_back)
        // iv_logo is only checked for presence; it is not stored in the binding.
        requireChild<ImageView>(R.id.iv_logo)
        val tvFeedback = requireChild<TextView>(R.id.tv_feedback)
        val tvPrivacyPolicy = requireChild<TextView>(R.id.tv_privacy_policy)
        val tvRating = requireChild<TextView>(R.id.tv_rating)
        val tvShare = requireChild<TextView>(R.id.tv_share)
        val tvTermsOfUse = requireChild<TextView>(R.id.tv_terms_of_use)
        val tvTutorial = requireChild<TextView>(R.id.tv_tutorial)
        val tvVersion = requireChild<TextView>(R.id.tv_version)
        // The cast throws if the layout root is not a LinearLayout, and the arguments must follow
        // SettingsBinding's constructor order.
        binding = SettingsBinding(
            view as LinearLayout,
            btnVersionInfo,
            flToolbar,
            ivBack,
            tvFeedback,
            tvPrivacyPolicy,
            tvRating,
            tvShare,
            tvTermsOfUse,
            tvTutorial,
            tvVersion,
        )
        setContentView(binding.root)
        // Status and navigation bar insets become padding so no row sits under the bars, and the
        // insets are returned unconsumed to the rest of the hierarchy.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        binding.btnVersionInfo.text = "1.0.0 Build 25091001"
        binding.ivBack.setOnClickListener { finish() }
        binding.tvFeedback.setOnClickListener {
            SettingsClickListener.openFeedbackForm(this)
        }
        binding.tvTutorial.setOnClickListener {

        }
        binding.tvRating.setOnClickListener {
            openMarket()
        }
        binding.tvShare.setOnClickListener {

        }
        binding.tvPrivacyPolicy.setOnClickListener {
            // The string resource is converted with toUrl before it is handed to IntentHelper.
            IntentHelper.openUrl(this, getString(R.string.url_privacy_policy).toUrl())
        }
        binding.tvTermsOfUse.setOnClickListener {
            IntentHelper.openUrl(this, getString(R.string.url_terms_of_use).toUrl())
        }
        binding.tvVersion.setOnClickListener {

        }
    }

    /**
     * Opens the store page for this app's own package.
     */
    private fun openMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$packageName")
            // NEW_TASK opens the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Logger.error("Settings", e.message, e)
            ToastUtils.show("抱歉，跳转应用商店失败，请手动前往")
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

    }

}

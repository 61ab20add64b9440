/*
 * Full-screen activity that receives a serialized list of ads and shows only the first. onCreate
 * builds the frame, close button, browser presenter and web view, then applies stored remote
 * settings that control back press, pause behaviour, tracking and close-button timing. Closing the
 * ad, or calling showNextAd, drops the shown ad and starts a fresh activity with the rest through
 * launchNextAd. launchNextAd also picks the activity class for the Android version.
 */
package io.presage.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import io.presage.common.network.models.Ad
import io.presage.common.profig.data.ProfigFullResponse
import io.presage.common.profig.data.ProfigStore
import io.presage.tracking.AdTracker
import io.presage.mraid.AdFrameLayout
import io.presage.mraid.MraidHandler
import io.presage.mraid.AdActivityCallbacks
import io.presage.mraid.MraidEventDispatcher
import io.presage.mraid.MraidEvent
import io.presage.mraid.browser.BrowserPresenter
import io.presage.mraid.webview.MraidWebView
import java.io.Serializable

open class InterstitialActivity : Activity(), AdActivityCallbacks {

    /**
     * These defaults hold when no stored settings exist: back press is ignored and pausing closes
     * the ad.
     */
    private var allowBackPress = false
    private var autoCloseOnPause = true
    private var browser: BrowserPresenter? = null
    private lateinit var webView: MraidWebView
    private lateinit var webViewGateway: AdWebViewLoader
    private lateinit var frame: FrameLayout
    private var closeButton: CloseButtonController? = null
    private var ads: MutableList<Ad> = mutableListOf()
    private var adTracker = AdTracker()
    private var currentAd: Ad? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableHardwareAcceleration()

        frame = AdFrameLayout(this)
        initCloseButton()

        // The extra must hold a non-empty list, since first() throws on an empty one. The
        // remaining ads wait for showNextAd.
        ads = intent.getSerializableExtra("ad") as MutableList<Ad>
        ads.first()
                .let { ad ->
                    applyOrientation(ad)
                    currentAd = ad
                    browser = BrowserPresenter.create(this, ad, MraidHandler(), frame)
                    webViewGateway = AdWebViewLoader.Companion.create(this, browser!!)
                    webView = webViewGateway.loadAd(ad)
                    // An empty webViewId falls back to the name controller.
                    val webViewId = if (ad.webViewId.length > 0) ad.webViewId else "controller"
                    browser!!.addWebView(webViewId, webView)
                    // Without stored settings the close button is shown at once. Otherwise the
                    // response sets its delay and replaces the field defaults above.
                    ProfigStore.getProfig(this)?.let {
                        applyAdSettings(it, ad)
                    } ?: showCloseButton()
                }
        // Runs after the settings, so the web view's own choice to hide the SDK close button is
        // applied last.
        applyCloseButtonPolicy(webView)
        // Under the close button, which initCloseButton added first: a view added later draws and takes touches on top.
        frame.addView(webView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        adTracker.start()
        setContentView(frame)

    }

    private fun applyAdSettings(profig: ProfigFullResponse, ad: Ad) {
        profig.run {
            allowBackPress = isBackButtonEnabled
            autoCloseOnPause = isCloseAdOnPause
            setupTracking(this, ad)
            closeButton?.run {
                showAfterDelay(profig.closeButtonDelay)
            }
        }
    }

    private fun setupTracking(profig: ProfigFullResponse, ad: Ad) {
        // Tracking needs both the remote switch and the ad's own flag. Otherwise no web view is
        // registered with the tracker, although it is still started and stopped.
        if (profig.isTrackingEnabled && ad.isTrackable) {
            AdTracker.initialize(application)
            adTracker.trackWebView(webView)
        }
    }

    /**
     * Open so subclasses can change when the SDK close button is hidden.
     */
    protected open fun applyCloseButtonPolicy(webView: MraidWebView) {
        if (!webView.showSdkCloseButton) {
            hideCloseButton()
        }
    }


    @SuppressLint("RtlHardcoded")
    private fun initCloseButton() {
        closeButton = CloseButtonController(this, frame as ViewGroup)
    }

    override fun showCloseButton() {
        closeButton?.show()
    }

    override fun hideCloseButton() {
        closeButton?.hide()
    }

    /**
     * Drops the shown ad and starts a new activity with the rest: for example, [A, B, C] launches
     * with [B, C]. With one ad left nothing happens. This method does not finish the current
     * activity.
     */
    override fun showNextAd() {
        if (ads.size > 1) {
            ads.removeAt(0)
            launchNextAd(this, ads)
        }
    }

    private fun enableHardwareAcceleration() {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }

    /**
     * Any other or missing orientation value leaves the requested orientation unchanged.
     */
    protected open fun applyOrientation(ad: Ad?) {
        if (ad?.orientation == "landscape") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (ad?.orientation == "portrait") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Resumes the web view loader, then starts the next ad before finishing this one.
     */
    fun closeAd() {
        webViewGateway.resume()
        showNextAd()
        finish()
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
        // Leaving the screen closes the ad unless the in-ad browser is open or the settings turned
        // auto-close off. The zero transitions suppress the exit animation.
        if ((browser == null || !browser!!.hasOpenBrowser()) && autoCloseOnPause) {
            finish()
        }
    }

    override fun onDestroy() {
        if (browser != null) {
            browser!!.destroy()
        }
        if (closeButton != null) {
            closeButton!!.cancelPendingShow()
        }
        // Runs after the browser is released and any pending close-button show is cancelled. It
        // notifies listeners that the ad closed, then unregisters that id.
        val adId = currentAd?.id ?: ""

        MraidEventDispatcher.dispatch(MraidEvent(adId,"adClosed"))
        MraidEventDispatcher.unregister(adId)

        adTracker.stop()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The browser sees every back press first. The activity only closes when the settings
        // allow it.
        if (browser != null) {
            browser!!.handleBackPress()
        }
        if (allowBackPress) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val KEY_AD = "ad"

        private fun isNotAndroidOreo() = Build.VERSION.SDK_INT != Build.VERSION_CODES.O

        /**
         * Only Android 8.0 (API 26) uses separate activities, chosen by the ad's transparency.
         * Every other version uses this class.
         */
        private fun selectActivityClass(ad: Ad) : Class<*> {
            if(isNotAndroidOreo())
                return InterstitialActivity::class.java

            // Android 8.0 gets dedicated activities
            if(ad.isTransparent)
                return InterstitialAndroid8TransparentActivity::class.java
            else
                return InterstitialAndroid8RotableActivity::class.java
        }

        fun launchNextAd(context: Context, ads: List<Ad>) {
            if (!ads.isEmpty()) {
                val activityToLaunch = selectActivityClass(ads.first())
                val intent = Intent(context,
                        activityToLaunch)
                // The ads are copied into an ArrayList, which is Serializable, under the same key
                // that onCreate reads. An empty list launches nothing.
                intent.putExtra(KEY_AD, ArrayList(ads) as Serializable)
                context.startActivity(intent)
            }
        }

    }
}

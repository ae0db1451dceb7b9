/*
 * Implements several screens' navigation interfaces by starting activities, services or external
 * browsers on behalf of one BaseActivity. The back methods and showPlayStore also finish the
 * current activity, while showDmyTop and showProgTop leave it running. Web links go through
 * startWebView, which can pin one browser package and retries once without it.
 */
package jp.co.bravino.sample.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser

import jp.co.bravino.sample.common.AppEnum.BrowserScheme
import jp.co.bravino.sample.contract.DmySipTalkContract
import jp.co.bravino.sample.contract.DmyTopContract
import jp.co.bravino.sample.contract.NotificationDialogContract
import jp.co.bravino.sample.contract.ProgSipTalkContract
import jp.co.bravino.sample.contract.ProgTopContract
import jp.co.bravino.sample.contract.SplashContract
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.view.activity.BaseActivity
import jp.co.bravino.sample.view.activity.DmyTopActivity
import jp.co.bravino.sample.view.activity.ProgTopActivity

import timber.log.Timber

class AppNavigator(private val context: Context, private val baseActivity: BaseActivity, layoutResId: Int):
    DmyTopContract.Navigator, DmySipTalkContract.Navigator, SplashContract.Navigator, ProgTopContract.Navigator,
    ProgSipTalkContract.Navigator, NotificationDialogContract.Navigator {

    override fun showDmySipTalk(sipInfo: SipInfoEntity, isCaller: Boolean) {
        MyUtil.startDmyWebRTCService(context, sipInfo, isCaller)
    }

    /**
     * The Prog variant always passes false for the caller flag, while the Dmy variant forwards it.
     */
    override fun showProgSipTalk(sipInfo: SipInfoEntity) {
        MyUtil.startProgWebRTCService(context, sipInfo, false)
    }

    override fun finishActivity() {
        baseActivity.finish()
    }

    /**
     * An appScheme string that matches no BrowserScheme package becomes null, letting any browser
     * handle the link.
     */
    override fun showWebSite(strUri: String, appScheme: String) {
        startWebView(strUri, BrowserScheme.fromString(appScheme))
    }

    /**
     * Starts the store link without a browser pin, then finishes the current activity.
     */
    override fun showPlayStore(storeUri: String) {
        startWebView(storeUri, null)
        baseActivity.finish()
    }

    override fun showDmyTop() {
        baseActivity.startActivity(DmyTopActivity.createIntent(context))
    }

    override fun showProgTop(startUpType: AppEnum.StartUpType, ccid: String?) {
        baseActivity.startActivity(ProgTopActivity.createIntent(context, startUpType, ccid))
    }

    override fun backToDmyTop() {
        baseActivity.startActivity(DmyTopActivity.createBackIntent(context))
        baseActivity.finish()
    }

    override fun backToProgTopAndShowWebSite() {
        baseActivity.startActivity(ProgTopActivity.createBackIntent(context))
        baseActivity.finish()
    }

    override fun showDeviceSetting() {
        baseActivity.startActivity(MyUtil.createDeviceSettingIntent())
    }

    override fun showWebSite(site: Pair<String, BrowserScheme?>) {
        startWebView(site.first, site.second)
    }

    /**
     * Empty URIs are ignored. EXTRA_APPLICATION_ID passes this app's package so a browser can
     * reuse one window for its links, and FLAG_ACTIVITY_NEW_TASK opens it as a separate task.
     * setPackage limits the intent to the chosen browser; if startActivity throws, the catch calls
     * this method again with null, and that unpinned call never retries, so recursion stops at
     * depth two. For example, Chrome pins com.android.chrome, and a failure reopens the link with
     * no package set.
     */
    private fun startWebView(strUri: String, appScheme: BrowserScheme?){
        if (strUri.isEmpty()) return
        val uri = Uri.parse(strUri)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (appScheme != null) {
                Timber.i("appScheme = $appScheme")
                setPackage(appScheme.packageName)
            }
        }
        try {
            baseActivity.startActivity(intent)
        } catch (e: RuntimeException){
            Timber.w("error on openURL $e")
            // The requested browser may not be installed; fall back to any handler
            if (appScheme != null) {
                Timber.i("retry openURL by no scheme")
                startWebView(strUri, null)
            }
        }
    }
}

/*
 * Shows a purchase page in a WebView inside a dialog and watches its navigations for callback URLs
 * on a custom scheme. initWebViewDialog turns on JavaScript, installs a client that intercepts
 * navigations, then loads the given URL. A success URL notifies the listener, a failure URL is
 * only logged, and a close URL dismisses the dialog. Any other URL is left for the WebView to
 * load. Two overloads cover newer and older platform versions, so each navigation is handled by
 * exactly one of them.
 */
package jp.co.bravino.sample.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import jp.co.bravino.sample.R

import timber.log.Timber

/**
 * 課金用WebViewダイアログ
 * */
class PurchaceWebViewDialog(context: Context) : Dialog(context) {

    /**
     * Called only for the success callback; failure and close never reach the listener.
     */
    interface WebViewDialogListener {
        fun onSuccessPurchase()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebViewDialog(
        strUrl: String,
        listener: WebViewDialogListener
    ) {
        // The content view holding view_web must be set before this call, or this fails.
        val webView: WebView = findViewById(R.id.view_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {

            // API 24 以上で有効
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri: Uri = request.url
                Timber.i("webView_dialog_shouldOverrideUrlLoading" + uri)
                // A URL with no scheme or host returns false, so the WebView loads it normally.
                val scheme = uri.scheme ?: return false
                val authority = uri.host ?: return false
                val action = uri.path
                if (scheme != "voifull") {
                    return false
                }
                if (authority != "app_pt_add") {
                    return false
                }

                when (action) {
                    "/success" -> {
                        Timber.i("purchaseWebview_onSuccess")
                        listener.onSuccessPurchase()
                        // Returning true stops the WebView from trying to load the custom-scheme
                        // URL itself.
                        return true
                    }
                    "/failed" -> {
                        Timber.w("purchaseWebview_onFailed")
                        return true
                    }
                    "/close" -> {
                        Timber.i("purchaseWebview_tapClose")
                        dismiss()
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }

            // API 24 未満で有効
            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // From API 24 the request-based overload above receives navigations, so this guard
                // keeps a URL from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return false
                }

                // The whole URL string must match exactly, so here a callback URL with a query or
                // a trailing slash falls through to the else branch.
                when (url) {
                    "voifull://app_pt_add/success" -> {
                        Timber.i("purchaseWebview_onSuccess")
                        listener.onSuccessPurchase()
                        return true
                    }
                    "voifull://app_pt_add/failed" -> {
                        Timber.w("purchaseWebview_onFailed")
                        return true
                    }
                    "voifull://app_pt_add/close" -> {
                        Timber.i("purchaseWebview_tapClose")
                        dismiss()
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
        }
        // Loaded after the client is set, so navigations from the first page are already
        // intercepted.
        webView.loadUrl(strUrl)
    }
}

/*
 * Declares the dialog behaviour every screen's View shares. It covers plain message dialogs and
 * dialogs whose Single reports the tapped choice as an AppEnum.ActionCode. It also covers a
 * permission prompt that resolves to a Boolean and a web view dialog that reports back through a
 * listener.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.view.dialog.PurchaceWebViewDialog
import rx.Single

/**
 * 各ViewはBaseViewを実装し、共通的な処理をここに記述する。
 */

interface BaseView {

    /**
     * システムメッセージ表示用ダイアログ
     */
    fun showDialog(title: String, message: String)

    fun showDialog(title: String, message: String, positiveTitle: String)

    /**
     * Returning a Single lets the presenter subscribe and chain its next step on the user's
     * choice; the positive-only overload still reports an ActionCode.
     */
    fun showDialogWithAction(title: String, message: String, positiveTitle: String): Single<AppEnum.ActionCode>

    fun showDialogWithAction(title: String, message: String, positiveTitle: String, cancelTitle: String): Single<AppEnum.ActionCode>

    fun showDialogWithActionAndTimeLimit(title: String, message: String,
                                         positiveTitle: String, cancelTitle: String,
                                         limitSec: Int): Single<AppEnum.ActionCode>

    //region 権限確認
    fun showPermissionDialog(): Single<Boolean>
    //endregion

    fun showWebViewDialog(strUrl: String, listener: PurchaceWebViewDialog.WebViewDialogListener)
}

/*
 * Defines the contract for the screen opened from a push notification. The Presenter is started
 * with an AppNotificationEntity and branches on it. The Navigator can open the Play Store or a web
 * site, and the View can close itself.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.model.AppNotificationEntity

interface NotificationDialogContract {

    interface View : BaseView {

        /**
         * この画面を閉じる
         */
        fun finishActivity()
    }


    interface Presenter : BasePresenter<View> {

        /**
         * プッシュ通知情報をもとに処理を分岐
         */
        fun start(appNotificationEntity: AppNotificationEntity)
    }

    interface Navigator {
        /**
         * GooglePlayを表示
         */
        fun showPlayStore(storeUri: String)

        /**
         * ブラウザを開いてウェブサイトを表示
         */
        fun showWebSite(strUri: String, appScheme: String)
    }
}

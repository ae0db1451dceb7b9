/*
 * Defines the contract for the top screen. The Presenter refreshes with an optional ccid and a
 * StartUpType and handles the return tap. The Navigator can open a web site, the call screen for a
 * SipInfoEntity, or device settings.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.model.SipInfoEntity

interface ProgTopContract {

    interface View : BaseView

    interface Presenter : BasePresenter<View> {

        fun refresh(ccid: String?, startUpType: AppEnum.StartUpType)

        /**
         * 戻るボタンをタップ
         */
        fun tapReturn()
    }

    interface Navigator {

        /**
         * ブラウザを開いてウェブサイトを表示
         */
        fun showWebSite(strUri: String, appScheme: String)

        /**
         * 通話画面を表示
         */
        fun showProgSipTalk(sipInfo: SipInfoEntity)

        /**
         * Android端末の設定画面を表示
         */
        fun showDeviceSetting()
    }
}

/*
 * Defines the contract for the dummy top dial screen. The Presenter receives digit and delete
 * taps, and the View shows the dialed number through setDialNumber. Setting, talk and
 * privacy-policy taps sit beside a Navigator that can open a web site, the dummy call screen or
 * device settings.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.model.SipInfoEntity
import kotlin.Pair

interface DmyTopContract {

    interface View : BaseView {
        fun setDialNumber(dialNumber: String)
        fun showToast(message: String)
    }

    interface Presenter : BasePresenter<View> {

        fun refresh()

        /**
         * 入力された番号をディスプレイに設定する
         */
        fun tapDialNumber(num: String)

        /**
         * ダイヤル画面の削除ボタンをタップ
         */
        fun tapDelete()

        /**
         * 設定ボタンをタップ
         */
        fun tapSetting()

        /**
         * 通話ボタンをタップ
         */
        fun tapTalk()

        fun tapPrivacyPolicy()
    }

    interface Navigator {

        /**
         * ブラウザを開いてウェブサイトを表示
         */
        fun showWebSite(site: Pair<String, AppEnum.BrowserScheme?>)

        /**
         * ダミー通話画面を表示
         */
        fun showDmySipTalk(sipInfo: SipInfoEntity, isCaller: Boolean)

        /**
         * Android端末の設定画面を表示
         */
        fun showDeviceSetting()
    }
}

/*
 * Defines the contract for the startup screen. The Presenter's refresh takes a StartUpType and an
 * optional ccid, and the Navigator can pass the same pair to the top screen. It can also show the
 * dummy top, open the Play Store or close the screen.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum

interface SplashContract {

    interface View : BaseView

    interface Presenter : BasePresenter<View> {

        /**
         * 画面初期化時の処理
         */
        fun refresh(type: AppEnum.StartUpType, ccid: String?)
    }

    interface Navigator {

        /**
         * プログTOPを表示
         */
        fun showProgTop(startUpType: AppEnum.StartUpType, ccid: String?)


        /**
         * ダミーTOPを表示
         */
        fun showDmyTop()

        /**
         * この画面を閉じる
         */
        fun finishActivity()

        /**
         * GooglePlayを表示
         */
        fun showPlayStore(storeUri: String)
    }
}

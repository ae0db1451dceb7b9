/*
 * Defines the MVP contract for the dummy call screen. The View switches between the incoming and
 * talk layouts and shows elapsed time, state text and the speaker button. The Presenter receives
 * its View and a WebRTCService and handles speaker, answer, decline and end-call taps. The
 * Navigator returns to the dummy top or opens device settings.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.service.WebRTCService

interface DmySipTalkContract {

    interface View : BaseView {

        /**
         * 通話待機画面を表示
         */
        fun showIncomingView()

        /**
        * 通話可能画面を表示
        */
        fun showTalkView()

        /**
         * 通話経過時間
         */
        fun setElapsedTime(elapsedMillis: Long)

        /**
         * 通話状態文字列を設定
         */
        fun setTalkState(text: String)

        /**
         * スピーカーボタンの表示調整
         */
        fun setSpeakerButton(enabled: Boolean, type: AppEnum.SpeakerLayout)

    }

    interface Presenter : BasePresenter<View> {

        fun setView(view: View)

        fun setPlug()

        /**
         * The WebRTCService is passed in from outside rather than created by the presenter.
         */
        fun start(service: WebRTCService)

        /**
         * スピーカーの切り替え
         */
        fun toggleSpeaker()

        fun tapAnswer()

        fun tapDecline()

        fun tapTalkEnd()
    }

    /**
     * Screen transitions are kept here so that the View only renders.
     */
    interface Navigator {

        /**
         * ダミーTOPに戻る
         */
        fun backToDmyTop()


        /**
         * Android端末の設定画面を表示
         */
        fun showDeviceSetting()
    }

}

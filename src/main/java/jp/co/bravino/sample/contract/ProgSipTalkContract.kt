/*
 * Defines the MVP contract for the live call screen. The View renders partner info, display-area
 * content, favorite state, an indicator, elapsed time, screen size and the speaker button. It
 * passes taps on through a registered ProgSipTalkFragment.OnViewEvent callback. The Presenter is
 * given its View and a WebRTCService, then handles button taps by id along with favorite, point,
 * speaker and end-call taps and window focus changes. The Navigator opens device settings or
 * returns to the top screen to show a web site.
 */
package jp.co.bravino.sample.contract

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.TalkInfoEntity
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.fragment.ProgSipTalkFragment

interface ProgSipTalkContract {

    interface View : BaseView {

        /**
         * タップイベントを受け取るコールバック登録
         */
        fun setTapEventCallBack(callBack: ProgSipTalkFragment.OnViewEvent)

        /**
         * 相手の最新情報を画面に設定する
         */
        fun setTalkInfo(info: TalkInfoEntity)

        /**
         * ディスプレイ領域に表示する情報を設定する
         */
        fun setDisplay(info: DisplayInfoEntity)

        /**
         * お気に入りボタンの状態を変更
         */
        fun changeFavoriteView(favorite: Int)

        /**
         * インジケータ表示
         */
        fun setIndicator(isVisible: Boolean)

        /**
         * 通話経過時間
         */
        fun setElapsedTime(elapsedMillis: Long)

        /**
         * 画面サイズを設定する
         */
        fun setScreenSize()

        /**
         * スピーカーボタンの表示調整
         */
        fun setSpeakerButton(enabled: Boolean, type: AppEnum.SpeakerLayout)
    }

    interface Presenter : BasePresenter<DmySipTalkContract.View> {

        /**
         * Takes this contract's own View, which is not the type argument given to BasePresenter.
         */
        fun setView(view: View)

        fun setPlug()

        /**
         * The WebRTCService comes from the caller, as in the dummy call contract.
         */
        fun start(service: WebRTCService)

        /**
         * ボタンをタップ
         */
        fun tapAnyButton(btnId: String?)

        /**
         * お気に入りボタンをタップ
         */
        fun tapFavoriteButton()

        /**
         * スピーカーの切り替え
         */
        fun toggleSpeaker()


        /**
         * Receives no argument, so nothing about the new focus state is passed in.
         */
        fun onWindowFocusChanged()

        /**
         * 通話終了ボタンをタップ
         */
        fun tapTalkEnd()


        /**
         * ポイントボタンをタップ
         */
        fun tapPointButton()

    }


    interface Navigator {


        /**
         * Android端末の設定画面を表示
         */
        fun showDeviceSetting()


        // プログTOPに戻りウェブサイトを表示
        fun backToProgTopAndShowWebSite()
    }

}

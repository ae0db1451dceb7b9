/*
 * Holds the app's user-facing Japanese texts as compile-time constants in a companion object, read
 * as AppString.Name without creating an instance. Entries containing %d are passed through
 * String.format with an integer; the rest are used as they are, for dialog messages, button
 * labels, call states and common words.
 */
package jp.co.bravino.sample.common

/**
 * アプリ用文字列
 *
 */
class AppString {

    /**
     * Each const val is inlined into the code that reads it at compile time, so a changed text
     * only takes effect in code rebuilt against the new value.
     */
    companion object {
        // 通話状態 着信
        const val App_Dmy_TalkStateIncoming = "着信中"
        // 通話状態 通話中
        const val App_Dmy_TalkStateTalking = "会話中"
        // メッセージ 状態変更
        const val App_Dmy_Message_Setting = "あなたのIDは\n%@です。"
        // タイトル状態変更
        const val App_Dmy_Title_Setting = ""

        const val App_Message_TranUrlIsEmpty = "未設定です"
        const val App_Title_TranUrlIsEmpty = ""

        // 入力文字数超過
        const val App_Dmy_Message_DstIsOver = "%d文字以内で入力してください"
        /**
         * The message above is filled with the character limit, e.g.
         * String.format(App_Dmy_Message_DstIsOver, 20) gives "20文字以内で入力してください".
         */
        const val App_Dmy_Title_DstIsOver = ""

        /**
         * String.format(App_Message_Credit, 120) yields "残り120ポイントです"; the two labels below share
         * the Credit suffix with this message.
         */
        const val App_Message_Credit = "残り%dポイントです"
        const val App_Negative_Credit = "キャンセル"
        const val App_Positive_Credit = "クレジットで追加"
        const val App_Title_Credit = ""

        // 通話終了メッセージ
        const val App_Dmy_Message_EndTalk = "通話を終了しますか?"
        const val App_Dmy_Title_EndTalk = ""
        const val App_Dmy_Negative_EndTalk = "いいえ"
        const val App_Dmy_Positive_EndTalk = "はい"

        // 通話終了メッセージ
        const val App_Message_EndTalk = "通話を終了しますか?"
        /**
         * The App_ EndTalk group repeats the App_Dmy_ EndTalk texts word for word as separate
         * constants, so editing one group leaves the other unchanged.
         */
        const val App_Title_EndTalk = ""
        const val App_Negative_EndTalk = "いいえ"
        const val App_Positive_EndTalk = "はい"

        /**
         * The double \n leaves a blank line between the two sentences when the text is shown in a
         * multi-line view.
         */
        const val App_AccountIsWrong = "認証番号が\n正しくありません。\n\nご確認の上、\n再度お確かめください。"

        const val App_IsAgainLaunch = "もう一度起動しますか？"
        const val App_IsAgainRegister = "認証できませんでした。\nデータを消去して、再度会員登録を行いますか？"

        const val App_ListDataIsZero = "データはありません"

        const val App_CannotAppTalkWhileUsingDevicePhone = "電話利用中はアプリを利用できません。"
        /**
         * Repeats the text above and adds a second line asking the user to hang up before pressing
         * the answer button.
         */
        const val App_PleaseHangUpDevidePhone = "電話利用中はアプリを利用できません。\n電話を切ってから応答ボタンを押してください。"


        // Error Message
        const val ESMsgSeriousError = "不明なエラーが発生しました。"
        const val ESMsgNotFound = "見つかりませんでした"
        const val ESMsgFaildCheck = "確認できませんでした"
        const val ESMsgTryLater = "再度お試しになるか、時間を置いてお試しください"
        const val ESMsgIPhoneUnreachable = "iPhoneが圏外のようです。場所を改めて、再度お試しください"


        // Common Word
        const val ESWordOk = "OK"
        const val ESWordError = "エラー"
        /**
         * ESWordCancel holds the same text as App_Negative_Credit, and ESMsgClose holds the same
         * text as ESWordClose, yet each is its own constant.
         */
        const val ESWordCancel = "キャンセル"
        const val ESWordClose = "閉じる"
        const val ESWordIssue = "発行"
        const val ESWordConfirm = "確認"
        const val ESWordNotice = "お知らせ"

        const val ESWordYes = "はい"
        const val ESWordNo = "いいえ"

        const val ESMsgEnd = "終了する"
        const val ESMsgClose = "閉じる"
        const val ESWordTel = "発信する"

        const val ESMsgVideoNotAuthorized = "カメラへのアクセスが未許可です。\n端末の設定からカメラを許可してください。"
        const val ESMsgAudioNotAuthorized = "マイクへのアクセスが未許可です。\n端末の設定からマイクを許可してください。"
        const val ESMsgPushNotAuthorized = "PUSH通知が未許可です。\n端末の設定から通知を許可してください。"
        const val ESWordSettingMenu = "設定"
        const val ESWordRecord = "履歴"

        const val ESWordNotSelect = "未選択"
        const val ESWordSave = "保存"
        const val ESWordSaving = "保存処理中"

        const val ESWordConnectionError = "通信エラー"
        const val ESMsgDisplay = "表示"
        const val ESWordDoSend = "送信する"
        const val ESWordDoConfirm = "確認する"
        const val ESWordFailedGet = "データを取得できませんでした。"
        const val ESWordFailedSend = "送信に失敗しました"
        const val ESWordDidSend = "送信しました"
        const val ESWordPartialDataOnly = "通信が不安定です。\n一部のデータが確認できませんでした。"
        const val ESMsgDidChange = "変更しました"
        const val ESMsgDidFinish = "完了しました"
        const val ESMsgDidRegister = "登録しました"
        const val ESMsgDidRemove = "削除しました"
        const val ESWordFinish = "完了"

        const val ESMsgSelectPicture = "写真選択"
        const val ESMsgCall = "接続する"

    }

}

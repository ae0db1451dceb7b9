/*
 * Shows a notice dialog with the app name as its title, then runs the shared launch check before
 * acting on the button the user tapped. Once the dialog returns, a version check runs. It may show
 * its own dialog or open the Play Store, and it either fails the chain or loads app constants. The
 * subscriber receives the original dialog action code, not the check's result. On the positive
 * button it opens the notice URL, if there is one. The activity is finished on every path,
 * including errors.
 */
package jp.co.bravino.sample.presenter

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.R
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.AppEnum.ActionCode
import jp.co.bravino.sample.common.AppEnum.VersionCheckActionCode
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.NotificationDialogContract
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.model.ResultEntity
import jp.co.bravino.sample.repository.sample.AppApiRepository
import rx.Single
import timber.log.Timber

/**
 * お知らせ用ダイアログ
 */
class NotificationDialogPresenter(
    val view: NotificationDialogContract.View,
    val navigator: NotificationDialogContract.Navigator

) : BasePresenterImpl(), NotificationDialogContract.Presenter {


    private val apiRepository: AppApiRepository = AppApiHelper.getAppApiRepository()


    override fun start(appNotificationEntity: AppNotificationEntity) {

        val title = MyApplication.instance.getString(R.string.app_name)
        subscribe(
            view.showDialogWithAction(title,
                appNotificationEntity.message,
                "表示",
                "閉じる"
            )
                .flatMap {
                    // The launch check starts only after the notice dialog is dismissed, whichever
                    // button was tapped. The map throws away the ResultEntity and passes on the
                    // dialog's action code, so the subscriber decides by the button. A failure in
                    // the check goes to the error handler instead.
                    getCommonLaunchObservable().map { _ -> it }
                }.subscribe(
                    { actionCode ->
                        Timber.i(".")
                        if (actionCode.isPositive()) {
                            Timber.i("tap positive")
                            if (appNotificationEntity.url.isNotEmpty()) {
                                // The scheme is read from Prefs when the user taps and is passed
                                // along with the URL.
                                val app_scheme = Prefs.get(MyApplication.instance).app_scheme
                                navigator.showWebSite(appNotificationEntity.url,app_scheme!!)
                            }
                            // The activity finishes whether or not a URL was present.
                            view.finishActivity()
                        } else {
                            Timber.i("tap negative")
                            view.finishActivity()
                        }

                    },
                    { e ->
                        Timber.w(e.toString())
                        // This also handles the "should update app" error raised in the launch
                        // check, so an update prompt ends by closing the activity.
                        view.finishActivity()
                    }
                )
        )
    }

    /**
     * アプリ起動時に共通して必要な処理をじっこうする
     */
    private fun getCommonLaunchObservable(): Single<ResultEntity> =

        apiRepository.checkVersion().flatMap { entity ->
            when (entity.actionCode) {
                VersionCheckActionCode.Normal -> {
                    Single.just(ActionCode.Positive)
                }
                VersionCheckActionCode.Update -> {
                    Timber.d("version check: update")
                    view.showDialogWithAction("", entity.message, "OK")
                        .flatMap {
                            // With Update, the store opens after the user confirms, and Negative
                            // is returned so the next step turns it into an error.
                            navigator.showPlayStore(entity.store_url)
                            Single.just(ActionCode.Negative)
                        }
                }
                VersionCheckActionCode.Alert -> {
                    view.showDialogWithAction("", entity.message, "OK")
                        .flatMap {
                            Single.just(ActionCode.Positive)
                        }
                }
                else -> {
                    // Any other action code counts as Negative, with no dialog shown.
                    Single.just(ActionCode.Negative)
                }
            }
        }.flatMap {
            // Negative becomes an error, so downstream never gets a ResultEntity. Positive, from
            // Normal or Alert, moves on to fetch the app constants.
            if (it == ActionCode.Negative) {
                Single.error(RuntimeException("should update app"))
            } else {
                apiRepository.getAppConst()
            }
        }

}

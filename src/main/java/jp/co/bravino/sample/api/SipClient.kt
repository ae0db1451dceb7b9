/*
 * Wraps the app server calls for favourites, display info, talk info and ending a talk. userInfo
 * is taken from BasicUserInfo.get once, when the client is built, so an existing instance does not
 * see later changes to the credentials. Each call wraps its arguments with ParameterCreator.param
 * and adds a request name. It then passes the Single through CommonClient.retry and
 * applyResultTransformg, which turns an unsuccessful ResultEntity into an ApiError.
 */
package jp.co.bravino.sample.api

import jp.co.bravino.sample.api.service.ApiError
import jp.co.bravino.sample.api.service.AppApiService
import jp.co.bravino.sample.common.ParameterCreator
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.EndTalkEntity
import jp.co.bravino.sample.model.FavoriteEntity
import jp.co.bravino.sample.model.ResultEntity
import jp.co.bravino.sample.model.TalkInfoEntity

import rx.Single

/**
 * Appサーバーからの情報取得用
 */
class SipClient(
    private var apiService: AppApiService,
    basicUserInfo: BasicUserInfo
) {

    /**
     * Because get runs here, idcode and pass are read from Prefs only when this client is
     * constructed.
     */
    private val userInfo = basicUserInfo.get()
    private val creator: ParameterCreator = ParameterCreator()

    fun regFavorite(
        idcode2: String,
        favorite: Boolean
    ): Single<FavoriteEntity> {
        // The server receives 1 for favorite true and 2 for false.
        val flg = if (favorite) 1 else 2

        return CommonClient.retry(
            apiService.regFavorite(
                creator.param(userInfo),
                creator.param(idcode2),
                creator.param(flg),
                creator.param("reg_favorite")
            )
        ).compose(applyResultTransformg<FavoriteEntity>())
    }

    /**
     * btn_id may be null and is passed to param unchanged.
     */
    fun getDisplayInfo(ccid: String, btn_id: String?): Single<DisplayInfoEntity> {

        return CommonClient.retry(
            apiService.getDisplayInfo(
                creator.param(userInfo),
                creator.param(ccid),
                creator.param(btn_id),
                creator.param("get_display_info7")
            )
        ).compose(applyResultTransformg<DisplayInfoEntity>())
    }

    fun getTalkInfo(ccid: String): Single<TalkInfoEntity> {

        return CommonClient.retry(
            apiService.getTalkInfo(
                creator.param(userInfo),
                creator.param(ccid),
                creator.param("get_talk_info")
            )
        ).compose(applyResultTransformg<TalkInfoEntity>())
    }

    fun endTalk(ccid: String): Single<EndTalkEntity>{
        return CommonClient.retry(
            apiService.endTalk(
                creator.param(userInfo),
                creator.param(ccid),
                creator.param("end_talk")
            )
        ).compose(applyResultTransformg<EndTalkEntity>())
    }

    /**
     * A ResultEntity response goes on only when isResultSuccess holds. Otherwise the Single fails
     * with an ApiError that carries error_code and errorMsg. Responses of any other type pass
     * through unchanged.
     */
    private fun <T> applyResultTransformg(): Single.Transformer<T, T> {
        return Single.Transformer<T, T> { responseSingle ->
            responseSingle.flatMap { response ->
                if (response is ResultEntity) {
                    if (response.isResultSuccess()) {
                        Single.just(response)
                    } else
                        Single.error(ApiError(response.error_code, response.errorMsg))
                } else
                    Single.just(response)
            }
        }
    }

}

/*
 * Declares Retrofit calls that send form-encoded POST requests to two server scripts,
 * sphone/api/sp_api.php/ and api/api_main.php/, and return each reply as an RxJava 1 Single of a
 * model type. Every method merges the caller's basicUserInfo map into the form body, adds its own
 * named fields, and also sends a req field, which is the last parameter in every signature.
 * Retrofit builds the body in parameter order, so map entries come first; if the map also holds a
 * key such as req, both pairs are sent. The paths have no leading slash, so they resolve beneath
 * the base URL's path rather than replacing it.
 */
package jp.co.bravino.sample.api.service

import jp.co.bravino.sample.model.AppConstEntity
import jp.co.bravino.sample.model.CharaInfoEntity
import jp.co.bravino.sample.model.CheckVersionEntity
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.EndTalkEntity
import jp.co.bravino.sample.model.ExaminationAccountEntity
import jp.co.bravino.sample.model.ExaminationEndTalkEntity
import jp.co.bravino.sample.model.ExaminationIncomingInfoEntity
import jp.co.bravino.sample.model.ExaminationSipAccountEntity
import jp.co.bravino.sample.model.ExaminationTalkEntity
import jp.co.bravino.sample.model.ExaminationTokenEntity
import jp.co.bravino.sample.model.FavoriteEntity
import jp.co.bravino.sample.model.RegTokenEntity
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.model.SipWaitingInfoEntity
import jp.co.bravino.sample.model.TalkInfoEntity

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Single

interface AppApiService {
    /**
     * Only basicUserInfo and req are sent here; the reply is parsed into AppConstEntity by
     * whatever converter the Retrofit instance was built with.
     */
    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun getAppConst(@FieldMap basicUserInfo: Map<String, String>,
                    @Field("req") req: String):Single<AppConstEntity>

    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun checkVersion(@FieldMap basicUserInfo: Map<String, String>,
                     @Field("req") req: String):Single<CheckVersionEntity>

    /**
     * Sends idcode2 alongside the shared fields to the main script; regFavorite reuses the same
     * idcode2 field name.
     */
    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun getCharaInfo(@FieldMap basicUserInfo: Map<String, String>,
                     @Field("idcode2") idcode2: String,
                     @Field("req") req: String): Single<CharaInfoEntity>

    /**
     * Two extra fields, ccid and btn_id, are sent as given; Retrofit form-encodes their values, so
     * callers pass raw strings.
     */
    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun getDisplayInfo(@FieldMap basicUserInfo: Map<String, String>,
                       @Field("ccid") ccid: String,
                       @Field("btn_id") btn_id: String,
                       @Field("req") req: String): Single<DisplayInfoEntity>

    /**
     * getSipInfo, getSipWaitingInfo, endTalk and getTalkInfo share one shape, ccid plus req, and
     * differ only in the model the reply is read into.
     */
    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun getSipInfo(@FieldMap basicUserInfo: Map<String, String>,
                   @Field("ccid") ccid: String,
                   @Field("req") req: String): Single<SipInfoEntity>

    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun getSipWaitingInfo(@FieldMap basicUserInfo: Map<String, String>,
                          @Field("ccid") ccid: String,
                          @Field("req") req: String):Single<SipWaitingInfoEntity>

    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun endTalk(@FieldMap basicUserInfo: Map<String, String>,
                @Field("ccid") ccid: String,
                @Field("req") req: String): Single<EndTalkEntity>

    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun getTalkInfo(@FieldMap basicUserInfo: Map<String, String>,
                    @Field("ccid") ccid: String,
                    @Field("req") req: String): Single<TalkInfoEntity>

    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun regFavorite(@FieldMap basicUserInfo: Map<String, String>,
                    @Field("idcode2") idcode2: String,
                    @Field("favorite") favorite: String,
                    @Field("req") req: String): Single<FavoriteEntity>

    /**
     * token is a plain form field; nothing here checks it, so an empty string is posted as an
     * empty value.
     */
    @FormUrlEncoded
    @POST("api/api_main.php/")
    fun regToken(@FieldMap basicUserInfo: Map<String, String>,
                 @Field("token") token: String,
                 @Field("req") req: String): Single<RegTokenEntity>

    /**
     * Every dmy-prefixed call targets sp_api.php rather than api_main.php, like getAppConst and
     * checkVersion.
     */
    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyMakeAccount(@FieldMap basicUserInfo: Map<String, String>,
                       @Field("req") req: String): Single<ExaminationAccountEntity>

    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyRegisterToken(@FieldMap basicUserInfo: Map<String, String>,
                         @Field("token") token: String,
                         @Field("req") req: String): Single<ExaminationTokenEntity>

    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyGetIncomingInfo(@FieldMap basicUserInfo: Map<String, String>,
                           @Field("req") req: String): Single<ExaminationIncomingInfoEntity>

    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyRegisterTalk(@FieldMap basicUserInfo: Map<String, String>,
                        @Field("username2") username2: String,
                        @Field("req") req: String):Single<ExaminationTalkEntity>

    /**
     * Sends user_type and ccid together; both are non-null in the Kotlin signature, so neither can
     * be omitted from the body.
     */
    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyGetSipAccount(@FieldMap basicUserInfo: Map<String, String>,
                         @Field("user_type") user_type: String,
                         @Field("ccid") ccid: String,
                         @Field("req") req: String): Single<ExaminationSipAccountEntity>

    @FormUrlEncoded
    @POST("sphone/api/sp_api.php/")
    fun dmyEndTalk(@FieldMap basicUserInfo: Map<String, String>,
                   @Field("ccid") ccid: String,
                   @Field("req") req: String):Single<ExaminationEndTalkEntity>

}

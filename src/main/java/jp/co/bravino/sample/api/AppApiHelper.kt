/*
 * Builds the Retrofit clients the app uses to reach its servers. The companion caches one
 * AppApiRepository and one LoggerApiClient for the process and creates each on its first call,
 * while sipApiClient builds a new SipClient on every call. All clients are built the same way.
 * provideHttpClient makes an OkHttpClient backed by one disk cache shared by all clients.
 * provideAppApiService then puts that client, an RxJava call adapter and a Gson converter behind a
 * base URL. Every factory reads its Context from MyApplication.getInstance(), so none may run
 * before the application's onCreate.
 */
package jp.co.bravino.sample.api

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.service.AppApiService
import jp.co.bravino.sample.common.MyUtil
import jp.co.bravino.sample.repository.sample.AppApiRepository

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

class AppApiHelper {

    companion object {
        private var _appApiRepository: AppApiRepository? = null
        /**
         * Date fields in JSON bodies must use this pattern for Gson to read them into Date values
         * and write them back out.
         */
        private fun createGson(): Gson {
            val gson: Gson
            val gb: GsonBuilder
            gb = GsonBuilder()
                    .setDateFormat("yyyy/MM/dd HH:mm:ss")
            gson = gb.create()
            return gson
        }
        /**
         * Returns the cached repository. On the first call it builds the repository from the
         * protocol and domain held by MyUtil, so later changes to those settings never reach the
         * cached instance.
         */
        fun getAppApiRepository(): AppApiRepository {
            if (_appApiRepository != null) {
                return _appApiRepository!!
            }

            // Retrofitのセットアップ
            // This relies on MyApplication.onCreate having already stored the running instance.
            val context = MyApplication.getInstance()
            val prot = MyUtil.apiProtocol(context)
            val host = MyUtil.apiDomain(context)
            // The base URL is built as protocol, "://", host and a trailing "/", and Retrofit
            // requires that final slash on a base URL.
            val apiBaseUrl = String.format("%s://%s/", prot, host)
            Timber.d("apiBaseUrl = %s", apiBaseUrl)
            val apiHelper = AppApiHelper()
            val appApiService = apiHelper.provideAppApiService(AppApiService::class.java, apiHelper.provideHttpClient(context), apiBaseUrl)

            val basicUserInfo = BasicUserInfo(context)
            _appApiRepository = AppApiRepository(AppApiClient(appApiService, basicUserInfo))
            return _appApiRepository!!
        }
        /**
         * Nothing is cached here: each call targets the given SIP domain, uses the same protocol
         * as the main API and reads a fresh BasicUserInfo.
         */
        fun sipApiClient(sipDomain: String): SipClient {
            // Retrofitのセットアップ
            val context = MyApplication.getInstance()
            val prot = MyUtil.apiProtocol(context)
            val host = sipDomain
            val apiBaseUrl = String.format("%s://%s/", prot, host)
            Timber.d("apiBaseUrl = %s", apiBaseUrl)
            val apiHelper = AppApiHelper()
            val appApiService = apiHelper.provideAppApiService(AppApiService::class.java, apiHelper.provideHttpClient(context), apiBaseUrl)
            val basicUserInfo = BasicUserInfo(context)
            return SipClient(appApiService, basicUserInfo)
        }
        /**
         * Process-wide disk cache, created by the first provideHttpClient call and reused by every
         * later client.
         */
        private var sharedCache: Cache? = null
        private var _loggerApiClient: LoggerApiClient? = null
        fun loggerApiClient(): LoggerApiClient {
            if (_loggerApiClient != null) {
                return _loggerApiClient!!
            }

            // Retrofitのセットアップ
            val apiHelper = AppApiHelper()
            val context = MyApplication.getInstance()
            val appApiService = apiHelper.provideAppApiService(
                LoggerApiClient.ApiService::class.java,
                apiHelper.provideHttpClient(context),
                "https://api.logger.example/sphone/api/sp_api.php/")
            _loggerApiClient = LoggerApiClient(appApiService)
            return _loggerApiClient!!
        }
    }

    // ------------------------------------------
    // HTTPクライアント
    // ------------------------------------------

    internal val CACHE_FILE_NAME = "okhttp.cache"
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes; OkHttp evicts older responses once the cache grows past
     * this size.
     */
    internal val MAX_CACHE_SIZE = 4L * 1024 * 1024 // 4MB
    internal val LOG_LEVEL = HttpLoggingInterceptor.Level.BODY

    fun provideHttpClient(context: Context): OkHttpClient {
        // Only the first call's Context decides the cache directory, because later calls reuse
        // sharedCache and ignore the File built here.
        val cacheFile = File(context.cacheDir, CACHE_FILE_NAME)
        // Every client shares one cache, since two caches on one directory corrupt its journal.
        val cache = sharedCache ?: Cache(cacheFile, MAX_CACHE_SIZE).also { sharedCache = it }
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.setLevel(LOG_LEVEL)
        return OkHttpClient.Builder()
                .cache(cache)
                .build()
    }

    // ------------------------------------------
    // API
    // ------------------------------------------

    fun <T> provideAppApiService(service: Class<T>, client: OkHttpClient, baseUrl: String): T {
        // Each call builds a separate Retrofit instance. The RxJava adapter lets service methods
        // return Single, and the Gson converter uses the date pattern set in createGson.
        val o = Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
        return o.build().create(service)
    }
}

/*
 * Builds the networking stack and the repository on top of it. provideHttpClient makes an OkHttp
 * client with a disk cache and a logging interceptor. provideSampleApiService wraps that client in
 * Retrofit with RxJava call adapters and a Gson converter. getSampleRepository chains these
 * through SampleApiClient and SampleRemoteDataSource into a SampleRepository that is kept in a
 * static field.
 */
package jp.co.bravino.sample.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import jp.co.bravino.sample.BuildConfig;
import jp.co.bravino.sample.MyApplication;
import jp.co.bravino.sample.api.service.SampleApiService;
import jp.co.bravino.sample.repository.sample.SampleRemoteDataSource;
import jp.co.bravino.sample.repository.sample.SampleRepository;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SampleHelper {
    private static final String TAG = SampleHelper.class.getSimpleName();

    // REST-API通信関連クラス

    // Request bodies carry the user's id and password, so they are logged only in debug builds.
    static final HttpLoggingInterceptor.Level LOG_LEVEL = BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    static final String CACHE_FILE_NAME = "okhttp.cache";
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes, the size limit handed to the OkHttp cache.
     */
    static final long MAX_CACHE_SIZE = 4 * 1024 * 1024;

    public OkHttpClient provideHttpClient(Context context) {
        // The cache lives under the app's cache directory, which Android may clear when storage
        // runs low.
        File httpCacheDirectory = new File(context.getCacheDir(), CACHE_FILE_NAME);
        Cache cache = new Cache(httpCacheDirectory, MAX_CACHE_SIZE);

        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // With NONE in release builds the interceptor stays in the chain but writes nothing.
        loggingInterceptor.setLevel(LOG_LEVEL);

        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public SampleApiService provideSampleApiService(OkHttpClient client) {
        // The RxJava adapter is what lets service methods return rx.Single; without it Retrofit
        // could not create those methods.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://203.0.113.91")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();

        return retrofit.create(SampleApiService.class);
    }

    private static Gson createGson() {
        // Date fields in responses are parsed with this pattern: a four-digit year, month and day
        // separated by slashes, then a 24-hour time. Dates in any other format fail to parse.
        return new GsonBuilder().setDateFormat("yyyy/MM/dd HH:mm:ss").create();
    }

    // ============================================================
    // Repository Pattern
    // ============================================================

    private static SampleRepository sampleRepository = null;

    /**
     * Returns the stored repository when one exists. Otherwise it builds the whole chain, using
     * the application instance as the context, stores the result and returns it, so later callers
     * share one OkHttp client and one cache.
     */
    public static SampleRepository getSampleRepository() {
        if (sampleRepository != null) return sampleRepository;

        final SampleApiService sampleApiService = new SampleHelper()
                .provideSampleApiService(new SampleHelper().provideHttpClient(MyApplication.Companion.getInstance()));

        // Repositoryクラスを使うことで、データの出し方を統一でき、
        // Repositoryクラスの中でデータを加工したり、条件分岐したりできる
        final SampleApiClient sampleApiClient = new SampleApiClient(sampleApiService);
        // The data source receives the API client rather than the raw service, so its responses
        // already carry the retry and the thread switching.
        final SampleRemoteDataSource sampleRemoteDataSource =
                new SampleRemoteDataSource(sampleApiClient);

        sampleRepository = new SampleRepository(sampleRemoteDataSource);
        return sampleRepository;
    }
}

/*
 * Wraps Retrofit calls so they run on the IO scheduler, are resubscribed after failures with
 * growing delays, and deliver results on the Android main thread. The two overloads build the same
 * chain, one for Observable and one for Single, so any change to the retry policy has to be made
 * in both.
 */
package jp.co.bravino.sample.api;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// REST-APIとのやり取りに共通する処理をまとめた共通クラス

public final class CommonClient {
    /**
     * Number of failures that are answered with a delayed resubscription; range(1, RETRY_COUNT +
     * 1) yields one index past this limit.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * Base delay in seconds, multiplied by the attempt index: with 2 and three retries the waits
     * are 2, 4 and 6 seconds.
     */
    private static final int RETRY_DELAY = 2;

    private CommonClient() {
    }

    // リトライ処理を実装
    //RxJavaのメソッド retryWhen を使う

    public static <T> Observable<T> retry(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .retryWhen(notification ->
                        notification.zipWith(Observable.range(1, RETRY_COUNT + 1),
                                (throwable, integer) -> integer)
                                .flatMap(integer -> {
                                    // Each error notification is paired with the next index, so
                                    // the first three failures map to 1, 2 and 3 and schedule
                                    // timers; the timer's emission triggers the resubscription.
                                    if (integer <= RETRY_COUNT) {
                                        return Observable.timer(RETRY_DELAY * integer, TimeUnit.SECONDS);
                                    }

                                    return notification.flatMap(Observable::error);
                                })
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Single.retryWhen still hands the handler an Observable of errors, so the body matches the
     * Observable version.
     */
    public static <T> Single<T> retry(Single<T> single) {
        return single
                .subscribeOn(Schedulers.io())
                .retryWhen(notification ->
                        notification.zipWith(Observable.range(1, RETRY_COUNT + 1),
                                (throwable, integer) -> integer)
                                .flatMap(integer -> {
                                    if (integer <= RETRY_COUNT) {
                                        return Observable.timer(RETRY_DELAY * integer, TimeUnit.SECONDS);
                                    }

                                    return notification.flatMap(Observable::error);
                                })
                )
                .observeOn(AndroidSchedulers.mainThread());
    }
}

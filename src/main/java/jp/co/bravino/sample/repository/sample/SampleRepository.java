/*
 * Sits between callers and SampleRemoteDataSource, caching the last sample value and pushing
 * po_now values through a BehaviorSubject. getSampleValue serves the cache until setValueDirty
 * clears it, and the cache refills on the next remote success. getPoNowObservable hands out the
 * subject and starts a remote fetch on every subscription. The fetched value goes to all current
 * subscribers and is replayed to later ones.
 */
package jp.co.bravino.sample.repository.sample;

import java.util.List;

import jp.co.bravino.sample.model.SampleValueEntity;

import rx.Observable;
import rx.Single;
import rx.subjects.BehaviorSubject;

public class SampleRepository {

    private final static String TAG = SampleRepository.class.getSimpleName();


    private final SampleRemoteDataSource
            remoteDataSource;


    private SampleValueEntity cache;
    private boolean isDirty;

    BehaviorSubject<Integer> poNowSubject;


    public SampleRepository(SampleRemoteDataSource remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
        // Starting dirty makes the first getSampleValue go to the remote source.
        this.isDirty = true;
    }


    public Single<SampleValueEntity> getSampleValue() {

        if (isDirty || cache == null) {
            return getSampleValueFromRemote();
        } else {
            // fromCallable reads the cache field when the Single is subscribed, not when this
            // method returns.
            return Single.fromCallable(() -> {
                return cache;
            });
        }
    }

    private Single<SampleValueEntity> getSampleValueFromRemote() {
        return remoteDataSource.getSampleValue()
                .doOnSuccess(cache -> {
                    // Only a successful remote call fills the cache and clears the dirty flag; an
                    // error leaves both as they were.
                    this.cache = cache;
                    this.isDirty = false;
                });
    }

    public void setValueDirty(){
        this.cache = null;
        this.isDirty = true;
    }


    public Single<List<SampleValueEntity>> getSampleList() {

        return remoteDataSource.getSampleList();
    }


    public Observable<Integer> getPoNowObservable() {

        if (poNowSubject == null) {
            poNowSubject = BehaviorSubject.create();
        }

        return poNowSubject
                .asObservable()
                .doOnSubscribe(() -> {
                    // Each new subscriber triggers a fresh fetch while still getting the last
                    // value right away from the BehaviorSubject.
                    getPoNow();
                });
    }


    public void getPoNow() {

        if (poNowSubject == null) {
            poNowSubject = BehaviorSubject.create();
        }

        // Subscribing without an error handler works here because the data source already turns
        // errors into 0.
        remoteDataSource.getPoNow()
                .doOnSuccess(integer -> {
                    poNowSubject.onNext(integer);
                })
                .subscribe();
    }

}

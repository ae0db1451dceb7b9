/*
 * Wraps the API client and reshapes its responses into plain Rx values. getSampleValue passes the
 * response through unchanged. getSampleList unwraps the list or fails on a non-success result.
 * getPoNow encrypts two keys, asks for the value and falls back to 0 on any failure.
 */
package jp.co.bravino.sample.repository.sample;

import java.util.ArrayList;
import java.util.List;

import jp.co.bravino.sample.api.SampleApiClient;
import jp.co.bravino.sample.common.ESCryptor;
import jp.co.bravino.sample.model.SampleValueEntity;

import rx.Single;

public class SampleRemoteDataSource {
    private static final String TAG = SampleRemoteDataSource.class.getSimpleName();

    private final SampleApiClient client;

    public SampleRemoteDataSource(SampleApiClient client) {
        this.client = client;
    }

    public Single<SampleValueEntity> getSampleValue(){
        return client.getSampleValue();
    }


    public Single<List<SampleValueEntity>> getSampleList(){
        return client.getSampleList()
                .flatMap(entity -> {
                    if (entity.isResultSuccess()) {
                        if (entity.list != null) {
                            return Single.just(entity.list);

                        } else {
                            // A successful response without data becomes an empty list, so
                            // subscribers never receive null.
                            return Single.just(new ArrayList<>());
                        }
                    }

                    // The error message is the readable code name, for example FAILURE for result
                    // -1 or UNDEFINED for -401.
                    return Single.error(new RuntimeException(entity.getResultCodeStr()));
                });
    }


    public Single<Integer> getPoNow() {

        String key1 = ESCryptor.Companion.encrypt("500000");
        String key2 = ESCryptor.Companion.encrypt("683D0905");

        return client.getPoNow(key1, key2)
                .flatMap(entity -> {

                    if (entity.isResultSuccess()) {
                        return Single.just(entity.poNow);

                    } else {

                        // A non-success result also yields 0, and onErrorResumeNext below turns
                        // any error into 0 too, so this Single always succeeds and a real 0 looks
                        // the same as a failure.
                        return Single.just(0);
                    }

                })
                .onErrorResumeNext(Single.just(0));
    }
}

/*
 * Exposes each Retrofit endpoint as a Single that has passed through CommonClient.retry, so every
 * call gets the shared threading and retry behaviour. The service is injected through the
 * constructor.
 */
package jp.co.bravino.sample.api;

import jp.co.bravino.sample.api.service.SampleApiService;
import jp.co.bravino.sample.model.SampleListEntity;
import jp.co.bravino.sample.model.SamplePoNowEntity;
import jp.co.bravino.sample.model.SampleValueEntity;

import rx.Single;

// REST-APIを呼び出すクラス

public class SampleApiClient {
    private static final String TAG = SampleApiClient.class.getSimpleName();

    private final SampleApiService sampleApiService;

    /**
     * SampleHelper.getSampleRepository builds this service from its Retrofit instance.
     */
    public SampleApiClient(SampleApiService service) {
        this.sampleApiService = service;
    }

    // サンプルAPIを呼び出す
    public Single<SampleValueEntity> getSampleValue() {
        return CommonClient.retry(sampleApiService.getSampleValue());
    }

    // サンプルAPIを呼び出す
    public Single<SampleListEntity> getSampleList() {
        return CommonClient.retry(sampleApiService.getSampleList());
    }

    /**
     * Both arguments are forwarded unchanged; the service sends them as query parameters.
     */
    public Single<SamplePoNowEntity> getPoNow(String idcode, String pass){
        return CommonClient.retry(sampleApiService.getPoNow(idcode, pass));
    }
}

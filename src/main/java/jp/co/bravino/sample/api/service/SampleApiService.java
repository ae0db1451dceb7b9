/*
 * Declares the Retrofit endpoints, each a GET on the same script that is told apart only by its
 * req query value and returns an rx.Single of the parsed entity.
 */
package jp.co.bravino.sample.api.service;

import jp.co.bravino.sample.model.SampleListEntity;
import jp.co.bravino.sample.model.SamplePoNowEntity;
import jp.co.bravino.sample.model.SampleValueEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

// Retrofit用のAPI定義

public interface SampleApiService {
    @GET("/template_app/app/api.php?req=sample_value")
    Single<SampleValueEntity> getSampleValue();

    @GET("/template_app/app/api.php?req=sample_list")
    Single<SampleListEntity> getSampleList();

    /**
     * The two arguments are appended as the idcode_e and pass_e query parameters after req=po_now.
     */
    @GET("/template_app/app/api.php?req=po_now")
    Single<SamplePoNowEntity> getPoNow(@Query("idcode_e") String idcode, @Query("pass_e") String pass);
}

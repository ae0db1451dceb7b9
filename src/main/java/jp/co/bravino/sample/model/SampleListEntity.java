/*
 * List response whose data key Gson fills into list; list stays null when the key is absent.
 */
package jp.co.bravino.sample.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleListEntity extends ResultEntity {

    @SerializedName("data")
    public List<SampleValueEntity> list;
}

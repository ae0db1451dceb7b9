/*
 * Key and value pair from a response, plus the inherited status fields.
 */
package jp.co.bravino.sample.model;

import com.google.gson.annotations.SerializedName;

public class SampleValueEntity extends ResultEntity {

    @SerializedName("key")
    public int key;
    @SerializedName("value")
    public String value;
}

/*
 * Response that adds the po_now integer to the shared status fields.
 */
package jp.co.bravino.sample.model;

import com.google.gson.annotations.SerializedName;

public class SamplePoNowEntity extends ResultEntity {

    @SerializedName("po_now")
    public int poNow;
}

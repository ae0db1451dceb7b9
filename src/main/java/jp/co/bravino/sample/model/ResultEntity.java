/*
 * Holds the status fields shared by API responses, which Gson fills through the SerializedName
 * keys, and turns them into checks and readable text. Fields start at the -255 not-initialized
 * sentinel, so an object never filled from a response is told apart from success or failure.
 * isResultSuccess and getResultCodeStr read result, while failedToAuthorized and isAccountAnyError
 * read error_code.
 */
package jp.co.bravino.sample.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ResultEntity {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;

    public static final int RESULT_NOT_INITIALIZED = -255;
    public static final int RESULT_NOT_AUTHORIZED = -401;
    /**
     * Aliases of the same -255 sentinel, for error codes and for long fields.
     */
    public static final int ERROR_CODE_NOT_INITIALIZED = RESULT_NOT_INITIALIZED;
    public static final long LONG_NOT_INITIALIZED = RESULT_NOT_INITIALIZED;

    @SerializedName("result")
    public int result = RESULT_NOT_INITIALIZED;
    @SerializedName("error_code")
    public int error_code = ERROR_CODE_NOT_INITIALIZED;
    @SerializedName("error_msg")
    public String errorMsg = "";
    @SerializedName("debug_msg")
    public String debugMsg = "";

    public String errorOptionalNote = "";

    public boolean isResultSuccess() {
        return result == RESULT_SUCCESS;
    }

    public String getResultCodeStr() {
        String rtnStr = "";
        // Only the three listed codes get a name; RESULT_NOT_AUTHORIZED (-401) and any other value
        // map to UNDEFINED.
        switch(result) {
            case RESULT_FAILURE:
                rtnStr = "FAILURE";
                break;
            case RESULT_SUCCESS:
                rtnStr = "SUCCESS";
                break;
            case RESULT_NOT_INITIALIZED:
                rtnStr = "NOT_INITIALIZED";
                break;
            default:
                rtnStr = "UNDEFINED";
                break;
        }
        return rtnStr;
    }

    public String getResultReadable() {
        // For example, result -1 gives "result = -1(FAILURE)".
        return "result = " + String.valueOf(result) + "(" + getResultCodeStr() + ")";
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

    /**
     * チェックするAPIコール結果のresult/codesからアカウント認証失敗を判定することができるヘルパー
     */
    public boolean failedToAuthorized() {
        // Compares error_code, not result, so a response can be unauthorized whatever its result
        // value.
        return error_code == RESULT_NOT_AUTHORIZED;
    }


    public boolean isAccountAnyError() {
        // An account error here means only the not-authorized error_code.
        return failedToAuthorized();
    }
}

/*
 * Package-private fields naming each stored preference; isRegistered starts as false, the same
 * default getIsRegistered() uses.
 */
package jp.co.bravino.sample.common;

public class PrefsSchema {
    String idcode;
    String pass;
    String deviceInfo;
    String dmyUsername;
    String dmyPass;
    boolean isRegistered = false;

    String tran_url;

    String app_scheme;

    String api_protocol;
    String api_domain;
    String custom_domain;

    String inputShowNum;
}

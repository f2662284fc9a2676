/*
 * Holds the agreement, privacy and guidance links plus two int values, which Gson fills from the
 * snake_case keys named in the annotations.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgreementData  implements Serializable {
    @SerializedName(value = "agreement_url")
    public String agreementUrl;
    @SerializedName(value = "privacy_agreement_url")
    public String privacyUrl;
    @SerializedName(value = "guidance_url")
    public String guideUrl;
    @SerializedName(value = "external_sdk")
    public int externalSdk;
    /**
     * This field has no annotation, so Gson reads the JSON key release.
     */
    public int release;


}

/*
 * Third-party login parameters: seven strings with no annotations, so JSON keys must match the
 * field names.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartyLoginParams implements Serializable {
    public String openid;
    public String pfkey;
    public String extra;
    public String appid;
    public String pf;
    public String accessToken;
    public String unionId;
}

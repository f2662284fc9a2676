/*
 * Sign reply carrying a single sign string.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartySignData implements Serializable {
    public String sign;
}

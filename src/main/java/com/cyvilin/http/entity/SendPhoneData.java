/*
 * Reply holding a single sid string.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class SendPhoneData implements Serializable {
    public String sid;
}

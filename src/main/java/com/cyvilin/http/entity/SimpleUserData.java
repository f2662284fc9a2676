/*
 * Plain holder for uid, uname and password, with no JSON annotations.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class SimpleUserData implements Serializable {
    public int uid;
    public String uname;
    public String password;
}

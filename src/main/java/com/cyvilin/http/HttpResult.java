/*
 * Holds a status code, a message and a typed payload; code starts at -1, so it differs from
 * SUCCESS_CODE (0) until it is set.
 */
package com.cyvilin.http;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
    public int code = -1;
    public String msg;
    public T data;
}

/*
 * Report setting: a boolean reported flag and an int amount.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ReportConfigData implements Serializable {

    public boolean reported;
    public int amount;

}

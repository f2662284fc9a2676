/*
 * Empty Serializable type with no members; ChargeOrder.payOptions is declared as it.
 */
package com.ld.sdk.charge.api;

import java.io.Serializable;

public class PayOptions implements Serializable {
}

/*
 * Single-method callback interface that hands one NetGatewayInfo object to its implementer.
 */
package com.ld.sdk.account.api.result;

import com.brinonex.net.NetGatewayInfo;

public interface NetGatewayListener {
    void callback(NetGatewayInfo info);
}

// Stand-in for the repackaged object-storage client settings; hands on to com.alibaba.sdk.android.oss.ClientConfiguration.
package com.ld.sdk.account.imagecompress.oss;

public class ClientConfiguration extends com.alibaba.sdk.android.oss.ClientConfiguration {
}

// Stand-in for the repackaged object-storage object metadata; hands on to com.alibaba.sdk.android.oss.model.ObjectMetadata.
package com.ld.sdk.account.imagecompress.oss.model;

public class ObjectMetadata extends com.alibaba.sdk.android.oss.model.ObjectMetadata {
}

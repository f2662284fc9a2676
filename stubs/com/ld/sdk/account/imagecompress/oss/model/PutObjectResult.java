// Stand-in for the repackaged object-storage upload result (com.alibaba.sdk.android.oss.model.PutObjectResult); its callers read nothing of it.
package com.ld.sdk.account.imagecompress.oss.model;

public class PutObjectResult {
}

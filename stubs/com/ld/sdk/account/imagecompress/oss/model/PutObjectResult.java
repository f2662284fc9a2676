// Stand-in for the object-storage SDK's upload result (SDK not served).
package com.ld.sdk.account.imagecompress.oss.model;

public class PutObjectResult {
}

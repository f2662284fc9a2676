// Stand-in for the image compressor's path filter (compressor library not served).
package com.ld.sdk.account.imagecompress;

public interface CompressionPredicate {

    boolean apply(String path);
}

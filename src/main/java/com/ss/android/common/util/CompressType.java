/*
 * Request-body encodings: NONE sends the bytes unchanged, GZIP compresses them.
 */
package com.ss.android.common.util;

/** How NetworkUtils.postData encodes the request body. */
public enum CompressType {
    NONE,
    GZIP
}

/*
 * Single-method callback that reports a boxed Boolean result, which may be null.
 */
package com.fennotro.data;

public interface BooleanCallback {
    void onResult(Boolean result);
}

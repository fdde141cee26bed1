/*
 * Callback for PostRequest: the response body, or the exception text when isError is true.
 */
package com.fennotro.data;

public interface TransactionListener {
    void onTransactionResult(String response, boolean isError);
}

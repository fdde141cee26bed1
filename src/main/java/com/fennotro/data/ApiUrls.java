/*
 * Endpoint addresses formed by appending paths to AppConfig.BASE_URL, so both follow its
 * system-property override.
 */
package com.fennotro.data;

import com.fennotro.AppConfig;

public abstract class ApiUrls {
    public static final String PAY2NEW_TRANSACTION_HISTORY       = AppConfig.BASE_URL + "pay2new/transaction_history";
    public static final String PAY2NEW_DMT_TRANSACTION_HISTORY   = AppConfig.BASE_URL + "pay2new/dmt_transaction_history";
}

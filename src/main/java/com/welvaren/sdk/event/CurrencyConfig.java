/*
 * A lazily created singleton that holds the payment currency. init reads the currency through
 * UrlParamEncoder.getParam.
 */
package com.welvaren.sdk.event;

import android.content.Context;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.sdk.util.CommonUtils;

/**
 * The currency of payments: the meta-data com.welvaren.currency, USD when absent.
 */
public class CurrencyConfig {

    private static CurrencyConfig instance;
    private String currency = "USD";

    public static synchronized CurrencyConfig getInstance() {
        if (instance == null) {
            instance = new CurrencyConfig();
        }
        return instance;
    }

    public void init(Context context) {
        String value = UrlParamEncoder.getParam(context, "com.welvaren.currency");
        // A null or empty value gives USD, for example "" becomes USD while "EUR" is kept as it
        // is. Before init runs, getCurrency also returns USD.
        currency = CommonUtils.isEmpty(value) ? "USD" : value;
    }

    public String getCurrency() {
        return currency;
    }
}

/*
 * Checked exception whose message is a fixed prefix followed by the rejected currency code.
 */
package com.garlano.ituner.ad.usecase;

public final class IgnoredCurrencyException extends Exception {
    public IgnoredCurrencyException(String currencyCode) {
        super("Ignored currency code ".concat(currencyCode));
    }
}

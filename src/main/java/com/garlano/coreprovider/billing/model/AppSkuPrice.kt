/*
 * Immutable value pairing an sku with its price and currency code, delivered to purchase
 * listeners.
 */
package com.garlano.coreprovider.billing.model

data class AppSkuPrice(val sku: String, val priceMicros: Long, val currencyCode: String)

/*
 * Formats a Locale as language_country, so Hebrew in Israel gives "he_IL"; the iw, in and ji codes
 * become he, id and yi.
 */
package com.garlano.mytuner.dataprovider.api

import java.util.Locale

internal fun Locale.toSimplifiedString(): String {
    val language =
        when (this.language) {
            Locale("iw").language -> "he"
            Locale("in").language -> "id"
            Locale("ji").language -> "yi"
            else -> this.language
        }
    return language + "_" + this.country
}

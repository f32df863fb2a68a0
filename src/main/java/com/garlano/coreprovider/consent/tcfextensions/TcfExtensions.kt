package com.garlano.coreprovider.consent.tcfextensions

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent

/**
 * Parses Google Additional Consent strings into a version and lists of provider ids.
 */
object TcfExtensions {
    /**
     * Decodes an IABTCF_AddtlConsent value; null when it is not a well-formed AC string.
     */
    fun decodeGoogleAdditionalConsent(value: String): TcfGoogleAdditionalConsent? {
        // "2~1.35.41~dv.9.21" splits into "2", "1.35.41" and "dv.9.21"; missing parts give empty
        // lists.
        val parts = value.split('~')
        // A version that is not a number rejects the whole string.
        val version = parts[0].toIntOrNull() ?: return null
        val consented = parts.getOrNull(1)?.let { ids(it) ?: return null } ?: emptyList()
        val disclosed = parts.getOrNull(2)?.let { ids(it.removePrefix("dv.")) ?: return null } ?: emptyList()
        return TcfGoogleAdditionalConsent(version, consented, disclosed)
    }

    /**
     * An empty part gives an empty list; any id that is not a number, as in "1.x", gives null,
     * which rejects the whole string.
     */
    private fun ids(list: String): List<Int>? =
        if (list.isEmpty()) emptyList() else list.split('.').map { it.toIntOrNull() ?: return null }
}

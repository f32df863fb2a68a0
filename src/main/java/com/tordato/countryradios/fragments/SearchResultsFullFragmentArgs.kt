/*
 * Carries the full search results screen's content type, defaulting to 0.
 */
package com.tordato.countryradios.fragments

data class SearchResultsFullFragmentArgs(
    val contentType: Int = 0
)

/*
 * Searches playable content by a query text within a named scope.
 */
package com.garlano.ituner.repositories.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

interface SearchRepository {
    fun searchSingle(query: String, scope: String): List<UserSelectable>
}

/*
 * Builds a detail string by joining owner values with no separator; name appears twice.
 */
package com.garlano.mytunerlib.report

class DetailLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.id(), owner.name(), owner.detail(), owner.date(), owner.summary(), owner.name()).joinToString("")
}

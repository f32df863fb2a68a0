/*
 * Joins the upper-cased status and seven more owner values with no separator; id appears twice.
 */
package com.garlano.mytunerlib.report

class VersionLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.status().uppercase(), owner.id(), owner.date(), owner.summary(), owner.note(), owner.code(), owner.name(), owner.id()).joinToString("")
}

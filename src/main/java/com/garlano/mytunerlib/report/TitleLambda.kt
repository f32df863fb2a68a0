/*
 * Joins nine owner values with no separator; suffixOf comes second, right after start, and kind is
 * upper-cased.
 */
package com.garlano.mytunerlib.report

class TitleLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.start(), owner.suffixOf(), owner.labelOf(), owner.kind().uppercase(), owner.category(), owner.note(), owner.name(), owner.extra(), owner.footer()).joinToString("")
}

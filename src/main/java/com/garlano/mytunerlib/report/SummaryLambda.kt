/*
 * Joins id, name, reference, author and name again, then appends the owner's end and footer.
 */
package com.garlano.mytunerlib.report

class SummaryLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.id(), owner.name(), owner.reference(), owner.author(), owner.name()).joinToString("") + owner.end() + owner.footer()
}

/*
 * Joins the owner's prefix, upper-cased category, section, end and footer with no separator, then
 * appends the suffix.
 */
package com.garlano.mytunerlib.report

class FooterLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.prefixOf(), owner.category().uppercase(), owner.section(), owner.end(), owner.footer())
            .joinToString("") + owner.suffixOf()
}

/*
 * Joins owner values with no separator between prefix and suffix, upper-casing the kind and
 * repeating the id.
 */
package com.garlano.mytunerlib.report

class HeaderLambda(private val owner: ReportData) : () -> String {
    override fun invoke(): String =
        listOf(owner.prefixOf(), owner.kind().uppercase(), owner.author(), owner.id(), owner.id(), owner.name(), owner.extra(), owner.footer())
            .joinToString("") + owner.suffixOf()
}

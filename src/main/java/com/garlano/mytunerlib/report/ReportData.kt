package com.garlano.mytunerlib.report

/**
 * The parts the report *Lambda functions join; each gives one text fragment.
 */
interface ReportData {
    fun author(): String
    fun category(): String
    fun code(): String
    fun date(): String
    fun detail(): String
    fun end(): String
    fun extra(): String
    fun footer(): String
    fun id(): String
    fun kind(): String
    fun labelOf(): String
    fun name(): String
    fun note(): String
    fun prefixOf(): String
    fun reference(): String
    fun section(): String
    fun start(): String
    fun status(): String
    fun suffixOf(): String
    fun summary(): String
}

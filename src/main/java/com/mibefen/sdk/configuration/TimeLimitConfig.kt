package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class TimeLimitConfig(val adFormat: AdFormat) {

    var timeLimitInSeconds: MutableMap<Int, MutableList<AdSdk>> = mutableMapOf()

    fun mergeMaps(
        map1: MutableMap<Int, MutableList<AdSdk>>,
        map2: MutableMap<Int, MutableList<AdSdk>>
    ): MutableMap<Int, MutableList<AdSdk>> {
        // Keys found in both maps get their lists joined, map1's items first, in new lists. For
        // example {30=[A]} and {30=[B], 60=[C]} give {30=[A, B], 60=[C]}.
        return listOf(map1, map2)
            .flatMap { it.entries }
            .groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten().toMutableList() }
            .toMutableMap()
    }

    fun appendConfig(refreshTimeInSeconds: Int, sdks: Array<out AdSdk>): TimeLimitConfig {
        // Replaces any list already stored under this time instead of adding to it.
        this.timeLimitInSeconds[refreshTimeInSeconds] = sdks.toMutableList()
        return this
    }


    override fun toString(): String {
        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={${this.timeLimitInSeconds.entries.joinToString(", ") { "${it.key}=[${it.value.joinToString(", ") { x -> x.name }}]" }}})"
    }

    fun mergeWith(config: TimeLimitConfig): TimeLimitConfig {

        // A config for another ad format leaves this one unchanged.
        if (config.adFormat != this.adFormat) {
            return this
        }

        this.timeLimitInSeconds = mergeMaps(this.timeLimitInSeconds, config.timeLimitInSeconds)

        // The result of this second merge is not used.
        config.timeLimitInSeconds.entries.plus(this.timeLimitInSeconds.entries).groupBy({ it.key }, { it.value }).mapValues { it.value.flatten().toMutableList() }

        return this
    }

}

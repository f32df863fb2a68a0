/*
 * Runs collectBlock with a fresh buffered channel under a time limit, handing it the source, retry
 * policy and delay this collector was built with.
 */
package com.garlano.mytunerlib.flow

import com.garlano.mytunerlib.network.retry.RetryPolicy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull

class TimeoutChannelCollector(
    private val timeoutMillis: Long,
    private val source: FlowSource,
    private val policy: RetryPolicy,
    private val delayMillis: Long
) {
    /**
     * Runs [collectBlock] with a new buffered channel, giving up silently
     * once [timeoutMillis] has elapsed.
     */
    suspend fun collect(collector: FlowCollector<Any>) {
        // Each call gets its own channel, so values from one collect never mix with another's.
        val resultChannel = Channel<Any>(Channel.BUFFERED)

       withTimeoutOrNull(timeoutMillis) {
           collectBlock(collector, resultChannel, source, policy, delayMillis)
       }
    }
}

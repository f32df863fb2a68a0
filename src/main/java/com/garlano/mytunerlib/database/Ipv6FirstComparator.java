/*
 * Comparator on InetAddress that sorts by address family only.
 */
package com.garlano.mytunerlib.database;

import kotlin.comparisons.ComparisonsKt;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Comparator;

// Orders IPv6 addresses before IPv4 ones.
public final class Ipv6FirstComparator implements Comparator<InetAddress> {
    @Override
    public final int compare(InetAddress t2, InetAddress t1) {
        // The parameters are swapped, so the flags compare in reverse. Example: an IPv6 t2 against
        // an IPv4 t1 gives compareValues(false, true) < 0. Same-family pairs give 0.
        return ComparisonsKt.compareValues(t1 instanceof Inet6Address, t2 instanceof Inet6Address);
    }
}

/*
 * Comparator on InetAddress that sorts by address family only.
 */
package com.garlano.mytunerlib.database;

import kotlin.comparisons.ComparisonsKt;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

// Orders IPv4 addresses before IPv6 ones.
public final class Ipv4FirstComparator implements Comparator<InetAddress> {
    @Override
    public final int compare(InetAddress t2, InetAddress t1) {
        // The parameters are swapped, so the flags compare in reverse. Example: an IPv4 t2 against
        // an IPv6 t1 gives compareValues(false, true) < 0. Same-family pairs give 0.
        return ComparisonsKt.compareValues(t1 instanceof Inet4Address, t2 instanceof Inet4Address);
    }
}

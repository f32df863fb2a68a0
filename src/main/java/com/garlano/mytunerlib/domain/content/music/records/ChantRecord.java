package com.garlano.mytunerlib.domain.content.music.records;

/**
 * One entry of an alarm record's airplay list, as ChantJsonConverter stores it.
 */
public final class ChantRecord {
    public final int chant;
    public final int local;
    public final String artists;

    public ChantRecord(int chant, int local, String artists) {
        this.chant = chant;
        this.local = local;
        this.artists = artists;
    }
}

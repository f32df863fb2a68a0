// Stand-in for the MibeFen ad-quality SDK (not served): debug options.
package com.mibefen.sdk.configuration;

public final class AHSdkDebug {
    private final boolean debug;
    private boolean blockAll;

    public AHSdkDebug(boolean debug) {
        this.debug = debug;
    }

    public AHSdkDebug withBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBlockAll() {
        return blockAll;
    }
}

/*
 * Holds an immutable minimum, default and maximum CRF. The IntRange annotations limit each value
 * to 22 to 68 only for lint checks, since nothing is enforced at runtime.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import androidx.annotation.IntRange;

public class CrfConfig {
    private final int defaultCrf;
    private final int maxCrf;
    private final int minCrf;

    public CrfConfig(@IntRange(from = 22, to = 68) int minCrf, @IntRange(from = 22, to = 68) int defaultCrf, @IntRange(from = 22, to = 68) int maxCrf) {
        this.minCrf = minCrf;
        this.defaultCrf = defaultCrf;
        this.maxCrf = maxCrf;
    }

    public int getDefaultCrf() {
        return this.defaultCrf;
    }

    public int getMaxCrf() {
        return this.maxCrf;
    }

    public int getMinCrf() {
        return this.minCrf;
    }
}

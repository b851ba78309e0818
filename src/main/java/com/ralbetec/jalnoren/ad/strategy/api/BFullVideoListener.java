/*
 * Extends BBaseListener with three callbacks that each receive the ad's BAdInfo: video cached,
 * skipped and completed.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

public interface BFullVideoListener extends BBaseListener {
    void onVideoCached(BAdInfo adInfo);

    void onSkip(BAdInfo adInfo);

    void onVideoComplete(BAdInfo adInfo);
}

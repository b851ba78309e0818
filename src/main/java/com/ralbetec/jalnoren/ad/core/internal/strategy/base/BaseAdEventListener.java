package com.ralbetec.jalnoren.ad.core.internal.strategy.base;

/**
 * The events of a shown ad that the strategy layer forwards to the caller of show. Each ad type's
 * listener extends this with its own events.
 */
public interface BaseAdEventListener {
}

/*
 * Contract for showing or hiding a VIP entrance for a given ad placement id.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

public interface IVipShowEntrance {
    void showVipEntrance(int placeId);
    void hideVipEntrance(int placeId);
}

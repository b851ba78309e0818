package com.cyvenor.irouting.score;

import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

/**
 * Stand-in for the HTTP-DNS routing library's scoring plug-in type (not in the tree): each active
 * plug-in scores the speed-test records and counts with its weight.
 */
public interface IPlugIn {
    void run(ArrayList<IpData> ipData);

    float getWeight();

    boolean isActivated();
}

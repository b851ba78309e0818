package com.cyvenor.thirdsdk.playcore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the third-party player SDK's play data (the SDK is not served): the definitions the
 * current video offers, as com.cyvenor.sdkwrapper.PlayerCore reads them.
 */
public class PlayerData {

    public List<Integer> mDefinitionList = new ArrayList<>();
}

/*
 * Speed-based scoring plugin: it finds the largest parsed rtt in the batch and adds to each entry
 * a share of the weight that shrinks linearly as its rtt nears that maximum.
 */
package com.cyvenor.irouting.score.plugin;

import android.util.Log;

import com.cyvenor.irouting.score.IPlugIn;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

public class SpeedTestPlugin implements IPlugIn {


    //取出测速中的最大值
    @Override
    public void run(ArrayList<IpData> ipData) {

        // Each non-empty m_rtt must parse as a float, or Float.parseFloat throws
        // NumberFormatException.
        float MAX_SPEED = 0.0f;

        for (IpData data: ipData) {
            if (data.m_rtt != null && !data.m_rtt.equals("")) {
                MAX_SPEED =
                        Math.max(MAX_SPEED, Float.parseFloat(data.m_rtt));
            }
        }

        // If no entry has a positive rtt, as when every rtt is "0", grades stay unchanged and no
        // division by zero happens.
        if (MAX_SPEED == 0) {
            return;
        }

        // Each IP with a measured rtt gets weight * (1 - rtt / max): with weight 2 and max 200, rtt 50
        // adds 1.5 and the slowest adds 0.
        float ratio_speed = getWeight()/MAX_SPEED;

        Log.v(Const.SPEED_TAG, "getWeight():"+getWeight()+ ", MAX_SPEED:"+MAX_SPEED );

        for (IpData data: ipData) {
            if (data.m_rtt != null && !data.m_rtt.equals("")) {
                float speed = Float.parseFloat(data.m_rtt);
                if (speed >= 0) {
                    data.m_grade += getWeight() - speed * ratio_speed;
                }
            }
        }
    }

    @Override
    public float getWeight() {
        // The weight is the shared mutable constant, which SpeedTestManager also uses as its
        // repeat count.
        return Const.sSpeedTestPluginNum;
    }

    @Override
    public boolean isActivated() {
        return true;
    }
}

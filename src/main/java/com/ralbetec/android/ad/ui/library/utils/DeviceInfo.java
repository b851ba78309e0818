/*
 * Reads each core's maximum-frequency file from sysfs and keeps the largest value.
 */
package com.ralbetec.android.ad.ui.library.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备硬件信息：CPU 最高主频
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * 各核心 cpuinfo_max_freq 的最大值（kHz），读不到时返回 -1
     */
    public static int getCPUMaxFreqKHz() {
        // Starting at -1 means a device whose files are all unreadable or malformed returns -1; a
        // core that fails is skipped and the others still count.
        int maxFreq = -1;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            // try-with-resources closes each reader even when parsing throws.
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line = reader.readLine();
                if (line != null) {
                    maxFreq = Math.max(maxFreq, Integer.parseInt(line.trim()));
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return maxFreq;
    }
}

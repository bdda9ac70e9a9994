package com.veldania.souyue.live.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device offers for live video: the CPU's top frequency and the memory.
 */
public final class DeviceInfo {

    /** The first CPU's top frequency in kHz, 0 when unknown. */
    public static int getMaxCpuFreq() {
        // A missing file, an empty file or a non-number all land in the catch and give 0.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The device's memory in MB, 0 when unknown. */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes are converted to MB with integer division, so 3,221,225,472 bytes gives 3072.
        return info.totalMem / (1024 * 1024);
    }
}

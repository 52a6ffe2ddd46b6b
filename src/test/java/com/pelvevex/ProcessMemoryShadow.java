/*
 * Replaces ActivityManager.getProcessMemoryInfo in tests with an array holding one fresh
 * Debug.MemoryInfo for each requested pid, in the same order. Code that indexes the result by pid
 * position therefore reads zeroed fields.
 */
package com.pelvevex;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric's ActivityManager answers getProcessMemoryInfo with null; a device gives one entry
 * per pid.
 */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }
}

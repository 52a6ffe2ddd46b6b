/*
 * Checks two display helpers: the text AppCleanerUtils.convertKBToGB gives for a size in KB, and
 * the colour ViewUtils.getPercentColor picks for a percentage.
 */
package com.pelvevex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelvevex.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SizeAndColourTest {

    @Test
    public void convertKBToGBPicksTheUnit() {
        // 0 and 1024 stay in KB, so 1024 reads "1024KB", and 2048 gives a whole "2MB". From 1024 *
        // 1024 on, sizes are shown in GB with two decimals, so 1572864 gives "1.50GB".
        assertEquals("0KB", AppCleanerUtils.convertKBToGB(0));
        assertEquals("1024KB", AppCleanerUtils.convertKBToGB(1024));
        assertEquals("2MB", AppCleanerUtils.convertKBToGB(2048));
        assertEquals("1.00GB", AppCleanerUtils.convertKBToGB(1024 * 1024));
        assertEquals("1.50GB", AppCleanerUtils.convertKBToGB(3 * 512 * 1024));
    }

    @Test
    public void percentColourBands() {
        Context context = RuntimeEnvironment.getApplication();
        // Bands are 20 wide, and both ends of each are tested. Below 20, negatives included, is
        // purple; then come blue, colorPrimaryDark and organge. 80 and above, past 100 too, is
        // red.
        int[][] bands = {{-5, R.color.purple}, {19, R.color.purple}, {20, R.color.blue}, {39, R.color.blue},
                {40, R.color.colorPrimaryDark}, {59, R.color.colorPrimaryDark}, {60, R.color.organge},
                {79, R.color.organge}, {80, R.color.red}, {120, R.color.red}};
        for (int[] band : bands) {
            assertEquals("percent " + band[0], ContextCompat.getColor(context, band[1]), ViewUtils.getPercentColor(context, band[0]));
        }
    }
}

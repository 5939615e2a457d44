/*
 * Checks how AdWeight.applyWeight picks an entry from a weighted list. Entries with weight 0 are
 * passed over. The first entry that still has weight is returned, with its weight order recorded.
 * A list made only of zero weights gives null.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.prilatec.sdk.defined.ADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWeightTest {

    private static AdEntry entry(int weight) {
        AdEntry e = new AdEntry("zone");
        e.setAdtype(ADS.AD_ADPIE);
        e.setWeight(weight);
        return e;
    }

    @Test
    public void applyWeightSkipsZeroWeightsAndPicksTheFirstHit() {
        // Weights 0, 100 and 100 with start index 0: the zero entry is skipped and index 1 is the
        // first hit, so the same object comes back and getWeightorder reads 1.
        List<AdEntry> list = Arrays.asList(entry(0), entry(100), entry(100));
        AdWeight weight = new AdWeight(RuntimeEnvironment.getApplication(), list, "banner");

        AdEntry picked = weight.applyWeight(list.get(0), 0);

        assertSame(list.get(1), picked);
        assertEquals(1, picked.getWeightorder());

        List<AdEntry> none = Arrays.asList(entry(0), entry(0));
        assertNull(new AdWeight(RuntimeEnvironment.getApplication(), none, "banner").applyWeight(none.get(0), 0));
    }
}

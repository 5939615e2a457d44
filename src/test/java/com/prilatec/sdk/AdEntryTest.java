/*
 * Tests AdEntry.processNewAdList, which sorts entries by price from highest to lowest, puts the
 * AD_GOOGLE_ADMOB_OB type first among entries of equal price, and renumbers order from 1. The
 * inputs are mutable ArrayLists, and the second test checks that two entries of that type in one
 * run keep three distinct results.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;

import com.prilatec.sdk.defined.ADS;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AdEntryTest {

    private static AdEntry entry(String adtype, String price, int order) {
        // Every entry shares the zone "zone"; the price is given as a string.
        AdEntry e = new AdEntry("zone");
        e.setAdtype(adtype);
        e.setPrice(price);
        e.setOrder(order);
        return e;
    }

    @Test
    public void processNewAdListPutsAdMobObFirstInEqualPricesAndRenumbers() {
        AdEntry a = entry(ADS.AD_ADPIE, "3.0", 9);
        AdEntry b = entry(ADS.AD_VUNGLE, "2.0", 5);
        AdEntry c = entry(ADS.AD_CRITEO, "2.0", 3);
        AdEntry ob = entry(ADS.AD_GOOGLE_ADMOB_OB, "2.0", 8);
        AdEntry d = entry(ADS.AD_FYBER, "1.0", 1);
        List<AdEntry> list = new ArrayList<>(Arrays.asList(a, b, c, ob, d));

        List<AdEntry> result = AdEntry.processNewAdList(list);

        // Traced: a at 3.0 comes first; among the 2.0 entries ob moves to the front, then c (old
        // order 3) before b (old order 5); d at 1.0 comes last.
        assertEquals(Arrays.asList(a, ob, c, b, d), result);
        for (int i = 0; i < result.size(); i++) {
            // After processing, order runs 1 through 5 in list position.
            assertEquals(i + 1, result.get(i).getOrder());
        }
    }

    @Test
    public void twoAdMobObEntriesInOneRunAreNeitherLostNorDuplicated() {
        AdEntry ob1 = entry(ADS.AD_GOOGLE_ADMOB_OB, "2.0", 4);
        AdEntry x = entry(ADS.AD_VUNGLE, "2.0", 1);
        AdEntry ob2 = entry(ADS.AD_GOOGLE_ADMOB_OB, "2.0", 2);
        List<AdEntry> list = new ArrayList<>(Arrays.asList(ob1, x, ob2));

        List<AdEntry> result = AdEntry.processNewAdList(list);

        // Three distinct entries in the set means none was dropped or repeated.
        assertEquals(3, new HashSet<>(result).size());
        // ob1 comes first even though its old order of 4 is higher than ob2's order of 2.
        assertEquals(ob1, result.get(0));
    }
}

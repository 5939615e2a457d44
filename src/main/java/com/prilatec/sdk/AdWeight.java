/*
 * Picks one ad from a list by weighted chance. Starting at the given index, each entry is logged
 * as requested, tagged with its index and rolled against its weight. On a miss it moves to the
 * next entry. The first hit is returned, or null if every remaining entry misses.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;

import java.util.List;

public class AdWeight {
    private Context mContext;
    private List<AdEntry> adList;
    private String adType;

    public AdWeight(Context context, List<AdEntry> adList, String adType) {
        this.mContext = context;
        this.adList = adList;
        this.adType = adType;
    }

    /**
     * Recurses once per miss, so the call depth grows with the number of entries after index.
     */
    public AdEntry applyWeight(AdEntry entry, int index) {
        ConnectionUtil.send_Log(mContext, this.adType, ADS.LOGTYPE.TYPE_REQ.getName(), entry);
        entry.setWeightorder(index);
        if (AdWeight.isHit(entry.getWeight())) {
            return entry;
        } else {
            index = index + 1;
            if (index < adList.size()) {
                AdEntry nextAd = adList.get(index);
                return this.applyWeight(nextAd, index);
            } else {
                return null;
            }
        }
    }

    /**
     * Hit chance is weightVal percent: weight 30 hits on rolls 1 to 30, weight 100 or more always
     * hits, and 0 or less never hits.
     */
    public static boolean isHit(int weightVal) {
        if (weightVal == 0)
            return false;
        boolean isHit = false;
        // random roll in 1..100
        int roll = (int) (Math.random() * (100.0)) + 1;
        if (weightVal >= roll) {
            isHit = true;
        }
        return isHit;
    }
}

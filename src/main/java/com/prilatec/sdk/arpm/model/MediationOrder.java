/*
 * Holds a mediation order as a plain bean: two single strings and four string arrays, each read
 * and written through its own getter and setter, with toString printing all six.
 */
package com.prilatec.sdk.arpm.model;

import java.util.Arrays;

public class MediationOrder {
    @Override
    public String toString() {
        // Arrays.toString prints each array's elements instead of its identity hash, and prints
        // null for an array never set.
        return "MediationOrder{" +
                "origin_areacd='" + origin_areacd + '\'' +
                ", manager='" + manager + '\'' +
                ", net_idx=" + Arrays.toString(net_idx) +
                ", adv_idx=" + Arrays.toString(adv_idx) +
                ", ad_state=" + Arrays.toString(ad_state) +
                ", weight=" + Arrays.toString(weight) +
                '}';
    }

    private String origin_areacd;
    private String manager;
    private String[] net_idx;
    private String[] adv_idx;
    private String[] ad_state;
    private String[] weight;

    public String[] getAd_state() {
        // Getters and setters pass array references straight through, so a caller that changes an
        // element of a returned array changes this object's data.
        return ad_state;
    }

    public String[] getAdv_idx() {
        return adv_idx;
    }

    public String getManager() {
        return manager;
    }

    public String[] getNet_idx() {
        return net_idx;
    }

    public String getOrigin_areacd() {
        return origin_areacd;
    }

    public String[] getWeight() {
        return weight;
    }

    public void setAd_state(String[] ad_state) {
        this.ad_state = ad_state;
    }

    public void setAdv_idx(String[] adv_idx) {
        this.adv_idx = adv_idx;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setNet_idx(String[] net_idx) {
        this.net_idx = net_idx;
    }

    public void setOrigin_areacd(String origin_areacd) {
        this.origin_areacd = origin_areacd;
    }

    public void setWeight(String[] weight) {
        this.weight = weight;
    }
}

/*
 * Holds one ad candidate's fields, mostly as strings, and the ordering used on lists of
 * candidates. Callers fill an entry through the setters. The two comparators rank entries either
 * by parsed price, highest first, or by the integer order field, lowest first. processNewAdList
 * finds runs of equal price and hands each run to getPartialSort. That moves the run's first
 * AD_GOOGLE_ADMOB_OB entry to the front of the run and sorts the rest by order. Every entry is
 * then renumbered so that order matches its position in the list.
 */
package com.prilatec.sdk;

import com.prilatec.sdk.defined.ADS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdEntry {
    public static String MALE = "m";
    public static String FEMALE = "f";
    /**
     * Banner size keys in width-x-height text form, e.g. 320 wide by 50 high.
     */
    public static final String BANNER_320x50 = "320x50";
    public static final String BANNER_320x100 = "320x100";
    public static final String BANNER_300x250 = "300x250";
    public static final String BANNER_COLLAPSIBLE = "0x50";
    public static final String BANNER_ADAPTIVE = "0x0";
    private String bannerid = "";
    private String campaignid = "";
    /**
     * The only string field without an empty default: it holds whatever the constructor received,
     * null included.
     */
    private String zoneid;
    private String width = "";
    private String height = "";
    private String adcode = "";
    private String pubid = "";
    private String adtype = "";
    private String logurl = "";
    private String advidx = "";
    private String areaidx = "";
    /**
     * Rank read by CompareOrderAsc; processNewAdList overwrites it with the entry's 1-based list
     * position.
     */
    private int order = 0;
    /**
     * Kept as text and parsed with Double.parseDouble by CompareFPDesc and processNewAdList, so
     * the empty default makes those calls throw NumberFormatException until a number is set.
     */
    private String price = "";
    private String adid = "";
    private String uuid = "";
    private String ssid = "";
    private String region = "";
    private String realzoneid = "";
    private String passback = "";

    /**
     * Hit chance in percent for AdWeight.isHit: 0 never hits, and the default 100 always does
     * because the roll is at most 100.
     */
    private int weight = 100;
    /**
     * Index in the AdWeight candidate list at which this entry was tried, written by applyWeight.
     */
    private int weightorder = 0;
    private String obhversion = "";
    private String country = "";

    public void setPublishercode(String publishercode) {
        this.publishercode = publishercode;
    }

    public void setMediacode(String mediacode) {
        this.mediacode = mediacode;
    }

    public void setSectioncode(String sectioncode) {
        this.sectioncode = sectioncode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String publishercode = "";
    private String mediacode = "";
    private String sectioncode = "";
    private String gender = "";
    private int age = -1;
    private String keyword = "";
    private String directNo = "";

    private String bSize = "";

    /**
     * Sets only the zone id; every other field keeps its default, such as weight 100, order 0 and
     * age -1.
     */
    public AdEntry(String zoneid) {
        super();
        this.zoneid = zoneid;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdvidx() {
        return advidx;
    }

    public int getAge() {
        return age;
    }

    public String getAreaidx() {
        return areaidx;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getCampaignid() {
        return campaignid;
    }

    public String getCountry() {
        return country;
    }

    public String getDirectNo() {
        return directNo;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLogurl() {
        return logurl;
    }

    public String getMediacode() {
        return mediacode;
    }

    public String getObhversion() {
        return obhversion;
    }

    public int getOrder() {
        return order;
    }

    public String getPassback() {
        return passback;
    }

    public String getPrice() {
        return price;
    }

    public String getPubid() {
        return pubid;
    }

    public String getPublishercode() {
        return publishercode;
    }

    public String getRealzoneid() {
        return realzoneid;
    }

    public String getRegion() {
        return region;
    }

    public String getSectioncode() {
        return sectioncode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeight() {
        return weight;
    }

    public int getWeightorder() {
        return weightorder;
    }

    public String getWidth() {
        return width;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setAdvidx(String advidx) {
        this.advidx = advidx;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDirectNo(String directNo) {
        this.directNo = directNo;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public void setObhversion(String obhversion) {
        this.obhversion = obhversion;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public void setRealzoneid(String realzoneid) {
        this.realzoneid = realzoneid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeightorder(int weightorder) {
        this.weightorder = weightorder;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getbSize() {
        return bSize;
    }

    public void setbSize(String value) {
        bSize = value;
    }

    @Override
    public String toString() {
        return "AdEntry{" +
                "bannerid='" + bannerid + '\'' +
                ", campaignid='" + campaignid + '\'' +
                ", zoneid='" + zoneid + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", adcode='" + adcode + '\'' +
                ", pubid='" + pubid + '\'' +
                ", adtype='" + adtype + '\'' +
                ", logurl='" + logurl + '\'' +
                ", advidx='" + advidx + '\'' +
                ", areaidx='" + areaidx + '\'' +
                ", order=" + order +
                ", price='" + price + '\'' +
                ", adid='" + adid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", region='" + region + '\'' +
                ", realzoneid='" + realzoneid + '\'' +
                ", passback='" + passback + '\'' +
                ", weight=" + weight +
                ", weightorder=" + weightorder +
                ", obhversion='" + obhversion + '\'' +
                ", publishercode='" + publishercode + '\'' +
                ", mediacode='" + mediacode + '\'' +
                ", sectioncode='" + sectioncode + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", keyword='" + keyword + '\'' +
                ", directNo='" + directNo + '\'' +
                ", bSize='" + bSize + '\'' +
                '}';
    }

    /**
     * Orders entries from highest to lowest price.
     */
    public static class CompareFPDesc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry o1, AdEntry o2) {
            // Parsed again on every comparison, so a single entry with an empty or non-numeric
            // price makes the whole sort throw.
            Double price1 = Double.parseDouble(o1.getPrice());
            Double price2 = Double.parseDouble(o2.getPrice());
            // Arguments are swapped for descending order: for o1 = 2.0 and o2 = 1.5 this is
            // Double.compare(1.5, 2.0), which is negative, so 2.0 sorts first.
            return Double.compare(price2, price1);
        }
    }

    public static class CompareOrderAsc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry o1, AdEntry o2) {
            Integer order1 = o1.getOrder();
            Integer order2 = o2.getOrder();
            // Uses compareTo rather than subtraction, so extreme order values cannot overflow the
            // result.
            return order1.compareTo(order2);
        }
    }

    /**
     * Rewrites positions startIdx to endIdx of originalList in place and returns that same list.
     * Example: a range holding A(order 5), B(order 3, adtype AD_GOOGLE_ADMOB_OB), C(order 1)
     * becomes B, C, A. Entries outside the range are not touched, and the list size does not
     * change.
     */
    private static List<AdEntry> getPartialSort(List<AdEntry> originalList, int startIdx, int endIdx) {
        try {
            List<AdEntry> workList = new ArrayList<>();
            // -1 means no entry of that adtype was found in the range. Only the first one goes
            // first; any other is sorted with the rest.
            int firstIdx = -1;
            // endIdx is inclusive, so the range holds endIdx - startIdx + 1 entries.
            for (int i = startIdx; i <= endIdx; i++) {
                AdEntry entry = originalList.get(i);
                if (firstIdx == -1 && entry.getAdtype().equals(ADS.AD_GOOGLE_ADMOB_OB)) {
                    firstIdx = i;
                } else {
                    workList.add(entry);
                }
            }
            // The range entries are sorted in a separate list, so originalList is still unchanged
            // while they are being collected.
            Collections.sort(workList, new AdEntry.CompareOrderAsc());
            int idx = startIdx;
            if (firstIdx != -1) {
                // Read before any write-back, so it still finds the entry at its old index.
                AdEntry entry = originalList.get(firstIdx);
                // Removing and then adding at the same index replaces the element without changing
                // the list size, acting as set.
                originalList.remove(idx);
                originalList.add(idx, entry);
                idx++;
            }

            // workList holds exactly the other entries of the range, so this loop fills the
            // remaining slots and idx ends at endIdx + 1.
            for (int i = 0; i < workList.size(); i++) {
                AdEntry entry = workList.get(i);
                originalList.remove(idx);
                originalList.add(idx, entry);
                idx++;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort Exception");
            e.printStackTrace();
        }
        return originalList;
    }

    /**
     * Expects adList to be sorted by price already, so equal prices sit next to each other. Each run
     * of two or more equal prices is reordered by getPartialSort. Then every entry is renumbered
     * with order 1..n, and adList itself is refilled and returned. Example: prices 2.0, 2.0, 1.0
     * with orders 5, 3, 7 become orders 3, 5, 7, then are renumbered 1, 2, 3. An empty list comes
     * back empty.
     */
    public static List<AdEntry> processNewAdList(List<AdEntry> adList) {
        // Work on a copy so that the in-place edits do not disturb the iterator over adList.
        List<AdEntry> newList = new ArrayList<>(adList);
        try {

            // Next order value to hand out, starting at 1.
            int count = 1;
            // Index of the final entry. A run that reaches it is flushed inside the loop, because
            // no later price change would trigger the flush.
            int lastIdx = adList.size() - 1;
            Iterator<AdEntry> iterator = adList.iterator();
            // -1 marks "no previous price"; the first price read becomes runPrice.
            double runPrice = -1;
            int startIdx = -1;
            int endIdx = -1;

            // Position of the current entry in adList. It is also the entry's position in newList,
            // since getPartialSort keeps the list size.
            int counter = 0;
            while (iterator.hasNext()) {
                double entryPrice = Double.parseDouble(iterator.next().getPrice());
                if (runPrice == -1) {
                    runPrice = entryPrice;
                }

                // Extends the current run. startIdx is set here only for the first run; after that
                // the flush below sets it.
                if (runPrice == entryPrice) {
                    if (startIdx == -1) {
                        startIdx = counter;
                    }
                    endIdx = counter;
                }

                // A run ends either at a new price or at the last entry. Trace for prices 3, 1, 1:
                // index 1 ends run {0}, which is too short to sort, and opens a new run at 1;
                // index 2 is last, so range 1..2 is sorted.
                if (runPrice != entryPrice || lastIdx == counter) {
                    // Only a range of two or more entries needs reordering.
                    if (endIdx - startIdx > 0) {
                        // getPartialSort returns the same list object it was given.
                        newList = getPartialSort(newList, startIdx, endIdx);
                    }

                    // The entry whose price ended the run opens the next one.
                    startIdx = counter;
                    endIdx = startIdx;
                    runPrice = entryPrice;
                }
                counter++;
            }

            // Reached only if every price parsed. Otherwise adList is returned untouched with its
            // old order values.
            adList.clear();
            for (AdEntry entry : newList) {
                entry.setOrder(count);
                adList.add(entry);
                count++;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad Sort processNewAdList Exception");
            e.printStackTrace();
        }
        return adList;
    }
}

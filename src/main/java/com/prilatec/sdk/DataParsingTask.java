/*
 * start runs load on an io thread and hands the result to the callback on the main thread. load
 * writes a fresh adid and uuid into the request, fetches JSON from the URL built from the request
 * and its country, and turns each "result" element into an AdEntry. It then sorts the entries and
 * passes them through AdEntry.processNewAdList. A null reply, a status other than "200", an empty
 * final list or any thrown error all end in callback.fail(). The request object itself is changed
 * by load.
 */
package com.prilatec.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Fetches a zone's ad list from the serving server, in the background. The entries carry the
 * request's zone, ids, version and country, and come back ordered by price (highest first, equal
 * prices by order) on the main thread. fail() is called when the server gives no entry.
 */
public class DataParsingTask {

    /**
     * Each start ends in exactly one of these two calls, made on the main thread.
     */
    public interface DataParsingTaskCallback {
        void complete(@NonNull List<AdEntry> adEntries);

        void fail();
    }

    private final String adType;
    private final AdEntry request;
    private final Context mContext;
    private final DataParsingTaskCallback callback;

    public DataParsingTask(String adType, AdEntry request, Context context, DataParsingTaskCallback callback) {
        this.adType = adType;
        this.request = request;
        this.mContext = context;
        this.callback = callback;
    }

    /**
     * Each call runs a fresh fetch, and its result reaches the callback on the main thread.
     */
    public void start() {
        Observable.fromCallable(this::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty list covers a null reply, a status other than "200", a missing or
                    // empty "result" array, and processNewAdList returning nothing. Each is
                    // reported as fail, the same as an exception.
                    if (list.isEmpty()) {
                        callback.fail();
                    } else {
                        callback.complete(list);
                    }
                }, e -> {
                    LogUtil.write_Log("", "DataParsingTask " + adType + " error : " + e.toString());
                    callback.fail();
                });
    }

    private List<AdEntry> load() throws Exception {
        // Written into request itself, so parse can copy the ids to every entry and the caller's
        // AdEntry carries them afterwards.
        request.setAdid(Common.getADID(mContext));
        request.setUuid(Common.getUUID(mContext));

        List<AdEntry> list = new ArrayList<>();
        JSONObject json = ConnectionUtil.getJSONDataFromUrl(ConnectionUtil.makeUrl(request, request.getCountry()));
        // optString turns a numeric status into text, so both 200 and "200" pass. Any other value
        // gives an empty list.
        if (json == null || !"200".equals(json.optString("status"))) {
            return list;
        }
        JSONArray result = json.optJSONArray("result");
        // A missing "result" gives no entries. An element that is not an object makes
        // getJSONObject throw, which fails the whole task.
        for (int i = 0; result != null && i < result.length(); i++) {
            list.add(parse(result.getJSONObject(i)));
        }

        // Sorting comes first, so processNewAdList receives the entries already ordered.
        Collections.sort(list, new AdEntry.CompareFPDesc());
        return AdEntry.processNewAdList(list);
    }

    private AdEntry parse(JSONObject o) {
        // Zone, ids, version and country come from the request, and the rest comes from the server
        // element. Absent keys become "" through optString, 0 for order and 100 for weight.
        AdEntry entry = new AdEntry(request.getZoneid());
        entry.setAdid(request.getAdid());
        entry.setUuid(request.getUuid());
        entry.setObhversion(request.getObhversion());
        entry.setCountry(request.getCountry());

        entry.setAdtype(o.optString("adtype"));
        entry.setAdcode(o.optString("adcode"));
        entry.setPubid(o.optString("pubid"));
        entry.setWidth(o.optString("width"));
        entry.setHeight(o.optString("height"));
        entry.setbSize(o.optString("bSize"));
        entry.setPrice(o.optString("price"));
        entry.setOrder(o.optInt("order"));
        entry.setWeight(o.optInt("weight", 100));
        entry.setSsid(o.optString("ssid"));
        entry.setBannerid(o.optString("bannerid"));
        entry.setCampaignid(o.optString("campaignid"));
        entry.setLogurl(o.optString("logurl"));
        entry.setAdvidx(o.optString("advidx"));
        entry.setAreaidx(o.optString("areaidx"));
        entry.setRegion(o.optString("region"));
        entry.setRealzoneid(o.optString("realzoneid"));
        entry.setPassback(o.optString("passback"));
        entry.setDirectNo(o.optString("directNo"));
        return entry;
    }
}

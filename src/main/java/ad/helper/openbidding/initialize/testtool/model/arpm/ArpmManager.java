/*
 * Fetches ARPM data over HTTP as RxJava Observables that do the request and parsing on the io
 * scheduler and emit on the Android main thread. Because they use fromCallable, nothing runs until
 * they are subscribed. arpmAreaTask turns a site's zone list into one ArpmAreaItemData per ad
 * type, the shape ArpmAreaAdapter displays. arpmZoneTask builds an ArpmInventoryData with the
 * metrics and settings of one zone. Both catch every network or parse exception, log it with
 * OBHLog and still emit the result built so far, so subscribers see an empty or partly filled
 * object instead of an error.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.testtool.ConnectionManager;

import com.prilatec.sdk.defined.ApiUrl;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArpmManager {
    /**
     * Emits one ArrayList of ArpmAreaItemData. On any failure the list is empty, because groups
     * are copied into it only after the whole zones array has parsed.
     */
    public Observable arpmAreaTask(String sid) {
        return Observable.fromCallable(() -> {
            ArrayList<ArpmAreaItemData> result = new ArrayList<>();
            // Groups zones by their adtype string; each key maps to the area whose zone list grows
            // as zones of that type arrive.
            Map<String, ArpmAreaItemData> areasByType = new HashMap<>();
            ArpmAreaItemData itemData;
            JSONArray jsonArray;
            JSONObject json;

            try {
                // The request URL is built by ConnectionManager from the arpmArea endpoint and the
                // site id.
                String jsonUrl = ConnectionManager.arpmRequestUrl(ApiUrl.getUrl("arpmArea"), sid);

                json = ConnectionManager.getJSONFromUrl(jsonUrl);
                if (json == null) {
                    throw new Exception("ArpmAreaTask jsonObject null");
                }

                String status = json.getString("status");
                if (status == null) {
                    throw new Exception("server status error : " + status);
                }

                JSONObject resultJson = json.getJSONObject("result");
                if (resultJson == null) {
                    throw new Exception("result value none");
                }

                jsonArray = resultJson.getJSONArray("zones");
                // Each zone needs all five string fields; one missing field aborts the whole parse
                // and leaves the result empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject zoneJson = jsonArray.getJSONObject(i);
                    String area_idx = zoneJson.getString("area_idx");
                    String area_name = zoneJson.getString("area_name");
                    String adType = zoneJson.getString("adtype");
                    String width = zoneJson.getString("width");
                    String height = zoneJson.getString("height");

                    ArpmData data = new ArpmData();
                    data.setSid(sid);
                    data.setAreaidx(area_idx);
                    data.setAreaname(area_name);
                    data.setAdtype(adType);
                    data.setWidth(width);
                    data.setHeight(height);

                    // The zone id shown in the list is the area_idx value.
                    ArpmZoneItemData item = new ArpmZoneItemData();
                    item.setAreaname(area_name);
                    item.setZoneid(area_idx);

                    // Example: zones of types A, B, A with area_idx 1, 2, 3 give an A area holding
                    // zones 1 and 3 and a B area holding zone 2. Within a group, zones keep their
                    // server order.
                    if (areasByType.get(adType) != null) {
                        itemData = areasByType.get(adType);
                        ArrayList<ArpmZoneItemData> zoneItemList = (ArrayList<ArpmZoneItemData>) itemData.getZoneitemlist();
                        zoneItemList.add(item);
                    } else {
                        itemData = new ArpmAreaItemData();
                        itemData.setAdtype(adType);

                        ArrayList<ArpmZoneItemData> zoneItemList = new ArrayList<>();
                        zoneItemList.add(item);
                        itemData.setZoneitemlist(zoneItemList);
                    }

                    // Putting an existing group again changes nothing; for a new type, this put is
                    // what registers it.
                    areasByType.put(adType, itemData);
                }

                // Groups come out in HashMap iteration order, not in the order their types first
                // appear in the response.
                for (String key : areasByType.keySet()) {
                    ArpmAreaItemData data = areasByType.get(key);
                    result.add(data);
                }

            } catch (Exception e) {
                OBHLog.write("", "ARPM Area parsing Error : " + e.getMessage());
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * zonename is only copied into the result; the request uses zoneid alone.
     */
    public Observable arpmZoneTask(String zonename, String zoneid) {
        return Observable.fromCallable(() -> {
            ArpmInventoryData result = new ArpmInventoryData();
            JSONObject json, ecpm_rev_info, changeInfo;
            // Display defaults, kept when ecpm_rev_info is absent.
            String total_ecpm = "7days eCPM ₩-", total_rev = "Feb. Rev. ₩-";

            int imp = 0, impvalue = 0, ecpm = 0, ecpmvalue = 0, rev = 0, revvalue = 0;
            String region = "";

            String area_idx = "";
            String area_nm = "";
            String cfssite = "";
            String type = "";
            String citier = "";
            String cisitenm = "";
            String sitenm = "";
            String optype = "";
            ArrayList ad_order = new ArrayList<>();
            ArrayList ad_ecpm = new ArrayList<>();
            ArrayList ad_fill = new ArrayList<>();
            JSONArray adOrder = null;
            JSONArray adEcpm = null;
            JSONArray adFill = null;

            String sd = "";
            String ed = "";

            try {
                String jsonUrl = ConnectionManager.arpmZoneUrl(ApiUrl.getUrl("arpmData"), zoneid);

                json = ConnectionManager.getJSONFromUrl(jsonUrl);
                if (json == null) {
                    throw new Exception("ArpmZoneTask " + "null");
                }
                String status = json.getString("status");
                if (status == null) {
                    throw new Exception("server status error : " + status);
                }

                // ecpm_rev_info and change_info are optional: a missing object is caught here and
                // the defaults stay.
                try {
                    ecpm_rev_info = json.getJSONObject("ecpm_rev_info");
                } catch (Exception e) {
                    ecpm_rev_info = null;
                }

                if (ecpm_rev_info != null) {
                    total_ecpm = ecpm_rev_info.getString("ecpm");
                    total_rev = ecpm_rev_info.getString("rev");
                }

                try {
                    changeInfo = json.getJSONObject("change_info");
                } catch (Exception e) {
                    changeInfo = null;
                }

                if (changeInfo != null) {
                    // Fields are read in order, and the first missing one stops the rest. For
                    // example, if rev is absent, imp through ecpmvalue are set, while rev and
                    // revvalue keep 0 and region keeps the empty string.
                    try {
                        imp = changeInfo.getInt("imp");
                        impvalue = changeInfo.getInt("impValue");
                        ecpm = changeInfo.getInt("ecpm");
                        ecpmvalue = changeInfo.getInt("ecpmValue");
                        rev = changeInfo.getInt("rev");
                        revvalue = changeInfo.getInt("revValue");
                        region = changeInfo.getString("region");
                    } catch (Exception e) {
                        OBHLog.write("", "ARPM Parsing JSONException : " + e.getMessage());
                    }
                }

                // area_info and date are required; if either is missing, the exception reaches the
                // outer catch. Without area_info none of the setters below has run, so the emitted
                // result carries none of the fetched values. Without date, everything except sd
                // and ed is set.
                JSONObject areaInfoJson = json.getJSONObject("area_info");
                if (areaInfoJson != null) {
                    area_idx = areaInfoJson.getString("area_idx");
                    area_nm = areaInfoJson.getString("area_nm");
                    cfssite = areaInfoJson.getString("cfs_site");
                    type = areaInfoJson.getString("type");
                    citier = areaInfoJson.getString("ci_tier");
                    cisitenm = areaInfoJson.getString("ci_site_nm");
                    sitenm = areaInfoJson.getString("site_nm");
                    optype = areaInfoJson.getString("op_type");
                    // Once area_info exists, these three arrays must exist too; a missing one also
                    // aborts through the outer catch before any setter runs.
                    adOrder = areaInfoJson.getJSONArray("ad_order");
                    adEcpm = areaInfoJson.getJSONArray("ad_ecpm");
                    adFill = areaInfoJson.getJSONArray("ad_fill");
                }

                result.setName(zonename);
                result.setZoneid(zoneid);
                result.setTotal_ecpm(total_ecpm);
                result.setTotal_rev(total_rev);
                result.setImp(imp);
                result.setImpvalue(impvalue);
                result.setEcpm(ecpm);
                result.setEcpmvalue(ecpmvalue);
                result.setRev(rev);
                result.setRevvalue(revvalue);
                result.setRegion(region);
                result.setAreaidx(area_idx);
                result.setAreanm(area_nm);
                result.setCfssite(cfssite);
                result.setType(type);
                result.setCitier(citier);
                result.setCisitenm(cisitenm);
                result.setSitenm(sitenm);
                result.setOptype(optype);

                // Elements are copied exactly as JSONArray.get returns them, so the raw lists may
                // hold strings, numbers or nested JSON values.
                if (adOrder != null) {
                    if (adOrder.length() > 0) {
                        for (int i = 0; i < adOrder.length(); i++) {
                            ad_order.add(adOrder.get(i));
                        }
                    }
                }
                result.setAdorder(ad_order);

                if (adEcpm != null) {
                    if (adEcpm.length() > 0) {
                        for (int i = 0; i < adEcpm.length(); i++) {
                            ad_ecpm.add(adEcpm.get(i));
                        }
                    }
                }
                result.setAdecpm(ad_ecpm);

                if (adFill != null) {
                    if (adFill.length() > 0) {
                        for (int i = 0; i < adFill.length(); i++) {
                            ad_fill.add(adFill.get(i));
                        }
                    }
                }
                result.setAdfill(ad_fill);

                JSONObject dateJson = json.getJSONObject("date");
                if (dateJson != null) {
                    sd = dateJson.getString("sd");
                    ed = dateJson.getString("ed");
                }

                result.setSd(sd);
                result.setEd(ed);

            } catch (Exception e) {
                OBHLog.write("", "ARPM DataInfo parsing Error : " + e.getMessage());
            }

            // Emits the result even after a failure, carrying only the fields that were set before
            // the exception.
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

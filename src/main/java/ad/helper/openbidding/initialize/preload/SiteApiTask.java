/*
 * Fetches a site's preload priority list and splits it into reward and interstitial lists, each
 * sorted by SiteData's ordering. execute runs getSiteList on an IO thread and delivers the map on
 * the main thread. Any failure is logged and yields an empty map, because both keys are put only
 * after parsing succeeds.
 */
package ad.helper.openbidding.initialize.preload;

import ad.helper.openbidding.OBHLog;

import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.defined.ApiUrl;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteApiTask {
    /**
     * Requires status "200", priority_yn "Y" and a non-empty priority_info array before it parses
     * any entries.
     */
    private Map getSiteList(String siteId) {
        Map siteLists = new HashMap();
        ArrayList<SiteData> rewardList = new ArrayList<>();
        ArrayList<SiteData> interstitialList = new ArrayList<>();
        JSONObject jsonObject;
        try {
            String siteUrl = ConnectionUtil.makeUrl(ApiUrl.getUrl("siteUrl"), siteId);
            jsonObject = ConnectionUtil.getJSONFromUrl(siteUrl);
            if (jsonObject == null)
                throw new Exception("SiteTask SERVER ERROR");

            String responseCode = jsonObject.getString("status");
            if (!responseCode.equals("200"))
                throw new Exception("NetworkCode Not 200");

            JSONObject resultJson = jsonObject.getJSONObject("result");
            if (!resultJson.getString("priority_yn").equals("Y"))
                throw new Exception("SiteTask reponse is N");

            JSONArray priorityArr = resultJson.getJSONArray("priority_info");
            if (priorityArr.length() <= 0)
                throw new Exception("Empty Site List");

            for (int i = 0; i < priorityArr.length(); i++) {
                SiteData siteData = new SiteData();
                JSONObject priorityObj = priorityArr.getJSONObject(i);
                // Each entry holds an adtype key plus a site id key whose value is the order. When
                // there are several non-adtype keys, the last one iterated sets both order and
                // site id. A non-numeric value throws and empties the result.
                Iterator<String> keys = priorityObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = priorityObj.getString(key);
                    if (key.equals("adtype")) {
                        siteData.setAdtype(value);
                    } else {
                        siteData.setOrder(Integer.parseInt(value));
                        siteData.setSiteid(key);
                    }
                }
                // Order 0 entries are kept only while the list is still empty. Example: reward
                // orders 0, 0, 3 keep the first 0 and the 3, and drop the second 0 because the
                // list already holds one entry.
                if (siteData.getAdtype().equals(ADS.ADTYPE.TYPE_REWARD.getName())) {
                    if (siteData.getOrder() != 0 || rewardList.size() < 1)
                        rewardList.add(siteData);
                }
                if (siteData.getAdtype().equals(ADS.ADTYPE.TYPE_INTERSTITIAL.getName())) {
                    if (siteData.getOrder() != 0 || interstitialList.size() < 1)
                        interstitialList.add(siteData);
                }
            }
            // Sorting relies on SiteData being Comparable; the relay in AdPrecedency then loads
            // each list starting from index 0.
            Collections.sort(rewardList);
            Collections.sort(interstitialList);

            siteLists.put("reward", rewardList);
            siteLists.put("interstitial", interstitialList);
        } catch (Exception e) {
            OBHLog.write("", "SiteApiTask Exception : " + e.getMessage());
        }
        return siteLists;
    }

    /**
     * Raw Observable that emits one map; the request runs when it is subscribed to, not when this
     * method is called.
     */
    public Observable execute(String siteId) {
        return Observable.fromCallable(() -> { return getSiteList(siteId); })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}

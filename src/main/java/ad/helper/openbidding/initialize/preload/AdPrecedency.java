/*
 * Preloads reward and interstitial ads for a site in the order the server gives. submit fetches
 * the ordered site lists through SiteApiTask, and takeOrder then takes each list from the map and
 * starts a relay on the main thread. A relay loads the head entry; that ad's load or load-failure
 * callback removes the head and loads the next, so loads run one at a time. An empty list sets the
 * matching preloaded flag. Loaded modules go into static maps keyed by site id, which all
 * instances share.
 */
package ad.helper.openbidding.initialize.preload;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.interstitial.InterstitialModule;
import ad.helper.openbidding.reward.RewardModule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AdPrecedency {
    private Activity mActivity;
    private String mSiteid;

    /**
     * Static, so modules preloaded by any instance stay reachable by site id; the first module
     * stored for a site id is the one kept.
     */
    public static Map<String, InterstitialModule> preloadedInterstitial = new HashMap<>();
    public static Map<String, RewardModule> preloadedReward = new HashMap<>();
    /**
     * Set only when the relay for that type reaches an empty list.
     */
    public boolean isRewardPreloaded = false;
    public boolean isInterstitialPreloaded = false;

    protected AdPrecedency(Activity mActivity, String mSiteid) {
        this.mActivity = mActivity;
        this.mSiteid = mSiteid;
    }

    /**
     * Runs the relay for one type. If the map lacks adType, as after a failed site request,
     * fromCallable gets null and RxJava 3 routes a NullPointerException to the error log.
     */
    private void takeOrder(final String adType, final Map siteLists) {
        Observable.fromCallable(() -> {
            return (ArrayList<SiteData>) siteLists.get(adType);
        })
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(siteList -> {
            if (siteList.size() > 0) {
                // The type is read from the head entry, so the key passed in only chooses which
                // list is used.
                switch (siteList.get(0).getAdtype()) {
                    case "reward":
                        relayReward(siteList);
                        break;
                    case "interstitial":
                        relayInterstitial(siteList);
                        break;
                    default:
                        break;
                }
            }
        }, throwable -> {
            OBHLog.write("", "takeOrder error - " + throwable.getMessage());
        });
    }

    /**
     * Recursive relay in which the head is consumed only from a callback, never here. Example:
     * with orders [1, 2], it loads 1; on that load or failure it removes 1 and loads 2; the list
     * is then empty, which marks completion.
     */
    private void relayReward(ArrayList<SiteData> siteList) {
        if (siteList.size() > 0) {
            SiteData siteData = siteList.get(0);
            RewardModule rewardModule = new RewardModule(mActivity);
            rewardModule.setAdInfo(siteData.getSiteid());
            rewardModule.setObhVersion(Constant.getSDKVersion());
            rewardModule.setRewardListener(new RewardListener() {
                @Override
                public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                    OBHLog.write("", "Reward preload onLoadAd order : " + siteData.getOrder());
                    // Removing before recursing is what advances the relay; the same list object
                    // is also held in the map from SiteApiTask.
                    siteList.remove(0);
                    relayReward(siteList);
                }

                @Override
                public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                    OBHLog.write("", "Reward preload onLoadFailAd order : " + siteData.getOrder());
                    siteList.remove(0);
                    relayReward(siteList);
                }

                @Override
                public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                }
            });
            rewardModule.load();
            // Registered as soon as the load is requested, before it finishes, and it stays
            // registered even if the load later fails.
            if (!preloadedReward.containsKey(siteData.getSiteid())) {
                preloadedReward.put(siteData.getSiteid(), rewardModule);
            }
        } else {
            OBHLog.write("", "Preload Reward Complete");
            isRewardPreloaded = true;
        }
    }

    /**
     * The same sequential relay as relayReward, applied to interstitial entries.
     */
    private void relayInterstitial(ArrayList<SiteData> siteList) {
        if (siteList.size() > 0) {
            SiteData siteData = siteList.get(0);
            InterstitialModule interstitialModule = new InterstitialModule(mActivity);
            interstitialModule.setAdInfo(siteData.getSiteid());
            interstitialModule.setObhVersion(Constant.getSDKVersion());
            interstitialModule.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                }

                @Override
                public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                    OBHLog.write("", "Interstitial preload onLoadAd order new!! : " + siteData.getOrder());
                    siteList.remove(0);
                    relayInterstitial(siteList);
                }

                @Override
                public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                    OBHLog.write("", "Interstitial preload onLoadFailAd order : " + siteData.getOrder());
                    siteList.remove(0);
                    relayInterstitial(siteList);
                }

                @Override
                public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {

                }

                @Override
                public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                }

            });
            interstitialModule.load();
            // As with rewards, only the first module for each site id is kept, whether or not its
            // load succeeds.
            if (!preloadedInterstitial.containsKey(siteData.getSiteid())) {
                preloadedInterstitial.put(siteData.getSiteid(), interstitialModule);
            }
        } else {
            OBHLog.write("", "Preload Interstitial Complete");
            isInterstitialPreloaded = true;
        }

    }

    /**
     * Entry point. The reward relay is started before the interstitial one, but neither waits for
     * the other once the lists arrive.
     */
    public void submit() {
        new SiteApiTask().execute(mSiteid).subscribe(result -> {
            // The map is raw; its values are ArrayList<SiteData>, which takeOrder casts back.
            Map siteLists = (Map) result;
            OBHLog.write("", "siteTask subscribe map : " + siteLists.size());
            takeOrder("reward", siteLists);
            takeOrder("interstitial", siteLists);
        }, throwable -> {
            OBHLog.write("", "SiteApiTask error - " + ((Throwable) throwable).getMessage());
        });

    }
}

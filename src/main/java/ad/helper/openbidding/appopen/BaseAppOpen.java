/*
 * Runs app-open ads around the app coming to the foreground. start() registers activity lifecycle
 * callbacks that remember the latest created or started activity and forward every event to an
 * optional AppOpenLifecycleListener. It also adds a process-lifecycle observer whose onStart
 * creates or rebinds the AppOpenModule and loads it once the SDK is initialised. end() undoes both
 * registrations. Until the first foreground start has created the module, adLoad and adShow do
 * nothing and isAdLoaded returns false.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;

public class BaseAppOpen {

    /**
     * Needed to register and unregister the activity callbacks.
     */
    protected final Application mApplication;
    protected String mZoneId;

    protected AppOpenModule mAppOpenModule;

    /**
     * Built in init but inactive until start adds it to the process lifecycle.
     */
    private DefaultLifecycleObserver mDefaultLifecycleObserver;

    /**
     * Built in init but inactive until start registers it with the application.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback;

    /**
     * Current activity.
     */
    private Activity mActivity;

    /**
     * Receives every activity lifecycle event unchanged, in addition to the tracking done here.
     */
    private AppOpenLifecycleListener mAppOpenLifecycleListener;

    /**
     * Handed to the module only when the module is created, so set it before the first foreground
     * start; later changes do not reach an existing module.
     */
    private AppOpenListener mAppOpenListener;

    /**
     * Registers nothing; init only builds the callbacks, and start() must be called before any ad
     * can load.
     */
    protected BaseAppOpen(Application application, @NonNull String zoneId){
        mApplication = application;
        mZoneId = zoneId;
        init();
    }

    private void init(){
        mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Tracks the newest activity; onActivityStarted updates it again.
                mActivity = activity;
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityDestroyed.");
                // Cleared only when the tracked activity itself is destroyed, so destroying some
                // other activity keeps the current one.
                if(mActivity == activity){
                    mActivity = null;
                }
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityDestroyed(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityPaused.");
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                OBHLog.write("AppOpenManager", "resumed Activity.");
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                OBHLog.write("AppOpenManager", "onActivitySaveInstanceState.");
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                OBHLog.write("AppOpenManager", "started Activity.");
                // Runs before the process ON_START, so the module is bound to the started activity.
                mActivity = activity;
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityStopped.");
                if(mAppOpenLifecycleListener != null){
                    mAppOpenLifecycleListener.onActivityStopped(activity);
                }
            }
        };

        mDefaultLifecycleObserver = new DefaultLifecycleObserver() {

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);

                OBHLog.write("AppOpenManager", "onStart");

                // After start() from an activity that had already started, no activity is known
                // until the next one starts; a load without one fails.
                if (mActivity == null) {
                    return;
                }

                // The first foreground start creates the module with the zone, listener and SDK
                // version. Later starts only rebind it to the current activity, which
                // AppOpenModule ignores while an ad is showing.
                if(mAppOpenModule == null){
                    OBHLog.write("AppOpenManager", "create mBaseAppOpen.");
                    mAppOpenModule = new AppOpenModule(mActivity);
                    mAppOpenModule.setAdInfo(mZoneId);
                    mAppOpenModule.setAppOpenListener(mAppOpenListener);
                    mAppOpenModule.setObhVersion(Constant.getSDKVersion());
                }else if(mAppOpenModule != null){
                    mAppOpenModule.setActivity(mActivity);
                }

                // Runs on every foreground start, so if the SDK is not yet initialised, error 100
                // is reported and the next start tries again.
                if (!BaseAuthTask.getInitStatus()) {

                    final BMAdError error = new BMAdError(100).printMsg();

                    if(mAppOpenListener != null){
                        mAppOpenListener.onLoadFailAd(error);
                    }

                }else{
                    OBHLog.write("AppOpenManager", "bidmad load");
                    // An ad that is already loaded is replayed to the listener instead of being
                    // requested again, and a load in progress is left alone.
                    mAppOpenModule.load();
                }
            }
        };
    }

    /**
     * Reloads on demand, but does nothing before the first foreground start has created the
     * module.
     */
    public void adLoad() {
        OBHLog.write("AppOpenManager", "adLoad");

        if(mAppOpenModule != null){
            OBHLog.write("AppOpenManager", "adLoad Call");
            mAppOpenModule.load();
        }
    }

    public void adShow(){

        OBHLog.write("AppOpenManager", "adShow");

        // Needs loadStatus LOADED; show() can still refuse if an ad is showing or the load has
        // expired.
        if(mAppOpenModule != null && mAppOpenModule.isLoaded()){
            OBHLog.write("AppOpenManager", "adShow Call");
            mAppOpenModule.show();
        }
    }

    public void end() {

        // Unregisters at once, while the observer removal is posted; the module and tracked
        // activity are kept.
        mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Lifecycle observers must be added and removed on the main thread, hence the post
                // to the main looper.
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(mDefaultLifecycleObserver);
            }
        });
    }

    public boolean isAdLoaded(){
        OBHLog.write("AppOpenManager", "isAdLoaded");

        boolean isLoaded = false;
        if(mAppOpenModule != null){
            OBHLog.write("AppOpenManager", "isAdLoaded Call");
            isLoaded = mAppOpenModule.isLoaded();
        }

        return isLoaded;
    }

    public void setAppOpenLifecycleListener(AppOpenLifecycleListener listener){
        mAppOpenLifecycleListener = listener;
    }

    public void setAppOpenListener(AppOpenListener listener){
        mAppOpenListener = listener;
    }

    /**
     * The callbacks are registered synchronously, but the observer is added only when the main
     * looper runs the post. If the process is already started by then, the lifecycle delivers
     * onStart to the new observer right away.
     */
    public void start() {

        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(mDefaultLifecycleObserver);
            }
        });
    }

}

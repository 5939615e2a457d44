/*
 * Declares the same seven callbacks, with the same parameter annotations, as Android's
 * Application.ActivityLifecycleCallbacks. An implementer receives each activity's create, start,
 * resume, pause, stop, save-state and destroy events while an app-open ad runs.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the application's activity lifecycle events while an app-open ad is started.
 */
public interface AppOpenLifecycleListener {

    void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

    void onActivityStarted(@NonNull Activity activity);

    void onActivityResumed(@NonNull Activity activity);

    void onActivityPaused(@NonNull Activity activity);

    void onActivityStopped(@NonNull Activity activity);

    void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState);

    void onActivityDestroyed(@NonNull Activity activity);
}

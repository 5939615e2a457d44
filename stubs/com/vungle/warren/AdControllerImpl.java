// Stand-in for the Vungle SDK's internal com.vungle.warren.AdControllerImpl, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import ads.AdController;
import ads.AdRequestManager;
import com.vungle.warren.utility.AppInfo;
import time.SystemClock;

import java.util.concurrent.ExecutorService;

public class AdControllerImpl implements AdController {
    public AdControllerImpl(AdRequestManager adRequestManager, ExecutorService executor, SystemClock clock, AppInfo appInfo) {
    }
}

/*
 * Supplies the locator's Scheduler as a new SchedulerImpl with no dependencies, cached after the
 * first request.
 */
package com.vungle.warren;

import com.vungle.warren.utility.SchedulerImpl;
import com.vungle.warren.utility.Scheduler;

class ClockProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    ClockProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public Scheduler create() {
        return new SchedulerImpl();
    }
}

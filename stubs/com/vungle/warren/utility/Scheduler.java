// Stand-in for the Vungle SDK's internal com.vungle.warren.utility.Scheduler, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.utility;

public interface Scheduler {
}

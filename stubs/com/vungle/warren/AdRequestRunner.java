// Stand-in for the Vungle SDK's internal com.vungle.warren.AdRequestRunner, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

public interface AdRequestRunner {
}

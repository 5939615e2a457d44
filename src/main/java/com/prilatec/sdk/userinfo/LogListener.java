package com.prilatec.sdk.userinfo;

/**
 * Told of every ad event log, with the network's name, the log type and the serving id.
 */
public interface LogListener {
    void onRead(String networkName, String logType, String ssid);
}

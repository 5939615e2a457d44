package ad.helper.openbidding.initialize.testtool.model.mediation;

import android.graphics.Color;

import java.util.Random;

/**
 * One line of the mediation history board: an ad event log with its network.
 */
public class HistoryItem {

    private String networkName;
    private String logType;
    private String ssid;

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * A dark colour picked at random, so that neighbouring lines differ and stay readable on a
     * white board.
     */
    public int getRandomColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    @Override
    public String toString() {
        return "[" + networkName + "] " + logType + " (ssid : " + ssid + ")";
    }
}

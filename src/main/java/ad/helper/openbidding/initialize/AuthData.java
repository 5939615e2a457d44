/*
 * Plain holder with no logic. The auth result is written through the setters and read through the
 * getters. Each flag stays false and siteId stays null until it is set.
 */
package ad.helper.openbidding.initialize;

/**
 * The site's flags from the auth check: preload, ARPM screen and test tool.
 */
public class AuthData {
    private String siteId;
    private boolean preload;
    private boolean arpm;
    private boolean tools;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isArpm() {
        return arpm;
    }

    public void setArpm(boolean arpm) {
        this.arpm = arpm;
    }

    public boolean isTools() {
        return tools;
    }

    public void setTools(boolean tools) {
        this.tools = tools;
    }
}

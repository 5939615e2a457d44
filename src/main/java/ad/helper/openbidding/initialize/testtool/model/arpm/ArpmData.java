/*
 * Write-only holder with setters and no getters: values from the server's area list are stored
 * here and cannot be read back through this class.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

/**
 * One area of the site's ARPM area list, as the server sends it.
 */
public class ArpmData {
    private String sid;
    private String areaidx;
    private String areaname;
    private String adtype;
    /**
     * Sizes are kept as strings; nothing here parses them into numbers.
     */
    private String width;
    private String height;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}

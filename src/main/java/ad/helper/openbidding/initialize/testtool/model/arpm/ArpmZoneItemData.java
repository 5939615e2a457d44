package ad.helper.openbidding.initialize.testtool.model.arpm;

/**
 * One zone (area) of the site: its name and its id.
 */
public class ArpmZoneItemData {
    private String areaname;
    private String zoneid;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}

/*
 * Groups zones under one ad type. Both fields stay null until set, and the getter returns the
 * stored list itself, not a copy.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

import java.util.List;

/**
 * The site's zones of one ad type.
 */
public class ArpmAreaItemData {
    private String adtype;
    private List<ArpmZoneItemData> zoneitemlist;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public List<ArpmZoneItemData> getZoneitemlist() {
        return zoneitemlist;
    }

    public void setZoneitemlist(List<ArpmZoneItemData> zoneitemlist) {
        this.zoneitemlist = zoneitemlist;
    }
}

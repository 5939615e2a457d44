package ad.helper.openbidding.initialize.preload;

/**
 * One zone of the site's priority list: its ad type and its order. Sorts by order, lowest first.
 */
public class SiteData implements Comparable<SiteData> {
    private String adtype;
    private int order;
    private String siteid;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    @Override
    public int compareTo(SiteData other) {
        return Integer.compare(order, other.order);
    }
}

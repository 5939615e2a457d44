/*
 * Holds one zone's ARPM detail as a bag of fields with no logic of its own. Text fields are
 * strings. imp, ecpm and rev and their value counterparts are ints that stay 0 until set. Several
 * fields have only a setter, so they are stored but cannot be read back through this class. The
 * three lists are raw ArrayLists, so their element type is never checked.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

import java.util.ArrayList;

/**
 * ARPM detail of one zone: the totals, the change figures, the area info with the networks' order,
 * eCPM and fill rate, and the period the figures cover.
 */
public class ArpmInventoryData {
    private String name;
    private String zoneid;
    /**
     * Totals are kept as strings, while the per-figure counts further down are ints.
     */
    private String total_ecpm;
    private String total_rev;
    /**
     * region, areaidx, areanm and cfssite can be set but have no getter.
     */
    private String region;
    private String areaidx;
    private String areanm;
    private String cfssite;
    private String type;
    /**
     * citier and cisitenm also have no getter, unlike sitenm and optype around them.
     */
    private String citier;
    private String cisitenm;
    private String sitenm;
    private String optype;
    private String sd;
    private String ed;
    /**
     * imp, ecpm and rev each pair with a matching value int; all six are setter-only and start at
     * 0.
     */
    private int imp;
    private int impvalue;
    private int ecpm;
    private int ecpmvalue;
    private int rev;
    private int revvalue;
    /**
     * Raw lists accept any element type, so a reader must cast each element. The getters hand out
     * the stored list, not a copy.
     */
    private ArrayList adorder;
    private ArrayList adecpm;
    private ArrayList adfill;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getTotal_ecpm() {
        return total_ecpm;
    }

    public void setTotal_ecpm(String total_ecpm) {
        this.total_ecpm = total_ecpm;
    }

    public String getTotal_rev() {
        return total_rev;
    }

    public void setTotal_rev(String total_rev) {
        this.total_rev = total_rev;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public void setAreanm(String areanm) {
        this.areanm = areanm;
    }

    public void setCfssite(String cfssite) {
        this.cfssite = cfssite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCitier(String citier) {
        this.citier = citier;
    }

    public void setCisitenm(String cisitenm) {
        this.cisitenm = cisitenm;
    }

    public String getSitenm() {
        return sitenm;
    }

    public void setSitenm(String sitenm) {
        this.sitenm = sitenm;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public void setImp(int imp) {
        this.imp = imp;
    }

    public void setImpvalue(int impvalue) {
        this.impvalue = impvalue;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setEcpmvalue(int ecpmvalue) {
        this.ecpmvalue = ecpmvalue;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    public void setRevvalue(int revvalue) {
        this.revvalue = revvalue;
    }

    public ArrayList getAdorder() {
        return adorder;
    }

    public void setAdorder(ArrayList adorder) {
        this.adorder = adorder;
    }

    public ArrayList getAdecpm() {
        return adecpm;
    }

    public void setAdecpm(ArrayList adecpm) {
        this.adecpm = adecpm;
    }

    public ArrayList getAdfill() {
        return adfill;
    }

    public void setAdfill(ArrayList adfill) {
        this.adfill = adfill;
    }
}

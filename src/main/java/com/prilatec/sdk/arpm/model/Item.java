/*
 * Read-only row of mediation data: eight string fields and two flags, each exposed through a
 * getter. Nothing in the class assigns them. An instance made with the default constructor
 * therefore reports null for every string and false for both flags.
 */
package com.prilatec.sdk.arpm.model;

/**
 * One row of a mediation order, as MyAdapterRecyclerView shows it.
 */
public class Item {
    private String areaNo;
    private String netNm;
    private String ecpm;
    private String fill;
    private String netIdx;
    private String advIdx;
    private String adState;
    private String weight;
    private boolean currentNetIdx;
    private boolean admin;

    public String getAreaNo() { return areaNo; }

    public String getNetNm() { return netNm; }

    public String getEcpm() { return ecpm; }

    public String getFill() { return fill; }

    public String getNetIdx() { return netIdx; }

    public String getAdvIdx() { return advIdx; }

    public String getAdState() { return adState; }

    public String getWeight() { return weight; }

    public boolean isCurrentNetIdx() { return currentNetIdx; }

    public boolean isAdmin() { return admin; }
}

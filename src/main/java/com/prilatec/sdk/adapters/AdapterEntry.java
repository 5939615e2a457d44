/*
 * Plain holder for one registered adapter's name, package and version. The setters accept any
 * value, including null, and each getter returns whatever was last set, or null before any set.
 */
package com.prilatec.sdk.adapters;

/**
 * A registered adapter: class-name stem, package and version.
 */
public class AdapterEntry {
    private String name;
    private String packages;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

// Stand-in for the AdPopcorn SSP native view binder (com.igaworks.ssp.part.nativead.binder.NAMViewBinder): names the view the native ad renders into.
package com.igaworks.ssp.part.nativead.binder;

public class NAMViewBinder {

    public final int adViewId;

    private NAMViewBinder(int adViewId) {
        this.adViewId = adViewId;
    }

    public static class Builder {
        private final int adViewId;

        public Builder(int adViewId, int otherViewId) {
            this.adViewId = adViewId;
        }

        public NAMViewBinder build() {
            return new NAMViewBinder(adViewId);
        }
    }
}

// Stand-in for the Criteo publisher SDK entry point (com.criteo.publisher.Criteo); init has nothing to set up here.
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public class Criteo {

    public static class Builder {

        public Builder(Application application, String publisherId) {
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Builder debugLogsEnabled(boolean enabled) {
            return this;
        }

        public Criteo init() {
            return new Criteo();
        }
    }
}

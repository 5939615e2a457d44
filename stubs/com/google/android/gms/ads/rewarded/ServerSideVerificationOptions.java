// Stand-in for the Google Mobile Ads server-side verification options (com.google.android.gms.ads.rewarded.ServerSideVerificationOptions).
package com.google.android.gms.ads.rewarded;

/**
 * Keeps only a user id; the real class also takes custom data.
 */
public class ServerSideVerificationOptions {

    private final String userId;

    private ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}

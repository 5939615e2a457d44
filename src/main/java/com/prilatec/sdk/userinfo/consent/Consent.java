package com.prilatec.sdk.userinfo.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prilatec.sdk.userinfo.SPUtil;

/**
 * GDPR consent as the app's consent tool left it in the IAB TCF keys of the default shared
 * preferences. checkIABConsent reads and stores it; the getters read the stored status.
 */
public class Consent {

    public enum GDPRConsentStatus {
        YES, NO, UNKNOWN
    }

    private static final String KEY_GDPR_CONSENT = "BidmadGDPRConsent";
    private final Context mContext;

    public Consent(Context context) {
        this.mContext = context;
    }

    /**
     * Where GDPR applies, consent to purpose 1 (store and read on the device) is YES, else NO.
     * Where it does not apply or no consent tool ran, the status is UNKNOWN.
     */
    public void checkIABConsent() {
        SharedPreferences iab = PreferenceManager.getDefaultSharedPreferences(mContext);
        GDPRConsentStatus status = GDPRConsentStatus.UNKNOWN;
        if (iab.getInt("IABTCF_gdprApplies", -1) == 1) {
            String purposes = iab.getString("IABTCF_PurposeConsents", "");
            status = purposes.startsWith("1") ? GDPRConsentStatus.YES : GDPRConsentStatus.NO;
        }
        new SPUtil(mContext).setData(KEY_GDPR_CONSENT, status.name());
    }

    public GDPRConsentStatus getGdprConsent() {
        return GDPRConsentStatus.valueOf(new SPUtil(mContext).getData(KEY_GDPR_CONSENT, GDPRConsentStatus.UNKNOWN.name()));
    }

    public boolean isConsentObtain() {
        return getGdprConsent() != GDPRConsentStatus.UNKNOWN;
    }
}

// Stand-in for the Fyber Marketplace SDK's error codes (com.fyber.inneractive.sdk.external.InneractiveErrorCode).
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL,
    SDK_NOT_INITIALIZED
}

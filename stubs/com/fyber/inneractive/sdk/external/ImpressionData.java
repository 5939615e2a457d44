// Stand-in for the Fyber Marketplace SDK's impression data (com.fyber.inneractive.sdk.external.ImpressionData); carries nothing here.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
}

/*
 * Checks how BMAdError.printMsg builds its message from the error code, a network and a detail
 * text. It also checks that a null network and null detail still give a message instead of
 * throwing.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;

import com.prilatec.sdk.defined.ADS;

import org.junit.Test;

public class BMAdErrorTest {

    @Test
    public void printMsgFillsNetworkAndDetail() {
        BMAdError error = new BMAdError(301).printMsg(ADS.AD_ADPIE, "timeout");
        assertEquals(301, error.getErrorcode());
        assertEquals("Adpie Load Error: timeout", error.getMsg());
    }

    @Test
    public void printMsgTakesNullNetworkAndNullDetail() {
        // A reflection failure often has a null message; the waterfall must still go on.
        assertEquals("Ad request failed. Reason: wrong method invoke by Reflection. ",
                new BMAdError(115).printMsg(null, null).getMsg());
        // With code 302 and both inputs null, the network name and detail come out empty on each
        // side of the fixed " Show Error: " text.
        assertEquals(" Show Error: ", new BMAdError(302).printMsg(null, null).getMsg());
    }
}

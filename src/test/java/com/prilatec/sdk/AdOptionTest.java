/*
 * Checks that AdOption marks a changed user only while server-side callback is on and the cuid
 * differs from the one set before. The last lines reset the shared singleton for other tests.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdOptionTest {

    @Test
    public void aNewCuidCountsAsAChangedUserOnlyWithServerSideCallback() {
        AdOption option = AdOption.getInstance();
        option.setUseServerSideCallback(false);
        option.setCuid("a");
        assertFalse(option.isChangedUser());

        option.setUseServerSideCallback(true);
        option.setCuid("b");
        assertTrue(option.isChangedUser());
        // Setting the same cuid a second time clears the flag.
        option.setCuid("b");
        assertFalse(option.isChangedUser());

        // getInstance returns one shared object, so its state is put back here for later tests.
        option.setUseServerSideCallback(false);
        option.setCuid("");
    }
}

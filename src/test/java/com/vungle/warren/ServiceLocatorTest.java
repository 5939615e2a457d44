/*
 * Tests ServiceLocator, each time starting from reset() and getInstance. The first test reads the
 * private providers map by reflection, expects 25 entries and resolves each one: AdRequestRunner
 * must give a new object each time and never be cached, while all other types give one cached
 * instance. The second test checks the cache after building a runner, lookup of an unregistered
 * type through a registered one, a PlacementSource that survives reset, and an
 * IllegalArgumentException for a type with no provider.
 */
package com.vungle.warren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vungle.warren.utility.AppUtilities;
import com.vungle.warren.utility.NetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /**
     * The reset comes first, so instances cached by earlier tests do not carry over.
     */
    private static ServiceLocator fresh() {
        ServiceLocator.reset();
        return ServiceLocator.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resolvesEveryRegisteredTypeCachingAllButTheRunner() throws Exception {
        ServiceLocator locator = fresh();
        // The field is found by its name, so renaming "providers" breaks this test.
        Field field = ServiceLocator.class.getDeclaredField("providers");
        field.setAccessible(true);
        Map providers = (Map) field.get(locator);
        // The exact count catches a provider added or removed without updating the test.
        assertTrue(providers.size() == 25);
        for (Object key : providers.keySet()) {
            Class type = (Class) key;
            Object first = locator.resolve(type);
            // The type name is the assert message, so a failure names the type that resolved
            // wrongly.
            assertTrue(type.getName(), type.isInstance(first));
            if (type == AdRequestRunner.class) {
                assertNotSame(first, locator.resolve(type));
                // Even after two resolves, the runner is never marked as created.
                assertFalse(locator.isCreated(type));
            } else {
                assertSame(type.getName(), first, locator.resolve(type));
                assertTrue(locator.isCreated(type));
            }
        }
    }

    @Test
    public void lookupRules() {
        ServiceLocator locator = fresh();
        // the first built runner pulls its whole graph into the cache, the runner itself stays out
        locator.resolve(AdRequestRunner.class);
        assertTrue(locator.isCreated(AdLifecycleManager.class));
        assertFalse(locator.isCreated(AdManager.class));
        // an unregistered type resolves through the registered type it implements
        assertSame(locator.resolve(AppUtilities.class), locator.resolve(NetworkMonitor.class));
        // the placement source is static: the same across reset and answered by Vungle's state
        PlacementSource source = (PlacementSource) locator.resolve(PlacementSource.class);
        assertSame(source, fresh().resolve(PlacementSource.class));
        assertTrue(source.isInitialized() == Vungle.isInitialized());
        // String has no provider, so resolve must throw IllegalArgumentException; fail() runs only
        // if it returns.
        try {
            locator.resolve(String.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

/*
 * Checks that ResourceScope.use calls onOpen once and onClose once, both when the handler releases
 * its handle twice and when it releases and then throws. The counters are instance fields, and
 * JUnit creates a new test instance for each test, so they start at zero every time.
 */
package app.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.Unit;

import org.junit.Test;

public class ResourceScopeTest {
    private int opened;
    private int closed;

    /**
     * Anonymous subclass whose hooks only count their calls.
     */
    private final ResourceScope scope = new ResourceScope() {
        @Override
        protected void onOpen() {
            opened++;
        }

        @Override
        protected void onClose() {
            closed++;
        }
    };

    @Test
    public void useOpensOnceAndReleasesOnce() {
        scope.use(handle -> {
            handle.release();
            handle.release();
            // The handler is a Kotlin function type returning Unit, so Java code has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        assertEquals(1, opened);
        assertEquals(1, closed);
    }

    @Test
    public void aFailingHandlerIsReleasedOnceAndRethrown() {
        RuntimeException boom = new RuntimeException("boom");
        try {
            scope.use(handle -> {
                handle.release();
                throw boom;
            });
            // Reached only if use returns normally instead of rethrowing.
            fail();
        } catch (RuntimeException e) {
            // assertSame requires the very same exception object, not a wrapper around it.
            assertSame(boom, e);
        }
        assertEquals(1, opened);
        assertEquals(1, closed);
    }
}

package app.scope

import java.util.concurrent.atomic.AtomicBoolean

typealias ScopeBlock = ResourceScope.ScopeHandle.() -> Unit

abstract class ResourceScope {
    protected abstract fun onOpen()

    protected abstract fun onClose()

    inner class ScopeHandle {
        private val released = AtomicBoolean(false)

        // Building a handle opens the resource, so each use call opens exactly once.
        init {
            onOpen()
        }

        fun release() {
            // Only the first release of a handle runs onClose, even when called concurrently;
            // later calls do nothing.
            if (released.compareAndSet(false, true)) {
                onClose()
            }
        }
    }

    fun use(resourceHandler: ScopeBlock) {
        val handle = ScopeHandle()
        try {
            handle.resourceHandler()
        } catch (e: Throwable) {
            // the handle is only released here on failure; on success the handler is responsible for releasing it
            handle.release()
            throw e
        }
    }
}

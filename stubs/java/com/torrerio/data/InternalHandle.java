package com.torrerio.data;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the base of the engine's objects that wrap a native handle: here each object just
 * gets its own number.
 */
public abstract class InternalHandle {
    private static final AtomicLong g_nextHandle = new AtomicLong(1);
    private final long m_handle = g_nextHandle.getAndIncrement();

    protected long getHandle() {
        return m_handle;
    }
}

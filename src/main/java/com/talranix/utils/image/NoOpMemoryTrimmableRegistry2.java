/*
 * Accepts register and unregister calls but stores nothing, so no trimmable is ever kept or called
 * back.
 */
package com.talranix.utils.image;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

public class NoOpMemoryTrimmableRegistry2 implements MemoryTrimmableRegistry {
    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}

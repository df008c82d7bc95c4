/*
 * A single static method that does nothing when called.
 */
package com.zeus.core.impl.internal.cleanup;

public class CleanupHelper {

    /**
     * The SDK's own code leaves no temporary state behind, so there is nothing to clear.
     */
    public static void clear() {
    }
}

/*
 * Stand-in for Fabric API's key mapping helper, which no registry here serves.
 */
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    private KeyMappingHelper() {}

    /** Adds the mapping to those the host clicks on key presses, and returns it. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.register(mapping);
        return mapping;
    }
}

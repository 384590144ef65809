/*
 * Stand-in for Minecraft's frame timing, which no registry here serves. HUD elements receive it;
 * the overlay reads nothing from it.
 */
package net.minecraft.client;

public interface DeltaTracker {

    DeltaTracker ZERO = new DeltaTracker() {};
}

/*
 * Stand-in for Minecraft's mouse button info, which no registry here serves.
 */
package net.minecraft.client.input;

/** A GLFW mouse button index and the modifier bits held with it. */
public record MouseButtonInfo(int button, int modifiers) {}

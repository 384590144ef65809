/*
 * Stand-in for Minecraft's key press event, which no registry here serves.
 */
package net.minecraft.client.input;

/** A GLFW key code, its scancode and the modifier bits held with it. */
public record KeyEvent(int key, int scancode, int modifiers) {}

/*
 * Stand-in for Minecraft's input constants, which no registry here serves.
 */
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {}

    /** What a key mapping's code means; KEYSYM is a GLFW key code. */
    public enum Type { KEYSYM }
}

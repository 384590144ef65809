/*
 * Stand-in for Minecraft's game window, which no registry here serves. It opens a real GLFW window
 * with no graphics API, so key and mouse input is real; frames are painted with Java2D instead.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class Window {

    private static final int WIDTH = 854, HEIGHT = 480, GUI_SCALE = 2;

    private final long handle;

    public Window() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is DISPLAY set?)");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft (stand-in)", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not open a window");
    }

    /** The GLFW window handle. */
    public long handle() { return handle; }

    public int getWidth()  { return WIDTH; }
    public int getHeight() { return HEIGHT; }

    /** Window pixels per GUI pixel. */
    public int getGuiScale() { return GUI_SCALE; }

    public int getGuiScaledWidth()  { return WIDTH  / GUI_SCALE; }
    public int getGuiScaledHeight() { return HEIGHT / GUI_SCALE; }
}

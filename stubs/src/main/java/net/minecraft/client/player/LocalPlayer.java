/*
 * Stand-in for Minecraft's client player, which no registry here serves. The host sets one when the
 * game is in a world; nothing reads its members.
 */
package net.minecraft.client.player;

public class LocalPlayer {}

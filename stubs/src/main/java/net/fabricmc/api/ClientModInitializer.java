/*
 * Stand-in for Fabric Loader's client entrypoint type, which no registry here serves.
 */
package net.fabricmc.api;

/** A class named under "client" in fabric.mod.json; the loader calls it once at start. */
public interface ClientModInitializer {

    void onInitializeClient();
}

// Stand-in for Fabric Loader's client entrypoint type.
package net.fabricmc.api;

/** A mod's client entrypoint, named in its fabric.mod.json and called once at start. */
public interface ClientModInitializer {
    void onInitializeClient();
}

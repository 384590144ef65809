/*
 * Stand-in for Fabric API's client tick events, which no registry here serves.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {

    /** Runs at the end of every client tick, 20 times a second. */
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event {
        private final List<EndTick> handlers = new CopyOnWriteArrayList<>();

        public void register(EndTick handler) {
            handlers.add(handler);
        }

        /** Called by the host: runs the handlers in the order they registered. */
        public void invoke(Minecraft client) {
            for (EndTick handler : handlers) handler.onEndTick(client);
        }
    }
}

// Stand-in for NeoForge's NeoForge class (the loader isn't served here): holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** Not final here: each run of the stand-in loader starts a fresh game bus, so a reload never doubles handlers. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}

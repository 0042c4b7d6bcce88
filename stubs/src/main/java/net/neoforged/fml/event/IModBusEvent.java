// Stand-in for NeoForge's IModBusEvent (the loader isn't served here): marks events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}

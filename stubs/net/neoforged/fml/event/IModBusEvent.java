// Stand-in for FML's IModBusEvent marker (the mod loader cannot be had here).
package net.neoforged.fml.event;

public interface IModBusEvent {
}

// Stand-in for Minecraft's SoundEvent (the game isn't served here): a named sound.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}

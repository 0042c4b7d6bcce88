// Stand-in for Minecraft's SoundSource (the game isn't served here).
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE
}

// Stand-in for Minecraft's Abilities (the game isn't served here): what the player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** True in creative and spectator mode: the game's damage leaves the player alone. */
    public boolean invulnerable;
}

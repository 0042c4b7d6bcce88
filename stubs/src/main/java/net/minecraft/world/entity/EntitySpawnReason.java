// Stand-in for Minecraft's EntitySpawnReason (the game isn't served here).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    STRUCTURE
}

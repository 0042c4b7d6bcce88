// Stand-in for Minecraft's MobCategory (the game isn't served here).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}

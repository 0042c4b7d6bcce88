// Stand-in for Minecraft's Heightmap (the game isn't served here): the kinds of column height.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** One above the highest non-air block. */
        WORLD_SURFACE
    }
}

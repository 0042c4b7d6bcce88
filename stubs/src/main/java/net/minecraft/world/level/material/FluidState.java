// Stand-in for Minecraft's FluidState (the game isn't served here): whether a block holds a fluid source.
package net.minecraft.world.level.material;

public record FluidState(boolean isSource) {
    public static final FluidState EMPTY = new FluidState(false);
}

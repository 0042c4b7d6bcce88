// Stand-in for Minecraft's MapColor (the game isn't served here): a block's colour on maps.
package net.minecraft.world.level.material;

public record MapColor(int color) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor SNOW = new MapColor(0xFFFFFF);
    public static final MapColor COLOR_PINK = new MapColor(0xF27FA5);
    public static final MapColor COLOR_CYAN = new MapColor(0x4C7F99);
    public static final MapColor COLOR_GRAY = new MapColor(0x4C4C4C);
}

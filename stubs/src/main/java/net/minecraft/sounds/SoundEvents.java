// Stand-in for Minecraft's SoundEvents (the game isn't served here): the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent SNOW_GOLEM_HURT = new SoundEvent("entity.snow_golem.hurt");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("block.amethyst_block.chime");

    private SoundEvents() {
    }
}

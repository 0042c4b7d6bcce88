// Stand-in for Minecraft's MobEffects (the game isn't served here): the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect JUMP_BOOST = new MobEffect("jump_boost");
    public static final MobEffect SLOW_FALLING = new MobEffect("slow_falling");

    private MobEffects() {
    }
}

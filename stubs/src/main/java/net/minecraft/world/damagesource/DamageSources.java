// Stand-in for Minecraft's DamageSources (the game isn't served here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

/**
 * Builds fresh sources per call; the game reuses some.
 */
public class DamageSources {
    public DamageSource fall() {
        return new DamageSource("fall", null);
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightning_bolt", null);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }
}

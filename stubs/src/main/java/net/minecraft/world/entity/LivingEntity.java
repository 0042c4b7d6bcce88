// Stand-in for Minecraft's LivingEntity (the game isn't served here): health, effects and fall damage.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /**
     * Maximum health is fixed at construction here, while the game reads it from the entity's
     * attribute, which modifiers can change.
     */
    private final float maxHealth;
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // As in the game, a living entity type without attributes can't be made.
        this.maxHealth = (float) DefaultAttributes.getSupplier(type).getValue(Attributes.MAX_HEALTH);
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(maxHealth, health));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** The game's death handling, run by whatever takes the last health; it marks the entity dead. */
    public void die(DamageSource source) {
        dead = true;
    }

    /** Replaces a weaker or shorter instance of the same effect, as the game does. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old == null || instance.getAmplifier() > old.getAmplifier()
            || instance.getAmplifier() == old.getAmplifier() && instance.getDuration() > old.getDuration()) {
            effects.put(instance.getEffect(), instance);
            return true;
        }
        return false;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() {
        return effects;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || amount <= 0.0F) {
            return false;
        }
        // Damage goes straight to health here, while the game first applies armour, effects and a
        // short hurt cooldown.
        setHealth(health - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Deals ceil((fallDistance - 3) * multiplier) when that is above zero. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The fixed 3 ignores Jump Boost here, whereas in the game Jump Boost raises the safe fall
        // distance.
        int damage = (int) Math.ceil((fallDistance - 3.0D) * multiplier);
        if (damage <= 0 || !(level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        return hurtServer(serverLevel, source, damage);
    }

    @Override
    protected double getGravity() {
        // Slow Falling lightens gravity while falling.
        return hasEffect(MobEffects.SLOW_FALLING) && getDeltaMovement().y <= 0.0D ? 0.01D : 0.08D;
    }

    @Override
    public void tick() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext();) {
            if (!it.next().tickDown()) {
                it.remove();
            }
        }
        if (hasEffect(MobEffects.SLOW_FALLING) && getDeltaMovement().y <= 0.0D) {
            resetFallDistance();
        }
        super.tick();
        // A dead non-player is removed on the same tick here, while the game keeps it for its
        // death animation first.
        if (health <= 0.0F && !(this instanceof Player)) {
            discard();
        }
    }
}

/*
 * Implements a hovering hostile mob that ignores ordinary damage and disappears only after a
 * configurable number of snowballs touch it. Each server tick keeps gravity off, makes it glow
 * during thunder, consumes nearby snowballs and steers toward the nearest living allay or drifts.
 * During thunder it also sometimes draws a particle bolt. Two cooldown fields pace the allay
 * strikes and storm bolts, and the snowball count lives in the entity's persistent data.
 */
package com.brilenor.skyveilcloudlands.entity;

import com.brilenor.skyveilcloudlands.config.SVConfig;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RedSpriteEntity extends Monster {
    /**
     * Persistent-data key for the running snowball count, so hits add up across ticks.
     */
    private static final String SNOWBALL_HITS_TAG = "SkyveilRedSpriteSnowballHits";
    private static final DustParticleOptions RED_LIGHTNING = new DustParticleOptions(0xFF2222, 1.15F);

    /**
     * Ticks left before the next storm bolt attempt; it counts down only during thunder.
     */
    private int stormBoltCooldown;
    /**
     * Counts down only on ticks spent within 1.45 blocks of the target allay; it starts at 0, so
     * the first close approach strikes at once.
     */
    private int allayStrikeCooldown;

    public RedSpriteEntity(EntityType<? extends RedSpriteEntity> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
        this.setCanPickUpLoot(false);
        this.xpReward = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 20.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.28D)
            .add(Attributes.FOLLOW_RANGE, 32.0D)
            .add(Attributes.ATTACK_DAMAGE, 1.0D)
            .add(Attributes.FLYING_SPEED, 0.35D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        this.setNoGravity(true);
        if (this.level().isClientSide()) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) this.level();
        this.setGlowingTag(serverLevel.isThundering());
        this.handleSnowballHits(serverLevel);
        this.chaseNearestAllay(serverLevel);
        if (serverLevel.isThundering()) {
            this.tickStormLightning(serverLevel);
        }
    }

    // Ignores all regular damage; only snowball hits can remove it.
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    private void handleSnowballHits(ServerLevel level) {
        // Finds live snowballs in a box 0.85 blocks larger than the sprite on every side.
        List<Entity> snowballs = level.getEntitiesOfClass(
            Entity.class,
            this.getBoundingBox().inflate(0.85D),
            entity -> entity.isAlive() && entity.getType() == EntityType.SNOWBALL
        );
        if (snowballs.isEmpty()) {
            return;
        }

        int hits = this.getPersistentData().getIntOr(SNOWBALL_HITS_TAG, 0);
        for (Entity snowball : snowballs) {
            snowball.discard();
            hits++;
            level.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.45D, this.getZ(), 8, 0.25D, 0.25D, 0.25D, 0.015D);
            level.playSound(null, this.blockPosition(), SoundEvents.SNOW_GOLEM_HURT, SoundSource.HOSTILE, 0.35F, 1.4F);

            // The threshold is read again for each snowball. With the default 10, the tenth hit
            // removes the sprite without saving the count, and any snowballs later in the list
            // stay in the world.
            if (hits >= safeSnowballHitsToKill()) {
                level.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.45D, this.getZ(), 28, 0.55D, 0.55D, 0.55D, 0.04D);
                this.discard();
                return;
            }
        }

        this.getPersistentData().putInt(SNOWBALL_HITS_TAG, hits);
    }

    private void chaseNearestAllay(ServerLevel level) {
        double range = safeAllayChaseRange();
        // The box grows by range on every side, so it is a cube and an allay in a corner can be
        // farther away than range. The min then picks the closest allay by squared distance.
        AABB search = this.getBoundingBox().inflate(range);
        Allay target = level.getEntitiesOfClass(Allay.class, search, LivingEntity::isAlive).stream()
            .min(Comparator.comparingDouble(this::distanceToSqr))
            .orElse(null);
        if (target == null) {
            // With no target, speed decays by 14% each tick. Every 40th tick a random nudge of at
            // most 0.0225 horizontally and 0.0125 vertically keeps the sprite wandering.
            Vec3 drift = this.getDeltaMovement().scale(0.86D);
            if (this.tickCount % 40 == 0) {
                drift = drift.add((this.random.nextDouble() - 0.5D) * 0.045D, (this.random.nextDouble() - 0.5D) * 0.025D, (this.random.nextDouble() - 0.5D) * 0.045D);
            }
            this.setDeltaMovement(drift);
            return;
        }

        Vec3 toTarget = target.position().add(0.0D, 0.35D, 0.0D).subtract(this.position());
        double distance = Math.max(0.01D, toTarget.length());
        Vec3 desired = toTarget.normalize().scale(safeAllayChaseSpeed());
        // Keeping 70% of the old velocity and adding 30% of the desired velocity makes the speed
        // approach the desired speed. From rest at a speed of 0.28, it reaches 0.084, then 0.143,
        // then 0.184.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.70D).add(desired.scale(0.30D)));

        // Short-circuiting means the decrement runs only when the sprite is close. After a strike
        // resets the cooldown to 40, the values 40 down to 0 are checked, so staying close strikes
        // once every 41 ticks.
        if (distance < 1.45D && allayStrikeCooldown-- <= 0) {
            target.hurtServer(level, this.damageSources().mobAttack(this), 1.0F);
            allayStrikeCooldown = 40;
            drawRedLightning(level, target.getEyePosition());
        }
    }

    private void tickStormLightning(ServerLevel level) {
        if (stormBoltCooldown > 0) {
            stormBoltCooldown--;
            return;
        }

        // The reset happens before the chance roll, so a failed roll still waits the full delay.
        // Attempts come 21 to 60 ticks apart: the reset value of 20 to 59 plus the tick that
        // reaches 0.
        stormBoltCooldown = 20 + this.random.nextInt(40);
        // nextDouble is in [0, 1), so about 28% of attempts draw a bolt at 0.28, and a chance of 1
        // or more always draws one.
        if (this.random.nextDouble() > safeStormLightningChance()) {
            return;
        }

        Vec3 target = this.position().add(
            (this.random.nextDouble() - 0.5D) * 8.0D,
            (this.random.nextDouble() - 0.35D) * 4.0D,
            (this.random.nextDouble() - 0.5D) * 8.0D
        );
        drawRedLightning(level, target);
    }

    private void drawRedLightning(ServerLevel level, Vec3 target) {
        Vec3 start = this.getEyePosition();
        Vec3 delta = target.subtract(start);
        // About three points per block with at least four segments, and the inclusive loop puts a
        // particle at both ends. A 2-block bolt gives 6 steps and 7 particles; a 0.5-block bolt
        // gives 4 steps and 5 particles.
        int steps = Math.max(4, (int) Math.ceil(delta.length() * 3.0D));
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 p = start.add(delta.scale(t));
            level.sendParticles(RED_LIGHTNING, p.x, p.y, p.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
        level.playSound(null, this.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 0.18F, 1.9F);
    }

    /**
     * Returns 10 if reading the config throws IllegalStateException, as it can before the config
     * is loaded. The three getters below use the same pattern with their own defaults.
     */
    private static int safeSnowballHitsToKill() {
        try {
            return SVConfig.RED_SPRITE_SNOWBALL_HITS_TO_KILL.get();
        } catch (IllegalStateException exception) {
            return 10;
        }
    }

    private static double safeAllayChaseRange() {
        try {
            return SVConfig.RED_SPRITE_ALLAY_CHASE_RANGE.get();
        } catch (IllegalStateException exception) {
            return 24.0D;
        }
    }

    private static double safeAllayChaseSpeed() {
        try {
            return SVConfig.RED_SPRITE_CHASE_SPEED.get();
        } catch (IllegalStateException exception) {
            return 0.28D;
        }
    }

    private static double safeStormLightningChance() {
        try {
            return SVConfig.RED_SPRITE_STORM_LIGHTNING_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.28D;
        }
    }
}

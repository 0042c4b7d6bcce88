/*
 * A cloud block whose landing variant decides fall damage, bounce and the effect applied on
 * stepping. On the client, the animation tick emits mist rising from the top face. On the server,
 * the random tick looks straight down for the first non-air block and, when it is a water source,
 * removes it and turns this block into a rain cloud. Every tunable is read through a private
 * helper that returns a fixed default when the config throws IllegalStateException, so the block
 * still works before the config is loaded.
 */
package com.brilenor.skyveilcloudlands.block;

import com.brilenor.skyveilcloudlands.config.SVConfig;
import com.brilenor.skyveilcloudlands.registry.SVBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CloudBlock extends Block {
    /**
     * Variant picked at construction. SOFT and DENSE bounce, DENSE may cancel fall damage, SOFT,
     * THIN and MIST take scaled fall damage, and only THIN grants slow falling on step.
     */
    public enum LandingBehavior {
        SOFT,
        DENSE,
        THIN,
        MIST
    }

    private final LandingBehavior landingBehavior;

    public CloudBlock(BlockBehaviour.Properties properties, LandingBehavior landingBehavior) {
        super(properties);
        this.landingBehavior = landingBehavior;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!safeSurfaceMistEnabled()) {
            return;
        }

        // Mist clouds emit regardless of what is above them; other variants emit only when the
        // block above is air. Mist clouds get 1.6 times the chance, so the 0.025 fallback becomes
        // 0.04.
        if (landingBehavior == LandingBehavior.MIST || level.getBlockState(pos.above()).isAir()) {
            double chance = landingBehavior == LandingBehavior.MIST
                ? safeSurfaceMistChance() * 1.6D
                : safeSurfaceMistChance();

            if (random.nextDouble() > chance) {
                return;
            }

            // Spawn points are inset 0.15 from each edge, giving x and z in 0.15 to 0.85 of the
            // block and y in 0.95 to 1.10, at the top face. Horizontal drift stays within ±0.003
            // and upward speed is 0.012 to 0.022.
            double x = pos.getX() + 0.15D + random.nextDouble() * 0.7D;
            double y = pos.getY() + 0.95D + random.nextDouble() * 0.15D;
            double z = pos.getZ() + 0.15D + random.nextDouble() * 0.7D;
            double driftX = (random.nextDouble() - 0.5D) * 0.006D;
            double driftZ = (random.nextDouble() - 0.5D) * 0.006D;

            level.addParticle(ParticleTypes.CLOUD, x, y, z, driftX, 0.012D + random.nextDouble() * 0.010D, driftZ);
        }
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);

        // Vanilla random-tick handling runs first. Evaporation then needs the feature enabled and
        // a roll within the chance, which is 0.18 by fallback.
        if (!safeWaterEvaporationEnabled() || random.nextDouble() > safeWaterEvaporationChance()) {
            return;
        }

        // Blocks that are already a rain cloud, or its charged form, must not convert again.
        if (state.getBlock() == SVBlocks.RAIN_CLOUD.get() || state.getBlock() == SVBlocks.CHARGED_RAIN_CLOUD.get()) {
            return;
        }

        int scanDown = safeWaterEvaporationScanDown();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Scans straight down up to scanDown blocks. For example, a cloud at y=100 with scanDown
        // 20 checks y=99 down to 80; a scanDown of zero or less checks nothing.
        for (int dy = 1; dy <= scanDown; dy++) {
            cursor.set(pos.getX(), pos.getY() - dy, pos.getZ());

            // Stops once the cursor is below the world's lowest build height.
            if (cursor.getY() < level.getMinY()) {
                return;
            }

            BlockState below = level.getBlockState(cursor);

            // Air gaps are skipped, so the cloud can sit high above the water.
            if (below.isAir()) {
                continue;
            }

            // Only a water source counts; flowing water or any other block ends the scan with no
            // effect. Flag 3 notifies neighbors and also syncs the change to clients.
            if (below.is(Blocks.WATER) && below.getFluidState().isSource()) {
                level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 3);
                level.setBlock(pos, SVBlocks.RAIN_CLOUD.get().defaultBlockState(), 3);
                level.sendParticles(
                    ParticleTypes.CLOUD,
                    pos.getX() + 0.5D,
                    pos.getY() + 0.7D,
                    pos.getZ() + 0.5D,
                    10,
                    0.35D,
                    0.25D,
                    0.35D,
                    0.02D
                );
            }

            // The first non-air block decides the outcome, so the scan always ends here.
            return;
        }
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // With fall safety off, every variant takes vanilla fall damage.
        if (!safeFallSafetyEnabled()) {
            super.fallOn(level, state, pos, entity, fallDistance);
            return;
        }

        if (landingBehavior == LandingBehavior.DENSE && safeDenseCancelsFallDamage()) {
            entity.resetFallDistance();
            return;
        }

        if (landingBehavior == LandingBehavior.SOFT
            || landingBehavior == LandingBehavior.THIN
            || landingBehavior == LandingBehavior.MIST) {
            // This multiplier replaces the 1.0 that vanilla passes to causeFallDamage. A value of
            // zero or less cancels the damage outright by clearing the fall distance.
            float multiplier = (float) safeSoftFallMultiplier();

            if (multiplier <= 0.0F) {
                entity.resetFallDistance();
                return;
            }

            entity.causeFallDamage(fallDistance, multiplier, entity.damageSources().fall());
            return;
        }

        // Only DENSE reaches this line, and only when its cancel option is off, because the other
        // three variants return above.
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    @Override
    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
        // SOFT and DENSE reverse downward speed at 15 percent to give a small bounce; for example,
        // a landing at -0.8 leaves at 0.12. THIN and MIST keep vanilla landing handling.
        if (landingBehavior == LandingBehavior.SOFT || landingBehavior == LandingBehavior.DENSE) {
            Vec3 motion = entity.getDeltaMovement();

            if (motion.y < 0.0D) {
                entity.setDeltaMovement(motion.x, -motion.y * 0.15D, motion.z);
            }

            return;
        }

        super.updateEntityMovementAfterFallOn(level, entity);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Server side only. THIN clouds re-apply slow falling on every step, so the effect keeps
        // refreshing while the entity walks on them. The effect has amplifier 0, is ambient, and
        // shows neither particles nor an icon.
        if (!level.isClientSide()
            && entity instanceof LivingEntity living
            && landingBehavior == LandingBehavior.THIN
            && safeThinAppliesSlowFall()) {
            living.addEffect(new MobEffectInstance(
                MobEffects.SLOW_FALLING,
                safeThinSlowFallTicks(),
                0,
                true,
                false,
                false
            ));
        }

        super.stepOn(level, pos, state, entity);
    }

    /**
     * Each safe helper returns its config value, or its fixed fallback when reading the value
     * throws IllegalStateException, as happens before the config is loaded.
     */
    private static boolean safeSurfaceMistEnabled() {
        try {
            return SVConfig.ENABLE_CLOUD_SURFACE_MIST.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static double safeSurfaceMistChance() {
        try {
            return SVConfig.CLOUD_SURFACE_MIST_PARTICLE_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.025D;
        }
    }

    private static boolean safeFallSafetyEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_FALL_SAFETY.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeDenseCancelsFallDamage() {
        try {
            return SVConfig.DENSE_CLOUD_CANCELS_FALL_DAMAGE.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static double safeSoftFallMultiplier() {
        try {
            return SVConfig.SOFT_CLOUD_FALL_DAMAGE_MULTIPLIER.get();
        } catch (IllegalStateException exception) {
            return 0.25D;
        }
    }

    private static boolean safeThinAppliesSlowFall() {
        try {
            return SVConfig.THIN_CLOUD_APPLIES_SLOW_FALL.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeThinSlowFallTicks() {
        try {
            return SVConfig.THIN_CLOUD_SLOW_FALL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 60;
        }
    }

    private static boolean safeWaterEvaporationEnabled() {
        try {
            return SVConfig.ENABLE_CLOUD_WATER_EVAPORATION.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeWaterEvaporationScanDown() {
        try {
            return SVConfig.CLOUD_WATER_EVAPORATION_SCAN_DOWN.get();
        } catch (IllegalStateException exception) {
            return 20;
        }
    }

    private static double safeWaterEvaporationChance() {
        try {
            return SVConfig.CLOUD_WATER_EVAPORATION_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.18D;
        }
    }
}

/*
 * A dense-landing cloud that drips water into a cauldron found straight below it through air.
 * Placing it on the server starts a chain of scheduled ticks: each scheduled tick fills the
 * cauldron without a chance roll and schedules the next one. Random ticks add a chance-gated fill
 * on top of that chain. On the client, the animation tick only draws drip particles, and the
 * tunables come from config through fallback helpers like those of the parent block.
 */
package com.brilenor.skyveilcloudlands.block;

import com.brilenor.skyveilcloudlands.config.SVConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Passes the DENSE variant to the parent, so fall damage and bounce follow the parent's DENSE
 * rules.
 */
public class RainCloudBlock extends CloudBlock {
    public RainCloudBlock(BlockBehaviour.Properties properties) {
        super(properties, CloudBlock.LandingBehavior.DENSE);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);

        // Only the server schedules ticks; the delay is 80 ticks by fallback.
        if (!level.isClientSide()) {
            level.scheduleTick(pos, this, safePassiveDripTicks());
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // When collection is off, the tick returns before rescheduling, so the chain stops until
        // the block is placed again.
        if (!safeRainCollectionEnabled()) {
            return;
        }

        tryFillCauldron(level, pos, true, random);
        level.scheduleTick(pos, this, safePassiveDripTicks());
    }

    /**
     * Overrides the parent random tick without calling super, so a rain cloud never runs the
     * evaporation scan.
     */
    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!safeRainCollectionEnabled()) {
            return;
        }

        tryFillCauldron(level, pos, false, random);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Unlike the parent, this ignores the mist toggle. At the 0.55 fallback, just over half of
        // animation ticks draw a drip just below the bottom face, and 18 percent of those also
        // draw falling water 0.35 to 0.90 lower.
        if (random.nextDouble() > safeVisibleDripChance()) {
            return;
        }

        double x = pos.getX() + 0.15D + random.nextDouble() * 0.7D;
        double y = pos.getY() - 0.05D;
        double z = pos.getZ() + 0.15D + random.nextDouble() * 0.7D;

        level.addParticle(ParticleTypes.DRIPPING_WATER, x, y, z, 0.0D, 0.0D, 0.0D);

        if (random.nextFloat() < 0.18F) {
            level.addParticle(ParticleTypes.FALLING_WATER, x, y - 0.35D - random.nextDouble() * 0.55D, z, 0.0D, -0.025D, 0.0D);
        }
    }

    private static void tryFillCauldron(ServerLevel level, BlockPos rainCloud, boolean scheduledTick, RandomSource random) {
        // Scheduled ticks skip the chance roll. Random ticks fill only when the roll is within the
        // chance, which is 0.25 by fallback.
        if (!scheduledTick && random.nextDouble() > safeRainCollectionChance()) {
            return;
        }

        BlockPos cauldron = findCauldronBelow(level, rainCloud, safeRainDripScanDown());
        if (cauldron != null) {
            fillCauldron(level, cauldron);
        }
    }

    private static BlockPos findCauldronBelow(ServerLevel level, BlockPos rainCloud, int scanDown) {
        // The scan covers at least one block and stops at the world's lowest build height; for
        // example, a cloud at y=64 with scanDown 16 checks y=63 down to 48.
        int minY = Math.max(level.getMinY(), rainCloud.getY() - Math.max(1, scanDown));

        for (int y = rainCloud.getY() - 1; y >= minY; y--) {
            BlockPos candidate = new BlockPos(rainCloud.getX(), y, rainCloud.getZ());
            BlockState state = level.getBlockState(candidate);

            if (state.is(Blocks.CAULDRON) || state.is(Blocks.WATER_CAULDRON)) {
                return candidate;
            }

            // Any other non-air block between the cloud and a cauldron blocks the drip.
            if (!state.isAir()) {
                return null;
            }
        }

        return null;
    }

    private static void fillCauldron(ServerLevel level, BlockPos cauldron) {
        BlockState state = level.getBlockState(cauldron);

        // An empty cauldron becomes a water cauldron at level 1. Flag 18 syncs clients but leaves
        // out the neighbor-update bit that flag 3 includes.
        if (state.is(Blocks.CAULDRON)) {
            level.setBlock(cauldron, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 1), 18);
            return;
        }

        if (state.is(Blocks.WATER_CAULDRON) && state.hasProperty(LayeredCauldronBlock.LEVEL)) {
            int current = state.getValue(LayeredCauldronBlock.LEVEL);

            // Each fill raises the level by one, capping at 3, so a full cauldron is left
            // unchanged.
            if (current < 3) {
                level.setBlock(cauldron, state.setValue(LayeredCauldronBlock.LEVEL, current + 1), 18);
            }
        }
    }

    /**
     * These fallback helpers work like the parent's: each returns the config value, or a fixed
     * default when the config cannot yet be read.
     */
    private static boolean safeRainCollectionEnabled() {
        try {
            return SVConfig.RAIN_CLOUDS_FILL_CAULDRONS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static double safeRainCollectionChance() {
        try {
            return SVConfig.RAIN_CLOUDS_CAULDRON_FILL_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.25D;
        }
    }

    private static int safeRainDripScanDown() {
        try {
            return SVConfig.RAIN_CLOUDS_DRIP_SCAN_DOWN.get();
        } catch (IllegalStateException exception) {
            return 16;
        }
    }

    private static int safePassiveDripTicks() {
        try {
            return SVConfig.RAIN_CLOUDS_PASSIVE_DRIP_TICKS.get();
        } catch (IllegalStateException exception) {
            return 80;
        }
    }

    private static double safeVisibleDripChance() {
        try {
            return SVConfig.RAIN_CLOUDS_VISIBLE_DRIP_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.55D;
        }
    }
}

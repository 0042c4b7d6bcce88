package com.brilenor.skyveilcloudlands.block;

import com.brilenor.skyveilcloudlands.config.SVConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Rain cloud that holds storm charge. A pulse lights it (POWERED) for a while, and during the
 * pulse an invisible electric field reaches out around it: redstone dust inside is boosted and
 * players inside are shocked in storms. Waxed copper on its faces contains the field. Every config
 * read goes through a safe* helper with a fixed fallback.
 */
public class ChargedRainCloudBlock extends RainCloudBlock {
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    /**
     * Pulses in progress per level: when each ends, and the dust it boosted with that dust's own
     * power, so the boost can be undone when the pulse ends.
     */
    private static final Map<ServerLevel, Map<BlockPos, Pulse>> PULSES = new WeakHashMap<>();

    public ChargedRainCloudBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    /**
     * The level keeps one pending tick per block and position, so a pulse could not schedule its
     * own end while the drip chain waits. Instead this block ticks every tick: the pulse ends on
     * time, and the drip still fills cauldrons once per passive drip interval. Scheduling first
     * makes the drip chain's own schedule in super.onPlace and super.tick a no-op.
     */
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) {
            level.scheduleTick(pos, this, 1);
        }
        super.onPlace(state, level, pos, oldState, movedByPiston);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.scheduleTick(pos, this, 1);
        Pulse pulse = pulses(level).get(pos);
        if (state.getValue(POWERED) && (pulse == null || level.getGameTime() >= pulse.endsAt)) {
            endPulse(level, pos, state);
        }

        if (level.getGameTime() % Math.max(1, safePassiveDripTicks()) == 0) {
            super.tick(level.getBlockState(pos), level, pos, random);
        }
    }

    /**
     * Keeps the rain cloud's fill attempt, then storm weather may start a pulse at the configured
     * chance.
     */
    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);

        if (!safeChargedRainCloudsEnabled() || !isPulseWeather(level) || random.nextDouble() > safeStormPulseChance()) {
            return;
        }

        startPulse(level, pos, level.getBlockState(pos));
    }

    /**
     * Starts a pulse at the position whatever the weather. A cloud that is already pulsing starts
     * its pulse time again. False when the block there is not a charged rain cloud.
     */
    public static boolean forceActivate(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChargedRainCloudBlock)) {
            return false;
        }

        startPulse(level, pos.immutable(), state);
        return true;
    }

    /**
     * True when a pulsing charged rain cloud within searchRadius of the position holds it inside
     * its electric field.
     */
    public static boolean isNearActiveElectricField(ServerLevel level, BlockPos pos, int searchRadius) {
        for (BlockPos cloud : pulses(level).keySet()) {
            BlockState state = level.getBlockState(cloud);
            if (cloud.distSqr(pos) <= (double) searchRadius * searchRadius
                && state.getBlock() instanceof ChargedRainCloudBlock
                && state.getValue(POWERED)
                && isInsideField(level, cloud, pos)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Thunder always counts. Plain rain counts only with the thunderstorm requirement off and rain
     * allowed.
     */
    private static boolean isPulseWeather(Level level) {
        if (level.isThundering()) {
            return true;
        }

        return !safeRequiresThunderstorm() && safeAllowsRain() && level.isRaining();
    }

    /**
     * The field is a sphere of the configured radius. With copper containment on, a cloud covered
     * on all six faces emits nothing. A partly covered cloud emits only through its uncovered
     * faces, into the half-space beyond each, when exposed-sides-only is on; otherwise it still
     * emits all round.
     */
    private static boolean isInsideField(ServerLevel level, BlockPos cloud, BlockPos pos) {
        int radius = safeFieldRadius();
        if (cloud.distSqr(pos) > (double) radius * radius) {
            return false;
        }

        if (!safeCopperContainment()) {
            return true;
        }

        int covered = 0;
        boolean throughOpenFace = false;
        for (Direction face : Direction.values()) {
            if (isWaxedCopper(level.getBlockState(cloud.relative(face)))) {
                covered++;
                continue;
            }

            int along = (pos.getX() - cloud.getX()) * face.getStepX()
                + (pos.getY() - cloud.getY()) * face.getStepY()
                + (pos.getZ() - cloud.getZ()) * face.getStepZ();
            throughOpenFace |= along > 0;
        }

        if (covered == Direction.values().length) {
            return false;
        }

        return covered == 0 || !safeExposedSidesOnly() || throughOpenFace;
    }

    private static boolean isWaxedCopper(BlockState state) {
        return state.is(Blocks.WAXED_COPPER_BLOCK)
            || state.is(Blocks.WAXED_EXPOSED_COPPER)
            || state.is(Blocks.WAXED_WEATHERED_COPPER)
            || state.is(Blocks.WAXED_OXIDIZED_COPPER);
    }

    /**
     * Lights the cloud, boosts the redstone dust inside its field to the configured strength and
     * remembers each dust's own power for the end of the pulse.
     */
    private static void startPulse(ServerLevel level, BlockPos pos, BlockState state) {
        Pulse pulse = pulses(level).computeIfAbsent(pos, key -> new Pulse());
        pulse.endsAt = level.getGameTime() + safePulseTicks();
        if (!state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, true), 3);
        }

        int radius = safeFieldRadius();
        int strength = safePowerStrength();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    BlockState dust = level.getBlockState(cursor);
                    if (!dust.is(Blocks.REDSTONE_WIRE) || !isInsideField(level, pos, cursor)) {
                        continue;
                    }

                    BlockPos dustPos = cursor.immutable();
                    pulse.boostedDust.putIfAbsent(dustPos, dust.getValue(RedStoneWireBlock.POWER));
                    level.setBlock(dustPos, dust.setValue(RedStoneWireBlock.POWER, strength), 3);
                }
            }
        }
    }

    /**
     * Turns the light off and gives each boosted dust that is still there its own power back.
     */
    private static void endPulse(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(POWERED, false), 3);
        Pulse pulse = pulses(level).remove(pos);
        if (pulse == null) {
            return;
        }

        pulse.boostedDust.forEach((dustPos, ownPower) -> {
            BlockState dust = level.getBlockState(dustPos);
            if (dust.is(Blocks.REDSTONE_WIRE)) {
                level.setBlock(dustPos, dust.setValue(RedStoneWireBlock.POWER, ownPower), 3);
            }
        });
    }

    private static Map<BlockPos, Pulse> pulses(ServerLevel level) {
        return PULSES.computeIfAbsent(level, key -> new HashMap<>());
    }

    private static final class Pulse {
        private long endsAt;
        private final Map<BlockPos, Integer> boostedDust = new HashMap<>();
    }

    private static boolean safeChargedRainCloudsEnabled() {
        try {
            return SVConfig.ENABLE_CHARGED_RAIN_CLOUDS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeFieldRadius() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_FIELD_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 5;
        }
    }

    private static int safePowerStrength() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_POWER_STRENGTH.get();
        } catch (IllegalStateException exception) {
            return 15;
        }
    }

    private static int safePulseTicks() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_PULSE_TICKS.get();
        } catch (IllegalStateException exception) {
            return 40;
        }
    }

    private static double safeStormPulseChance() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_STORM_PULSE_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.06D;
        }
    }

    private static boolean safeRequiresThunderstorm() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_REQUIRES_THUNDERSTORM.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeAllowsRain() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_ALLOWS_RAIN.get();
        } catch (IllegalStateException exception) {
            return false;
        }
    }

    private static boolean safeCopperContainment() {
        try {
            return SVConfig.CHARGED_FIELD_WAXED_COPPER_CONTAINMENT.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeExposedSidesOnly() {
        try {
            return SVConfig.CHARGED_FIELD_EXPOSED_SIDES_ONLY.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safePassiveDripTicks() {
        try {
            return SVConfig.RAIN_CLOUDS_PASSIVE_DRIP_TICKS.get();
        } catch (IllegalStateException exception) {
            return 80;
        }
    }
}

// Stand-in for Minecraft's ServerLevel (the game isn't served here): a flat world with weather, block ticks and entity ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    /** The game's default randomTickSpeed: picks per 16x16x16 section per tick. */
    private static final int RANDOM_TICK_SPEED = 3;

    private final long seed;
    private final RandomSource tickRandom;
    private final Map<ScheduledTick, Long> scheduledTicks = new LinkedHashMap<>();
    private long gameTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension);
        this.seed = seed;
        // Block ticks draw on this source, seeded from the world; the game uses the level's own
        // unseeded random for them.
        this.tickRandom = RandomSource.create(seed);
        // Seeded from the world too, so a console session typed twice gives the same world.
        this.random = RandomSource.create(~seed);
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public long getSeed() {
        return seed;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public boolean isRaining() {
        return raining;
    }

    @Override
    public boolean isThundering() {
        return raining && thundering;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** As in the game: one pending tick per position and block; a second one while it waits is dropped. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(new ScheduledTick(pos.immutable(), block), gameTime + delay);
    }

    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        count(particle.typeId(), count);
    }

    /** Scheduled ticks, random ticks, then entities; players are ticked by the server after this. */
    public void tick() {
        gameTime++;
        List<Map.Entry<ScheduledTick, Long>> due = new ArrayList<>();
        for (Map.Entry<ScheduledTick, Long> entry : scheduledTicks.entrySet()) {
            if (entry.getValue() <= gameTime) {
                due.add(entry);
            }
        }
        due.sort(Comparator.comparingLong(Map.Entry::getValue));
        // All due ticks run in this one tick here; the game runs at most 65536 per tick and defers
        // the rest.
        for (Map.Entry<ScheduledTick, Long> entry : due) {
            ScheduledTick tick = entry.getKey();
            scheduledTicks.remove(tick);
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) {
                state.getBlock().tick(state, this, tick.pos(), tickRandom);
            }
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (long section : List.copyOf(sections)) {
            int sx = (int) (section >> 38);
            int sy = (int) (section << 52 >> 52);
            int sz = (int) (section << 26 >> 38);
            if (!hasChunk(sx, sz)) {
                continue;
            }
            for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                cursor.set((sx << 4) + tickRandom.nextInt(16), (sy << 4) + tickRandom.nextInt(16), (sz << 4) + tickRandom.nextInt(16));
                BlockState state = getBlockState(cursor);
                // Only the block state is random-ticked here; the game also random-ticks the fluid
                // state at each picked spot.
                if (state.isRandomlyTicking()) {
                    state.getBlock().randomTick(state, this, cursor.immutable(), tickRandom);
                }
            }
        }

        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof Player) && !entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    private record ScheduledTick(BlockPos pos, Block block) {
    }
}

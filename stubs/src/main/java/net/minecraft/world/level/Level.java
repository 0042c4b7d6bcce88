// Stand-in for Minecraft's Level (the game isn't served here): blocks, entities and the counters that stand in for the screen.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    /** The flat world is stone up to this height. */
    public static final int STONE_TOP = 63;

    private final ResourceKey<Level> dimension;
    // Shared with the client view of the same level.
    protected final Map<BlockPos, BlockState> blocks;
    protected final Set<Long> sections;
    protected final List<Entity> entities;
    protected final Map<String, Integer> particleCounts;
    protected RandomSource random = RandomSource.create();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        this.blocks = new HashMap<>();
        this.sections = new HashSet<>();
        this.entities = new ArrayList<>();
        this.particleCounts = new TreeMap<>();
    }

    /** A view of another level's blocks and entities, as the client sees the server's. */
    protected Level(Level shared) {
        this.dimension = shared.dimension;
        this.blocks = shared.blocks;
        this.sections = shared.sections;
        this.entities = shared.entities;
        this.particleCounts = shared.particleCounts;
    }

    public abstract boolean isClientSide();

    public abstract boolean isRaining();

    public abstract boolean isThundering();

    public abstract long getGameTime();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public int getMinY() {
        // This range is fixed for every dimension here, the Nether included, whose height in the
        // game starts at 0.
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        return pos.getY() >= getMinY() && pos.getY() <= STONE_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /** Flags are accepted as in the game; this stand-in sends no updates, so they change nothing. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinY() || pos.getY() > getMaxY()) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        BlockPos key = pos.immutable();
        blocks.put(key, state);
        sections.add(new BlockPos(key.getX() >> 4, key.getY() >> 4, key.getZ() >> 4).asLong());
        if (!isClientSide()) {
            state.getBlock().onPlace(state, this, key, old, false);
        }
        return true;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            // The heightmap type is ignored and any non-air block counts, while the game's types
            // differ, for example in skipping blocks that don't block motion.
            if (!getBlockState(cursor.set(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return getMinY();
    }

    /** A chunk is loaded while a player in this level stands within 8 chunks of it. */
    public boolean hasChunk(int chunkX, int chunkZ) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.isRemoved()
                && Math.abs(player.chunkPosition().x() - chunkX) <= 8 && Math.abs(player.chunkPosition().z() - chunkZ) <= 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * This does nothing here, while in the game the block gets a tick after the delay.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** Counted by type under "drawn": nothing draws them here. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        count("drawn " + particle.typeId(), 1);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sound is only counted here, and the excluded entity is ignored, while the game plays it
        // to nearby players other than that one.
        count("sound " + sound.id(), 1);
    }

    protected void count(String key, int amount) {
        particleCounts.merge(key, amount, Integer::sum);
    }

    public Map<String, Integer> counters() {
        return particleCounts;
    }

    public Map<BlockPos, BlockState> placedBlocks() {
        return blocks;
    }

    public List<Entity> entities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        // This always accepts, even the same entity twice, while the game's server level refuses
        // an entity whose UUID is already in use.
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }
}

/*
 * Builds floating cloud structures in the overworld and stocks them with creatures: islands with
 * wisps, bridges and cloud willow trees, rain clouds holding charged blocks, and hollow pink or
 * cyan orb shells. Unforced per-chunk generation seeds its random source from the world seed and
 * chunk coordinates and claims each chunk at most once in a shared static set that lasts until
 * clearSessionCache. The batch and near methods place around an origin, or search for nearby cloud
 * blocks and top up allays, a configured ghast type or red sprites there. Every setting is read
 * through a wrapper with a fallback default.
 */
package com.brilenor.skyveilcloudlands.worldgen;

import com.brilenor.skyveilcloudlands.SkyveilCloudlands;
import com.brilenor.skyveilcloudlands.block.ChargedRainCloudBlock;
import com.brilenor.skyveilcloudlands.config.SVConfig;
import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;
import com.brilenor.skyveilcloudlands.registry.SVBlocks;
import com.brilenor.skyveilcloudlands.registry.SVEntities;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Static-only holder: the private constructor blocks instances, and the only mutable state is the
 * shared chunk key set below.
 */
public final class CloudIslandGenerator {
    /**
     * XORed into the island batch seed and the per-chunk seed; the rain and orb batch methods use
     * their own constants, so one origin gives each kind its own random sequence.
     */
    private static final long SALT = 0x5356594C5F434C44L;
    /**
     * Keys of the form "dimension:chunkX,chunkZ" for chunks already claimed by unforced per-chunk
     * generation. A concurrent set is used, and it is static, so it is shared across every level
     * and call until cleared.
     */
    private static final Set<String> GENERATED_CHUNKS_THIS_SESSION = ConcurrentHashMap.newKeySet();

    private CloudIslandGenerator() {
    }

    /**
     * After this clears the set, every chunk can be claimed again, so a later unforced
     * tryGenerateForChunk may build a second structure in a chunk that already has one.
     */
    public static void clearSessionCache() {
        GENERATED_CHUNKS_THIS_SESSION.clear();
    }

    /**
     * Makes count island attempts scattered around origin and returns how many generateIsland
     * reported as placed; skipped attempts (terrain too close, generation off) are not counted.
     */
    public static int tryGenerateNear(ServerLevel level, BlockPos origin, int count, boolean force) {
        int placed = 0;
        // Seeded only from world seed, origin and SALT, so repeating a call at the same origin in
        // the same world draws the same positions and shapes.
        RandomSource random = RandomSource.create(level.getSeed() ^ origin.asLong() ^ SALT);

        // A count of zero or below still makes one attempt.
        for (int i = 0; i < Math.max(1, count); i++) {
            // The square half-width is drawn per attempt, between 96 and 223 blocks; with 100 the
            // offset runs from -100 to +100 on each axis.
            int horizontalRange = 96 + random.nextInt(128);
            int x = origin.getX() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            int z = origin.getZ() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            // Heights come from the island min to max Y; generateIsland raises any value below the
            // minimum, which covers a max set below min.
            int y = randomY(random, false);

            if (generateIsland(level, new BlockPos(x, y, z), random, force)) {
                placed++;
            }
        }

        return placed;
    }

    /**
     * Same pattern as tryGenerateNear, but for rain clouds over a wider square whose half-width is
     * 112 to 303 blocks.
     */
    public static int tryGenerateRainCloudsNear(ServerLevel level, BlockPos origin, int count, boolean force) {
        int placed = 0;
        // A different XOR constant from the island batch keeps rain placements from repeating the
        // island positions for the same origin.
        RandomSource random = RandomSource.create(level.getSeed() ^ origin.asLong() ^ 0x5356594CB1849592L);

        for (int i = 0; i < Math.max(1, count); i++) {
            int horizontalRange = 112 + random.nextInt(192);
            int x = origin.getX() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            int z = origin.getZ() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            int y = randomY(random, false);

            if (generateRainCloud(level, new BlockPos(x, y, z), random, force)) {
                placed++;
            }
        }

        return placed;
    }

    /**
     * Batch placement of orb clouds of one colour; the colour picks the seed constant, the spread
     * and the height band.
     */
    public static int tryGenerateOrbCloudsNear(ServerLevel level, BlockPos origin, int count, boolean cyan, boolean force) {
        int placed = 0;
        RandomSource random = RandomSource.create(level.getSeed() ^ origin.asLong() ^ (cyan ? 4852981878062465612L : 5785241281694417484L));

        for (int i = 0; i < Math.max(1, count); i++) {
            // Cyan orbs spread wider (half-width 160 to 383) than pink ones (96 to 271).
            int horizontalRange = cyan ? 160 + random.nextInt(224) : 96 + random.nextInt(176);
            int x = origin.getX() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            int z = origin.getZ() + random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
            // The height comes from the colour's own Y band, not the island band.
            int y = randomOrbY(random, cyan);

            if (generateOrbCloud(level, new BlockPos(x, y, z), random, cyan, force)) {
                placed++;
            }
        }

        return placed;
    }

    /**
     * Checks run in order: overworld only, then the generation and orb toggles unless forced, then
     * the minimum Y clamp, then the terrain gap. Returns true once the shell has been placed.
     */
    public static boolean generateOrbCloud(ServerLevel level, BlockPos center, RandomSource random, boolean cyan, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        if (!force && (!safeGenerationEnabled() || !safeOrbCloudsEnabled())) {
            return false;
        }

        // Only the lower bound is enforced; a center above the colour's max Y is kept as it is.
        int minY = cyan ? safeCyanOrbMinY() : safePinkOrbMinY();
        if (center.getY() < minY) {
            center = new BlockPos(center.getX(), minY, center.getZ());
        }

        // The gap test runs after the clamp, so it measures from the raised height.
        if (!force && safeAvoidTerrain() && !hasEnoughAirGap(level, center)) {
            debug("Skipped {} orb cloud at {}; terrain too close", cyan ? "cyan" : "pink", center);
            return false;
        }

        // Each axis is varied from one base radius. With base 6: radiusX 6..8, radiusY max(4,
        // 5..8) = 5..8, radiusZ max(4, 4..8) = 4..8.
        int baseRadius = randomBetween(random, safeOrbMinRadius(), safeOrbMaxRadius());
        int radiusX = baseRadius + random.nextInt(3);
        int radiusY = Math.max(4, baseRadius - 1 + random.nextInt(4));
        int radiusZ = Math.max(4, baseRadius - 2 + random.nextInt(5));

        placeOrbCloud(level, center, radiusX, radiusY, radiusZ, cyan, random);
        debug("Generated Skyveil {} hollow orb cloud at {} radius {}x{}x{}", cyan ? "cyan" : "pink", center, radiusX, radiusY, radiusZ);
        return true;
    }

    /**
     * Same check order as generateOrbCloud, using the island minimum Y. After the cloud mass is
     * placed it tops up ghasts in the center's chunk with the caller's force.
     */
    public static boolean generateRainCloud(ServerLevel level, BlockPos center, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        if (!force && (!safeGenerationEnabled() || !safeRainCloudsEnabled())) {
            return false;
        }

        int minY = safeMinY();
        if (center.getY() < minY) {
            center = new BlockPos(center.getX(), minY, center.getZ());
        }

        if (!force && safeAvoidTerrain() && !hasEnoughAirGap(level, center)) {
            debug("Skipped rain cloud at {}; terrain too close", center);
            return false;
        }

        // The Z radius is the X radius scaled by 0.70 to 1.15, never under 8. With radiusX 20 and
        // a factor of 0.9, radiusZ is round(18.0) = 18.
        int radiusX = randomBetween(random, safeRainCloudMinRadius(), safeRainCloudMaxRadius());
        int radiusZ = Math.max(8, (int) Math.round(radiusX * (0.70D + random.nextDouble() * 0.45D)));
        int thickness = randomBetween(random, safeRainCloudMinThickness(), safeRainCloudMaxThickness());

        placeRainCloudMass(level, center, radiusX, radiusZ, thickness, random);
        // The ghast count only feeds the debug log; the return value does not depend on it.
        int happyGhasts = populateHappyGhastsForChunk(level, center, random, force);
        debug("Generated Skyveil rain cloud at {} radius {}x{} thickness {}; Happy Ghasts maintained {}", center, radiusX, radiusZ, thickness, happyGhasts);
        return true;
    }

    /**
     * Decides at most one structure for a chunk. Unforced, the order is orb, then rain cloud, then
     * island, each behind its own roll; forced, it goes straight to an island attempt.
     */
    public static boolean tryGenerateForChunk(ServerLevel level, int chunkX, int chunkZ, boolean force) {
        if (!force && !safeGenerationEnabled()) {
            return false;
        }

        if (!level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        if (!force && !level.hasChunk(chunkX, chunkZ)) {
            return false;
        }

        // The key contains the dimension id and chunk coordinates. It is claimed only once the
        // chunk is loaded, so a chunk scanned before it loads is tried again later. Entries stay
        // until clearSessionCache, and a forced call neither checks nor records one.
        String key = level.dimension().identifier() + ":" + chunkX + "," + chunkZ;
        if (!force && !GENERATED_CHUNKS_THIS_SESSION.add(key)) {
            return false;
        }

        // Multiplying the chunk coordinates by large constants before the XOR spreads neighbouring
        // chunks apart, and the same world seed and chunk give the same random sequence on every
        // call.
        long seed = level.getSeed() ^ ((long) chunkX * 341873128712L) ^ ((long) chunkZ * 132897987541L) ^ SALT;
        RandomSource random = RandomSource.create(seed);

        // The center lands 4 to 11 blocks into the chunk on each axis, never on its border.
        int x = (chunkX << 4) + 4 + random.nextInt(8);
        int z = (chunkZ << 4) + 4 + random.nextInt(8);
        // y is drawn before the orb roll even when an orb is chosen, so adding, removing or
        // reordering any draw here changes what every seeded chunk produces.
        int y = randomY(random, false);

        // One roll serves both orb colours. With cyan 0.0008 and pink 0.0025, a roll of 0.0005
        // gives cyan, 0.002 gives pink and 0.01 gives neither.
        if (!force && safeOrbCloudsEnabled()) {
            double orbRoll = random.nextDouble();
            if (orbRoll <= safeCyanOrbChunkChance()) {
                // The orb result is returned directly, so an orb skipped for terrain ends this
                // chunk without trying a rain cloud or an island.
                return generateOrbCloud(level, new BlockPos(x, randomOrbY(random, true), z), random, true, false);
            }

            if (orbRoll <= safeCyanOrbChunkChance() + safePinkOrbChunkChance()) {
                return generateOrbCloud(level, new BlockPos(x, randomOrbY(random, false), z), random, false, false);
            }
        }

        // The rain roll uses a fresh draw, independent of the orb roll.
        if (!force && safeRainCloudsEnabled() && random.nextDouble() <= safeRainCloudChunkChance()) {
            return generateRainCloud(level, new BlockPos(x, y, z), random, false);
        }

        // The island chance is a third draw; a roll above the chance leaves the chunk empty.
        if (!force && random.nextDouble() > safeChunkChance()) {
            return false;
        }

        return generateIsland(level, new BlockPos(x, y, z), random, force);
    }

    /**
     * Flat island first, then optional wisp puffs and bridges around it, then trees, allays and
     * ghasts. Returns true once the plate is placed, however many extras succeed.
     */
    public static boolean generateIsland(ServerLevel level, BlockPos center, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        if (!force && !safeGenerationEnabled()) {
            return false;
        }

        int minY = safeMinY();
        if (center.getY() < minY) {
            center = new BlockPos(center.getX(), minY, center.getZ());
        }

        if (!force && safeAvoidTerrain() && !hasEnoughAirGap(level, center)) {
            debug("Skipped cloud island at {}; terrain too close", center);
            return false;
        }

        int radiusX = randomBetween(random, safeMinRadius(), safeMaxRadius());
        // The Z radius is the X radius scaled by 0.65 to 1.20, at least 4, so islands range from
        // narrow ovals to slightly wider than long.
        int radiusZ = Math.max(4, (int) Math.round(radiusX * (0.65D + random.nextDouble() * 0.55D)));
        // Large islands grow past the configured max but are capped. With max 28 and radiusX 25,
        // growth of 8 + 13 gives 46, cut to 40.
        if (random.nextDouble() < safeLargeChance()) {
            radiusX = Math.min(safeMaxRadius() + 12, radiusX + 8 + random.nextInt(14));
            radiusZ = Math.min(safeMaxRadius() + 8, radiusZ + 5 + random.nextInt(10));
        }

        int thickness = randomBetween(random, safeMinThickness(), safeMaxThickness());

        placeCloudPlate(level, center, new CloudShape(radiusX, radiusZ, thickness), random);

        if (safeGenerateWisps()) {
            // Two to six puffs, each placed outside the plate at radiusX + 8 to radiusX + 31
            // blocks from the center and 3 below to 7 above it.
            int puffCount = 2 + random.nextInt(5);
            for (int i = 0; i < puffCount; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                int distance = radiusX + 8 + random.nextInt(24);
                BlockPos puffCenter = center.offset(
                    (int) Math.round(Math.cos(angle) * distance),
                    random.nextInt(11) - 3,
                    (int) Math.round(Math.sin(angle) * distance)
                );

                // Puff radius 3 to 8 and thickness 1 to 3; placePuff fills thickness + 1 layers.
                int puffRadius = 3 + random.nextInt(6);
                placePuff(level, puffCenter, puffRadius, 1 + random.nextInt(3), random);

                // A bridge is only tried when bridges are on, and then for about half the puffs.
                if (safeGenerateBridges() && random.nextBoolean()) {
                    placeWispBridge(level, center, puffCenter, random);
                }
            }
        }

        // Trees and allays receive false even on a forced island, so their own config toggles
        // still apply; ghasts receive the caller's force.
        int cloudTrees = populateCloudTreesForIsland(level, center, radiusX, radiusZ, random, false);
        int allays = populateAllaysForIsland(level, center, random, false);
        int happyGhasts = populateHappyGhastsForChunk(level, center, random, force);
        debug("Generated Skyveil cloud island at {} radius {}x{} thickness {}; cloud trees {}; allays maintained {}; Happy Ghasts maintained {}", center, radiusX, radiusZ, thickness, cloudTrees, allays, happyGhasts);
        return true;
    }

    /**
     * Scans a sphere of block positions for charged rain cloud blocks and asks each one to
     * activate; returns how many activations the block reported as done.
     */
    public static int pulseChargedRainCloudsNear(ServerLevel level, BlockPos center, int searchRadius, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return 0;
        }

        if (!force && !safeChargedRainCloudsEnabled()) {
            return 0;
        }

        // The cube walk reads (2r + 1)^3 positions; radius 16 means 35,937 block reads per call,
        // most discarded by the sphere test.
        int radius = Math.max(1, searchRadius);
        int pulses = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if ((dx * dx + dy * dy + dz * dz) > radius * radius) {
                        continue;
                    }

                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (level.getBlockState(cursor).getBlock() == SVBlocks.CHARGED_RAIN_CLOUD.get()) {
                        // cursor is reused on every step, so an immutable copy is handed to the
                        // block.
                        if (ChargedRainCloudBlock.forceActivate(level, cursor.immutable())) {
                            pulses++;
                        }
                    }
                }
            }
        }

        return pulses;
    }

    /**
     * Finds the closest cloud block within the radius (at least 2) and tops up allays around it,
     * passing the caller's force.
     */
    public static int populateAllaysNear(ServerLevel level, BlockPos center, int searchRadius, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD) || (!force && !safeAllaysEnabled())) {
            return 0;
        }

        BlockPos nearestCloud = findNearestCloud(level, center, Math.max(2, searchRadius));
        if (nearestCloud == null) {
            return 0;
        }

        return populateAllaysForIsland(level, nearestCloud, random, force);
    }

    /**
     * Walks a cylinder of columns around center, and for each chunk that holds a cloud block tops
     * up the configured ghast there. Returns the total spawned.
     */
    public static int populateHappyGhastsNear(ServerLevel level, BlockPos center, int searchRadius, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD) || (!force && !safeHappyGhastsEnabled())) {
            return 0;
        }

        // The type is checked before the scan so an unregistered id costs no block reads.
        if (resolveHappyGhastType().isEmpty()) {
            debug("Skyveil Happy Ghasts skipped; configured entity id '{}' is not registered.", safeHappyGhastEntityId());
            return 0;
        }

        int radius = Math.max(2, searchRadius);
        int spawned = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        Set<Long> visitedChunks = ConcurrentHashMap.newKeySet();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }

                // Each column is scanned bottom up; the first cloud block found in a chunk not yet
                // visited becomes that chunk's anchor, and the column ends there.
                for (int dy = -radius; dy <= radius; dy++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (!isSkyveilCloud(level.getBlockState(cursor).getBlock())) {
                        continue;
                    }

                    ChunkPos chunkPos = new ChunkPos(cursor.getX() >> 4, cursor.getZ() >> 4);
                    // Packs chunk X into the high 32 bits and chunk Z into the low 32, masked so a
                    // negative Z does not overwrite the X half; each chunk gets a distinct key.
                    long chunkKey = ((long) chunkPos.x() << 32) ^ (chunkPos.z() & 0xFFFFFFFFL);
                    if (!visitedChunks.add(chunkKey)) {
                        continue;
                    }

                    // Passes true because the toggle was already checked above; the per-chunk
                    // method still counts existing ghasts, so repeated calls do not keep adding.
                    spawned += populateHappyGhastsForChunk(level, cursor.immutable(), random, true);
                    break;
                }
            }
        }

        return spawned;
    }

    /**
     * Same column scan as populateHappyGhastsNear, but for red sprites, and unforced it needs a
     * thunderstorm.
     */
    public static int populateRedSpritesNear(ServerLevel level, BlockPos center, int searchRadius, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD) || (!force && !safeRedSpritesEnabled())) {
            return 0;
        }

        if (!force && !level.isThundering()) {
            return 0;
        }

        int radius = Math.max(2, searchRadius);
        int spawned = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        Set<Long> visitedChunks = ConcurrentHashMap.newKeySet();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }

                for (int dy = -radius; dy <= radius; dy++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (!isSkyveilCloud(level.getBlockState(cursor).getBlock())) {
                        continue;
                    }

                    ChunkPos chunkPos = new ChunkPos(cursor.getX() >> 4, cursor.getZ() >> 4);
                    long chunkKey = ((long) chunkPos.x() << 32) ^ (chunkPos.z() & 0xFFFFFFFFL);
                    if (!visitedChunks.add(chunkKey)) {
                        continue;
                    }

                    // Here the caller's force is passed through, so the per-chunk method repeats
                    // the toggle and thunder checks.
                    spawned += populateRedSpritesForChunk(level, cursor.immutable(), random, force);
                    break;
                }
            }
        }

        return spawned;
    }

    /**
     * Makes each living ghast of the configured type inside a cube around center throw one
     * snowball at its nearest living red sprite, subject to a per-ghast cooldown. Returns the
     * number of throws.
     */
    public static int tickHappyGhastSnowballDefense(ServerLevel level, BlockPos center, int searchRadius, RandomSource random) {
        if (!level.dimension().equals(Level.OVERWORLD) || !safeHappyGhastSnowballDefenseEnabled()) {
            return 0;
        }

        Optional<EntityType<?>> maybeType = resolveHappyGhastType();
        if (maybeType.isEmpty()) {
            return 0;
        }

        EntityType<?> happyType = maybeType.get();
        int radius = Math.max(4, searchRadius);
        // A one-block box inflated by radius, giving a cube 2r + 1 wide; radius is at least 4.
        AABB box = new AABB(center).inflate(radius);
        int shots = 0;
        long now = level.getGameTime();

        // Matched by entity type rather than class, since the type comes from a configured id.
        for (Entity happyGhast : level.getEntitiesOfClass(Entity.class, box, entity -> entity.getType() == happyType && entity.isAlive())) {
            // Game time at which this ghast may throw again; a ghast that has never thrown reads 0
            // and is ready at once.
            long readyAt = happyGhast.getPersistentData().getLongOr("SkyveilHappyGhastSnowballReadyAt", 0L);
            if (readyAt > now) {
                continue;
            }

            // The sprite search is centred on each ghast, not on center, so a ghast near the edge
            // of the outer box can target sprites beyond it.
            RedSpriteEntity target = level.getEntitiesOfClass(RedSpriteEntity.class, happyGhast.getBoundingBox().inflate(radius), LivingEntity::isAlive)
                .stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(happyGhast), b.distanceToSqr(happyGhast)))
                .orElse(null);

            if (target == null) {
                continue;
            }

            // The cooldown is stored only after a snowball was created. With now 1000 and an
            // interval of 30, the next throw comes at tick 1030 or later.
            if (spawnSnowballToward(level, happyGhast, target, safeHappyGhastSnowballSpeed())) {
                shots++;
                happyGhast.getPersistentData().putLong("SkyveilHappyGhastSnowballReadyAt", now + safeHappyGhastSnowballIntervalTicks());
            }
        }

        return shots;
    }

    /**
     * Grows trees on the cloud nearest center, treating it as an island whose radius is estimated
     * from the search radius.
     */
    public static int populateCloudTreesNear(ServerLevel level, BlockPos center, int searchRadius, RandomSource random, boolean force) {
        if (!level.dimension().equals(Level.OVERWORLD) || (!force && !safeCloudTreesEnabled())) {
            return 0;
        }

        BlockPos nearestCloud = findNearestCloud(level, center, Math.max(2, searchRadius));
        if (nearestCloud == null) {
            return 0;
        }

        // Half the search radius, kept between 6 and the island max radius (6 wins if max is
        // smaller); a search radius of 32 gives 16.
        int approximateRadius = Math.max(6, Math.min(safeMaxRadius(), searchRadius / 2));
        return populateCloudTreesForIsland(level, nearestCloud, approximateRadius, approximateRadius, random, force);
    }

    /**
     * Picks a tree count from the island size, then tries random base spots until that many trees
     * stand or the attempts run out. Returns trees placed.
     */
    private static int populateCloudTreesForIsland(ServerLevel level, BlockPos center, int radiusX, int radiusZ, RandomSource random, boolean force) {
        if (!force && !safeCloudTreesEnabled()) {
            return 0;
        }

        int largestRadius = Math.max(radiusX, radiusZ);
        int targetCount;
        // Islands at least the forest radius wide draw from the large range; smaller ones get 0 to
        // the small max, inclusive.
        if (largestRadius >= safeCloudTreeForestMinRadius()) {
            targetCount = randomBetween(random, safeCloudTreeLargeMin(), safeCloudTreeLargeMax());
        } else {
            targetCount = random.nextInt(safeCloudTreeSmallMax() + 1);
        }

        if (targetCount <= 0) {
            return 0;
        }

        int placed = 0;
        // Twelve attempts per tree, never fewer than 24; a target of 5 allows 60 attempts, each of
        // which may itself try 48 columns.
        int attempts = Math.max(24, targetCount * 12);

        for (int i = 0; i < attempts && placed < targetCount; i++) {
            BlockPos base = findCloudTreeBasePos(level, center, radiusX, radiusZ, random);
            if (base == null) {
                continue;
            }

            if (placeCloudWillowTree(level, base, random)) {
                placed++;
            }
        }

        return placed;
    }

    /**
     * Fills a hollow ellipsoid shell, optionally cuts an entrance through it, then hangs glowstone
     * in the hollow.
     */
    private static void placeOrbCloud(ServerLevel level, BlockPos center, int radiusX, int radiusY, int radiusZ, boolean cyan, RandomSource random) {
        BlockState shell = cyan
            ? SVBlocks.CYAN_ORB_CLOUD.get().defaultBlockState()
            : SVBlocks.PINK_ORB_CLOUD.get().defaultBlockState();

        // One edge block is chosen per orb, so every edge speck on a given orb is the same kind.
        BlockState edge = random.nextBoolean()
            ? SVBlocks.MIST_CLOUD.get().defaultBlockState()
            : SVBlocks.THIN_CLOUD.get().defaultBlockState();

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dy = -radiusY; dy <= radiusY; dy++) {
                for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                    // d is the squared normalised distance: 1.0 is the ellipsoid surface and 0 the
                    // center. The max guard keeps a zero radius from dividing by zero.
                    double nx = dx / Math.max(1.0D, radiusX);
                    double ny = dy / Math.max(1.0D, radiusY);
                    double nz = dz / Math.max(1.0D, radiusZ);
                    double d = nx * nx + ny * ny + nz * nz;

                    if (d > 1.0D) {
                        continue;
                    }

                    // Cells with d below 0.63 stay empty, leaving the hollow; with radius 10 on
                    // every axis that is inside about 7.9 blocks from the center.
                    if (d < 0.63D) {
                        continue;
                    }

                    // The outermost band (d above 0.94) loses 18% of its cells, roughening the
                    // surface.
                    if (d > 0.94D && random.nextDouble() < 0.18D) {
                        continue;
                    }

                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    // In the band above 0.86 about a quarter of placed cells use the edge block;
                    // trySet leaves any non-cloud block in place.
                    trySet(level, cursor, d > 0.86D && random.nextDouble() < 0.24D ? edge : shell);
                }
            }
        }

        // Entrance half-size is 2 or 3: radiusY 4 gives min(3, 3) = 3, and anything below 4 is
        // raised to 2. The opening is cut into the +Z side, from one block below center up to
        // entranceRadius above, from the center out to center Z + radiusZ, so it passes through
        // every layer of the shell into the hollow.
        int entranceRadius = Math.max(2, Math.min(radiusY - 1, 3));
        if (safeOrbsAddEntrance()) {
            for (int ex = -entranceRadius; ex <= entranceRadius; ex++) {
                for (int ey = -1; ey <= entranceRadius; ey++) {
                    for (int ez = 0; ez <= radiusZ; ez++) {
                        cursor.set(center.getX() + ex, center.getY() + ey, center.getZ() + ez);
                        // The entrance writes air directly rather than through trySet, so it
                        // clears any block in that box, cloud or not.
                        level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 18);
                    }
                }
            }
        }

        // Zero to the configured max lights, each placed within a third of each radius of the
        // center.
        int glowstone = random.nextInt(safeOrbMaxGlowstone() + 1);
        for (int i = 0; i < glowstone; i++) {
            int x = center.getX() + randomBetween(random, -Math.max(1, radiusX / 3), Math.max(1, radiusX / 3));
            int y = center.getY() + randomBetween(random, -Math.max(1, radiusY / 3), Math.max(1, radiusY / 3));
            int z = center.getZ() + randomBetween(random, -Math.max(1, radiusZ / 3), Math.max(1, radiusZ / 3));
            cursor.set(x, y, z);
            // Only air cells receive glowstone, so a light that would land on shell is dropped
            // rather than replacing it.
            if (level.getBlockState(cursor).isAir()) {
                level.setBlock(cursor, Blocks.GLOWSTONE.defaultBlockState(), 18);
            }
        }
    }

    /**
     * Looks for an air spot resting on cloud, up to 48 random columns inside a shrunken ellipse,
     * and returns the first found or null.
     */
    private static BlockPos findCloudTreeBasePos(ServerLevel level, BlockPos center, int radiusX, int radiusZ, RandomSource random) {
        // Shrinking each radius by 3 (never below 3) keeps trunks off the ragged plate rim.
        int safeRadiusX = Math.max(3, radiusX - 3);
        int safeRadiusZ = Math.max(3, radiusZ - 3);

        for (int attempt = 0; attempt < 48; attempt++) {
            int dx = random.nextInt(safeRadiusX * 2 + 1) - safeRadiusX;
            int dz = random.nextInt(safeRadiusZ * 2 + 1) - safeRadiusZ;
            double nx = dx / Math.max(1.0D, safeRadiusX);
            double nz = dz / Math.max(1.0D, safeRadiusZ);

            // Only columns inside 0.86 of the shrunken ellipse are tried; the others use up an
            // attempt.
            if (nx * nx + nz * nz > 0.86D) {
                continue;
            }

            int x = center.getX() + dx;
            int z = center.getZ() + dz;
            // The column runs from 6 above to 10 below the center, clamped to stay clear of the
            // world's top and bottom.
            int yTop = Math.min(level.getMaxY() - 4, center.getY() + 6);
            int yBottom = Math.max(level.getMinY() + 2, center.getY() - 10);

            // Scanning top down returns the highest cloud block that has two air blocks above it;
            // a cloud block with anything else above is passed over.
            for (int y = yTop; y >= yBottom; y--) {
                BlockPos support = new BlockPos(x, y, z);
                if (!isSkyveilCloud(level.getBlockState(support).getBlock())) {
                    continue;
                }

                BlockPos base = support.above();
                if (level.getBlockState(base).isAir() && level.getBlockState(base.above()).isAir()) {
                    return base;
                }
            }
        }

        return null;
    }

    /**
     * Builds a trunk, a drooping canopy and glowstone fruits from base upward. The only refusal is
     * a non-air base; after that it returns true whatever trySet skipped.
     */
    private static boolean placeCloudWillowTree(ServerLevel level, BlockPos base, RandomSource random) {
        if (!level.getBlockState(base).isAir()) {
            return false;
        }

        int height = randomBetween(random, safeCloudTreeMinHeight(), safeCloudTreeMaxHeight());
        int canopyRadius = randomBetween(random, safeCloudTreeCanopyMinRadius(), safeCloudTreeCanopyMaxRadius());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int y = 0; y < height; y++) {
            cursor.set(base.getX(), base.getY() + y, base.getZ());
            // Lower half of the trunk is dense cloud; each upper block is soft cloud half the
            // time. With height 6, levels 0 to 2 are dense and 3 to 5 mixed.
            BlockState trunk = y >= height / 2 && !random.nextBoolean()
                ? SVBlocks.SOFT_CLOUD.get().defaultBlockState()
                : SVBlocks.DENSE_CLOUD.get().defaultBlockState();
            trySet(level, cursor, trunk);
        }

        // The crown sits one block above the trunk top.
        BlockPos crown = base.above(height);
        placeCloudWillowCanopy(level, crown, canopyRadius, random);
        placeGlowstoneFruits(level, crown, canopyRadius, random);
        return true;
    }

    /**
     * Two passes: a squashed ellipsoid canopy around the crown, then vertical mist strands hanging
     * below it.
     */
    private static void placeCloudWillowCanopy(ServerLevel level, BlockPos crown, int radius, RandomSource random) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The canopy reaches radius - 1 blocks down (at least 2) but only one block above the
        // crown.
        int verticalRadius = Math.max(2, radius - 1);

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -verticalRadius; dy <= 1; dy++) {
                    double nx = dx / Math.max(1.0D, radius);
                    double nz = dz / Math.max(1.0D, radius);
                    double ny = dy / Math.max(1.0D, verticalRadius);
                    // The vertical term is weighted by 0.75, stretching the canopy downward beyond
                    // its vertical radius.
                    double distance = nx * nx + nz * nz + (ny * ny) * 0.75D;

                    // Cells past 1.05 are dropped, and outer cells are thinned by chance: at
                    // distance 0.95 about 11% are skipped, below 0.45 none.
                    if (distance > 1.05D || random.nextDouble() < Math.max(0.0D, distance - 0.45D) * 0.22D) {
                        continue;
                    }

                    cursor.set(crown.getX() + dx, crown.getY() + dy, crown.getZ() + dz);
                    // The outer shell is mist and the core thin cloud.
                    BlockState canopy = distance > 0.72D
                        ? SVBlocks.MIST_CLOUD.get().defaultBlockState()
                        : SVBlocks.THIN_CLOUD.get().defaultBlockState();
                    trySet(level, cursor, canopy);
                }
            }
        }

        // Seven strands per unit of radius, never fewer than 10.
        int curtainAttempts = Math.max(10, radius * 7);
        for (int i = 0; i < curtainAttempts; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // Each strand starts 0.55 to 1.10 radii out from the crown, so some hang beyond the
            // canopy edge.
            double dist = radius * (0.55D + random.nextDouble() * 0.55D);
            int x = crown.getX() + (int) Math.round(Math.cos(angle) * dist);
            int z = crown.getZ() + (int) Math.round(Math.sin(angle) * dist);
            // Length is 2 up to radius + 3; radius 4 gives 2 to 7, and each block of a strand is
            // skipped 18% of the time.
            int length = 2 + random.nextInt(Math.max(2, radius + 2));

            for (int y = 0; y < length; y++) {
                if (random.nextDouble() < 0.18D) {
                    continue;
                }
                cursor.set(x, crown.getY() - 1 - y, z);
                trySet(level, cursor, SVBlocks.MIST_CLOUD.get().defaultBlockState());
            }
        }
    }

    /**
     * Hangs up to the configured number of glowstone blocks under the canopy, each touching a
     * cloud block.
     */
    private static void placeGlowstoneFruits(ServerLevel level, BlockPos crown, int canopyRadius, RandomSource random) {
        int fruits = random.nextInt(safeCloudTreeMaxGlowstoneFruits() + 1);
        if (fruits <= 0) {
            return;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;
        // Eight tries per fruit, at least 8, so fewer fruits may be placed than drawn.
        int attempts = Math.max(8, fruits * 8);

        for (int i = 0; i < attempts && placed < fruits; i++) {
            int dx = random.nextInt(canopyRadius * 2 + 1) - canopyRadius;
            int dz = random.nextInt(canopyRadius * 2 + 1) - canopyRadius;
            if (dx * dx + dz * dz > canopyRadius * canopyRadius) {
                continue;
            }

            // dy runs from -1 down to -max(2, radius), keeping fruits under the crown level.
            int dy = -1 - random.nextInt(Math.max(2, canopyRadius));
            cursor.set(crown.getX() + dx, crown.getY() + dy, crown.getZ() + dz);
            // Requiring air plus a cloud face keeps fruits attached to the tree instead of
            // floating.
            if (level.getBlockState(cursor).isAir() && hasAdjacentCloud(level, cursor)) {
                trySet(level, cursor, Blocks.GLOWSTONE.defaultBlockState());
                placed++;
            }
        }
    }

    /**
     * True when any of the six face neighbours is a Skyveil cloud block; edges and corners are not
     * checked.
     */
    private static boolean hasAdjacentCloud(ServerLevel level, BlockPos pos) {
        return isSkyveilCloud(level.getBlockState(pos.above()).getBlock())
            || isSkyveilCloud(level.getBlockState(pos.below()).getBlock())
            || isSkyveilCloud(level.getBlockState(pos.north()).getBlock())
            || isSkyveilCloud(level.getBlockState(pos.south()).getBlock())
            || isSkyveilCloud(level.getBlockState(pos.east()).getBlock())
            || isSkyveilCloud(level.getBlockState(pos.west()).getBlock());
    }

    /**
     * Tops up the configured ghast type in the chunk holding cloudCenter until the configured
     * count is present, counting only ghasts within the Y window around it.
     */
    private static int populateHappyGhastsForChunk(ServerLevel level, BlockPos cloudCenter, RandomSource random, boolean force) {
        if (!force && !safeHappyGhastsEnabled()) {
            return 0;
        }

        int targetCount = safeHappyGhastsPerChunk();
        if (targetCount <= 0) {
            return 0;
        }

        Optional<EntityType<?>> maybeType = resolveHappyGhastType();
        if (maybeType.isEmpty()) {
            debug("Skyveil Happy Ghasts skipped; configured entity id '{}' is not registered.", safeHappyGhastEntityId());
            return 0;
        }

        EntityType<?> type = maybeType.get();
        ChunkPos chunkPos = new ChunkPos(cloudCenter.getX() >> 4, cloudCenter.getZ() >> 4);
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        // The count box spans the whole chunk horizontally and yRadius above and below the cloud,
        // clipped to world height.
        int yRadius = safeHappyGhastExistingCheckYRadius();
        AABB chunkSkyBox = new AABB(minX, Math.max(level.getMinY(), cloudCenter.getY() - yRadius), minZ, maxX + 1, Math.min(level.getMaxY(), cloudCenter.getY() + yRadius), maxZ + 1);
        int existing = level.getEntitiesOfClass(Entity.class, chunkSkyBox, candidate -> candidate.getType() == type).size();
        // With a target of 1 and one ghast already in the box, nothing is spawned.
        int needed = Math.max(0, targetCount - existing);

        int spawned = 0;
        for (int i = 0; i < needed; i++) {
            BlockPos spawnPos = findHappyGhastSpawnPos(level, cloudCenter, random);
            if (spawnPos == null) {
                // The first failure to find space ends the top-up, since later tries would search
                // the same area.
                break;
            }

            // Created with the structure spawn reason, then placed at the center of the chosen
            // block.
            Entity entity = type.create(level, EntitySpawnReason.STRUCTURE);
            if (entity == null) {
                break;
            }

            entity.setPos(spawnPos.getX() + 0.5D, spawnPos.getY() + 0.5D, spawnPos.getZ() + 0.5D);
            // Persistence is only set when the configured type is a Mob; other entity types are
            // added as they are.
            if (safeHappyGhastsPersistent() && entity instanceof Mob mob) {
                mob.setPersistenceRequired();
            }

            level.addFreshEntity(entity);
            spawned++;
        }

        return spawned;
    }

    /**
     * Red sprite counterpart of the ghast top-up: same chunk-wide count box, with its own Y
     * radius, and every sprite it adds is made persistent.
     */
    private static int populateRedSpritesForChunk(ServerLevel level, BlockPos cloudCenter, RandomSource random, boolean force) {
        if (!force && !safeRedSpritesEnabled()) {
            return 0;
        }

        // Unforced, nothing spawns outside a thunderstorm, even when called directly rather than
        // from populateRedSpritesNear.
        if (!force && !level.isThundering()) {
            return 0;
        }

        int targetCount = safeRedSpritesPerChunk();
        if (targetCount <= 0) {
            return 0;
        }

        ChunkPos chunkPos = new ChunkPos(cloudCenter.getX() >> 4, cloudCenter.getZ() >> 4);
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        int yRadius = safeRedSpriteExistingCheckYRadius();
        AABB chunkSkyBox = new AABB(minX, Math.max(level.getMinY(), cloudCenter.getY() - yRadius), minZ, maxX + 1, Math.min(level.getMaxY(), cloudCenter.getY() + yRadius), maxZ + 1);
        int existing = level.getEntitiesOfClass(RedSpriteEntity.class, chunkSkyBox).size();
        int needed = Math.max(0, targetCount - existing);

        int spawned = 0;
        for (int i = 0; i < needed; i++) {
            BlockPos spawnPos = findRedSpriteSpawnPos(level, cloudCenter, random);
            if (spawnPos == null) {
                break;
            }

            RedSpriteEntity sprite = SVEntities.RED_SPRITE.get().create(level, EntitySpawnReason.STRUCTURE);
            if (sprite == null) {
                break;
            }

            sprite.setPos(spawnPos.getX() + 0.5D, spawnPos.getY() + 0.5D, spawnPos.getZ() + 0.5D);
            sprite.setPersistenceRequired();
            level.addFreshEntity(sprite);
            spawned++;
        }

        return spawned;
    }

    /**
     * Picks a random spot 3 to 20 blocks above the cloud with two air blocks stacked, within the
     * radius and the chunk, or null after 48 misses.
     */
    private static BlockPos findRedSpriteSpawnPos(ServerLevel level, BlockPos center, RandomSource random) {
        int radius = Math.max(4, safeRedSpriteSpawnRadius());
        // Columns stay inside the cloud's chunk as well as the radius: the top-up counts only the
        // sprites in that chunk, so one spawned beyond it would be missed and topped up again.
        ChunkPos chunkPos = new ChunkPos(center.getX() >> 4, center.getZ() >> 4);
        int minX = Math.max(center.getX() - radius, chunkPos.getMinBlockX());
        int maxX = Math.min(center.getX() + radius, chunkPos.getMinBlockX() + 15);
        int minZ = Math.max(center.getZ() - radius, chunkPos.getMinBlockZ());
        int maxZ = Math.min(center.getZ() + radius, chunkPos.getMinBlockZ() + 15);
        // The X and Z bounds always include the center itself, so the ranges are never empty.
        int minY = Math.max(level.getMinY() + 4, center.getY() + 3);
        int maxY = Math.min(level.getMaxY() - 3, center.getY() + 20);
        // When the cloud is near the world top the window collapses and no spot is possible.
        if (maxY <= minY) {
            return null;
        }

        for (int attempt = 0; attempt < 48; attempt++) {
            int x = minX + random.nextInt(maxX - minX + 1);
            int z = minZ + random.nextInt(maxZ - minZ + 1);
            int y = minY + random.nextInt(maxY - minY + 1);
            BlockPos candidate = new BlockPos(x, y, z);

            if (level.getBlockState(candidate).isAir() && level.getBlockState(candidate.above()).isAir()) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Spawns a snowball at the shooter and sets its velocity straight at the target; gravity is
     * not allowed for. Returns false only if the snowball could not be created.
     */
    private static boolean spawnSnowballToward(ServerLevel level, Entity shooter, Entity target, double speed) {
        Entity snowball = EntityType.SNOWBALL.create(level, EntitySpawnReason.STRUCTURE);
        if (snowball == null) {
            return false;
        }

        double startX = shooter.getX();
        // Launch point is 55% up the shooter's box, at least one block above its feet.
        double startY = shooter.getY() + Math.max(1.0D, shooter.getBbHeight() * 0.55D);
        double startZ = shooter.getZ();
        snowball.setPos(startX, startY, startZ);

        // Aim point is 55% up the target's box, at least 0.35 above its feet.
        double targetY = target.getY() + Math.max(0.35D, target.getBbHeight() * 0.55D);
        double dx = target.getX() - startX;
        double dy = targetY - startY;
        double dz = target.getZ() - startZ;
        // The 0.01 floor keeps the division finite when shooter and target overlap.
        double len = Math.max(0.01D, Math.sqrt(dx * dx + dy * dy + dz * dz));

        double safeSpeed = Math.max(0.1D, speed);
        // Unit direction times speed: dx 3, dy 0, dz 4 gives length 5, so at speed 1 the velocity
        // is (0.6, 0, 0.8).
        snowball.setDeltaMovement((dx / len) * safeSpeed, (dy / len) * safeSpeed, (dz / len) * safeSpeed);
        level.addFreshEntity(snowball);
        return true;
    }

    /**
     * Same search shape as the red sprite spot finder, but 8 to 30 blocks above the cloud and
     * requiring a larger clear volume.
     */
    private static BlockPos findHappyGhastSpawnPos(ServerLevel level, BlockPos center, RandomSource random) {
        int radius = Math.max(4, safeHappyGhastSpawnRadius());
        // Columns stay inside the cloud's chunk as well as the radius: the top-up counts only the
        // ghasts in that chunk, so one spawned beyond it would be missed and topped up again.
        ChunkPos chunkPos = new ChunkPos(center.getX() >> 4, center.getZ() >> 4);
        int minX = Math.max(center.getX() - radius, chunkPos.getMinBlockX());
        int maxX = Math.min(center.getX() + radius, chunkPos.getMinBlockX() + 15);
        int minZ = Math.max(center.getZ() - radius, chunkPos.getMinBlockZ());
        int maxZ = Math.min(center.getZ() + radius, chunkPos.getMinBlockZ() + 15);
        int minY = Math.max(level.getMinY() + 4, center.getY() + 8);
        int maxY = Math.min(level.getMaxY() - 5, center.getY() + 30);
        if (maxY <= minY) {
            return null;
        }

        for (int attempt = 0; attempt < 48; attempt++) {
            int x = minX + random.nextInt(maxX - minX + 1);
            int z = minZ + random.nextInt(maxZ - minZ + 1);
            int y = minY + random.nextInt(maxY - minY + 1);
            BlockPos candidate = new BlockPos(x, y, z);

            if (isClearHappyGhastSpace(level, candidate)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Requires a 5 by 4 by 5 box of air, one block below to two above pos, so 100 block reads per
     * candidate.
     */
    private static boolean isClearHappyGhastSpace(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -1; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (!level.getBlockState(cursor).isAir()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Looks the configured id up on every call; a malformed id or one not in the entity registry
     * gives an empty result.
     */
    private static Optional<EntityType<?>> resolveHappyGhastType() {
        String id = safeHappyGhastEntityId();
        Identifier location;
        try {
            location = Identifier.parse(id);
        } catch (RuntimeException exception) {
            return Optional.empty();
        }
        return BuiltInRegistries.ENTITY_TYPE.getOptional(location);
    }

    /**
     * Tops up allays near center until the configured count is within a cube of the check radius,
     * and returns how many were added.
     */
    private static int populateAllaysForIsland(ServerLevel level, BlockPos center, RandomSource random, boolean force) {
        if (!force && !safeAllaysEnabled()) {
            return 0;
        }

        int targetCount = safeAllaysPerIsland();
        if (targetCount <= 0) {
            return 0;
        }

        int existingRadius = safeAllayExistingCheckRadius();
        // Unlike the ghast and sprite top-ups, this counts allays in a cube around the center, not
        // across a chunk.
        int existing = level.getEntitiesOfClass(Allay.class, new AABB(center).inflate(existingRadius)).size();
        int needed = Math.max(0, targetCount - existing);

        int spawned = 0;
        // Twelve tries per missing allay, at least 12; a failed spot or creation moves on to the
        // next try instead of stopping.
        int attempts = Math.max(12, needed * 12);
        for (int i = 0; i < attempts && spawned < needed; i++) {
            BlockPos spawnPos = findAllaySpawnPos(level, center, random);
            if (spawnPos == null) {
                continue;
            }

            Allay allay = EntityType.ALLAY.create(level, EntitySpawnReason.STRUCTURE);
            if (allay == null) {
                continue;
            }

            // Y is the block's own bottom, so the allay stands on the cloud below.
            allay.setPos(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D);
            if (safeAllaysPersistent()) {
                allay.setPersistenceRequired();
            }
            level.addFreshEntity(allay);
            spawned++;
        }

        return spawned;
    }

    /**
     * Up to 32 random columns; each is scanned from 12 above to 8 below the center for the highest
     * air spot with air above and a cloud block below.
     */
    private static BlockPos findAllaySpawnPos(ServerLevel level, BlockPos center, RandomSource random) {
        int radius = Math.max(2, safeAllaySpawnRadius());
        for (int attempt = 0; attempt < 32; attempt++) {
            int x = center.getX() + random.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + random.nextInt(radius * 2 + 1) - radius;
            int yStart = Math.min(level.getMaxY() - 2, center.getY() + 12);
            int yEnd = Math.max(level.getMinY() + 1, center.getY() - 8);

            for (int y = yStart; y >= yEnd; y--) {
                BlockPos candidate = new BlockPos(x, y, z);
                if (level.getBlockState(candidate).isAir()
                    && level.getBlockState(candidate.above()).isAir()
                    && isSkyveilCloud(level.getBlockState(candidate.below()).getBlock())) {
                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * Returns the cloud block with the smallest Manhattan distance inside a sphere of
     * searchRadius, or null when none is found.
     */
    private static BlockPos findNearestCloud(ServerLevel level, BlockPos center, int searchRadius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        int nearestDistance = Integer.MAX_VALUE;

        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dy = -searchRadius; dy <= searchRadius; dy++) {
                for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                    int dist = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    // A cell is read only if it would beat the current best, which saves block
                    // reads; ties keep the first found in scan order, lowest dx, then dy, then dz.
                    if (dist >= nearestDistance || (dx * dx + dy * dy + dz * dz) > searchRadius * searchRadius) {
                        continue;
                    }

                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (isSkyveilCloud(level.getBlockState(cursor).getBlock())) {
                        nearestDistance = dist;
                        nearest = cursor.immutable();
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Lays a thick rain cloud: a core of rain blocks with some charged ones, lighter edges and
     * top, a mist fringe and mist drips below.
     */
    private static void placeRainCloudMass(ServerLevel level, BlockPos center, int radiusX, int radiusZ, int thickness, RandomSource random) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int safeThickness = Math.max(2, thickness);

        // The loop runs 4 blocks past each radius, but only cells out to 1.18 of the ellipse are
        // used.
        for (int dx = -radiusX - 4; dx <= radiusX + 4; dx++) {
            for (int dz = -radiusZ - 4; dz <= radiusZ + 4; dz++) {
                double nx = dx / Math.max(1.0D, radiusX);
                double nz = dz / Math.max(1.0D, radiusZ);
                double horizontal = nx * nx + nz * nz;

                if (horizontal > 1.18D) {
                    continue;
                }

                // The fringe band from 1.0 to 1.18 gets scattered mist, 28% of cells, one block
                // below center.
                if (horizontal > 1.0D) {
                    if (random.nextDouble() < 0.28D) {
                        cursor.set(center.getX() + dx, center.getY() - 1, center.getZ() + dz);
                        trySet(level, cursor, SVBlocks.MIST_CLOUD.get().defaultBlockState());
                    }
                    continue;
                }

                // Depth thins toward the edge, at least 2. With thickness 6 and horizontal 0.4,
                // round(6 * 0.8) = 5, so layers run from 5 below to 1 above center.
                int localThickness = Math.max(2, (int) Math.round(safeThickness * (1.0D - horizontal * 0.5D)));
                for (int dy = -localThickness; dy <= 1; dy++) {
                    // Cells beyond 0.90 lose about a quarter of their blocks, ragging the rim.
                    if (horizontal > 0.90D && random.nextDouble() < 0.24D) {
                        continue;
                    }

                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state;
                    // The bottom two layers and the inner core are rain blocks; each becomes
                    // charged at the generation chance, which reads 0 when charged clouds are off.
                    if (dy <= -localThickness + 1 || horizontal < 0.72D) {
                        if (random.nextDouble() < safeChargedRainCloudGenerationChance()) {
                            state = SVBlocks.CHARGED_RAIN_CLOUD.get().defaultBlockState();
                        } else {
                            state = SVBlocks.RAIN_CLOUD.get().defaultBlockState();
                        }
                    } else if (horizontal > 0.80D || dy > 0) {
                        state = random.nextBoolean()
                            ? SVBlocks.THIN_CLOUD.get().defaultBlockState()
                            : SVBlocks.MIST_CLOUD.get().defaultBlockState();
                    } else {
                        state = SVBlocks.DENSE_CLOUD.get().defaultBlockState();
                    }

                    trySet(level, cursor, state);
                }

                // About 18% of columns get one mist drip 1 to 3 blocks under the cloud's bottom
                // layer.
                if (random.nextDouble() < 0.18D) {
                    int dripY = center.getY() - localThickness - 1 - random.nextInt(3);
                    cursor.set(center.getX() + dx, dripY, center.getZ() + dz);
                    trySet(level, cursor, SVBlocks.MIST_CLOUD.get().defaultBlockState());
                }
            }
        }
    }

    /**
     * Lays an island plate from the center layer downward, thickest in the middle, with a mist
     * fringe around it and mist tufts on top.
     */
    private static void placeCloudPlate(ServerLevel level, BlockPos center, CloudShape shape, RandomSource random) {
        int radiusX = shape.radiusX();
        int radiusZ = shape.radiusZ();
        // Thickness is forced to at least 1 so the thinning formula below never hits zero.
        int thickness = Math.max(1, shape.thickness());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radiusX - 2; dx <= radiusX + 2; dx++) {
            for (int dz = -radiusZ - 2; dz <= radiusZ + 2; dz++) {
                double nx = dx / Math.max(1.0D, radiusX);
                double nz = dz / Math.max(1.0D, radiusZ);
                double horizontal = nx * nx + nz * nz;

                if (horizontal > 1.10D) {
                    continue;
                }

                // The band from 1.0 to 1.10 gets mist at the top layer for about 35% of cells.
                if (horizontal > 1.0D) {
                    if (random.nextDouble() < 0.35D) {
                        cursor.set(center.getX() + dx, center.getY(), center.getZ() + dz);
                        trySet(level, cursor, SVBlocks.MIST_CLOUD.get().defaultBlockState());
                    }
                    continue;
                }

                // With thickness 4 and horizontal 0.5, round(4 * 0.675) = 3, giving layers from 3
                // below center up to center.
                int localThickness = Math.max(1, (int) Math.round(thickness * (1.0D - horizontal * 0.65D)));
                for (int dy = -localThickness; dy <= 0; dy++) {
                    if (horizontal > 0.93D && random.nextDouble() < 0.28D) {
                        continue;
                    }

                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state;
                    // Top layer near the rim is thin cloud, the core below the top is dense, the
                    // rest soft.
                    if (dy == 0 && horizontal > 0.72D) {
                        state = SVBlocks.THIN_CLOUD.get().defaultBlockState();
                    } else if (horizontal < 0.45D && dy < 0) {
                        state = SVBlocks.DENSE_CLOUD.get().defaultBlockState();
                    } else {
                        state = SVBlocks.SOFT_CLOUD.get().defaultBlockState();
                    }

                    trySet(level, cursor, state);
                }

                // Rim columns past 0.75 get a mist tuft one above the plate 45% of the time.
                if (horizontal > 0.75D && random.nextDouble() < 0.45D) {
                    cursor.set(center.getX() + dx, center.getY() + 1, center.getZ() + dz);
                    trySet(level, cursor, SVBlocks.MIST_CLOUD.get().defaultBlockState());
                }
            }
        }
    }

    /**
     * Fills a small disc, thickness + 1 layers deep, with thin cloud at the rim and soft cloud
     * inside.
     */
    private static void placePuff(ServerLevel level, BlockPos center, int radius, int thickness, RandomSource random) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Computed in double so large radii do not overflow; the max guards a zero radius.
                double horizontal = ((double) dx * dx + (double) dz * dz) / Math.max(1.0D, (double) radius * radius);
                // Thinning grows toward the rim: at horizontal 1.0 about 18% of columns are
                // skipped.
                if (horizontal > 1.0D || random.nextDouble() < horizontal * 0.18D) {
                    continue;
                }

                for (int dy = -thickness; dy <= 0; dy++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    trySet(level, cursor, horizontal > 0.72D
                        ? SVBlocks.THIN_CLOUD.get().defaultBlockState()
                        : SVBlocks.SOFT_CLOUD.get().defaultBlockState());
                }
            }
        }
    }

    /**
     * Draws a broken straight line of thin and mist blocks from the island center to a puff
     * center, one point per step.
     */
    private static void placeWispBridge(ServerLevel level, BlockPos from, BlockPos to, RandomSource random) {
        // Steps equal the larger horizontal distance, at least 1. From (0,250,0) to (30,254,10)
        // that is 30 steps, one per X block, with Y and Z rounded along the way.
        int steps = Math.max(1, Math.max(Math.abs(to.getX() - from.getX()), Math.abs(to.getZ() - from.getZ())));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            int x = (int) Math.round(from.getX() + (to.getX() - from.getX()) * t);
            int y = (int) Math.round(from.getY() + (to.getY() - from.getY()) * t);
            int z = (int) Math.round(from.getZ() + (to.getZ() - from.getZ()) * t);
            // About a quarter of the points are skipped, leaving gaps in the bridge.
            if (random.nextDouble() < 0.25D) {
                continue;
            }

            cursor.set(x, y, z);
            trySet(level, cursor, random.nextDouble() < 0.65D
                ? SVBlocks.THIN_CLOUD.get().defaultBlockState()
                : SVBlocks.MIST_CLOUD.get().defaultBlockState());
        }
    }

    /**
     * Shared write guard: rejects Y outside the world's range and any cell holding a block other
     * than air or Skyveil cloud, so terrain and other builds are left alone. Returns whether it
     * wrote.
     */
    private static boolean trySet(ServerLevel level, BlockPos pos, BlockState state) {
        if (pos.getY() < level.getMinY() || pos.getY() >= level.getMaxY()) {
            return false;
        }

        BlockState existing = level.getBlockState(pos);
        if (!existing.isAir() && !isSkyveilCloud(existing.getBlock())) {
            return false;
        }

        level.setBlock(pos, state, 18);
        return true;
    }

    /**
     * Membership test over the eight cloud blocks; the tree, spawn and nearest-cloud searches all
     * treat exactly these blocks as cloud.
     */
    public static boolean isSkyveilCloud(Block block) {
        return block == SVBlocks.SOFT_CLOUD.get()
            || block == SVBlocks.DENSE_CLOUD.get()
            || block == SVBlocks.THIN_CLOUD.get()
            || block == SVBlocks.MIST_CLOUD.get()
            || block == SVBlocks.RAIN_CLOUD.get()
            || block == SVBlocks.CHARGED_RAIN_CLOUD.get()
            || block == SVBlocks.PINK_ORB_CLOUD.get()
            || block == SVBlocks.CYAN_ORB_CLOUD.get();
    }

    /**
     * Samples seven surface heights around center and fails if any lies closer below it than the
     * configured gap.
     */
    private static boolean hasEnoughAirGap(ServerLevel level, BlockPos center) {
        int gap = safeMinAirGap();
        // Offsets in X and Z: the center, four points 16 blocks out along the axes, and two
        // diagonal points 24 blocks out each way.
        int[][] checks = {
            {0, 0},
            {16, 0},
            {-16, 0},
            {0, 16},
            {0, -16},
            {24, 24},
            {-24, -24}
        };

        for (int[] check : checks) {
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, center.getX() + check[0], center.getZ() + check[1]);
            // With a gap of 32 and center Y 230, a surface at 200 leaves 30 and fails; a surface
            // above the center gives a negative value and also fails.
            if (center.getY() - surface < gap) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every caller in this class passes false, so the result lies between the island min and max
     * Y; a max below min yields min.
     */
    private static int randomY(RandomSource random, boolean allowWispHeight) {
        int max = allowWispHeight ? safeWispMaxY() : safeMaxY();
        return randomBetween(random, safeMinY(), Math.max(safeMinY(), max));
    }

    private static int randomOrbY(RandomSource random, boolean cyan) {
        int min = cyan ? safeCyanOrbMinY() : safePinkOrbMinY();
        int max = cyan ? safeCyanOrbMaxY() : safePinkOrbMaxY();
        return randomBetween(random, min, Math.max(min, max));
    }

    /**
     * Inclusive on both ends: (4, 8) gives 4 + nextInt(5), so 4 to 8. When max is not above min it
     * returns min without drawing.
     */
    private static int randomBetween(RandomSource random, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Logged at info level, and only when the debug setting is on.
     */
    private static void debug(String message, Object... args) {
        if (safeDebugGeneration()) {
            SkyveilCloudlands.LOGGER.info(message, args);
        }
    }

    /**
     * Each wrapper below reads one config value and returns a built-in default when the read
     * throws IllegalStateException, so generation can run without a readable config.
     */
    private static boolean safeGenerationEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_GENERATION.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static double safeChunkChance() {
        try {
            return SVConfig.CLOUDLANDS_CHUNK_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.04D;
        }
    }

    private static double safeLargeChance() {
        try {
            return SVConfig.CLOUDLANDS_LARGE_ISLAND_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.12D;
        }
    }

    private static int safeMinY() {
        try {
            return SVConfig.CLOUDLANDS_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 220;
        }
    }

    private static int safeMaxY() {
        try {
            return SVConfig.CLOUDLANDS_MAX_Y.get();
        } catch (IllegalStateException exception) {
            return 280;
        }
    }

    private static int safeWispMaxY() {
        try {
            return SVConfig.CLOUDLANDS_WISP_MAX_Y.get();
        } catch (IllegalStateException exception) {
            return 310;
        }
    }

    /**
     * Min and max wrappers each read both values and take min or max, so a config with them
     * swapped still yields an ordered range.
     */
    private static int safeMinRadius() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 8;
        }
    }

    private static int safeMaxRadius() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 28;
        }
    }

    private static int safeMinThickness() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_MIN_THICKNESS.get(), SVConfig.CLOUDLANDS_MAX_THICKNESS.get());
        } catch (IllegalStateException exception) {
            return 2;
        }
    }

    private static int safeMaxThickness() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_MIN_THICKNESS.get(), SVConfig.CLOUDLANDS_MAX_THICKNESS.get());
        } catch (IllegalStateException exception) {
            return 6;
        }
    }

    private static boolean safeGenerateWisps() {
        try {
            return SVConfig.CLOUDLANDS_GENERATE_WISPS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeGenerateBridges() {
        try {
            return SVConfig.CLOUDLANDS_GENERATE_BRIDGES.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeAvoidTerrain() {
        try {
            return SVConfig.CLOUDLANDS_AVOID_EXISTING_TERRAIN.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeMinAirGap() {
        try {
            return SVConfig.CLOUDLANDS_MIN_AIR_GAP_ABOVE_TERRAIN.get();
        } catch (IllegalStateException exception) {
            return 32;
        }
    }

    private static boolean safeOrbCloudsEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_ORB_CLOUDS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static double safePinkOrbChunkChance() {
        try {
            return SVConfig.CLOUDLANDS_PINK_ORB_CHUNK_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.0025D;
        }
    }

    private static double safeCyanOrbChunkChance() {
        try {
            return SVConfig.CLOUDLANDS_CYAN_ORB_CHUNK_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.0008D;
        }
    }

    private static int safePinkOrbMinY() {
        try {
            return SVConfig.CLOUDLANDS_PINK_ORB_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 245;
        }
    }

    private static int safePinkOrbMaxY() {
        try {
            return SVConfig.CLOUDLANDS_PINK_ORB_MAX_Y.get();
        } catch (IllegalStateException exception) {
            return 300;
        }
    }

    private static int safeCyanOrbMinY() {
        try {
            return SVConfig.CLOUDLANDS_CYAN_ORB_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 315;
        }
    }

    private static int safeCyanOrbMaxY() {
        try {
            return SVConfig.CLOUDLANDS_CYAN_ORB_MAX_Y.get();
        } catch (IllegalStateException exception) {
            return 370;
        }
    }

    private static int safeOrbMinRadius() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_ORB_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_ORB_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 6;
        }
    }

    private static int safeOrbMaxRadius() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_ORB_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_ORB_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 14;
        }
    }

    private static boolean safeOrbsAddEntrance() {
        try {
            return SVConfig.CLOUDLANDS_ORBS_ADD_ENTRANCE.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeOrbMaxGlowstone() {
        try {
            return SVConfig.CLOUDLANDS_ORB_MAX_GLOWSTONE.get();
        } catch (IllegalStateException exception) {
            return 6;
        }
    }

    private static boolean safeRainCloudsEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_RAIN_CLOUDS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeChargedRainCloudsEnabled() {
        try {
            return SVConfig.ENABLE_CHARGED_RAIN_CLOUDS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    /**
     * Reads 0 when charged clouds are disabled, so rain masses then contain no charged blocks.
     */
    private static double safeChargedRainCloudGenerationChance() {
        try {
            return safeChargedRainCloudsEnabled() ? SVConfig.CHARGED_RAIN_CLOUD_GENERATION_CHANCE.get() : 0.0D;
        } catch (IllegalStateException exception) {
            return 0.035D;
        }
    }

    private static double safeRainCloudChunkChance() {
        try {
            return SVConfig.CLOUDLANDS_RAIN_CLOUD_CHUNK_CHANCE.get();
        } catch (IllegalStateException exception) {
            return 0.006D;
        }
    }

    private static int safeRainCloudMinRadius() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_RAIN_CLOUD_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_RAIN_CLOUD_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 18;
        }
    }

    private static int safeRainCloudMaxRadius() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_RAIN_CLOUD_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_RAIN_CLOUD_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 42;
        }
    }

    private static int safeRainCloudMinThickness() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_RAIN_CLOUD_MIN_THICKNESS.get(), SVConfig.CLOUDLANDS_RAIN_CLOUD_MAX_THICKNESS.get());
        } catch (IllegalStateException exception) {
            return 4;
        }
    }

    private static int safeRainCloudMaxThickness() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_RAIN_CLOUD_MIN_THICKNESS.get(), SVConfig.CLOUDLANDS_RAIN_CLOUD_MAX_THICKNESS.get());
        } catch (IllegalStateException exception) {
            return 8;
        }
    }

    private static boolean safeCloudTreesEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_CLOUD_TREES.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeCloudTreeForestMinRadius() {
        try {
            return SVConfig.CLOUDLANDS_CLOUD_TREE_FOREST_MIN_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 24;
        }
    }

    private static int safeCloudTreeLargeMin() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MIN.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MAX.get());
        } catch (IllegalStateException exception) {
            return 4;
        }
    }

    private static int safeCloudTreeLargeMax() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MIN.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MAX.get());
        } catch (IllegalStateException exception) {
            return 10;
        }
    }

    private static int safeCloudTreeSmallMax() {
        try {
            return SVConfig.CLOUDLANDS_CLOUD_TREE_SMALL_ISLAND_MAX.get();
        } catch (IllegalStateException exception) {
            return 3;
        }
    }

    private static int safeCloudTreeMinHeight() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_CLOUD_TREE_MIN_HEIGHT.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_MAX_HEIGHT.get());
        } catch (IllegalStateException exception) {
            return 4;
        }
    }

    private static int safeCloudTreeMaxHeight() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_CLOUD_TREE_MIN_HEIGHT.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_MAX_HEIGHT.get());
        } catch (IllegalStateException exception) {
            return 8;
        }
    }

    private static int safeCloudTreeCanopyMinRadius() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_CLOUD_TREE_CANOPY_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_CANOPY_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 3;
        }
    }

    private static int safeCloudTreeCanopyMaxRadius() {
        try {
            return Math.max(SVConfig.CLOUDLANDS_CLOUD_TREE_CANOPY_MIN_RADIUS.get(), SVConfig.CLOUDLANDS_CLOUD_TREE_CANOPY_MAX_RADIUS.get());
        } catch (IllegalStateException exception) {
            return 5;
        }
    }

    private static int safeCloudTreeMaxGlowstoneFruits() {
        try {
            return SVConfig.CLOUDLANDS_CLOUD_TREE_MAX_GLOWSTONE_FRUITS.get();
        } catch (IllegalStateException exception) {
            return 3;
        }
    }

    private static boolean safeAllaysEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_ALLAYS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeAllaysPerIsland() {
        try {
            return SVConfig.CLOUDLANDS_ALLAYS_PER_ISLAND.get();
        } catch (IllegalStateException exception) {
            return 2;
        }
    }

    private static int safeAllaySpawnRadius() {
        try {
            return SVConfig.CLOUDLANDS_ALLAY_SPAWN_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 18;
        }
    }

    private static int safeAllayExistingCheckRadius() {
        try {
            return SVConfig.CLOUDLANDS_ALLAY_EXISTING_CHECK_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 48;
        }
    }

    private static boolean safeAllaysPersistent() {
        try {
            return SVConfig.CLOUDLANDS_ALLAYS_PERSISTENT.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeHappyGhastsEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_HAPPY_GHASTS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static String safeHappyGhastEntityId() {
        try {
            return SVConfig.CLOUDLANDS_HAPPY_GHAST_ENTITY_ID.get();
        } catch (IllegalStateException exception) {
            return "minecraft:happy_ghast";
        }
    }

    private static int safeHappyGhastsPerChunk() {
        try {
            return SVConfig.CLOUDLANDS_HAPPY_GHASTS_PER_CHUNK.get();
        } catch (IllegalStateException exception) {
            return 1;
        }
    }

    private static int safeHappyGhastSpawnRadius() {
        try {
            return SVConfig.CLOUDLANDS_HAPPY_GHAST_SPAWN_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 20;
        }
    }

    private static int safeHappyGhastExistingCheckYRadius() {
        try {
            return SVConfig.CLOUDLANDS_HAPPY_GHAST_EXISTING_CHECK_Y_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 64;
        }
    }

    private static boolean safeHappyGhastsPersistent() {
        try {
            return SVConfig.CLOUDLANDS_HAPPY_GHASTS_PERSISTENT.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeRedSpritesEnabled() {
        try {
            return SVConfig.ENABLE_RED_SPRITES.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeRedSpritesPerChunk() {
        try {
            return SVConfig.RED_SPRITES_PER_CLOUD_CHUNK.get();
        } catch (IllegalStateException exception) {
            return 1;
        }
    }

    private static int safeRedSpriteSpawnRadius() {
        try {
            return SVConfig.RED_SPRITE_SPAWN_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 18;
        }
    }

    private static int safeRedSpriteExistingCheckYRadius() {
        try {
            return SVConfig.RED_SPRITE_EXISTING_CHECK_Y_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 48;
        }
    }

    private static boolean safeHappyGhastSnowballDefenseEnabled() {
        try {
            return SVConfig.ENABLE_HAPPY_GHAST_SNOWBALL_DEFENSE.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeHappyGhastSnowballIntervalTicks() {
        try {
            return SVConfig.HAPPY_GHAST_SNOWBALL_DEFENSE_INTERVAL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 30;
        }
    }

    private static double safeHappyGhastSnowballSpeed() {
        try {
            return SVConfig.HAPPY_GHAST_SNOWBALL_SPEED.get();
        } catch (IllegalStateException exception) {
            return 0.95D;
        }
    }

    private static boolean safeDebugGeneration() {
        try {
            return SVConfig.DEBUG_CLOUDLANDS_GENERATION.get();
        } catch (IllegalStateException exception) {
            return false;
        }
    }
}

/*
 * Drives a simulated game world through typed commands and tick steps, then checks what the player
 * experiences near the clouds: effects, particles, scan-placed islands, Red Sprites, Allays and
 * Happy Ghasts. Each test opens a TestWorld in the temporary game directory with config lines and
 * closes it through try-with-resources, so only one world is open at a time. The helpers run,
 * status and scan wrap TestWorld.run. add and entities create and list entities. kinds opens a
 * throwaway world in its own subdirectory to find which marker cloud kinds one radius-1 scan
 * places.
 */
package com.brilenor.skyveilcloudlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;
import com.brilenor.skyveilcloudlands.registry.SVEntities;
import com.brilenor.skyveilcloudlands.worldgen.CloudIslandGenerator;

import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloudlandsPlayTest {
    /**
     * Config line that turns off island generation around players, so tests that place blocks by
     * hand start from a bare world; the tests without it see islands appear after 60 ticks.
     */
    private static final String NO_AUTO = "cloudlands_auto_generate_around_players = false";
    /**
     * Two commands joined by a newline, which run splits: a stone floor at 239 keeps the player
     * standing at y 240 instead of falling.
     */
    private static final String STAND_AT_240 = "setblock 0 239 0 stone\ntp 0 240 0";

    @TempDir
    Path gameDir;

    @Test
    void jumpBoostFromY220LastsFortyTicksAfterLeaving() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO)) {
            // y 219 is one block short of the effect height, so the status still shows no effects;
            // the next step at 220 grants jump boost.
            run(world, "setblock 0 218 0 stone", "tp 0 219 0", "tick 5");
            assertTrue(status(world).contains("Effects: none"));
            run(world, "setblock 0 219 0 stone", "tp 0 220 0", "tick 5");
            assertTrue(status(world).contains("jump_boost amplifier 1 (40 ticks)"));
            // After dropping to y 64 the effect holds through 39 ticks and is gone on the 40th, so
            // its 40 ticks count from the last tick spent at height.
            run(world, "tp 0 64 0", "tick 39");
            assertTrue(status(world).contains("jump_boost"));
            run(world, "tick 1");
            assertTrue(status(world).contains("Effects: none"));
        }
    }

    @Test
    void jumpBoostRequiringCloudCountsOnlyTheBlockUnderfootAtAnyHeight() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO, "cloudlands_jump_boost_requires_cloud_block = true")) {
            // With the cloud requirement on, stone at 230 gives nothing while a soft cloud at only
            // y 90 grants the effect, so height no longer matters.
            run(world, "setblock 0 229 0 stone", "tp 0 230 0", "tick 3");
            assertTrue(status(world).contains("Effects: none"));
            run(world, "setblock 0 89 0 skyveilcloudlands:soft_cloud", "tp 0 90 0", "tick 3");
            assertTrue(status(world).contains("jump_boost amplifier 1"));
        }
    }

    @Test
    void driftFallSlowsAFastFallOverACloud() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO)) {
            // The cloud is 5 blocks under the player and there is no floor, so the player falls
            // toward it.
            run(world, "setblock 0 235 0 skyveilcloudlands:soft_cloud", "tp 0 240 0", "tick 2");
            // Two ticks in, the fall is still slower than 0.22 a tick.
            assertFalse(status(world).contains("slow_falling"));
            run(world, "tick 1");
            // One tick later the fall is fast enough and slow falling is applied for 60 ticks.
            assertTrue(status(world).contains("slow_falling amplifier 0 (60 ticks)"));
        }
    }

    @Test
    void heavenlyHazeSendsFourCloudParticlesEveryEightTicks() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO)) {
            run(world, "setblock 0 235 0 skyveilcloudlands:soft_cloud", STAND_AT_240, "tick 7");
            // Seven ticks give no cloud count, the 8th gives 4, and 8 more give 8 in total, so the
            // burst repeats every 8 ticks.
            assertEquals(0, world.count("cloud"));
            run(world, "tick 1");
            assertEquals(4, world.count("cloud"));
            run(world, "tick 8");
            assertEquals(8, world.count("cloud"));
        }
    }

    @Test
    void driftAndHazeNeedHeightAndACloudWithinReach() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO)) {
            // Falling fast toward a near cloud, but below y 220.
            run(world, "setblock 100 205 100 skyveilcloudlands:soft_cloud", "tp 100 219 100", "tick 16");
            // High up, but the only cloud is 11 blocks sideways.
            run(world, "setblock 311 235 300 skyveilcloudlands:soft_cloud", "tp 300 240 300", "tick 8");
            // The status is read once so the failure message shows the exact text that was
            // checked.
            String status = status(world);
            assertFalse(status.contains("slow_falling"), status);
            assertEquals(0, world.count("cloud"));
        }
    }

    @Test
    void playerScanPlacesIslandsAroundThePlayerOncePerSession() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir)) {
            // The scan output is still empty at tick 59 and non-empty at tick 60, so the first
            // player scan happens at the 60th tick.
            run(world, STAND_AT_240, "tick 59");
            assertTrue(scan(world).startsWith("0 Skyveil cloud block(s)"));
            run(world, "tick 1");
            assertFalse(scan(world).startsWith("0 "));
            // Every chunk in range is claimed: clouds cleared away don't come back at the next scan.
            world.level().placedBlocks().values().removeIf(state -> CloudIslandGenerator.isSkyveilCloud(state.getBlock()));
            // A second scan period later finds nothing, because the chunks already claimed are not
            // filled again.
            run(world, "tick 60");
            assertTrue(scan(world).startsWith("0 Skyveil cloud block(s)"));
        }
    }

    @Test
    void aChunkScannedBeforeItLoadsGetsItsIslandOnceLoaded() throws Exception {
        // Small islands in every chunk, kept inside their own chunk; chunks 9 and 10 lie beyond the 8 loaded around 0, 0.
        String smallIslands = "cloudlands_player_scan_radius_chunks = 10\ncloudlands_cyan_orb_chunk_chance = 0.0\ncloudlands_pink_orb_chunk_chance = 0.0"
            + "\ncloudlands_rain_cloud_chunk_chance = 0.0\ncloudlands_chunk_chance = 1.0\ncloudlands_min_radius = 1\ncloudlands_max_radius = 2"
            + "\ncloudlands_large_island_chance = 0.0\ncloudlands_generate_wisps = false\nenable_cloudlands_cloud_trees = false";
        try (TestWorld world = TestWorld.start(gameDir, smallIslands)) {
            // Standing at 0, 0 for one scan claims chunks out to radius 10, including chunks 9 and
            // 10 that are not loaded yet.
            run(world, STAND_AT_240, "tick 60");
            // x 168 lies in chunk 168 >> 4 = 10, so moving there loads that chunk before the next
            // scan.
            run(world, "tp 168 250 8", "tick 60");
            assertTrue(world.level().placedBlocks().entrySet().stream().anyMatch(entry -> entry.getKey().getX() >> 4 == 10
                && entry.getKey().getZ() >> 4 == 0 && CloudIslandGenerator.isSkyveilCloud(entry.getValue().getBlock())));
        }
    }

    @Test
    void aWorldOpenedAfterStopGetsItsOwnIslands() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir)) {
            run(world, STAND_AT_240, "tick 60");
            String first = scan(world);
            assertFalse(first.startsWith("0 "), first);
            run(world, "stop");
            // After stop the same commands run again; an identical scan reply means the reopened
            // world places the same islands in the same places.
            run(world, STAND_AT_240, "tick 60");
            assertEquals(first, scan(world));
        }
    }

    @Test
    void eachChunkRollsOrbRainAndIslandByChanceKeepsTheAirGapAndFollowsTheSeed() throws Exception {
        String orbsOff = "cloudlands_cyan_orb_chunk_chance = 0.0\ncloudlands_pink_orb_chunk_chance = 0.0";
        String onlyIslands = orbsOff + "\ncloudlands_rain_cloud_chunk_chance = 0.0\ncloudlands_chunk_chance = 1.0";
        // Each kinds call uses its own directory number (1 to 6), so no two calls share a world;
        // with the pink chance at 1.0 the scan places only pink orb blocks.
        assertEquals("[pink_orb_cloud]", kinds(1, "cloudlands_pink_orb_chunk_chance = 1.0"));
        assertEquals("[rain_cloud]", kinds(2, orbsOff, "cloudlands_rain_cloud_chunk_chance = 1.0"));
        assertEquals("[soft_cloud]", kinds(3, onlyIslands));
        assertEquals("[]", kinds(4, orbsOff, "cloudlands_rain_cloud_chunk_chance = 0.0", "cloudlands_chunk_chance = 0.0"));
        // Terrain (the stone top at 64) lies within a 256-block gap below any island height.
        assertEquals("[]", kinds(5, onlyIslands, "cloudlands_min_air_gap_above_terrain = 256"));
        // Another seed places other clouds (one world at a time: the claimed chunks are shared).
        String otherSeed;
        // A second world in its own directory, started with seed 7.
        try (TestWorld other = TestWorld.start(gameDir.resolve("seed"), Dist.CLIENT, 7L)) {
            run(other, STAND_AT_240, "tick 60");
            otherSeed = scan(other);
        }
        // The first world is closed by its try block before this one opens, so the two never share
        // claimed chunks.
        try (TestWorld world = TestWorld.start(gameDir.resolve("default"))) {
            run(world, STAND_AT_240, "tick 60");
            assertNotEquals(otherSeed, scan(world));
            assertFalse(otherSeed.startsWith("0 "), otherSeed);
        }
        // A cyan band inside the world's height (the default 315..370 starts near its top at 319).
        assertEquals("[cyan_orb_cloud]", kinds(6, "cloudlands_cyan_orb_chunk_chance = 1.0", "cloudlands_cyan_orb_min_y = 280", "cloudlands_cyan_orb_max_y = 290"));
    }

    @Test
    void thunderstormsBringRedSpritesOverTheCloudsThatHurtAllays() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir)) {
            // Sixty clear ticks bring no sprites; the thunder step below is what spawns them.
            run(world, STAND_AT_240, "tick 60");
            assertEquals(0, entities(world, RedSpriteEntity.class).size());
            run(world, "weather thunder", "tick 60");
            List<RedSpriteEntity> sprites = entities(world, RedSpriteEntity.class);
            assertFalse(sprites.isEmpty());
            // Each sprite must have a Skyveil cloud 3..20 blocks under it and within 18 blocks
            // sideways; its position is shown on failure.
            sprites.forEach(sprite -> assertTrue(cloudUnder(world, sprite.blockPosition()), sprite.position().toString()));
            run(world, "skyveilcloudlands populate_allays_near 64", "tick 60");
            // Allays placed within 64 blocks are left to the sprites for 60 ticks, after which at
            // least one must have lost health and dust must have been counted.
            assertTrue(entities(world, Allay.class).stream().anyMatch(allay -> allay.getHealth() < allay.getMaxHealth()));
            assertTrue(world.count("dust") > 0);
        }
    }

    @Test
    void happyGhastSpitsAtTheNearestSpriteOncePerIntervalUntilTenHitsRemoveIt() throws Exception {
        // Automatic sprites are off, so the only targets are the two added by hand.
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO, "enable_red_sprites = false")) {
            run(world, "setblock 0 230 0 skyveilcloudlands:soft_cloud", STAND_AT_240, "skyveilcloudlands populate_happy_ghasts_near 16");
            HappyGhast ghast = entities(world, HappyGhast.class).get(0);
            // The near sprite sits 4 blocks toward +x of the ghast, the far one 8 blocks toward
            // -x, both 1.7 above it.
            RedSpriteEntity near = add(world, SVEntities.RED_SPRITE.get(), ghast.position().add(4, 1.7, 0));
            add(world, SVEntities.RED_SPRITE.get(), ghast.position().add(-8, 1.7, 0));
            // No snowball exists through 59 ticks (30 clear, then 29 in thunder); the 60th brings
            // exactly one.
            run(world, "tick 30", "weather thunder", "tick 29");
            assertEquals(0, entities(world, Entity.class).stream().filter(e -> e.getType() == EntityType.SNOWBALL).count());
            run(world, "tick 1");
            List<Entity> snowballs = entities(world, Entity.class).stream().filter(e -> e.getType() == EntityType.SNOWBALL).toList();
            assertEquals(1, snowballs.size());
            // An x velocity above 0.9 shows the snowball heads toward the near sprite on the +x
            // side.
            assertTrue(snowballs.get(0).getDeltaMovement().x > 0.9);
            run(world, "tick 260");
            // Hits are kept in the sprite's persistent data under this key, read as 0 when absent:
            // 9 after 260 more ticks, and the 10th hit within 30 ticks after that removes the
            // sprite.
            assertEquals(9, near.getPersistentData().getIntOr("SkyveilRedSpriteSnowballHits", 0));
            assertFalse(near.isRemoved());
            run(world, "tick 30");
            assertTrue(near.isRemoved());
        }
    }

    @Test
    void redSpriteChasesTheNearestAllayAndStrikesItEveryFortyTicks() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO)) {
            // The near Allay is 6 blocks from the sprite and the far one 13, on opposite sides.
            add(world, SVEntities.RED_SPRITE.get(), new Vec3(0.5, 100, 0.5));
            Allay near = add(world, EntityType.ALLAY, new Vec3(6.5, 100, 0.5));
            Allay far = add(world, EntityType.ALLAY, new Vec3(-12.5, 100, 0.5));
            // Steps one tick at a time, for at most 60 ticks, until the first strike takes the
            // near Allay's health below 20.
            for (int tick = 0; tick < 60 && near.getHealth() == 20; tick++) {
                run(world, "tick 1");
            }
            assertEquals(19, near.getHealth());
            assertTrue(world.count("dust") > 0);
            // Health stays 19 through 40 further ticks and drops to 18 on the next, while the far
            // Allay is never touched.
            run(world, "tick 40");
            assertEquals(19, near.getHealth());
            run(world, "tick 1");
            assertEquals(18, near.getHealth());
            assertEquals(20, far.getHealth());
        }
    }

    @Test
    void redSpriteFloatsTakesNoDamageNeverDespawnsAndGlowsWithLightningInStorms() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO, "red_sprite_storm_lightning_chance = 1.0")) {
            // 300 blocks from the player, where a plain allay is despawned; a kept allay 25 blocks off
            // is out of chase reach.
            RedSpriteEntity sprite = add(world, SVEntities.RED_SPRITE.get(), new Vec3(300.5, 150, 0.5));
            // About 300 blocks from the player at the origin; a plain Allay there is removed
            // within the 40 ticks.
            Allay despawned = add(world, EntityType.ALLAY, new Vec3(300.5, 150, -100.5));
            // This Allay is kept from despawning, and at 25 blocks it is too far away to draw the
            // sprite.
            add(world, EntityType.ALLAY, new Vec3(300.5, 150, 25.5)).setPersistenceRequired();
            run(world, "tick 40");
            assertTrue(despawned.isRemoved());
            assertFalse(sprite.isRemoved());
            // 0.0025 is 0.05 squared, so the sprite drifted less than 0.05 blocks in 40 ticks: it
            // floats, does not chase and is not despawned.
            assertTrue(sprite.position().distanceToSqr(new Vec3(300.5, 150, 0.5)) < 0.0025, sprite.position().toString());
            // Fall damage is refused: hurtServer returns false and health stays at the full 20.
            assertFalse(sprite.hurtServer(world.level(), sprite.damageSources().fall(), 5.0F));
            assertEquals(20, sprite.getHealth());
            assertFalse(sprite.hasGlowingTag());
            assertEquals(0, world.count("dust"));
            // With lightning chance at 1.0, one thunder tick is enough to make the sprite glow and
            // produce at least 5 dust; one clear tick removes the glow.
            run(world, "weather thunder", "tick 1");
            assertTrue(sprite.hasGlowingTag());
            assertTrue(world.count("dust") >= 5);
            run(world, "weather clear", "tick 1");
            assertFalse(sprite.hasGlowingTag());
        }
    }

    /** Types the lines; a line may hold several, split at newlines. */
    private static String run(TestWorld world, String... lines) {
        // Joining then splitting turns arguments that hold several newline-separated commands into
        // a flat array of single commands; the returned text is whatever TestWorld.run reports.
        return world.run(String.join("\n", lines).split("\n"));
    }

    private static String status(TestWorld world) {
        return run(world, "status");
    }

    private static String scan(TestWorld world) {
        // Scans 64 blocks around the player; replies start with the count, for example "0 Skyveil
        // cloud block(s)...".
        return run(world, "skyveilcloudlands scan_near 64");
    }

    /** A cloud block 3..20 below and within the default spawn radius (18) sideways: where a sprite spawns. */
    private static boolean cloudUnder(TestWorld world, BlockPos pos) {
        // Checks a 37 by 37 column area, 18 layers deep, and returns on the first cloud found.
        for (int dx = -18; dx <= 18; dx++) {
            for (int dz = -18; dz <= 18; dz++) {
                for (int dy = 3; dy <= 20; dy++) {
                    BlockPos at = pos.offset(dx, -dy, dz);
                    if (CloudIslandGenerator.isSkyveilCloud(world.block(at.getX(), at.getY(), at.getZ()).getBlock())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static <T extends Entity> T add(TestWorld world, EntityType<T> type, Vec3 pos) {
        // The entity is positioned before addFreshEntity so it enters the level at the requested
        // spot, and it is returned so the test can watch it afterwards.
        T entity = type.create(world.level(), EntitySpawnReason.STRUCTURE);
        entity.setPos(pos.x, pos.y, pos.z);
        world.level().addFreshEntity(entity);
        return entity;
    }

    private static <T extends Entity> List<T> entities(TestWorld world, Class<T> type) {
        // Removed entities are left out, so despawned or killed ones no longer count.
        return world.level().entities().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.isRemoved()).toList();
    }

    /** Which of the marker kinds (orbs, rain, soft island cloud) one player scan (radius 1) places. */
    private String kinds(int dir, String... config) throws Exception {
        String[] lines = new String[config.length + 1];
        System.arraycopy(config, 0, lines, 1, config.length);
        // The scan radius of 1 is always the first line, followed by the caller's config.
        lines[0] = "cloudlands_player_scan_radius_chunks = 1";
        TreeSet<String> kinds = new TreeSet<>();
        // Directory "k" + dir gives each call a fresh world.
        try (TestWorld world = TestWorld.start(gameDir.resolve("k" + dir), String.join("\n", lines))) {
            run(world, STAND_AT_240, "tick 60");
            world.level().placedBlocks().values()
                    .forEach(state -> kinds.add(state.toString().replace("skyveilcloudlands:", "").split("\\[")[0]));
        }
        // Only the four marker kinds are kept, so glowstone and other cloud blocks don't show, and
        // the TreeSet keeps the order stable, for example "[rain_cloud]" or "[]".
        kinds.retainAll(List.of("cyan_orb_cloud", "pink_orb_cloud", "rain_cloud", "soft_cloud"));
        return kinds.toString();
    }
}

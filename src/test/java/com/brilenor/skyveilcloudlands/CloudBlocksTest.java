/*
 * Checks the plain cloud blocks in a started test world: landing damage and bounce by cloud kind,
 * the fall-safety settings, slow falling from thin clouds, evaporation that turns a cloud into a
 * rain cloud, cauldron filling, the client's mist and drip particles, the red sprite renderer and
 * config values. Helpers place a block at height 100 and drop the player from 11 above it, measure
 * the bounce from vertical speed around the landing tick, and call randomTick directly with a
 * seeded RandomSource so a chance check sees a known draw. Most assertions compare command output
 * or block state strings.
 */
package com.brilenor.skyveilcloudlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilenor.skyveilcloudlands.client.RedSpriteRenderer;
import com.brilenor.skyveilcloudlands.config.SVConfig;
import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;
import com.brilenor.skyveilcloudlands.registry.SVEntities;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.silverfish.SilverfishModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloudBlocksTest {
    /**
     * Turns off island generation around the player, so only the blocks each test places are
     * present.
     */
    private static final String QUIET = "cloudlands_auto_generate_around_players = false";
    // Seeds whose first nextDouble() is 0.098, 0.235, 0.281: about the 0.18 and 0.25 chances.
    private static final long DRAW_010 = 4096L;
    private static final long DRAW_024 = 6656L;
    private static final long DRAW_028 = 6144L;

    @TempDir
    Path gameDir;

    /** A mod block (or a minecraft: one) at x, 100, 0, and the player's feet 11 above its top. */
    private static void place(TestWorld world, int x, String block) {
        // Names without a namespace get the mod's; the player is centred over the block at height
        // 112, which is 11 above the block's top face at 101.
        world.run("setblock " + x + " 100 0 " + (block.contains(":") ? block : "skyveilcloudlands:" + block), "tp " + x + ".5 112 0.5");
    }

    /** Full health, no effects, a fall of 11 blocks onto the block at x, 100, 0; returns the damage. */
    private static int drop(TestWorld world, int x, String block) {
        // Health and effects are reset so slow falling or damage from an earlier drop can't change
        // this one.
        world.player().setHealth(20.0F);
        world.player().getActiveEffectsMap().clear();
        place(world, x, block);
        // 40 ticks is enough for an 11-block fall to land and settle.
        world.run("tick 40");
        // The cast drops any fraction, so the result is whole health points lost.
        return (int) (20.0F - world.player().getHealth());
    }

    /** The upward share of the landing speed the block gives back (0.15 for a bounce, 0 for a stop). */
    private static double bounce(TestWorld world, int x, String block) {
        place(world, x, block);
        for (int i = 0; i < 40; i++) {
            // The speed before the tick is the speed the player lands with on the tick that ends
            // on the ground.
            double before = world.player().getDeltaMovement().y;
            world.run("tick 1");
            // For example, landing at -1.0 with a 0.15 bounce leaves 0.15 up, the tick ends at
            // (0.15 - 0.08) * 0.98 = 0.0686, and 0.0686 / 0.98 + 0.08 recovers 0.15.
            if (world.player().onGround()) {
                // The tick ends with gravity and drag on the speed the landing left.
                return (world.player().getDeltaMovement().y / 0.98D + 0.08D) / -before;
            }
        }
        throw new AssertionError("never landed on " + block);
    }

    private static String at(TestWorld world, int x, int y, int z) {
        return world.block(x, y, z).toString();
    }

    private static void randomTick(TestWorld world, int x, int y, int z, long seed) {
        BlockState state = world.block(x, y, z);
        // A fresh seeded source instead of the world's random makes the block's chance check see
        // the seed's known draw.
        state.getBlock().randomTick(state, world.level(), new BlockPos(x, y, z), RandomSource.create(seed));
    }

    @Test
    void landingDamageByCloudKind() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // An 11-block fall on stone costs 11 - 3 = 8.
            assertEquals(8, drop(world, 0, "minecraft:stone"));
            // Soft and thin clouds cut the 8 to 2, a quarter.
            assertEquals(2, drop(world, 10, "soft_cloud"));
            assertEquals(0, drop(world, 20, "dense_cloud"));
            assertEquals(2, drop(world, 30, "thin_cloud"));
            // Rain clouds land dense.
            assertEquals(0, drop(world, 50, "rain_cloud"));
            // Mist has no collision: the player falls through onto stone 10 below, with the whole fall.
            world.run("setblock 60 90 0 stone");
            // Falling through mist onto stone at 90 is a 21-block fall from 112 to the stone's top
            // at 91, so 21 - 3 = 18.
            assertEquals(18, drop(world, 60, "mist_cloud"));
            // The player ends standing on the stone's top face.
            assertEquals(91.0D, world.player().getY());
        }
    }

    @Test
    void softAndDenseCloudsBounceBackFifteenPercent() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // Dense clouds bounce like soft ones while cancelling the damage; stone gives nothing
            // back.
            assertEquals(0.15D, bounce(world, 0, "soft_cloud"), 1e-9);
            assertEquals(0.15D, bounce(world, 10, "dense_cloud"), 1e-9);
            assertEquals(0.0D, bounce(world, 20, "minecraft:stone"), 1e-9);
        }
    }

    @Test
    void landingFollowsTheSafetySettings() throws Exception {
        // With fall safety off, every cloud kind lands like stone.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "enable_cloudlands_fall_safety = false")) {
            assertEquals(8, drop(world, 0, "soft_cloud"));
            assertEquals(8, drop(world, 10, "dense_cloud"));
            assertEquals(8, drop(world, 20, "thin_cloud"));
        }
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "dense_cloud_cancels_fall_damage = false", "thin_cloud_applies_slow_fall = false")) {
            // Dense falls back to plain landing; soft keeps its quarter.
            assertEquals(8, drop(world, 0, "dense_cloud"));
            assertEquals(2, drop(world, 10, "soft_cloud"));
            // Thin clouds keep their quarter even with slow falling off, so that cut does not come
            // from the effect.
            assertEquals(2, drop(world, 20, "thin_cloud"));
            // No effect is given once thin-cloud slow falling is off.
            assertTrue(world.run("status").contains("Effects: none"));
        }
    }

    @Test
    void thinCloudUnderfootKeepsSlowFallingRenewed() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // Standing on the thin cloud applies slow falling within a few ticks.
            world.run("setblock 0 100 0 skyveilcloudlands:thin_cloud", "tp 0.5 101 0.5", "tick 5");
            assertTrue(world.run("status").contains("Effects: slow_falling amplifier 0 (60 ticks)"));
            // Still topped up to 60 long after a single 60-tick effect would have run out.
            world.run("tick 200");
            assertTrue(world.run("status").contains("Effects: slow_falling amplifier 0 (60 ticks)"));
            // On a soft cloud it runs down and ends.
            world.run("setblock 5 63 5 skyveilcloudlands:soft_cloud", "tp 5.5 64 5.5", "tick 61");
            assertTrue(world.run("status").contains("Effects: none"));
        }
    }

    @Test
    void cloudTakesWaterSourceBelowAndBecomesRainCloud() throws Exception {
        // A chance of 1.0 means every random tick of a cloud with water in range takes it.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloud_water_evaporation_chance = 1.0")) {
            // A source block 15 below and a flowing one 15 below; only the source is taken.
            world.run("setblock 0 100 0 skyveilcloudlands:soft_cloud", "setblock 0 85 0 water",
                "setblock 3 100 0 skyveilcloudlands:soft_cloud", "setblock 3 85 0 water[level=1]");
            // Random ticks reach each block of a section about once in 1365 ticks.
            world.run("tick 20000");
            assertEquals("0, 100, 0: skyveilcloudlands:rain_cloud", world.run("block 0 100 0"));
            assertEquals("0, 85, 0: minecraft:air", world.run("block 0 85 0"));
            assertEquals(10, world.count("cloud"));
            // Flowing water is never taken.
            assertEquals("3, 100, 0: skyveilcloudlands:soft_cloud", world.run("block 3 100 0"));
            assertEquals("3, 85, 0: minecraft:water[level=1]", world.run("block 3 85 0"));
        }
    }

    @Test
    void evaporationScanGoesThroughAirOnlyWithinRangeAtItsChance() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // At the default 0.18: a 0.235 draw does nothing, a 0.098 draw takes water 20 below.
            world.run("setblock 0 100 0 skyveilcloudlands:thin_cloud", "setblock 0 80 0 water");
            // At the default chance 0.18 the 0.235 draw fails and the water stays.
            randomTick(world, 0, 100, 0, DRAW_024);
            assertEquals("minecraft:water[level=0]", at(world, 0, 80, 0));
            // The 0.098 draw passes, so the water 20 below is removed and the thin cloud becomes a
            // rain cloud.
            randomTick(world, 0, 100, 0, DRAW_010);
            assertEquals("minecraft:air", at(world, 0, 80, 0));
            assertEquals("skyveilcloudlands:rain_cloud", at(world, 0, 100, 0));
            // 21 below is out of range; a block in between stops the scan.
            world.run("setblock 2 100 0 skyveilcloudlands:soft_cloud", "setblock 2 79 0 water",
                "setblock 4 100 0 skyveilcloudlands:dense_cloud", "setblock 4 95 0 glowstone", "setblock 4 90 0 water",
                "setblock 6 100 0 skyveilcloudlands:rain_cloud", "setblock 6 90 0 water");
            for (int x = 2; x <= 6; x += 2) {
                // The same passing draw for each cloud, so only range, blocking or cloud kind can
                // stop them.
                randomTick(world, x, 100, 0, DRAW_010);
            }
            assertEquals("skyveilcloudlands:soft_cloud", at(world, 2, 100, 0));
            // Water 21 below is one past the 20-block reach.
            assertEquals("minecraft:water[level=0]", at(world, 2, 79, 0));
            assertEquals("skyveilcloudlands:dense_cloud", at(world, 4, 100, 0));
            // The glowstone between the dense cloud and its water stops the scan.
            assertEquals("minecraft:water[level=0]", at(world, 4, 90, 0));
            // A rain cloud never takes water again.
            assertEquals("minecraft:water[level=0]", at(world, 6, 90, 0));
        }
    }

    @Test
    void rainCloudFillsCauldronEveryEightyTicksUpToThree() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            world.run("setblock 0 90 0 cauldron", "setblock 0 100 0 skyveilcloudlands:rain_cloud");
            // Game time 79, 80, 160, 240, then a full cauldron stays full.
            String[] ticks = {"79", "1", "80", "80", "800"};
            String[] levels = {"cauldron", "water_cauldron[level=1]", "water_cauldron[level=2]", "water_cauldron[level=3]", "water_cauldron[level=3]"};
            for (int i = 0; i < ticks.length; i++) {
                world.run("tick " + ticks[i]);
                assertEquals("0, 90, 0: minecraft:" + levels[i], world.run("block 0 90 0"));
            }
        }
        // With cauldron filling off, 2000 ticks pass without a fill.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "rain_clouds_fill_cauldrons = false")) {
            world.run("setblock 0 90 0 cauldron", "setblock 0 100 0 skyveilcloudlands:rain_cloud", "tick 2000");
            assertEquals("0, 90, 0: minecraft:cauldron", world.run("block 0 90 0"));
        }
    }

    @Test
    void cauldronScanGoesThroughAirOnlyWithinSixteenAndRandomTicksAtTheirChance() throws Exception {
        // An interval of 72000 keeps the passive drip out of the test, so only these random ticks
        // fill.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "rain_clouds_passive_drip_ticks = 72000")) {
            world.run("setblock 0 84 0 cauldron", "setblock 0 100 0 skyveilcloudlands:rain_cloud",
                "setblock 2 83 0 cauldron", "setblock 2 100 0 skyveilcloudlands:rain_cloud",
                "setblock 4 90 0 cauldron", "setblock 4 95 0 stone", "setblock 4 100 0 skyveilcloudlands:rain_cloud");
            // At the default 0.25: a 0.281 draw does nothing, a 0.235 draw fills.
            randomTick(world, 0, 100, 0, DRAW_028);
            // At the default chance 0.25 the 0.281 draw fails.
            assertEquals("minecraft:cauldron", at(world, 0, 84, 0));
            for (int x = 0; x <= 4; x += 2) {
                randomTick(world, x, 100, 0, DRAW_024);
            }
            assertEquals("minecraft:water_cauldron[level=1]", at(world, 0, 84, 0));
            // The cauldron at 83 is 17 below, one past the 16-block reach.
            assertEquals("minecraft:cauldron", at(world, 2, 83, 0));
            // The stone between cloud and cauldron stops the scan.
            assertEquals("minecraft:cauldron", at(world, 4, 90, 0));
        }
    }

    @Test
    void clientShowsMistAboveCloudsAndDripsUnderRainClouds() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // 600 ticks with the player nearby give the client many chances to draw both kinds of
            // particle.
            world.run("setblock 3 66 0 skyveilcloudlands:soft_cloud", "setblock -3 70 0 skyveilcloudlands:rain_cloud", "tick 600");
            assertTrue(world.count("drawn cloud") > 0);
            assertTrue(world.count("drawn dripping_water") > 0);
        }
    }

    @Test
    void mistChanceCoverAndDistanceRules() throws Exception {
        // 0.625 * 1.6 = 1: mist draws every tick, other clouds only some ticks.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloud_surface_mist_particle_chance = 0.625",
                "rain_clouds_visible_drip_chance = 1.0")) {
            world.run("setblock 0 70 0 skyveilcloudlands:soft_cloud", "setblock 0 71 0 stone", "tick 200");
            // A block on top of the soft cloud covers it, so no mist rises in 200 ticks.
            assertEquals(0, world.count("drawn cloud"));
            world.run("setblock 0 70 0 skyveilcloudlands:mist_cloud", "tick 100");
            // Mist clouds reach a chance of 1 and draw exactly once per tick: 100 in 100 ticks.
            assertEquals(100, world.count("drawn cloud"));
            world.run("setblock 0 71 0 air", "setblock 0 70 0 skyveilcloudlands:soft_cloud", "tick 400");
            int soft = world.count("drawn cloud") - 100;
            // At 0.625 per tick, 400 ticks average 250 draws; the wide bounds leave room for
            // chance.
            assertTrue(soft > 150 && soft < 350, "soft at 0.625: " + soft);
            // A rain cloud drips every tick and sends up no mist; 17 above the player nothing runs.
            world.run("setblock 0 70 0 skyveilcloudlands:rain_cloud", "setblock 0 81 0 skyveilcloudlands:mist_cloud", "tick 50");
            assertEquals(100 + soft, world.count("drawn cloud"));
            // A visible drip chance of 1.0 gives one drip per tick: 50 in 50 ticks.
            assertEquals(50, world.count("drawn dripping_water"));
        }
    }

    @Test
    void clientDrawsRedSpriteWithSilverfishModelAndItsTexture() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // The provider registered for the red sprite type builds the renderer under test.
            EntityRendererProvider<?> provider = world.loader.renderers().get(SVEntities.RED_SPRITE.get());
            RedSpriteRenderer renderer = assertInstanceOf(RedSpriteRenderer.class, provider.create(new EntityRendererProvider.Context()));
            assertInstanceOf(SilverfishModel.class, renderer.getModel());
            assertEquals("skyveilcloudlands:textures/entity/red_sprite.png",
                renderer.getTextureLocation(new LivingEntityRenderState()).toString());
            // The client tick draws it and reads the texture (a missing one throws).
            RedSpriteEntity sprite = SVEntities.RED_SPRITE.get().create(world.level(), EntitySpawnReason.STRUCTURE);
            world.level().addFreshEntity(sprite);
            world.run("tick 2");
            // Two ticks give two renders of the one sprite.
            assertEquals(2, world.count("rendered skyveilcloudlands:red_sprite"));
        }
        // A dedicated server registers no entity renderers.
        try (TestWorld world = TestWorld.start(gameDir, Dist.DEDICATED_SERVER, TestWorld.SEED, QUIET)) {
            assertTrue(world.loader.renderers().isEmpty());
            // Nothing of the mod listens for renderer registration there.
            assertTrue(world.loader.mods().get(0).getEventBus().post(new EntityRenderersEvent.RegisterRenderers()).providers().isEmpty());
        }
    }

    @Test
    void configFileValuesTakeEffectAreCorrectedAndFallBackWhileUnloaded() throws Exception {
        // Each value differs from its fallback, so the first half shows it applied and the second
        // half shows the fallback.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloudlands_min_y = 240", "soft_cloud_fall_damage_multiplier = 0",
                "thin_cloud_slow_fall_ticks = 999999", "rain_clouds_passive_drip_ticks = 10")) {
            // The island is built at the configured minimum height of 240.
            assertEquals("Generated a Skyveil cloud island at 0, 240, 0", world.run("skyveilcloudlands generate_here"));
            // A multiplier of 0 takes all damage away on a soft cloud.
            assertEquals(0, drop(world, 100, "soft_cloud"));
            world.run("setblock 110 100 0 skyveilcloudlands:thin_cloud", "tp 110.5 101 0.5", "tick 2");
            // The out-of-range 999999 is corrected to 72000, and the corrected value is used.
            assertTrue(world.run("status").contains("slow_falling amplifier 0 (72000 ticks)"));
            String file = Files.readString(gameDir.resolve("config/skyveilcloudlands-common.toml"));
            // The correction is written back to the config file.
            assertTrue(file.contains("thin_cloud_slow_fall_ticks = 72000"), file);

            // Unloaded, as before the loader reads the file: every getter takes its fallback.
            SVConfig.SPEC.unload();
            world.run("tp 500 64 0");
            // With the config unloaded the island falls back to height 220.
            assertEquals("Generated a Skyveil cloud island at 500, 220, 0", world.run("skyveilcloudlands generate_here"));
            // The soft cloud falls back to its quarter: 2 of 8.
            assertEquals(2, drop(world, 120, "soft_cloud"));
            world.run("setblock 130 100 0 skyveilcloudlands:thin_cloud", "tp 130.5 101 0.5", "tick 2");
            // Slow falling falls back to 60 ticks.
            assertTrue(world.run("status").contains("slow_falling amplifier 0 (60 ticks)"));
            world.run("setblock 140 90 0 cauldron", "setblock 140 100 0 skyveilcloudlands:rain_cloud", "tick 79");
            // After 79 ticks the configured 10-tick interval would have filled the cauldron, so
            // the fallback interval of 80 is in use.
            assertEquals("minecraft:cauldron", at(world, 140, 90, 0));
            world.run("tick 1");
            // The 80th tick brings the first fill.
            assertEquals("minecraft:water_cauldron[level=1]", at(world, 140, 90, 0));
        }
    }
}

/*
 * Exercises the charged rain cloud in a started test world. Pulses are started by the mod's pulse
 * command, by forceActivate or by storm random ticks, and the tests then check the POWERED state,
 * the field's reach and copper containment, shocks to the player, the dust boost and its undo, and
 * cauldron filling. Each test opens a TestWorld in a temporary game directory, runs console
 * commands and reads blocks back; extra config lines passed to start set the values for that
 * world. inField and the section helpers wrap the block's static queries so assertions read as
 * coordinates.
 */
package com.brilenor.skyveilcloudlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilenor.skyveilcloudlands.block.ChargedRainCloudBlock;
import com.brilenor.skyveilcloudlands.registry.SVBlocks;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChargedRainCloudTest {
    /**
     * Turns off island generation around the player, so the only blocks near the tests are the
     * ones they place.
     */
    private static final String NO_AUTO_GENERATION = "cloudlands_auto_generate_around_players = false";
    /**
     * The six neighbours of the cloud at 0 230 0 in setblock form; covering every one of them
     * contains the field completely.
     */
    private static final String[] COPPER_FACES = {"1 230 0", "-1 230 0", "0 231 0", "0 229 0", "0 230 1", "0 230 -1"};

    @TempDir
    Path gameDir;

    @Test
    void pulseFromTheCommandLightsTheCloudForItsPulseTicks() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION)) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "tp 0 226 0");
            // The player stands 4 below the cloud, so a search radius of 8 finds exactly this one
            // cloud.
            assertEquals("Pulsed 1 charged rain cloud(s) within 8 blocks.", world.run("skyveilcloudlands pulse_charged_near 8"));
            assertEquals("0, 230, 0: skyveilcloudlands:charged_rain_cloud[powered=true] (light 12)", world.run("block 0 230 0"));
            // With the default pulse length of 40 ticks the cloud is still lit after 39; the next
            // tick reaches endsAt, and tick ends the pulse once game time is at or past it.
            world.run("tick 39");
            assertTrue(world.block(0, 230, 0).getValue(ChargedRainCloudBlock.POWERED));
            world.run("tick 1");
            assertEquals("0, 230, 0: skyveilcloudlands:charged_rain_cloud[powered=false]", world.run("block 0 230 0"));
        }
    }

    @Test
    void forceActivateRefusesBlocksThatAreNotChargedClouds() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION)) {
            world.run("setblock 0 230 0 skyveilcloudlands:rain_cloud");
            assertFalse(ChargedRainCloudBlock.forceActivate(world.level(), new BlockPos(0, 230, 0)));
            // The position above holds air, which is not a charged cloud either, so it is refused
            // the same way.
            assertFalse(ChargedRainCloudBlock.forceActivate(world.level(), new BlockPos(0, 231, 0)));
            // The rain cloud keeps its plain state string, so a refused call changes nothing in
            // the world.
            assertEquals("skyveilcloudlands:rain_cloud", world.block(0, 230, 0).toString());
        }
    }

    @Test
    void stormWeatherStartsPulsesOnRandomTicks() throws Exception {
        // randomTick bails out only when nextDouble() is above the chance, which never happens at
        // 1.0, so every random tick in pulse weather starts a pulse.
        String always = "charged_rain_cloud_storm_pulse_chance = 1.0";
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, always)) {
            fillSectionWithChargedClouds(world);
            world.run("weather clear", "tick 5");
            assertEquals(0, poweredInSection(world), "clear weather never pulses");
            world.run("weather rain", "tick 5");
            assertEquals(0, poweredInSection(world), "by default plain rain doesn't pulse");
            // One tick is enough here because every random tick in the filled section lands on a
            // charged cloud.
            world.run("weather thunder", "tick 1");
            assertTrue(poweredInSection(world) > 0, "thunder pulses");
        }
        // Switching the thunderstorm requirement off is not enough on its own; rain must also be
        // allowed.
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, always, "charged_rain_cloud_requires_thunderstorm = false")) {
            fillSectionWithChargedClouds(world);
            world.run("weather rain", "tick 5");
            assertEquals(0, poweredInSection(world), "rain also needs charged_rain_cloud_allows_rain");
        }
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, always,
                "charged_rain_cloud_requires_thunderstorm = false", "charged_rain_cloud_allows_rain = true")) {
            fillSectionWithChargedClouds(world);
            world.run("weather rain", "tick 1");
            assertTrue(poweredInSection(world) > 0);
        }
        // The master switch wins even in thunder.
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, always, "enable_charged_rain_clouds = false")) {
            fillSectionWithChargedClouds(world);
            world.run("weather thunder", "tick 5");
            assertEquals(0, poweredInSection(world));
        }
    }

    @Test
    void playerInsideThePulsingFieldIsShockedInThunder() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION)) {
            // The stone puts the player's feet 3 blocks from the cloud, inside the default field
            // radius of 5.
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "setblock 3 229 0 stone", "tp 3.5 230 0.5");
            world.run("skyveilcloudlands pulse_charged_near 8", "tick 20");
            assertEquals(20.0F, world.player().getHealth(), "no shock outside a thunderstorm");
            // The pulse is restarted in thunder, since shocks only happen in storms.
            world.run("weather thunder", "skyveilcloudlands pulse_charged_near 8", "tick 20");
            assertEquals(19.0F, world.player().getHealth());
            world.run("tick 40");
            assertEquals(19.0F, world.player().getHealth(), "the pulse ends on the tick of the next shock, so none after");
        }
    }

    @Test
    void shockSparesInvulnerablePlayersAndALethalOneKillsThePlayer() throws Exception {
        // A shock of 20 equals full health, so one shock is lethal.
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, "charged_field_shock_damage = 20.0")) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "setblock 3 229 0 stone", "tp 3.5 230 0.5", "weather thunder");
            world.run("gamemode creative", "skyveilcloudlands pulse_charged_near 8", "tick 20");
            assertEquals(20.0F, world.player().getHealth(), "creative players are invulnerable");
            // The returned command output carries the death message of that tick.
            String died = world.run("gamemode survival", "skyveilcloudlands pulse_charged_near 8", "tick 20");
            assertTrue(died.contains("Player died from lightning_bolt."), died);
        }
    }

    @Test
    void fieldReachesItsRadiusAndCopperContainsIt() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION)) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud");
            // Before any pulse the level has no pulse entry for the cloud, so the search finds
            // nothing.
            assertFalse(inField(world, 3, 230, 0), "no field before a pulse");
            ChargedRainCloudBlock.forceActivate(world.level(), new BlockPos(0, 230, 0));
            // 5 blocks away gives distSqr 25, which equals the squared radius and still counts; 6
            // away gives 36 and does not.
            assertTrue(inField(world, 5, 230, 0));
            assertFalse(inField(world, 6, 230, 0), "beyond charged_rain_cloud_field_radius");
            // The point lies in the field, but the search radius of 4 skips the cloud before the
            // field is checked.
            assertFalse(ChargedRainCloudBlock.isNearActiveElectricField(world.level(), new BlockPos(5, 230, 0), 4), "beyond the search radius");

            for (String face : COPPER_FACES) {
                world.run("setblock " + face + " waxed_copper_block");
            }
            assertFalse(inField(world, 3, 230, 0), "six covered faces contain the field");
            // With only +X open, the point at 3, 230, 0 lies 3 along that face's direction, so it
            // passes through the open face.
            world.run("setblock 1 230 0 air");
            assertTrue(inField(world, 3, 230, 0), "the open +X face lets it out");
            // The -X point lies -3 along +X and the +Z point lies 0 along it; neither is beyond
            // the open face.
            assertFalse(inField(world, -3, 230, 0));
            assertFalse(inField(world, 0, 230, 3));
        }
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, "charged_field_exposed_sides_only = false")) {
            // One copper face and exposed-sides-only off: the cloud is partly covered, so it still
            // emits in every direction.
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "setblock 1 230 0 waxed_exposed_copper");
            ChargedRainCloudBlock.forceActivate(world.level(), new BlockPos(0, 230, 0));
            assertTrue(inField(world, 3, 230, 0), "a partly covered cloud still emits all round");
        }
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, "charged_field_waxed_copper_containment = false")) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud");
            for (String face : COPPER_FACES) {
                world.run("setblock " + face + " waxed_oxidized_copper");
            }
            ChargedRainCloudBlock.forceActivate(world.level(), new BlockPos(0, 230, 0));
            assertTrue(inField(world, 3, 230, 0), "without containment copper changes nothing");
        }
    }

    @Test
    void pulseBoostsDustInItsFieldUntilItEnds() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION)) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "setblock 0 231 3 redstone_wire[power=4]",
                "setblock 0 230 7 redstone_wire", "tp 0 226 0", "skyveilcloudlands pulse_charged_near 8");
            // The dust 1 up and 3 over has distSqr 10, inside 25, so its power 4 is raised to the
            // default strength 15.
            assertEquals("0, 231, 3: minecraft:redstone_wire[power=15]", world.run("block 0 231 3"));
            // The dust 7 away has distSqr 49, outside the field, and keeps its own power.
            assertEquals("minecraft:redstone_wire[power=0]", world.block(0, 230, 7).toString(), "outside the field");
            world.run("tick 40");
            // When the pulse ends, the remembered power 4 is written back.
            assertEquals("0, 231, 3: minecraft:redstone_wire[power=4]", world.run("block 0 231 3"));
        }
    }

    @Test
    void chargedCloudKeepsFillingCauldronsLikeARainCloud() throws Exception {
        // A drip interval of 10 lets a 30-tick run show several fills while the cloud also pulses.
        try (TestWorld world = TestWorld.start(gameDir, NO_AUTO_GENERATION, "rain_clouds_passive_drip_ticks = 10")) {
            world.run("setblock 0 230 0 skyveilcloudlands:charged_rain_cloud", "setblock 0 225 0 cauldron", "tp 0 226 0");
            world.run("skyveilcloudlands pulse_charged_near 8", "tick 30");
            // Level 3 shows the per-tick schedule of the pulse does not stop the drip that fills
            // cauldrons.
            assertEquals("minecraft:water_cauldron[level=3]", world.block(0, 225, 0).toString());
        }
    }

    private static boolean inField(TestWorld world, int x, int y, int z) {
        // A search radius of 6 is one past the default field radius, so only the field itself
        // decides these checks.
        return ChargedRainCloudBlock.isNearActiveElectricField(world.level(), new BlockPos(x, y, z), 6);
    }

    /** A whole 16x16x16 section, so every random tick there lands on a charged cloud. */
    private static void fillSectionWithChargedClouds(TestWorld world) {
        BlockState charged = SVBlocks.CHARGED_RAIN_CLOUD.get().defaultBlockState();
        for (int x = 0; x < 16; x++) {
            // 224 is a multiple of 16, so these loops cover exactly one section.
            for (int y = 224; y < 240; y++) {
                for (int z = 0; z < 16; z++) {
                    world.level().setBlock(new BlockPos(x, y, z), charged, 3);
                }
            }
        }
    }

    private static int poweredInSection(TestWorld world) {
        int powered = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 224; y < 240; y++) {
                for (int z = 0; z < 16; z++) {
                    powered += world.block(x, y, z).getValue(ChargedRainCloudBlock.POWERED) ? 1 : 0;
                }
            }
        }
        return powered;
    }
}

/*
 * Exercises each subcommand of the skyveilcloudlands command in a TestWorld and checks its reply
 * text together with the blocks, block states and entities it leaves behind. Most tests send
 * commands through sv with the test player as source and compare exact reply strings. Two tests
 * call the server's command dispatcher directly with hand-made sources, to cover a source without
 * an entity and permission levels 1 and 2. blocks, anyCloud and cloud read the level's
 * placed-block map and live block states; entities, persistent and spawned check what the populate
 * commands create.
 */
package com.brilenor.skyveilcloudlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilenor.skyveilcloudlands.worldgen.CloudIslandGenerator;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * Turns off generation around players, so only the blocks the commands place exist.
     */
    private static final String QUIET = "cloudlands_auto_generate_around_players = false";
    private static final String SV = "skyveilcloudlands:";
    private static final String GHAST = "minecraft:happy_ghast";
    /**
     * The four cloud kinds an island plate, and a cloud tree, are expected to contain.
     */
    private static final List<String> ISLAND_KINDS = List.of(SV + "dense_cloud", SV + "mist_cloud", SV + "soft_cloud", SV + "thin_cloud");
    // A rain cloud at 0, 220, 0 (top layer 221), the player above it.
    private static final String[] RAIN_SCENE = {"skyveilcloudlands generate_rain_here", "tp 0 225 0"};

    @TempDir
    Path gameDir;

    private static String sv(TestWorld world, String command) {
        // Prefixes the mod's root literal, so tests pass only the subcommand and its argument.
        return world.run("skyveilcloudlands " + command);
    }

    /** Placed blocks passing the filter, counted by id. */
    private static Map<String, Integer> blocks(TestWorld world, Predicate<BlockPos> where) {
        // A TreeMap keeps ids sorted, so the map's text in failure messages is stable.
        Map<String, Integer> kinds = new TreeMap<>();
        world.level().placedBlocks().forEach((pos, state) -> {
            if (where.test(pos)) {
                // Cutting from the first bracket merges all states of one block, so both powered
                // values of charged_rain_cloud count under one id; each matching position adds 1.
                kinds.merge(state.toString().replaceAll("\\[.*", ""), 1, Integer::sum);
            }
        });
        return kinds;
    }

    private static boolean anyCloud(TestWorld world, Predicate<BlockPos> where) {
        // Reads the current block at each placed position through cloud, so a position placed and
        // later replaced by something else does not count.
        return world.level().placedBlocks().keySet().stream().anyMatch(pos -> where.test(pos) && cloud(world, pos));
    }

    private static boolean cloud(TestWorld world, BlockPos pos) {
        return CloudIslandGenerator.isSkyveilCloud(world.level().getBlockState(pos).getBlock());
    }

    private static List<Entity> entities(TestWorld world, String type) {
        // Compares the type's text with ids such as "minecraft:allay".
        return world.level().entities().stream().filter(entity -> entity.getType().toString().equals(type)).toList();
    }

    private static boolean persistent(List<Entity> mobs) {
        // Every listed entity must be a Mob, or the cast fails.
        return mobs.stream().allMatch(mob -> ((Mob) mob).isPersistenceRequired());
    }

    private static int spawned(String answer, String what) {
        // Drops all non-digits, so "Populated 3 Skyveil ..." yields 3; any other digits in the
        // reply would make the exact comparison on the next line fail.
        int count = Integer.parseInt(answer.replaceAll("\\D", ""));
        assertEquals("Populated " + count + " Skyveil " + what + "(s) near nearby cloud chunks.", answer);
        assertTrue(count > 0);
        return count;
    }

    @Test
    void generateHereBuildsTheConfiguredIslandAtTheFloor() throws Exception {
        // Radius 10 keeps plate and trees within 14 blocks of the center: clouds farther out are wisps.
        List<String> lines = new ArrayList<>(List.of(QUIET, "cloudlands_min_radius = 10", "cloudlands_max_radius = 10",
            "cloudlands_large_island_chance = 0.0", "cloudlands_cloud_tree_forest_min_radius = 4"));
        // Beyond 15 blocks from the center column, since 15² = 225; for example (10, 12) gives 100
        // + 144 = 244 and counts as a wisp.
        Predicate<BlockPos> wisp = pos -> pos.getX() * pos.getX() + pos.getZ() * pos.getZ() > 225;
        try (TestWorld world = TestWorld.start(gameDir, lines.toArray(String[]::new))) {
            // The island center is placed at y 220 even though the player stands at y 64.
            assertEquals("Generated a Skyveil cloud island at 0, 220, 0", sv(world, "generate_here"));
            // The plate is taken as the band 214..220 inside the 15-block circle.
            Map<String, Integer> plate = blocks(world, pos -> pos.getY() >= 214 && pos.getY() <= 220 && !wisp.test(pos));
            assertTrue(plate.keySet().containsAll(ISLAND_KINDS), plate.toString());
            assertTrue(anyCloud(world, wisp), "wisps and bridges beyond the plate");
            assertTrue(blocks(world, pos -> pos.getY() > 220).containsKey(SV + "dense_cloud"), "a tree trunk on the plate");
            List<Entity> allays = entities(world, "minecraft:allay");
            // The default config brings two persistent Allays and one Happy Ghast with the island.
            assertEquals(2, allays.size());
            assertTrue(persistent(allays));
            assertEquals(1, entities(world, GHAST).size());
        }
        // The same list plus three switches that turn off wisps, trees and Allays, used in a new
        // directory.
        lines.addAll(List.of("cloudlands_generate_wisps = false", "enable_cloudlands_cloud_trees = false", "cloudlands_allays_per_island = 0"));
        try (TestWorld world = TestWorld.start(gameDir.resolve("off"), lines.toArray(String[]::new))) {
            sv(world, "generate_here");
            assertFalse(anyCloud(world, wisp));
            assertFalse(blocks(world, pos -> pos.getY() > 220).containsKey(SV + "dense_cloud"));
            assertTrue(entities(world, "minecraft:allay").isEmpty());
        }
    }

    @Test
    void generateNearRepeatsPlacesForSeedAndOrigin() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            assertEquals("Generated 3 Skyveil cloud island(s) near 0, 64, 0", sv(world, "generate_near 3"));
            Set<BlockPos> first = Set.copyOf(world.level().placedBlocks().keySet());
            // Three islands together place more than 1000 blocks.
            assertTrue(first.size() > 1000);
            // Allays and ghasts stay within 20 of island centers, at most 223 away per axis.
            assertTrue(world.level().entities().stream().allMatch(mob -> Math.abs(mob.getX()) < 245 && Math.abs(mob.getZ()) < 245));
            // A fresh world whose level random was used first gets the same places.
            world.run("stop", "tp 3000 64 0", "skyveilcloudlands generate_here", "tp 0 64 0", "skyveilcloudlands generate_near 3");
            // The island built at x 3000 is filtered out by x < 1000.
            assertEquals(first, Set.copyOf(world.level().placedBlocks().keySet().stream().filter(pos -> pos.getX() < 1000).toList()));
        }
    }

    @Test
    void generateTrailFollowsTheLookOrPlusX() throws Exception {
        // Tiny islands, so no island covers another's center.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloudlands_min_radius = 3", "cloudlands_max_radius = 3",
                "cloudlands_large_island_chance = 0.0", "cloudlands_generate_wisps = false", "enable_cloudlands_cloud_trees = false")) {
            // The player looks along +Z: 42 ahead 8 to one side, 76 ahead 11 to the other.
            assertEquals("Generated 2 Skyveil trail island(s).", sv(world, "generate_trail 2"));
            // Islands land on the left of the first step and the right of the second, in the +Z
            // look direction.
            assertTrue(cloud(world, new BlockPos(-8, 220, 42)) && cloud(world, new BlockPos(11, 220, 76)));
            // Neither the mirrored spot nor the same spot along +X holds a cloud.
            assertFalse(cloud(world, new BlockPos(8, 220, 42)) || cloud(world, new BlockPos(42, 220, 8)));
            List<String> said = new ArrayList<>();
            // A source with no entity, at 0, 64, 0 with permission 2, whose replies are collected
            // in said.
            CommandSourceStack noEntity = new CommandSourceStack(world.level(), new Vec3(0, 64, 0), null, 2, said::add);
            assertEquals(1, world.server().getCommands().execute("skyveilcloudlands generate_trail 1", noEntity));
            assertEquals(List.of("Generated 1 Skyveil trail island(s)."), said);
            // Without an entity to look from, the trail runs along +X, so the first island is 42
            // ahead on x and 8 to the side on z.
            assertTrue(cloud(world, new BlockPos(42, 220, 8)));
        }
    }

    @Test
    void generateRainHereBuildsADrippingRainCloud() throws Exception {
        // Thickness 4: the body reaches down to 216, its mist stays at 219 and up, so mist below is drips.
        // Ghasts spawn within 4 blocks, inside the cloud's chunk, where the top-up counts them.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloudlands_rain_cloud_min_thickness = 4",
                "cloudlands_rain_cloud_max_thickness = 4", "cloudlands_happy_ghast_spawn_radius = 4")) {
            // The cloud is still built at y 220 while the player stands at y 64.
            world.run("tp 8 64 8");
            assertEquals("Generated a Skyveil rain cloud at 8, 220, 8", sv(world, "generate_rain_here"));
            assertTrue(world.block(8, 220, 8).toString().contains("rain_cloud"));
            Map<String, Integer> kinds = blocks(world, pos -> true);
            assertTrue(kinds.keySet().containsAll(List.of(SV + "rain_cloud", SV + "charged_rain_cloud", SV + "dense_cloud",
                SV + "thin_cloud", SV + "mist_cloud")), kinds.toString());
            assertTrue(blocks(world, pos -> pos.getY() < 216).containsKey(SV + "mist_cloud"), "mist drips below");
            assertEquals(1, entities(world, GHAST).size());
            // A second cloud at the same spot leaves the ghast count at 1.
            sv(world, "generate_rain_here");
            assertEquals(1, entities(world, GHAST).size(), "topped up, not stacked");
        }
    }

    @Test
    void generateRainNearPlacesRainClouds() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            assertEquals("Generated 2 Skyveil rain cloud(s) near 0, 64, 0", sv(world, "generate_rain_near 2"));
            // Two rain clouds hold more than 1000 rain_cloud blocks.
            assertTrue(blocks(world, pos -> true).getOrDefault(SV + "rain_cloud", 0) > 1000);
        }
    }

    @Test
    void pinkOrbHereIsHollowLitAndOpenOnPlusZ() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            assertEquals("Generated a Skyveil pink orb cloud at 0, 250, 0", sv(world, "generate_pink_orb_here"));
            assertFalse(cloud(world, new BlockPos(0, 250, 0)), "hollow");
            // Glowstone lies within 7 blocks of the center, since 49 = 7².
            assertTrue(blocks(world, pos -> pos.distSqr(new BlockPos(0, 250, 0)) < 49).containsKey("minecraft:glowstone"));
            // The shell is present on the -Z side of the center row.
            assertTrue(blocks(world, pos -> pos.getX() == 0 && pos.getY() == 250 && pos.getZ() < 0).containsKey(SV + "pink_orb_cloud"));
            // The opening runs from the hollow out through every layer of the +Z shell.
            assertFalse(anyCloud(world, pos -> pos.getX() == 0 && pos.getY() == 250 && pos.getZ() > 0));
        }
        try (TestWorld world = TestWorld.start(gameDir.resolve("closed"), QUIET, "cloudlands_orbs_add_entrance = false")) {
            sv(world, "generate_pink_orb_here");
            // With the entrance turned off, the +Z side of that row has cloud blocks too.
            assertTrue(anyCloud(world, pos -> pos.getX() == 0 && pos.getY() == 250 && pos.getZ() > 0));
        }
    }

    @Test
    void cyanOrbHereIsHollowAtItsBandFloor() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            assertEquals("Generated a Skyveil cyan orb cloud at 0, 315, 0", sv(world, "generate_cyan_orb_here"));
            assertFalse(cloud(world, new BlockPos(0, 315, 0)), "hollow");
            // Shell blocks lie straight below the hollow center at 315.
            assertTrue(blocks(world, pos -> pos.getX() == 0 && pos.getZ() == 0 && pos.getY() < 315).containsKey(SV + "cyan_orb_cloud"));
        }
    }

    @Test
    void orbNearPlacesEachKindInItsBand() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            assertEquals("Generated 2 Skyveil pink orb cloud(s) near 0, 64, 0", sv(world, "generate_orb_near 2"));
            assertEquals("Generated 2 Skyveil cyan orb cloud(s) near 0, 64, 0", sv(world, "generate_cyan_orb_near 2"));
            // Bands: pink 250..310, cyan 315..370; radii up to 13.
            Map<String, Integer> all = blocks(world, pos -> true);
            assertTrue(all.getOrDefault(SV + "pink_orb_cloud", 0) > 100 && all.getOrDefault(SV + "cyan_orb_cloud", 0) > 100);
            // Nothing lies below 237: the pink band floor 250 minus the largest radius 13.
            assertTrue(blocks(world, pos -> pos.getY() < 237).isEmpty());
            // Likewise no cyan shell lies below 315 − 13 = 302.
            assertFalse(blocks(world, pos -> pos.getY() < 302).containsKey(SV + "cyan_orb_cloud"));
        }
    }

    @Test
    void pulseChargedNearPowersCloudsInItsSphere() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // Measured from the player at 0, 64, 0, the cloud at (3, 66, 0) lies about 3.6 blocks
            // away, within 8, and the one at (9, 64, 0) lies 9 blocks away, outside.
            world.run("setblock 3 66 0 skyveilcloudlands:charged_rain_cloud", "setblock 9 64 0 skyveilcloudlands:charged_rain_cloud");
            assertEquals("Pulsed 1 charged rain cloud(s) within 8 blocks.", sv(world, "pulse_charged_near 8"));
            assertEquals(SV + "charged_rain_cloud[powered=true]", world.block(3, 66, 0).toString());
            assertEquals(SV + "charged_rain_cloud[powered=false]", world.block(9, 64, 0).toString());
        }
    }

    @Test
    void scanNearCountsCloudsAndNamesTheNearest() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // From the player at 0, 64, 0: thin cloud at 3, rain cloud at 5, glowstone (not a
            // cloud) at 1, mist cloud at 20 and soft cloud at 70 blocks.
            world.run("setblock 0 67 0 skyveilcloudlands:thin_cloud", "setblock 5 64 0 skyveilcloudlands:rain_cloud",
                "setblock 1 64 0 glowstone", "setblock 20 64 0 skyveilcloudlands:mist_cloud", "setblock 0 64 70 skyveilcloudlands:soft_cloud");
            // Within 8 blocks: the thin and rain clouds; the nearest is the thin cloud 3 away.
            assertEquals("2 Skyveil cloud block(s) within 8 blocks; nearest at 0, 67, 0.", sv(world, "scan_near 8"));
            // The reply says 64 for a requested 100, and the soft cloud at 70 is left out, so the
            // radius is capped at 64.
            assertEquals("3 Skyveil cloud block(s) within 64 blocks; nearest at 0, 67, 0.", sv(world, "scan_near 100"));
            world.run("tp 0 200 0");
            // With nothing in range, the reply drops the "nearest" part.
            assertEquals("0 Skyveil cloud block(s) within 8 blocks.", sv(world, "scan_near 8"));
        }
    }

    @Test
    void populateAllaysNearTopsUpAllays() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloudlands_allays_per_island = 3")) {
            world.run(RAIN_SCENE);
            // Three Allays are placed to reach the configured count of 3.
            assertEquals("Populated 3 Skyveil Allay(s) near nearby cloud blocks.", sv(world, "populate_allays_near 16"));
            List<Entity> allays = entities(world, "minecraft:allay");
            assertEquals(3, allays.size());
            assertTrue(persistent(allays));
            // Each Allay stands on a cloud block.
            allays.forEach(allay -> assertTrue(cloud(world, allay.blockPosition().below())));
            // A second call adds none once the count is reached.
            assertEquals("Populated 0 Skyveil Allay(s) near nearby cloud blocks.", sv(world, "populate_allays_near 16"));
        }
    }

    @Test
    void populateTreesNearGrowsWillowTrees() throws Exception {
        // The rain cloud ends at y 221 and has no glowstone: the rest is the trees'.
        try (TestWorld world = TestWorld.start(gameDir, QUIET, "cloudlands_cloud_tree_forest_min_radius = 4")) {
            world.run(RAIN_SCENE);
            // The reply must report at least one tree.
            assertTrue(sv(world, "populate_trees_near 16").matches("Populated [1-9]\\d* Skyveil cloud tree\\(s\\) near nearby cloud blocks\\."));
            // The rain cloud ends at 221, so every block above it belongs to the trees.
            Map<String, Integer> trees = blocks(world, pos -> pos.getY() > 221);
            assertTrue(trees.keySet().containsAll(ISLAND_KINDS), trees.toString());
            assertTrue(blocks(world, pos -> true).containsKey("minecraft:glowstone"), "glowstone fruit");
        }
    }

    @Test
    void populateHappyGhastsNearOrExplainsAnUnknownId() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            world.run(RAIN_SCENE);
            int before = entities(world, GHAST).size();
            int spawned = spawned(sv(world, "populate_happy_ghasts_near 32"), "Happy Ghast");
            List<Entity> ghasts = entities(world, GHAST);
            assertEquals(before + spawned, ghasts.size());
            assertTrue(persistent(ghasts));
            // Each chunk's ghast stays in the chunk it is counted in, so a second call adds none.
            assertTrue(sv(world, "populate_happy_ghasts_near 32").startsWith("No Skyveil Happy Ghasts spawned."));
            assertEquals(ghasts.size(), entities(world, GHAST).size());
        }
        for (String id : List.of("minecraft:no_such_ghast", "Not a ghast!")) {
            // One id names no registered type and one is not a valid id; the first three
            // characters name each world's directory.
            try (TestWorld world = TestWorld.start(gameDir.resolve(id.substring(0, 3)), QUIET, "cloudlands_happy_ghast_entity_id = \"" + id + "\"")) {
                world.run(RAIN_SCENE);
                assertTrue(sv(world, "populate_happy_ghasts_near 32").startsWith("No Skyveil Happy Ghasts spawned."));
                assertTrue(entities(world, GHAST).isEmpty(), id);
            }
        }
    }

    @Test
    void populateRedSpritesNearWorksInClearWeather() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            world.run(RAIN_SCENE);
            // It is not raining, and sprites still spawn from the command.
            assertFalse(world.level().isRaining());
            int spawned = spawned(sv(world, "populate_red_sprites_near 32"), "Red Sprite");
            List<Entity> sprites = entities(world, SV + "red_sprite");
            assertEquals(spawned, sprites.size());
            assertTrue(persistent(sprites));
            assertEquals("Populated 0 Skyveil Red Sprite(s) near nearby cloud chunks.", sv(world, "populate_red_sprites_near 32"));
        }
    }

    @Test
    void commandsFailInTheNether() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // Moves the player into the Nether before issuing every subcommand.
            world.run("tp 0 100 0 minecraft:the_nether");
            // Every subcommand but scan_near, with 8 for its count or radius.
            var subcommands = world.server().getCommands().getRoot().getChildren().get("skyveilcloudlands").getChildren().values();
            assertEquals(15, subcommands.size());
            for (var node : subcommands) {
                // A node with no command of its own needs an argument, so it is given " 8".
                String command = node.getName() + (node.getCommand() == null ? " 8" : "");
                String answer = sv(world, command);
                assertTrue(command.startsWith("scan_near")
                    || answer.matches("Skyveil [A-Za-z ]+ only [a-z ]+ in the Overworld( Cloudlands)?\\."), command + ": " + answer);
            }
            // Nothing was placed in the current level or in the overworld, and the only entity in
            // the level is the player.
            assertTrue(world.level().placedBlocks().isEmpty());
            assertEquals(1, world.level().entities().size());
            assertTrue(world.server().overworld().placedBlocks().isEmpty());
        }
    }

    @Test
    void parserRefusesBadArgumentsAndLowPermission() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir, QUIET)) {
            // Each argument lies one step past its bound, so the reply quotes the bound and the
            // value given.
            String[][] slips = {{"generate_near 65", "more than 64, found 65"}, {"generate_trail 33", "more than 32, found 33"},
                {"generate_orb_near 17", "more than 16, found 17"}, {"generate_rain_near 0", "less than 1, found 0"},
                {"pulse_charged_near 3", "less than 4, found 3"}, {"scan_near 257", "more than 256, found 257"},
                {"populate_trees_near 7", "less than 8, found 7"}};
            for (String[] slip : slips) {
                assertEquals("Integer must not be " + slip[1], sv(world, slip[0]));
            }
            assertEquals("Expected integer, found 'x'", sv(world, "populate_allays_near x"));
            var commands = world.server().getCommands();
            // At permission level 1 the subcommand is not available, so parsing fails as an
            // unknown command and nothing is placed; level 2 runs it and returns 1.
            CommandSourceStack levelOne = world.server().createCommandSourceStack(1);
            String refused = assertThrows(CommandSyntaxException.class, () -> commands.execute("skyveilcloudlands generate_here", levelOne)).getMessage();
            assertTrue(refused.startsWith("Unknown or incomplete command"));
            assertTrue(world.level().placedBlocks().isEmpty());
            assertEquals(1, commands.execute("skyveilcloudlands generate_here", world.server().createCommandSourceStack(2)));
        }
    }
}

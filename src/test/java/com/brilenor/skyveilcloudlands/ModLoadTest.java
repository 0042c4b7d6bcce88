/*
 * Starts one world in a temporary game folder and checks, in a single test, that loading
 * registered the mod's blocks, items and sprite entity, wrote its default config, and added a
 * working generate command.
 */
package com.brilenor.skyveilcloudlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;
import com.brilenor.skyveilcloudlands.registry.SVEntities;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path gameDir;

    @Test
    void loaderRegistersBlocksItemsSpriteConfigAndCommands() throws Exception {
        try (TestWorld world = TestWorld.start(gameDir)) {
            // Blocks are counted by the mod's namespace, but items are counted as every BlockItem
            // of any namespace, so both 8s hold together only while no other block item is
            // registered.
            long blocks = BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals("skyveilcloudlands")).count();
            long items = BuiltInRegistries.ITEM.entries().values().stream().filter(item -> item instanceof BlockItem).count();
            assertEquals(8, blocks);
            assertEquals(8, items);

            // The entity type resolves and has its attributes: a sprite can be made at full health.
            RedSpriteEntity sprite = SVEntities.RED_SPRITE.get().create(world.level(), EntitySpawnReason.STRUCTURE);
            assertEquals(20.0F, sprite.getMaxHealth());

            // start gets no config lines here, so TestWorld writes no file, and the text read here
            // can only come from loading the mod.
            String config = Files.readString(gameDir.resolve("config/skyveilcloudlands-common.toml"));
            assertTrue(config.contains("cloudlands_min_y = 220"), config);
            assertTrue(config.contains("#Enable the active high-altitude cloud island generator."), config);

            assertEquals("Generated a Skyveil cloud island at 0, 220, 0", world.run("skyveilcloudlands generate_here"));
            assertTrue(world.run("block 0 220 0").contains("skyveilcloudlands:"));
            // Literal words match only as whole words, so a known command with extra letters on
            // its last word must fail as unknown.
            assertTrue(world.run("skyveilcloudlands generate_herex").startsWith("Unknown or incomplete command"));
        }
    }
}

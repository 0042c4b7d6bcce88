/*
 * Mod entry point. On construction it attaches the block and item registers and the entity
 * registration to the mod event bus. It then registers the common config spec, which supplies the
 * values the cloud blocks read.
 */
package com.brilenor.skyveilcloudlands;

import com.brilenor.skyveilcloudlands.config.SVConfig;
import com.brilenor.skyveilcloudlands.registry.SVBlocks;
import com.brilenor.skyveilcloudlands.registry.SVEntities;
import com.brilenor.skyveilcloudlands.registry.SVItems;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(SkyveilCloudlands.MOD_ID)
public final class SkyveilCloudlands {
    public static final String MOD_ID = "skyveilcloudlands";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SkyveilCloudlands(IEventBus modEventBus, ModContainer modContainer) {
        SVBlocks.BLOCKS.register(modEventBus);
        SVItems.ITEMS.register(modEventBus);
        SVEntities.register(modEventBus);
        // Until this config is loaded, reading its values throws IllegalStateException, which the
        // blocks' fallback helpers catch.
        modContainer.registerConfig(ModConfig.Type.COMMON, SVConfig.SPEC);
        LOGGER.info("Skyveil Cloudlands loaded.");
    }
}

/*
 * Declares the mod's cloud blocks as deferred registry entries, each built only when the block
 * registry fires. The six plain clouds share baseProperties and differ in strength, jump factor,
 * landing behavior and map color; mist also has no collision. The two rain clouds build their own
 * gray properties, and the charged one takes its light from its POWERED state and a config value.
 * blockKey ties each block's id to its registered name.
 */
package com.brilenor.skyveilcloudlands.registry;

import com.brilenor.skyveilcloudlands.block.ChargedRainCloudBlock;
import com.brilenor.skyveilcloudlands.block.CloudBlock;
import com.brilenor.skyveilcloudlands.block.RainCloudBlock;
import com.brilenor.skyveilcloudlands.config.SVConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SVBlocks {
    /**
     * Must stay above the holders, because static fields initialize in order and each holder calls
     * BLOCKS.register.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "skyveilcloudlands");

    public static final DeferredHolder<Block, Block> SOFT_CLOUD = BLOCKS.register(
        "soft_cloud",
        () -> new CloudBlock(baseProperties("soft_cloud")
            .strength(0.2F)
            .sound(SoundType.WOOL)
            .jumpFactor(2.0F)
            .noOcclusion(), CloudBlock.LandingBehavior.SOFT)
    );

    public static final DeferredHolder<Block, Block> DENSE_CLOUD = BLOCKS.register(
        "dense_cloud",
        () -> new CloudBlock(baseProperties("dense_cloud")
            .strength(0.35F)
            .sound(SoundType.WOOL)
            .jumpFactor(2.0F)
            .noOcclusion(), CloudBlock.LandingBehavior.DENSE)
    );

    public static final DeferredHolder<Block, Block> THIN_CLOUD = BLOCKS.register(
        "thin_cloud",
        () -> new CloudBlock(baseProperties("thin_cloud")
            .strength(0.12F)
            .sound(SoundType.WOOL)
            .jumpFactor(2.0F)
            .noOcclusion(), CloudBlock.LandingBehavior.THIN)
    );

    public static final DeferredHolder<Block, Block> MIST_CLOUD = BLOCKS.register(
        "mist_cloud",
        () -> new CloudBlock(baseProperties("mist_cloud")
            .strength(0.05F)
            .sound(SoundType.WOOL)
            .jumpFactor(1.4F)
            .noOcclusion()
            .noCollision(), CloudBlock.LandingBehavior.MIST)
    );

    public static final DeferredHolder<Block, Block> PINK_ORB_CLOUD = BLOCKS.register(
        "pink_orb_cloud",
        () -> new CloudBlock(baseProperties("pink_orb_cloud")
            .mapColor(MapColor.COLOR_PINK)
            .strength(0.18F)
            .sound(SoundType.WOOL)
            .jumpFactor(2.0F)
            .noOcclusion(), CloudBlock.LandingBehavior.SOFT)
    );

    public static final DeferredHolder<Block, Block> CYAN_ORB_CLOUD = BLOCKS.register(
        "cyan_orb_cloud",
        () -> new CloudBlock(baseProperties("cyan_orb_cloud")
            .mapColor(MapColor.COLOR_CYAN)
            .strength(0.18F)
            .sound(SoundType.WOOL)
            .jumpFactor(2.0F)
            .noOcclusion(), CloudBlock.LandingBehavior.SOFT)
    );

    public static final DeferredHolder<Block, Block> RAIN_CLOUD = BLOCKS.register(
        "rain_cloud",
        () -> new RainCloudBlock(BlockBehaviour.Properties.of()
            .setId(blockKey("rain_cloud"))
            .mapColor(MapColor.COLOR_GRAY)
            .strength(0.45F)
            .sound(SoundType.WOOL)
            .jumpFactor(1.7F)
            .randomTicks()
            .isValidSpawn((state, level, pos, entityType) -> false))
    );

    public static final DeferredHolder<Block, Block> CHARGED_RAIN_CLOUD = BLOCKS.register(
        "charged_rain_cloud",
        () -> new ChargedRainCloudBlock(BlockBehaviour.Properties.of()
            .setId(blockKey("charged_rain_cloud"))
            .mapColor(MapColor.COLOR_GRAY)
            .strength(0.5F)
            .sound(SoundType.WOOL)
            .jumpFactor(1.7F)
            .randomTicks()
            .lightLevel(state -> state.hasProperty(ChargedRainCloudBlock.POWERED)
                && state.getValue(ChargedRainCloudBlock.POWERED) ? safeChargedRainCloudLightLevel() : 0)
            .isValidSpawn((state, level, pos, entityType) -> false))
    );

    private SVBlocks() {
    }

    /**
     * Returns a new builder on each call, and callers chain more settings onto it before passing
     * it to the block constructor.
     */
    private static BlockBehaviour.Properties baseProperties(String name) {
        return BlockBehaviour.Properties.of()
            .setId(blockKey(name))
            .mapColor(MapColor.SNOW)
            .randomTicks()
            .isValidSpawn((state, level, pos, entityType) -> false);
    }

    /**
     * Returns light level 12 if the config throws IllegalStateException when the light function is
     * evaluated.
     */
    private static int safeChargedRainCloudLightLevel() {
        try {
            return SVConfig.CHARGED_RAIN_CLOUD_LIGHT_LEVEL.get();
        } catch (IllegalStateException exception) {
            return 12;
        }
    }

    /**
     * The path must equal the name passed to BLOCKS.register so the id set on the properties
     * matches the registered entry.
     */
    private static ResourceKey<Block> blockKey(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("skyveilcloudlands", name));
    }
}

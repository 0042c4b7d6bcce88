/*
 * Creates one block item for each block declared in SVBlocks. blockItem registers a supplier that
 * looks up its block only when the item registry fires. Each item gets an id key with the same
 * name it is registered under.
 */
package com.brilenor.skyveilcloudlands.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SVItems {
    /**
     * Must be declared before the holders below, because their initializers call blockItem, which
     * registers on ITEMS.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "skyveilcloudlands");

    public static final DeferredHolder<Item, Item> SOFT_CLOUD = blockItem("soft_cloud", SVBlocks.SOFT_CLOUD);
    public static final DeferredHolder<Item, Item> DENSE_CLOUD = blockItem("dense_cloud", SVBlocks.DENSE_CLOUD);
    public static final DeferredHolder<Item, Item> THIN_CLOUD = blockItem("thin_cloud", SVBlocks.THIN_CLOUD);
    public static final DeferredHolder<Item, Item> MIST_CLOUD = blockItem("mist_cloud", SVBlocks.MIST_CLOUD);
    public static final DeferredHolder<Item, Item> RAIN_CLOUD = blockItem("rain_cloud", SVBlocks.RAIN_CLOUD);
    public static final DeferredHolder<Item, Item> PINK_ORB_CLOUD = blockItem("pink_orb_cloud", SVBlocks.PINK_ORB_CLOUD);
    public static final DeferredHolder<Item, Item> CYAN_ORB_CLOUD = blockItem("cyan_orb_cloud", SVBlocks.CYAN_ORB_CLOUD);
    public static final DeferredHolder<Item, Item> CHARGED_RAIN_CLOUD = blockItem("charged_rain_cloud", SVBlocks.CHARGED_RAIN_CLOUD);

    private SVItems() {
    }

    private static DeferredHolder<Item, Item> blockItem(String name, DeferredHolder<Block, ? extends Block> block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("skyveilcloudlands", name));
        // block.get() sits inside the supplier because the block holder is empty until blocks are
        // registered, and calling it earlier would fail.
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }
}

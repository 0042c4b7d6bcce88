// Stand-in for Minecraft's Blocks (the game isn't served here): the game's blocks that the mod and the console use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * A plain Block here, where the game's air is an AirBlock.
     */
    public static final Block AIR = register("air", props("air").noCollision());
    /**
     * No hardness is set here, while the game's stone has a strength of 1.5.
     */
    public static final Block STONE = register("stone", props("stone"));
    public static final Block WATER = register("water", new LiquidBlock(props("water").noCollision()));
    /**
     * A plain Block here, where the game's cauldron is a CauldronBlock.
     */
    public static final Block CAULDRON = register("cauldron", props("cauldron"));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(props("water_cauldron")));
    public static final Block GLOWSTONE = register("glowstone", props("glowstone").lightLevel(state -> 15));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(props("redstone_wire").noCollision()));
    public static final Block WAXED_COPPER_BLOCK = register("waxed_copper_block", props("waxed_copper_block"));
    public static final Block WAXED_EXPOSED_COPPER = register("waxed_exposed_copper", props("waxed_exposed_copper"));
    public static final Block WAXED_WEATHERED_COPPER = register("waxed_weathered_copper", props("waxed_weathered_copper"));
    public static final Block WAXED_OXIDIZED_COPPER = register("waxed_oxidized_copper", props("waxed_oxidized_copper"));

    private Blocks() {
    }

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return register(name, new Block(properties));
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
    }
}

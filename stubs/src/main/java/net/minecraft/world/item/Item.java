// Stand-in for Minecraft's Item (the game isn't served here).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class Item {
    public Item(Properties properties) {
        if (properties.id == null) {
            // As in the game: an item must know its registry key before it is built.
            throw new NullPointerException("Item id not set");
        }
    }

    public static class Properties {
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}

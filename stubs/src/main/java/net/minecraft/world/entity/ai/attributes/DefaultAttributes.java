// Stand-in for Minecraft's DefaultAttributes (the game isn't served here): each living entity type's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // The game's own living entity types.
        for (EntityType<?> type : new EntityType<?>[] {EntityType.PLAYER, EntityType.ALLAY, EntityType.HAPPY_GHAST}) {
            SUPPLIERS.put(type, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).build());
        }
    }

    private DefaultAttributes() {
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("Entity " + type + " has no attributes");
        }
        return supplier;
    }

    /** What EntityAttributeCreationEvent fills in. */
    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}

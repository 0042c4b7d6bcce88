/*
 * Registers the red sprite entity type and its attributes. register must be called with the mod
 * event bus so the deferred entries are created and the attribute listener runs. That listener
 * reads RED_SPRITE, so it depends on the type already existing.
 */
package com.brilenor.skyveilcloudlands.registry;

import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SVEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "skyveilcloudlands");

    public static final DeferredHolder<EntityType<?>, EntityType<RedSpriteEntity>> RED_SPRITE = ENTITY_TYPES.register(
        "red_sprite",
        () -> EntityType.Builder.of(RedSpriteEntity::new, MobCategory.MONSTER)
            .sized(0.95F, 0.95F)
            .eyeHeight(0.52F)
            .clientTrackingRange(10)
            .updateInterval(2)
            .noLootTable()
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("skyveilcloudlands", "red_sprite")))
    );

    private SVEntities() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(SVEntities::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // Living entity types need attributes supplied here; createAttributes builds the sprite's
        // values.
        event.put(RED_SPRITE.get(), RedSpriteEntity.createAttributes().build());
    }
}

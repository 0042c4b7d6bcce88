/*
 * Registers the red sprite renderer when the client fires its renderer registration event. The
 * annotation subscribes this static handler only on the physical client, so a dedicated server
 * never subscribes it.
 */
package com.brilenor.skyveilcloudlands.client;

import com.brilenor.skyveilcloudlands.registry.SVEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "skyveilcloudlands", value = Dist.CLIENT)
public final class SVClientEvents {
    private SVClientEvents() {
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SVEntities.RED_SPRITE.get(), RedSpriteRenderer::new);
    }
}

/*
 * Draws the red sprite on the client with the vanilla silverfish model and one fixed texture. The
 * constructor bakes the silverfish layer into a new model. The base mob renderer fills a plain
 * living render state and then asks for the texture, which never changes with that state.
 */
package com.brilenor.skyveilcloudlands.client;

import com.brilenor.skyveilcloudlands.entity.RedSpriteEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.silverfish.SilverfishModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class RedSpriteRenderer extends MobRenderer<RedSpriteEntity, LivingEntityRenderState, SilverfishModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("skyveilcloudlands", "textures/entity/red_sprite.png");

    public RedSpriteRenderer(EntityRendererProvider.Context context) {
        // 0.38F is the shadow radius passed to MobRenderer.
        super(context, new SilverfishModel(context.bakeLayer(ModelLayers.SILVERFISH)), 0.38F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState renderState) {
        return TEXTURE;
    }
}

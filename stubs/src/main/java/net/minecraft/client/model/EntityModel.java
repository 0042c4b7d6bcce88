// Stand-in for Minecraft's EntityModel (the game isn't served here): a model made from a baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    protected EntityModel(ModelPart root) {
    }
}

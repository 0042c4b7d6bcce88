// Stand-in for Minecraft's SilverfishModel (the game isn't served here).
package net.minecraft.client.model.monster.silverfish;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SilverfishModel extends EntityModel<EntityRenderState> {
    public SilverfishModel(ModelPart root) {
        super(root);
    }
}

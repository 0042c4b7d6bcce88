// Stand-in for Minecraft's ModelLayers (the game isn't served here): the model layers the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation SILVERFISH = new ModelLayerLocation(Identifier.withDefaultNamespace("silverfish"), "main");

    private ModelLayers() {
    }
}

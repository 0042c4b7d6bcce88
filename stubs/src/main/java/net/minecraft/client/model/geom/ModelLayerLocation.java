// Stand-in for Minecraft's ModelLayerLocation (the game isn't served here): names a model layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}

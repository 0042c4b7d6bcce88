// Stand-in for Minecraft's ModelPart (the game isn't served here): a baked model layer; no geometry, nothing draws it.
package net.minecraft.client.model.geom;

public class ModelPart {
}

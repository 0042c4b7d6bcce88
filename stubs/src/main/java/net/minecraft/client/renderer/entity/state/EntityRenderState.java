// Stand-in for Minecraft's EntityRenderState (the game isn't served here): what a renderer knows of an entity in one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
}

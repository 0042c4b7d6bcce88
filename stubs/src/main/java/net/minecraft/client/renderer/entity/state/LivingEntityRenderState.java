// Stand-in for Minecraft's LivingEntityRenderState (the game isn't served here).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}

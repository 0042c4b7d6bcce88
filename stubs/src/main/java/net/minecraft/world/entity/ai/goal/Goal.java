// Stand-in for Minecraft's Goal (the game isn't served here): a mob behaviour; kept, not run.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}

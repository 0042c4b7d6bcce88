// Stand-in for Minecraft's MobEffect (the game isn't served here): a named status effect.
package net.minecraft.world.effect;

public record MobEffect(String id) {
}

// Stand-in for Minecraft's Attribute (the game isn't served here): a named value with a default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) {
}

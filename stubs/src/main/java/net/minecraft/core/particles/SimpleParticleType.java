// Stand-in for Minecraft's SimpleParticleType (the game isn't served here): a particle with no options.
package net.minecraft.core.particles;

public record SimpleParticleType(String typeId) implements ParticleOptions {
}

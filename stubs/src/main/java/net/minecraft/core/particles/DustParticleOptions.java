// Stand-in for Minecraft's DustParticleOptions (the game isn't served here): coloured dust of a scale.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public String typeId() {
        return "dust";
    }
}

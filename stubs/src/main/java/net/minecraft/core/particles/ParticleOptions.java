// Stand-in for Minecraft's ParticleOptions (the game isn't served here): what kind of particle to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle type's id, which the host counts particles by. */
    String typeId();
}

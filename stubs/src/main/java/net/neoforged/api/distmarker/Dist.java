// Stand-in for NeoForge's Dist (the loader isn't served here): which side the game runs as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}

package com.brilenor.skyveilcloudlands.worldgen;

/**
 * The size of one island's cloud plate: its two horizontal radii and its thickness at the
 * center.
 */
public record CloudShape(int radiusX, int radiusZ, int thickness) {
}

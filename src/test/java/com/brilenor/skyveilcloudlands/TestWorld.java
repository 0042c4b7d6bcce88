/*
 * Wraps a Main console built from a ModLoader so that tests can type lines and read back what each
 * printed. Every printed line goes into one list, and each run returns only what it added. The
 * accessors reach the player, its level and block states through the console's open server, and
 * close types stop.
 */
package com.brilenor.skyveilcloudlands;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

/**
 * Starts the stand-in host as the README's console does (loader, world, one op player) and types
 * lines at it. Config lines, if any, are written to the config file before the mod loads.
 */
public final class TestWorld implements AutoCloseable {
    /**
     * This is the same value as Main's default seed, so tests and the plain console open the same
     * world unless a seed is given.
     */
    public static final long SEED = 20261217L;

    public final ModLoader loader;
    public final Main console;
    private final List<String> output = new ArrayList<>();

    private TestWorld(ModLoader loader, long seed) {
        this.loader = loader;
        this.console = new Main(loader, seed, output::add);
    }

    public static TestWorld start(Path gameDir, String... configLines) throws Exception {
        return start(gameDir, Dist.CLIENT, SEED, configLines);
    }

    public static TestWorld start(Path gameDir, Dist dist, long seed, String... configLines) throws Exception {
        // With no lines, any existing file is left alone, and the mod loads with whatever config
        // it finds or writes itself.
        if (configLines.length > 0) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.write(gameDir.resolve("config/skyveilcloudlands-common.toml"), List.of(configLines));
        }
        TestWorld world = new TestWorld(ModLoader.load(dist, gameDir), seed);
        // The world opens here, so its opening message and any startup failure come before the
        // caller's first run.
        world.server();
        return world;
    }

    /** Types each line; returns what they printed. */
    public String run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            console.execute(line);
        }
        return String.join("\n", output.subList(from, output.size()));
    }

    public MinecraftServer server() {
        return console.server();
    }

    public ServerPlayer player() {
        return server().player();
    }

    public ServerLevel level() {
        return player().level();
    }

    public BlockState block(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z));
    }

    /**
     * A counter that never fired reads as 0, not null.
     */
    public int count(String counter) {
        return level().counters().getOrDefault(counter, 0);
    }

    @Override
    public void close() {
        // Main drops its server after stop, so a later server() call here would open a fresh world
        // with the same seed.
        run("stop");
    }
}

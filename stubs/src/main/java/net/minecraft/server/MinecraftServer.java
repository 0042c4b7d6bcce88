// Stand-in for Minecraft's integrated server (the game isn't served here): two levels, one player, commands and the tick loop.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final ServerLevel nether;
    private final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> output;
    private final Minecraft client;

    /** A single-player world: one op player at (0, 64, 0); a client view when the mods were loaded as a client. */
    public MinecraftServer(ModLoader loader, long seed, Consumer<String> output) {
        this.output = output;
        this.overworld = new ServerLevel(Level.OVERWORLD, seed);
        this.nether = new ServerLevel(Level.NETHER, seed);
        this.player = EntityType.PLAYER.create(overworld, EntitySpawnReason.STRUCTURE);
        player.setPos(0.0D, 64.0D, 0.0D);
        player.setPermissionLevel(4);
        player.setChat(output);
        overworld.addFreshEntity(player);
        this.client = loader.dist() == net.neoforged.api.distmarker.Dist.CLIENT ? new Minecraft(this, loader.renderers()) : null;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(Level.NETHER) ? nether : dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public ServerPlayer player() {
        return player;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return dispatcher;
    }

    /** Levels first (block ticks, then entities), then each player and PlayerTickEvent.Post, then the client. */
    public void tick() {
        for (ServerLevel level : List.of(overworld, nether)) {
            level.tick();
        }
        player.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        if (client != null) {
            client.tick();
        }
    }

    public CommandSourceStack createCommandSourceStack(int permissionLevel) {
        return new CommandSourceStack(player.level(), player.position(), player, permissionLevel, output);
    }

    /** Runs a command typed by the player; a parse error is printed as the game shows it. */
    public int runCommand(String line) {
        try {
            return dispatcher.execute(line, createCommandSourceStack(player.permissionLevel()));
        } catch (CommandSyntaxException exception) {
            output.accept(exception.getMessage());
            return 0;
        }
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
    }
}

// Stand-in for the game's single-player start (the game isn't served here): the console, one command a line as the player types it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

public final class Main {
    private static final long DEFAULT_SEED = 20261217L;

    private final ModLoader loader;
    private final long seed;
    private final Consumer<String> output;
    private MinecraftServer server;

    public Main(ModLoader loader, long seed, Consumer<String> output) {
        this.loader = loader;
        this.seed = seed;
        this.output = output;
    }

    /**
     * This takes an optional seed as its first argument and reads commands from standard input,
     * where the game's main parses launch options and opens a window.
     */
    public static void main(String[] args) throws Exception {
        long seed = args.length > 0 ? Long.parseLong(args[0]) : DEFAULT_SEED;
        Main console = new Main(ModLoader.load(Dist.CLIENT, Path.of("")), seed, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.execute(line);
        }
    }

    /** The server of the open world; a line typed after stop opens a new world with the same seed. */
    public MinecraftServer server() {
        if (server == null) {
            server = new MinecraftServer(loader, seed, output);
            output.accept("Opened a world with seed " + seed + "; player at 0, 64, 0.");
        }
        return server;
    }

    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return;
        }
        try {
            // These eight words are handled by the console itself, with its own syntax; the game
            // has no block or status command and sends every line to its dispatcher.
            switch (words[0]) {
                case "tp" -> teleport(words);
                case "weather" -> weather(words[1]);
                case "gamemode" -> gameMode(words[1]);
                // tick N runs N server ticks at once, whereas the game's tick command takes
                // subcommands such as step.
                case "tick" -> {
                    int ticks = Integer.parseInt(words[1]);
                    for (int i = 0; i < ticks; i++) {
                        server().tick();
                    }
                    output.accept("Ticked " + ticks + " tick(s).");
                }
                case "setblock" -> setBlock(words);
                case "block" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    BlockState state = server().player().level().getBlockState(pos);
                    output.accept(pos.toShortString() + ": " + state + (state.getLightEmission() > 0 ? " (light " + state.getLightEmission() + ")" : ""));
                }
                case "status" -> status();
                case "stop" -> {
                    server().stop();
                    server = null;
                    output.accept("Stopped the server.");
                }
                default -> server().runCommand(line.trim());
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException exception) {
            output.accept("Incomplete or wrong arguments for " + words[0] + ": " + line.trim());
        }
    }

    private void teleport(String[] words) {
        ServerPlayer player = server().player();
        // A fifth word names a target dimension, which the game's tp does not accept; the game
        // uses execute in for that.
        ResourceKey<Level> dimension = words.length > 4
            ? ResourceKey.create(Registries.DIMENSION, Identifier.parse(words[4]))
            : player.level().dimension();
        ServerLevel target = server().getLevel(dimension);
        if (target == null) {
            output.accept("Unknown dimension " + words[4]);
            return;
        }
        if (target != player.level()) {
            player.level().entities().remove(player);
            target.addFreshEntity(player);
        }
        player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        output.accept("Teleported to " + words[1] + ", " + words[2] + ", " + words[3] + " in " + dimension.identifier());
    }

    private void weather(String kind) {
        boolean rain = kind.equals("rain") || kind.equals("thunder");
        if (!rain && !kind.equals("clear")) {
            output.accept("Unknown weather " + kind + "; use clear, rain or thunder.");
            return;
        }
        server().overworld().setWeather(rain, kind.equals("thunder"));
        server().getLevel(Level.NETHER).setWeather(rain, kind.equals("thunder"));
        output.accept("Set the weather to " + kind + ".");
    }

    /** As in the game, creative and spectator players are invulnerable; survival and adventure ones are not. */
    private void gameMode(String mode) {
        if (!List.of("survival", "creative", "adventure", "spectator").contains(mode)) {
            output.accept("Unknown game mode: " + mode);
            return;
        }
        // Only invulnerability changes here, whereas the game's mode switch also sets flying,
        // instant building and other abilities.
        server().player().getAbilities().invulnerable = mode.equals("creative") || mode.equals("spectator");
        output.accept("Set own game mode to " + mode + ".");
    }

    /** setblock X Y Z ID[prop=value,...] */
    private void setBlock(String[] words) {
        BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
        String spec = words[4];
        int bracket = spec.indexOf('[');
        String id = bracket < 0 ? spec : spec.substring(0, bracket);
        Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id));
        if (block.isEmpty()) {
            output.accept("Unknown block type '" + id + "'");
            return;
        }
        BlockState state = block.get().defaultBlockState();
        if (bracket >= 0) {
            for (String pair : spec.substring(bracket + 1, spec.length() - 1).split(",")) {
                String[] parts = pair.split("=", 2);
                Optional<Property<?>> property = block.get().getStateDefinition().getProperties().stream()
                    .filter(candidate -> candidate.getName().equals(parts[0])).findFirst();
                if (property.isEmpty()) {
                    output.accept("Block " + id + " does not accept '" + parts[0] + "' property");
                    return;
                }
                Optional<BlockState> changed = withValue(state, property.get(), parts.length > 1 ? parts[1] : "");
                if (changed.isEmpty()) {
                    output.accept("Block " + id + " does not accept '" + (parts.length > 1 ? parts[1] : "") + "' for " + parts[0] + " property");
                    return;
                }
                state = changed.get();
            }
        }
        server().player().level().setBlock(pos, state, 3);
        output.accept("Changed the block at " + pos.toShortString());
    }

    private static <T extends Comparable<T>> Optional<BlockState> withValue(BlockState state, Property<T> property, String text) {
        return property.getValue(text).map(value -> state.setValue(property, value));
    }

    private void status() {
        ServerPlayer player = server().player();
        ServerLevel level = player.level();
        output.accept(String.format("Player at %.2f, %.2f, %.2f in %s, health %.1f/%.1f%s", player.getX(), player.getY(), player.getZ(),
            level.dimension().identifier(), player.getHealth(), player.getMaxHealth(), player.onGround() ? ", on the ground" : ""));
        StringBuilder effects = new StringBuilder();
        for (MobEffectInstance effect : player.getActiveEffectsMap().values()) {
            effects.append(effects.length() == 0 ? "" : ", ").append(effect.getEffect().id())
                .append(" amplifier ").append(effect.getAmplifier()).append(" (").append(effect.getDuration()).append(" ticks)");
        }
        output.accept("Effects: " + (effects.length() == 0 ? "none" : effects));
        output.accept("Weather: " + (level.isThundering() ? "thunder" : level.isRaining() ? "rain" : "clear") + "; game time " + level.getGameTime());
        Map<String, Integer> entities = new TreeMap<>();
        for (Entity entity : level.entities()) {
            entities.merge(entity.getType().toString(), 1, Integer::sum);
        }
        output.accept("Entities: " + entities);
        long glowing = level.entities().stream().filter(Entity::hasGlowingTag).count();
        if (glowing > 0) {
            output.accept("Glowing: " + glowing);
        }
        output.accept("Particles and sounds: " + level.counters());
    }
}

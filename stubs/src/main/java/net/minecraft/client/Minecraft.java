// Stand-in for Minecraft's client (the game isn't served here): block particles near the player and entity renderers; nothing is drawn on a screen.
package net.minecraft.client;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Minecraft {
    /** Blocks within this many blocks of the player get animateTick each client tick. */
    private static final int ANIMATE_RADIUS = 16;

    private final MinecraftServer server;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers;
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final Set<Identifier> loadedTextures = new HashSet<>();
    private final Map<ServerLevel, ClientLevel> views = new HashMap<>();
    private final RandomSource random = RandomSource.create();

    public Minecraft(MinecraftServer server, Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        this.server = server;
        this.providers = providers;
    }

    /**
     * Nothing is drawn, unlike the game's frame loop: each entity type with a renderer only builds
     * a render state, loads its mob texture once and raises a rendered counter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        ServerLevel serverLevel = server.player().level();
        ClientLevel level = views.computeIfAbsent(serverLevel, ClientLevel::new);
        BlockPos center = server.player().blockPosition();
        // Every placed block within a 16-block cube gets animateTick on each call, where the
        // game's client level picks random spots near the player.
        for (Map.Entry<BlockPos, BlockState> entry : serverLevel.placedBlocks().entrySet()) {
            BlockPos pos = entry.getKey();
            if (Math.abs(pos.getX() - center.getX()) <= ANIMATE_RADIUS && Math.abs(pos.getY() - center.getY()) <= ANIMATE_RADIUS
                && Math.abs(pos.getZ() - center.getZ()) <= ANIMATE_RADIUS) {
                entry.getValue().getBlock().animateTick(entry.getValue(), level, pos, random);
            }
        }

        for (Entity entity : serverLevel.entities()) {
            EntityRendererProvider<?> provider = providers.get(entity.getType());
            if (provider == null) {
                continue;
            }
            EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()));
            EntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(entity, state, 1.0F);
            if (renderer instanceof MobRenderer mobRenderer && state instanceof LivingEntityRenderState living) {
                loadTexture(mobRenderer.getTextureLocation(living));
            }
            level.counters().merge("rendered " + entity.getType(), 1, Integer::sum);
        }
    }

    /** Reads a texture from the resources once; a missing or unreadable one is an error, as in the game. */
    private void loadTexture(Identifier texture) {
        if (loadedTextures.contains(texture)) {
            return;
        }
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null || ImageIO.read(in) == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
        } catch (java.io.IOException exception) {
            throw new IllegalStateException("Unreadable texture " + texture, exception);
        }
        loadedTextures.add(texture);
    }
}

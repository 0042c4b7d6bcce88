// Stand-in for NeoForge's mod loading (the loader isn't served here): finds, constructs and sets up the mods, as HOST.md describes.
package net.neoforged.fml.loading;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private final Dist dist;
    private final List<ModContainer> mods = new ArrayList<>();
    private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

    private ModLoader(Dist dist) {
        this.dist = dist;
    }

    public Dist dist() {
        return dist;
    }

    public List<ModContainer> mods() {
        return mods;
    }

    public Map<EntityType<?>, EntityRendererProvider<?>> renderers() {
        return renderers;
    }

    /** Loads every mod on the classpath; configs go to gameDir/config. */
    public static ModLoader load(Dist dist, Path gameDir) throws Exception {
        // The game's own blocks and entity types are registered before any mod.
        Blocks.AIR.defaultBlockState();
        EntityType.PLAYER.getWidth();
        // Replaces the game bus on each load, so handlers from an earlier load are dropped;
        // NeoForge's bus is one static final field.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModLoader loader = new ModLoader(dist);
        ClassLoader classLoader = ModLoader.class.getClassLoader();

        for (URL url : Collections.list(classLoader.getResources(MODS_TOML))) {
            Config toml;
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = TomlFormat.instance().createParser().parse(reader);
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNamesBeside(url)) {
                // Loads every class beside the file without initializing it, where NeoForge finds
                // annotations by scanning bytecode without loading classes.
                classes.add(Class.forName(name, false, classLoader));
            }
            // Only each entry's modId is read, where NeoForge also checks versions, dependencies
            // and loader fields from this file.
            List<Config> entries = toml.get("mods");
            for (Config entry : entries) {
                loader.construct(entry.get("modId"), classes);
            }
        }

        // Only blocks, items and entity types get a RegisterEvent, each registry across all mods
        // before the next, where NeoForge fires it for every registry.
        for (ModContainer mod : loader.mods) {
            mod.getEventBus().post(new RegisterEvent(Registries.BLOCK));
        }
        for (ModContainer mod : loader.mods) {
            mod.getEventBus().post(new RegisterEvent(Registries.ITEM));
        }
        for (ModContainer mod : loader.mods) {
            mod.getEventBus().post(new RegisterEvent(Registries.ENTITY_TYPE));
        }
        for (ModContainer mod : loader.mods) {
            mod.getEventBus().post(new EntityAttributeCreationEvent());
        }
        for (ModContainer mod : loader.mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.spec().unload();
                config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
            }
        }
        if (dist == Dist.CLIENT) {
            for (ModContainer mod : loader.mods) {
                loader.renderers.putAll(mod.getEventBus().post(new EntityRenderersEvent.RegisterRenderers()).providers());
            }
        }
        return loader;
    }

    private void construct(String modId, List<Class<?>> classes) throws Exception {
        Class<?> modClass = classes.stream()
            .filter(cls -> cls.isAnnotationPresent(Mod.class) && cls.getAnnotation(Mod.class).value().equals(modId))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No @Mod class for mod id " + modId));
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        // Requires exactly an (IEventBus, ModContainer) constructor, where NeoForge also accepts
        // other parameter orders, a Dist parameter or no parameters.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        mods.add(container);

        for (Class<?> cls : classes) {
            EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(dist)) {
                continue;
            }
            // A class goes on the mod bus when its handlers take mod-bus events, else on the game bus.
            boolean modBusEvents = Arrays.stream(cls.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(SubscribeEvent.class))
                .map(Method::getParameterTypes)
                .anyMatch(types -> types.length == 1 && IModBusEvent.class.isAssignableFrom(types[0]));
            (modBusEvents ? modBus : NeoForge.EVENT_BUS).register(cls);
        }
    }

    /** The classes in the folder or jar that holds META-INF/neoforge.mods.toml. */
    private static List<String> classNamesBeside(URL tomlUrl) throws Exception {
        List<String> entries = new ArrayList<>();
        if ("jar".equals(tomlUrl.getProtocol())) {
            ((JarURLConnection) tomlUrl.openConnection()).getJarFile().stream().forEach(entry -> entries.add(entry.getName()));
        } else {
            Path root = Path.of(tomlUrl.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> entries.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        return entries.stream()
            .filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class") && !name.endsWith("package-info.class"))
            .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
            .toList();
    }
}

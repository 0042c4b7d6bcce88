// Stand-in for NeoForge's ModConfigSpec (the loader isn't served here): config values with defaults, ranges and comments, kept in a TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Unlike NeoForge, where the loader reads and corrects the file, this spec loads itself through
 * load and unload. Its builder offers only booleans, plain typed values and int or double ranges,
 * and has no push or pop for nested sections.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Reads the file, puts the default where a value is missing or of the wrong type, brings an
     * out-of-range number back into its range, and writes the file back with the comments.
     */
    public void load(Path file) throws java.io.IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.correct(raw);
                boolean sameNumber = raw instanceof Number number && corrected instanceof Number fixed && number.doubleValue() == fixed.doubleValue();
                if (raw != null && !corrected.equals(raw) && !sameNumber) {
                    LOGGER.warn("Config value {} in {} was {}; corrected to {}", value.path, file.getFileName(), raw, corrected);
                }
                config.set(value.path, corrected);
                config.setComment(value.path, value.comment());
                value.setLoaded(corrected);
            }
            config.save();
        }
    }

    /** Back to the state before loading, when every get() throws. */
    public void unload() {
        values.forEach(value -> value.loaded = false);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            this.comment = lines;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max, comment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max, comment));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = new String[0];
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final T defaultValue;
        private final String[] comment;
        private T value;
        private boolean loaded;

        ConfigValue(String path, T defaultValue, String[] comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** As in NeoForge, a value can't be read before its config has loaded. */
        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        T correct(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        /** The comment lines, then the range for a ranged value. */
        String comment() {
            String text = comment.length == 0 ? null : String.join("\n", comment);
            String range = range();
            return range == null ? text : (text == null ? "" : text + "\n") + "Range: " + range;
        }

        String range() {
            return null;
        }

        void setLoaded(Object corrected) {
            this.value = (T) corrected;
            this.loaded = true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String[] comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max, String[] comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return defaultValue;
            }
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }

        @Override
        String range() {
            return min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max, String[] comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            if (!(raw instanceof Number number)) {
                return defaultValue;
            }
            return Math.max(min, Math.min(max, number.doubleValue()));
        }

        @Override
        String range() {
            return min + " ~ " + max;
        }
    }
}

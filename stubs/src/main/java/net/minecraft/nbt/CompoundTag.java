// Stand-in for Minecraft's CompoundTag (the game isn't served here): an entity's named saved values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public long getLongOr(String key, long fallback) {
        return values.get(key) instanceof Long value ? value : fallback;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }
}

// Stand-in for Minecraft's Allay (the game isn't served here): a flying mob that stays where it is put.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Allay extends Mob {
    public Allay(EntityType<? extends Allay> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }
}

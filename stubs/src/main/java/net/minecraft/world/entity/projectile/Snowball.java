// Stand-in for Minecraft's Snowball (the game isn't served here): a thrown projectile, gone when it hits a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Snowball extends Entity {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getGravity() {
        return 0.03D;
    }

    @Override
    protected double getHorizontalDrag() {
        return 0.99D;
    }

    @Override
    protected double getVerticalDrag() {
        return 0.99D;
    }

    @Override
    public void tick() {
        // Only blocks stop it here, while the game's snowball also hits entities and breaks on
        // them.
        BlockPos ahead = BlockPos.containing(position().add(getDeltaMovement()));
        if (level().getBlockState(ahead).hasCollision()) {
            discard();
            return;
        }
        super.tick();
        if (onGround()) {
            discard();
        }
    }
}

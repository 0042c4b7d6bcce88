// Stand-in for Minecraft's Mob (the game isn't served here): goals kept (not run), persistence and despawning.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** The game removes a mob that may despawn once no player is within 128 blocks. */
    private static final double DESPAWN_DISTANCE_SQR = 128.0D * 128.0D;

    protected final GoalSelector goalSelector = new GoalSelector();
    protected int xpReward;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    protected void registerGoals() {
    }

    public GoalSelector goalSelector() {
        return goalSelector;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    /**
     * This is ignored here, while in the game it decides whether the mob picks up items.
     */
    public void setCanPickUpLoot(boolean canPickUpLoot) {
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        double nearest = Double.MAX_VALUE;
        for (Entity entity : level().entities()) {
            if (entity instanceof Player) {
                nearest = Math.min(nearest, distanceToSqr(entity));
            }
        }
        // Only the far limit applies here, while the game also despawns idle mobs at random beyond
        // 32 blocks.
        if (!isPersistenceRequired() && nearest > DESPAWN_DISTANCE_SQR && removeWhenFarAway(nearest)) {
            discard();
        }
    }
}

// Stand-in for Minecraft's Entity (the game isn't served here): position, movement, landing and saved data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /**
     * One set of damage sources is shared by every entity here, whereas in the game
     * damageSources() comes from the entity's level.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    protected double fallDistance;
    private boolean noGravity;
    private boolean glowing;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public int getBlockY() {
        return blockPosition().getY();
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition().getX() >> 4, blockPosition().getZ() >> 4);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0D;
    }

    /** Only living entities take fall damage. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        this.removed = true;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + type.getEyeHeight(), z);
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    protected double getGravity() {
        return 0.0D;
    }

    protected double getHorizontalDrag() {
        return 0.91D;
    }

    protected double getVerticalDrag() {
        return 0.98D;
    }

    /** Moves by the delta movement, then gravity and air drag act on it. */
    public void tick() {
        // Movement, gravity and drag all run in this base tick here, while in the game the base
        // tick moves nothing and subclasses such as living entities and projectiles do their own
        // movement.
        tickCount++;
        move(deltaMovement);
        Vec3 motion = deltaMovement;
        double gravity = noGravity ? 0.0D : getGravity();
        deltaMovement = new Vec3(motion.x * getHorizontalDrag(), (motion.y - gravity) * getVerticalDrag(), motion.z * getHorizontalDrag());
    }

    /**
     * Falls onto the first block with collision on the way down: fallOn with the fall distance,
     * then the block's movement rule, then stepOn. Returns true when it landed.
     */
    protected boolean move(Vec3 delta) {
        // Only landing on the way down is checked here, and only in the single block column at the
        // target x and z, so sideways and upward moves pass through blocks, unlike the game's full
        // collision.
        double targetY = y + delta.y;
        int blockX = (int) Math.floor(x + delta.x);
        int blockZ = (int) Math.floor(z + delta.z);
        BlockPos landedOn = null;
        if (delta.y < 0.0D) {
            for (int by = (int) Math.floor(y); by >= (int) Math.floor(targetY) - 1; by--) {
                BlockPos pos = new BlockPos(blockX, by, blockZ);
                if (by + 1 <= y + 1.0E-7D && by + 1 >= targetY && level.getBlockState(pos).hasCollision()) {
                    landedOn = pos;
                    break;
                }
            }
        }

        double movedY = landedOn == null ? delta.y : landedOn.getY() + 1 - y;
        setPos(x + delta.x, y + movedY, z + delta.z);
        onGround = landedOn != null;
        if (landedOn == null) {
            if (movedY < 0.0D) {
                fallDistance -= movedY;
            }
            return false;
        }

        BlockState state = level.getBlockState(landedOn);
        if (fallDistance > 0.0D) {
            state.getBlock().fallOn(level, state, landedOn, this, fallDistance);
        }
        resetFallDistance();
        state.getBlock().updateEntityMovementAfterFallOn(level, this);
        state.getBlock().stepOn(level, landedOn, state, this);
        return true;
    }
}

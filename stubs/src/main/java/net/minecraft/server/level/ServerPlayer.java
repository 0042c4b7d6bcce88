// Stand-in for Minecraft's ServerPlayer (the game isn't served here): the player on the server, with an op level and a look direction.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private int permissionLevel;
    // The console's player keeps the rotation a new player has.
    private final float yRot = 0.0F;
    private final float xRot = 0.0F;
    // Where the game shows chat; the server points it at the console.
    private Consumer<String> chat = message -> { };

    public ServerPlayer(EntityType<? extends ServerPlayer> type, Level level) {
        super(type, level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void setChat(Consumer<String> chat) {
        this.chat = chat;
    }

    /** The death message goes to chat once; the player then stays dead until a new world opens. */
    @Override
    public void die(DamageSource source) {
        if (!dead) {
            chat.accept("Player died from " + source.type() + ".");
        }
        super.die(source);
    }

    /** Yaw 0 looks toward +Z, as in the game. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}

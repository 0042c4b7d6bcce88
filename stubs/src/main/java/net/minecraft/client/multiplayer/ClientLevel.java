// Stand-in for Minecraft's ClientLevel (the game isn't served here): the client's view of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server);
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public boolean isRaining() {
        return server.isRaining();
    }

    @Override
    public boolean isThundering() {
        return server.isThundering();
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }
}

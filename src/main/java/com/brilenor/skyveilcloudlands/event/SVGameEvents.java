/*
 * Hooks the Skyveil cloudlands into server events in two ways: an operator-only command tree, and
 * a set of per-player effects run every server tick. The command handlers build cloud islands,
 * rain clouds and orb clouds, scan for cloud blocks and spawn creatures through
 * CloudIslandGenerator. onPlayerTick is the single entry point for the tick work and acts only on
 * server players in the Overworld, calling each feature in a fixed order. Each feature checks its
 * own config switches and fires only when the player's tickCount is a multiple of a configured
 * interval. Every config read goes through a private getter that falls back to a fixed value when
 * the config cannot be read, and stopping the server clears the generator's per-session chunk
 * cache.
 */
package com.brilenor.skyveilcloudlands.event;

import com.brilenor.skyveilcloudlands.block.ChargedRainCloudBlock;
import com.brilenor.skyveilcloudlands.config.SVConfig;
import com.brilenor.skyveilcloudlands.worldgen.CloudIslandGenerator;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "skyveilcloudlands")
public final class SVGameEvents {
    private SVGameEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds one root literal with every subcommand as a sibling. The requires check sits on
        // the root, so all subcommands need gamemaster permission. Brigadier rejects count and
        // radius values outside each integer range before a handler runs, so generate_near can
        // rely on a count in 1..64. Each executes lambda returns the handler's int, which becomes
        // the command's result value. The pink near-orb command is named generate_orb_near and
        // passes cyan as false.
        event.getDispatcher().register(Commands.literal("skyveilcloudlands")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("generate_here")
                        .executes(context -> generateHere(context.getSource())))
                .then(Commands.literal("generate_near")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                .executes(context -> generateNear(context.getSource(), IntegerArgumentType.getInteger(context, "count")))))
                .then(Commands.literal("generate_trail")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 32))
                                .executes(context -> generateTrail(context.getSource(), IntegerArgumentType.getInteger(context, "count")))))
                .then(Commands.literal("generate_rain_here")
                        .executes(context -> generateRainHere(context.getSource())))
                .then(Commands.literal("generate_rain_near")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 16))
                                .executes(context -> generateRainNear(context.getSource(), IntegerArgumentType.getInteger(context, "count")))))
                .then(Commands.literal("generate_pink_orb_here")
                        .executes(context -> generateOrbHere(context.getSource(), false)))
                .then(Commands.literal("generate_cyan_orb_here")
                        .executes(context -> generateOrbHere(context.getSource(), true)))
                .then(Commands.literal("generate_orb_near")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 16))
                                .executes(context -> generateOrbNear(context.getSource(), IntegerArgumentType.getInteger(context, "count"), false))))
                .then(Commands.literal("generate_cyan_orb_near")
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 16))
                                .executes(context -> generateOrbNear(context.getSource(), IntegerArgumentType.getInteger(context, "count"), true))))
                .then(Commands.literal("pulse_charged_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(4, 128))
                                .executes(context -> pulseChargedNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("scan_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                                .executes(context -> scanNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("populate_allays_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                                .executes(context -> populateAllaysNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("populate_trees_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                                .executes(context -> populateTreesNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("populate_happy_ghasts_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                                .executes(context -> populateHappyGhastsNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("populate_red_sprites_near")
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 256))
                                .executes(context -> populateRedSpritesNear(context.getSource(), IntegerArgumentType.getInteger(context, "radius"))))));
    }

    /**
     * The claimed-chunk cache belongs to one world, so the next world opened in the same game
     * starts with every chunk unclaimed.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CloudIslandGenerator.clearSessionCache();
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Player ticks fire on both logical sides; the pattern match drops client players, so
        // world edits and effects happen only on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.level();
        // All tick features are Overworld-only, and other dimensions return before any config is
        // read.
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return;
        }

        // Each feature checks its own switches and interval and returns on its own, so disabling
        // one never stops the others. Shock damage runs before generation, so a player killed by a
        // shock still triggers the scans that follow in the same tick.
        applyCloudlandsJumpBoost(player);
        applyCloudlandsDriftFall(player);
        applyCloudlandsHeavenlyHaze(player, level);
        applyChargedFieldShockDamage(player, level);
        autoGenerateCloudlandsNear(player, level);
        autoPopulateRedSpritesNear(player, level);
        tickHappyGhastSnowballDefense(player, level);
    }

    /**
     * Places one island centered on the command source, raising the center to the configured
     * minimum height when the source is lower. A player at y=70 with a minimum of 220 gets an
     * island at y=220, while one at y=260 keeps y=260. The generator's boolean picks the success
     * or failure message, and the command result is 1 or 0.
     */
    private static int generateHere(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Cloudlands can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        int targetY = Math.max(safeCloudlandsMinY(), sourcePos.getY());
        BlockPos center = new BlockPos(sourcePos.getX(), targetY, sourcePos.getZ());
        boolean placed = CloudIslandGenerator.generateIsland(level, center, level.getRandom(), true);
        if (placed) {
            source.sendSuccess(() -> Component.literal("Generated a Skyveil cloud island at " + center.toShortString()), true);
            return 1;
        }

        source.sendFailure(Component.literal("Skyveil cloud island generation was skipped."));
        return 0;
    }

    private static int generateNear(CommandSourceStack source, int count) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Cloudlands can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        // The count is passed to the generator, which returns how many islands it actually placed.
        // That number is reported and returned, and the message is sent as a success even when it
        // is zero.
        int placed = CloudIslandGenerator.tryGenerateNear(level, sourcePos, count, true);
        source.sendSuccess(() -> Component.literal("Generated " + placed + " Skyveil cloud island(s) near " + sourcePos.toShortString()), true);
        return placed;
    }

    private static int generateTrail(CommandSourceStack source, int count) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Cloudlands can only generate in the Overworld."));
            return 0;
        }

        // Without a player as the source, such as the console or a command block, the trail runs
        // along +X.
        Vec3 look = source.getEntity() instanceof ServerPlayer player ? player.getLookAngle() : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 origin = source.getPosition();
        int placed = 0;
        for (int i = 0; i < count; i++) {
            // Step forward along the look direction, alternating left and right of the line.
            int distance = 42 + i * 34;
            // Islands sit 42, 76, 110, 144 and more blocks ahead. The sideways offset cycles
            // through +8, -11, +14, -17 and then repeats, because i % 4 picks the magnitude and i
            // % 2 picks the sign.
            int side = (i % 2 == 0 ? 1 : -1) * (8 + (i % 4) * 3);
            // (-look.z, look.x) is the look direction turned a quarter turn in the horizontal
            // plane, so side moves the point across the line. With the fallback look of (1, 0, 0),
            // x advances by distance and z by side.
            double x = origin.x + look.x * distance - look.z * side;
            double z = origin.z + look.z * distance + look.x * side;
            // Heights step through -2, -1, 0, +1 and +2 around the source over each run of five
            // islands, but never drop below the cloudlands minimum.
            int y = Math.max(safeCloudlandsMinY(), (int) Math.round(origin.y + (i % 5) - 2.0D));
            if (CloudIslandGenerator.generateIsland(level, new BlockPos((int) Math.round(x), y, (int) Math.round(z)), level.getRandom(), true)) {
                placed++;
            }
        }

        // The success lambda needs an effectively final copy of the loop counter.
        int finalPlaced = placed;
        source.sendSuccess(() -> Component.literal("Generated " + finalPlaced + " Skyveil trail island(s)."), true);
        return placed;
    }

    /**
     * Follows the same floor-raising and success or failure pattern as generateHere, but places a
     * rain cloud.
     */
    private static int generateRainHere(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil rain clouds can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        int targetY = Math.max(safeCloudlandsMinY(), sourcePos.getY());
        BlockPos center = new BlockPos(sourcePos.getX(), targetY, sourcePos.getZ());
        boolean placed = CloudIslandGenerator.generateRainCloud(level, center, level.getRandom(), true);
        if (placed) {
            source.sendSuccess(() -> Component.literal("Generated a Skyveil rain cloud at " + center.toShortString()), true);
            return 1;
        }

        source.sendFailure(Component.literal("Skyveil rain cloud generation was skipped."));
        return 0;
    }

    private static int generateRainNear(CommandSourceStack source, int count) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil rain clouds can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        // As with islands, the placed count is reported as a success even when it is zero.
        int placed = CloudIslandGenerator.tryGenerateRainCloudsNear(level, sourcePos, count, true);
        source.sendSuccess(() -> Component.literal("Generated " + placed + " Skyveil rain cloud(s) near " + sourcePos.toShortString()), true);
        return placed;
    }

    private static int generateOrbHere(CommandSourceStack source, boolean cyan) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil orb clouds can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        // Each orb color has its own floor. The getters take the lower of the configured min and
        // max, so the floor stays at the bottom of the range even if the two values are entered
        // swapped.
        int targetY = Math.max(cyan ? safeCyanOrbMinY() : safePinkOrbMinY(), sourcePos.getY());
        BlockPos center = new BlockPos(sourcePos.getX(), targetY, sourcePos.getZ());
        boolean placed = CloudIslandGenerator.generateOrbCloud(level, center, level.getRandom(), cyan, true);
        if (placed) {
            source.sendSuccess(() -> Component.literal("Generated a Skyveil " + (cyan ? "cyan" : "pink") + " orb cloud at " + center.toShortString()), true);
            return 1;
        }

        source.sendFailure(Component.literal("Skyveil orb cloud generation was skipped."));
        return 0;
    }

    private static int generateOrbNear(CommandSourceStack source, int count, boolean cyan) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil orb clouds can only generate in the Overworld."));
            return 0;
        }

        BlockPos sourcePos = BlockPos.containing(source.getPosition());
        // Returns the number of orb clouds placed, and reports zero as a success.
        int placed = CloudIslandGenerator.tryGenerateOrbCloudsNear(level, sourcePos, count, cyan, true);
        source.sendSuccess(() -> Component.literal("Generated " + placed + " Skyveil " + (cyan ? "cyan" : "pink") + " orb cloud(s) near " + sourcePos.toShortString()), true);
        return placed;
    }

    private static int pulseChargedNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil charged rain clouds only pulse in the Overworld."));
            return 0;
        }

        BlockPos center = BlockPos.containing(source.getPosition());
        // The radius is already limited to 4..128 by the argument. Unlike scan and populate, it is
        // not capped by the debug scan maximum.
        int pulses = CloudIslandGenerator.pulseChargedRainCloudsNear(level, center, radius, true);
        source.sendSuccess(() -> Component.literal("Pulsed " + pulses + " charged rain cloud(s) within " + radius + " blocks."), true);
        return pulses;
    }

    /**
     * Unlike the other handlers there is no dimension check, so it counts cloud blocks in whatever
     * level the source is in.
     */
    private static int scanNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        // The argument allows up to 256, but the configured debug maximum caps the work. The
        // scanned cube has 2r+1 blocks per side, so r=64 visits 129³, about 2.1 million positions,
        // and roughly 52% of them lie inside the sphere.
        int cappedRadius = Math.min(radius, safeDebugScanMaxRadius());
        BlockPos center = BlockPos.containing(source.getPosition());
        int count = 0;
        BlockPos nearest = null;
        int nearestDist = Integer.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -cappedRadius; dx <= cappedRadius; dx++) {
            for (int dy = -cappedRadius; dy <= cappedRadius; dy++) {
                for (int dz = -cappedRadius; dz <= cappedRadius; dz++) {
                    // Positions outside the Euclidean sphere are skipped before any block is read.
                    if (dx * dx + dy * dy + dz * dz > cappedRadius * cappedRadius) {
                        continue;
                    }
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (CloudIslandGenerator.isSkyveilCloud(level.getBlockState(cursor).getBlock())) {
                        count++;
                        // The nearest cloud is judged by Manhattan distance, not by the Euclidean
                        // test used for the sphere. Because of the strict comparison, ties keep
                        // the first match found, which has the smallest dx, then dy, then dz.
                        int dist = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            // The cursor is reused for every position, so the stored nearest must
                            // be an immutable copy, or it would keep moving with later iterations.
                            nearest = cursor.immutable();
                        }
                    }
                }
            }
        }

        BlockPos finalNearest = nearest;
        int finalCount = count;
        source.sendSuccess(() -> Component.literal(finalCount + " Skyveil cloud block(s) within " + cappedRadius + " blocks"
                + (finalNearest == null ? "." : "; nearest at " + finalNearest.toShortString() + ".")), true);
        // The command result is 1 when any cloud was found, not the count itself.
        return count > 0 ? 1 : 0;
    }

    private static int populateAllaysNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Allays can only be populated in the Overworld Cloudlands."));
            return 0;
        }

        // The requested radius is capped by the configured debug maximum before the generator
        // searches around the source.
        int cappedRadius = Math.min(radius, safeDebugScanMaxRadius());
        BlockPos center = BlockPos.containing(source.getPosition());
        // The generator returns how many Allays it spawned; the command result collapses that
        // count to 1 or 0.
        int spawned = CloudIslandGenerator.populateAllaysNear(level, center, cappedRadius, level.getRandom(), true);
        source.sendSuccess(() -> Component.literal("Populated " + spawned + " Skyveil Allay(s) near nearby cloud blocks."), true);
        return spawned > 0 ? 1 : 0;
    }

    private static int populateTreesNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil cloud trees can only be populated in the Overworld Cloudlands."));
            return 0;
        }

        int cappedRadius = Math.min(radius, safeDebugScanMaxRadius());
        BlockPos center = BlockPos.containing(source.getPosition());
        int placed = CloudIslandGenerator.populateCloudTreesNear(level, center, cappedRadius, level.getRandom(), true);
        source.sendSuccess(() -> Component.literal("Populated " + placed + " Skyveil cloud tree(s) near nearby cloud blocks."), true);
        return placed > 0 ? 1 : 0;
    }

    private static int populateHappyGhastsNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Happy Ghasts can only be populated in the Overworld Cloudlands."));
            return 0;
        }

        int cappedRadius = Math.min(radius, safeDebugScanMaxRadius());
        BlockPos center = BlockPos.containing(source.getPosition());
        int spawned = CloudIslandGenerator.populateHappyGhastsNear(level, center, cappedRadius, level.getRandom(), true);
        // A zero spawn count is reported through sendSuccess with a hint about the configured
        // entity id rather than as a failure, but the command result is still 0.
        if (spawned <= 0) {
            source.sendSuccess(() -> Component.literal("No Skyveil Happy Ghasts spawned. If this is Minecraft 1.21.1, minecraft:happy_ghast is not registered yet; set cloudlands_happy_ghast_entity_id to a backport entity id or test on a version/modpack that provides Happy Ghasts."), true);
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Populated " + spawned + " Skyveil Happy Ghast(s) near nearby cloud chunks."), true);
        return 1;
    }

    private static int populateRedSpritesNear(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            source.sendFailure(Component.literal("Skyveil Red Sprites can only be populated in the Overworld Cloudlands."));
            return 0;
        }

        int cappedRadius = Math.min(radius, safeDebugScanMaxRadius());
        BlockPos center = BlockPos.containing(source.getPosition());
        int spawned = CloudIslandGenerator.populateRedSpritesNear(level, center, cappedRadius, level.getRandom(), true);
        source.sendSuccess(() -> Component.literal("Populated " + spawned + " Skyveil Red Sprite(s) near nearby cloud chunks."), true);
        return spawned > 0 ? 1 : 0;
    }

    /**
     * Runs only while the level is thundering, on the same tick interval as cloud auto-generation.
     * The final flag is false here, as it is on every automatic path, while every command passes
     * true.
     */
    private static void autoPopulateRedSpritesNear(ServerPlayer player, ServerLevel level) {
        if (!level.isThundering()) {
            return;
        }

        int interval = safePlayerScanInterval();
        if (interval <= 0 || player.tickCount % interval != 0) {
            return;
        }

        // Converts the chunk scan radius to blocks with a floor of 24. The fallback of 4 chunks
        // gives 64 blocks, while 1 chunk would give 16 and is raised to 24.
        int radiusBlocks = Math.max(24, safePlayerScanRadius() * 16);
        CloudIslandGenerator.populateRedSpritesNear(level, player.blockPosition(), radiusBlocks, level.getRandom(), false);
    }
    /**
     * Uses the same thunder and tickCount gating with its own interval. The radius goes to the
     * generator straight from config, in blocks, with no floor.
     */
    private static void tickHappyGhastSnowballDefense(ServerPlayer player, ServerLevel level) {
        if (!level.isThundering()) {
            return;
        }
        int interval = safeHappyGhastSnowballDefenseInterval();
        if (interval <= 0 || player.tickCount % interval != 0) {
            return;
        }
        CloudIslandGenerator.tickHappyGhastSnowballDefense(level, player.blockPosition(),
                safeHappyGhastSnowballDefenseRadius(), level.getRandom());
    }

    /**
     * The effective rule depends on the cloud-block switch. When the switch is off, the player
     * only needs to be at or above the configured height. When it is on, standing on a cloud block
     * is required and is also enough at any height. For example, with the switch on, a player at
     * y=100 on a cloud gets the boost, while one at y=300 on stone does not.
     */
    private static void applyCloudlandsJumpBoost(ServerPlayer player) {
        if (!safeJumpBoostEnabled()) {
            return;
        }
        boolean highEnough = player.getBlockY() >= safeJumpBoostMinY();
        boolean onCloud = isStandingOnCloud(player);
        if (!highEnough && (!safeJumpRequiresCloudBlock() || !onCloud)) {
            return;
        }
        if (safeJumpRequiresCloudBlock() && !onCloud) {
            return;
        }

        // A 40-tick effect re-added on every qualifying tick keeps the boost continuous, and it
        // runs out within two seconds once the conditions fail. It is ambient, with no particles
        // and no icon.
        player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 40,
                safeJumpBoostAmplifier(), true, false, false));
    }

    private static void applyCloudlandsDriftFall(ServerPlayer player) {
        if (!safeDriftFallEnabled() || player.getBlockY() < safeDriftFallMinY()) {
            return;
        }
        // Only a real fall counts: the downward speed must exceed 0.22 blocks per tick. The start
        // of a jump or a short step down does not trigger slow falling.
        if (player.onGround() || player.getDeltaMovement().y > -0.22D) {
            return;
        }
        // With the fallback radius of 3 the disc covers 29 columns, so a 28-block scan down reads
        // at most 812 blocks. The scan stops at the first cloud found.
        if (hasCloudBelow(player, safeDriftFallHorizontalRadius(), safeDriftFallScanDown())) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                    safeDriftFallTicks(), 0, true, false, false));
        }
    }

    /**
     * Emits cloud particles around players who are high enough, on their own tick interval. When
     * the near-cloud switch is on, it first needs a cloud block within the scan radius.
     */
    private static void applyCloudlandsHeavenlyHaze(ServerPlayer player, ServerLevel level) {
        if (!safeHeavenlyHazeEnabled() || player.getBlockY() < safeHeavenlyHazeMinY()) {
            return;
        }
        int interval = safeHeavenlyHazeIntervalTicks();
        if (interval <= 0 || player.tickCount % interval != 0) {
            return;
        }
        int scanRadius = safeHeavenlyHazeScanRadius();
        if (safeHeavenlyHazeRequiresNearCloud() && !hasCloudNear(player, scanRadius)) {
            return;
        }

        int count = safeHeavenlyHazeParticleCount();
        // A count of zero or less turns the effect off without disabling the height and cloud
        // checks above it.
        if (count <= 0) {
            return;
        }
        double spread = safeHeavenlyHazeSpread();
        // The offsets spread particles horizontally by the configured spread and vertically by 2
        // blocks, around a point 1.15 blocks above the feet, with a small speed.
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 1.15D, player.getZ(),
                count, spread, 2.0D, spread, 0.006D);
    }

    private static void applyChargedFieldShockDamage(ServerPlayer player, ServerLevel level) {
        // Invulnerable players (creative and spectator) are spared, as the game's own damage
        // spares them.
        if (!safeChargedFieldShockEnabled() || player.getAbilities().invulnerable) {
            return;
        }
        // With the thunderstorm switch on, charged fields only hurt during thunder; with it off,
        // they hurt in any weather.
        if (safeChargedFieldShockRequiresThunderstorm() && !level.isThundering()) {
            return;
        }

        // With the fallback interval of 20, each player is checked once a second. The timing
        // follows each player's own tickCount, so players are not all shocked on the same tick.
        int interval = safeChargedFieldShockIntervalTicks();
        if (interval <= 0 || player.tickCount % interval != 0) {
            return;
        }
        // Whether the player stands in an active field is decided by ChargedRainCloudBlock; this
        // only passes the player's block position and the configured search radius.
        if (!ChargedRainCloudBlock.isNearActiveElectricField(level, player.blockPosition(),
                safeChargedFieldShockSearchRadius())) {
            return;
        }

        float damage = (float) safeChargedFieldShockDamage();
        // The config value is converted to float first; zero or a negative damage skips both the
        // health change and the particles.
        if (damage <= 0.0F) {
            return;
        }
        // Health is lowered directly rather than through a damage source, so armor, resistance
        // effects and hurt cooldowns do not reduce or block it. Clamping at zero keeps health from
        // going negative, and a shock that empties it runs the game's death handling.
        player.setHealth(Math.max(0.0F, player.getHealth() - damage));
        // The death is handed a lightning-bolt damage source, so it is attributed to lightning.
        if (player.isDeadOrDying()) {
            player.die(player.damageSources().lightningBolt());
        }
        // Six end-rod particles are shown at the player only when a shock actually landed.
        level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0D, player.getZ(),
                6, 0.35D, 0.55D, 0.35D, 0.02D);
    }

    /**
     * Searches a vertical cylinder under the player for any cloud block, with the given horizontal
     * radius and depth.
     */
    private static boolean hasCloudBelow(ServerPlayer player, int horizontalRadius, int scanDown) {
        BlockPos origin = player.blockPosition();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The lowest layer is clamped to the world's minimum height so the scan never reads below
        // it. Scanning starts one block under the feet and works downward, so a near cloud ends
        // the search early.
        int minY = Math.max(player.level().getMinY(), origin.getY() - scanDown);
        for (int y = origin.getY() - 1; y >= minY; y--) {
            for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                    if (dx * dx + dz * dz > horizontalRadius * horizontalRadius) {
                        continue;
                    }
                    cursor.set(origin.getX() + dx, y, origin.getZ() + dz);
                    if (CloudIslandGenerator.isSkyveilCloud(player.level().getBlockState(cursor).getBlock())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Searches a flattened cylinder centered on the player's block and returns true at the first
     * cloud block found.
     */
    private static boolean hasCloudNear(ServerPlayer player, int radius) {
        BlockPos origin = player.blockPosition();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The radius is raised to at least 1. The vertical reach is half the radius but at least
        // 3, so the fallback radius of 10 scans 5 layers above and 5 below.
        int safeRadius = Math.max(1, radius);
        int verticalRadius = Math.max(3, safeRadius / 2);
        for (int dx = -safeRadius; dx <= safeRadius; dx++) {
            for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                for (int dz = -safeRadius; dz <= safeRadius; dz++) {
                    if (dx * dx + dz * dz > safeRadius * safeRadius) {
                        continue;
                    }
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (CloudIslandGenerator.isSkyveilCloud(player.level().getBlockState(cursor).getBlock())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the generator to try every chunk in a square around the player on each scan tick; the
     * generator decides per chunk whether anything is placed.
     */
    private static void autoGenerateCloudlandsNear(ServerPlayer player, ServerLevel level) {
        if (!safeAutoGenerate() || !safeGenerationEnabled()) {
            return;
        }
        int interval = safePlayerScanInterval();
        if (interval <= 0 || player.tickCount % interval != 0) {
            return;
        }

        ChunkPos center = player.chunkPosition();
        int radius = safePlayerScanRadius();
        // The square holds (2r+1)² chunks, so the fallback radius of 4 makes 81 generator calls
        // every 100 ticks for each player in the Overworld.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                CloudIslandGenerator.tryGenerateForChunk(level, center.x() + dx, center.z() + dz, false);
            }
        }
    }

    /**
     * Reads only the block directly under the player's block position, so standing on a cloud's
     * edge while that block is air counts as off-cloud.
     */
    private static boolean isStandingOnCloud(ServerPlayer player) {
        BlockPos below = player.blockPosition().below();
        BlockState state = player.level().getBlockState(below);
        return CloudIslandGenerator.isSkyveilCloud(state.getBlock());
    }

    /**
     * Reading a config value before the config has loaded throws IllegalStateException. Every
     * getter below catches it and returns a fixed fallback, so early ticks and commands still run.
     */
    private static boolean safeGenerationEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_GENERATION.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeAutoGenerate() {
        try {
            return SVConfig.CLOUDLANDS_AUTO_GENERATE_AROUND_PLAYERS.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    /**
     * Shared by cloud auto-generation and red sprite population, so both act on the same ticks,
     * and a value of zero or less disables both.
     */
    private static int safePlayerScanInterval() {
        try {
            return SVConfig.CLOUDLANDS_PLAYER_SCAN_INTERVAL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 100;
        }
    }

    /**
     * Measured in chunks. Auto-generation uses it directly, while red sprite population converts
     * it to blocks.
     */
    private static int safePlayerScanRadius() {
        try {
            return SVConfig.CLOUDLANDS_PLAYER_SCAN_RADIUS_CHUNKS.get();
        } catch (IllegalStateException exception) {
            return 4;
        }
    }

    /**
     * The floor for islands and rain clouds placed by commands, including every trail island.
     */
    private static int safeCloudlandsMinY() {
        try {
            return SVConfig.CLOUDLANDS_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 220;
        }
    }

    private static boolean safeJumpBoostEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_JUMP_BOOST.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    /**
     * Used only when the cloud-block switch is off, or when the player is not standing on a cloud.
     */
    private static int safeJumpBoostMinY() {
        try {
            return SVConfig.CLOUDLANDS_JUMP_BOOST_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 220;
        }
    }

    private static boolean safeJumpRequiresCloudBlock() {
        try {
            return SVConfig.CLOUDLANDS_JUMP_BOOST_REQUIRES_CLOUD_BLOCK.get();
        } catch (IllegalStateException exception) {
            return false;
        }
    }

    /**
     * An effect amplifier is zero-based, so the fallback of 1 gives the second level of Jump
     * Boost.
     */
    private static int safeJumpBoostAmplifier() {
        try {
            return SVConfig.CLOUDLANDS_JUMP_BOOST_AMPLIFIER.get();
        } catch (IllegalStateException exception) {
            return 1;
        }
    }

    private static boolean safeDriftFallEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_DRIFT_FALL.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeDriftFallMinY() {
        try {
            return SVConfig.CLOUDLANDS_DRIFT_FALL_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 220;
        }
    }

    /**
     * Counted in layers below the player's feet, and clamped at the world bottom by hasCloudBelow.
     */
    private static int safeDriftFallScanDown() {
        try {
            return SVConfig.CLOUDLANDS_DRIFT_FALL_SCAN_DOWN.get();
        } catch (IllegalStateException exception) {
            return 28;
        }
    }

    private static int safeDriftFallHorizontalRadius() {
        try {
            return SVConfig.CLOUDLANDS_DRIFT_FALL_HORIZONTAL_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 3;
        }
    }

    /**
     * The slow-falling duration applied on each fast-falling tick over a cloud.
     */
    private static int safeDriftFallTicks() {
        try {
            return SVConfig.CLOUDLANDS_DRIFT_FALL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 60;
        }
    }

    /**
     * Taking the minimum of both bounds gives the lowest allowed height even if min and max are
     * configured in reverse.
     */
    private static int safePinkOrbMinY() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_PINK_ORB_MIN_Y.get(), SVConfig.CLOUDLANDS_PINK_ORB_MAX_Y.get());
        } catch (IllegalStateException exception) {
            return 250;
        }
    }

    private static int safeCyanOrbMinY() {
        try {
            return Math.min(SVConfig.CLOUDLANDS_CYAN_ORB_MIN_Y.get(), SVConfig.CLOUDLANDS_CYAN_ORB_MAX_Y.get());
        } catch (IllegalStateException exception) {
            return 315;
        }
    }

    /**
     * Caps the radius of the scan command and of all four populate commands, but not of the pulse
     * command.
     */
    private static int safeDebugScanMaxRadius() {
        try {
            return SVConfig.CLOUDLANDS_DEBUG_SCAN_MAX_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 64;
        }
    }

    private static boolean safeHeavenlyHazeEnabled() {
        try {
            return SVConfig.ENABLE_CLOUDLANDS_HEAVENLY_HAZE.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeHeavenlyHazeMinY() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_MIN_Y.get();
        } catch (IllegalStateException exception) {
            return 220;
        }
    }

    private static boolean safeHeavenlyHazeRequiresNearCloud() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_REQUIRES_NEAR_CLOUD.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    /**
     * Passed through hasCloudNear, which raises values below 1 to 1.
     */
    private static int safeHeavenlyHazeScanRadius() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_SCAN_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 10;
        }
    }

    private static int safeHeavenlyHazeIntervalTicks() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_INTERVAL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 8;
        }
    }

    private static int safeHeavenlyHazeParticleCount() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_PARTICLE_COUNT.get();
        } catch (IllegalStateException exception) {
            return 4;
        }
    }

    /**
     * Used as the horizontal particle offset on both the x and z axes.
     */
    private static double safeHeavenlyHazeSpread() {
        try {
            return SVConfig.CLOUDLANDS_HEAVENLY_HAZE_SPREAD.get();
        } catch (IllegalStateException exception) {
            return 9.0D;
        }
    }

    private static boolean safeChargedFieldShockEnabled() {
        try {
            return SVConfig.ENABLE_CHARGED_FIELD_SHOCK_DAMAGE.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static boolean safeChargedFieldShockRequiresThunderstorm() {
        try {
            return SVConfig.CHARGED_FIELD_SHOCK_REQUIRES_THUNDERSTORM.get();
        } catch (IllegalStateException exception) {
            return true;
        }
    }

    private static int safeChargedFieldShockIntervalTicks() {
        try {
            return SVConfig.CHARGED_FIELD_SHOCK_INTERVAL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 20;
        }
    }

    /**
     * The radius handed to ChargedRainCloudBlock's electric field search around the player.
     */
    private static int safeChargedFieldShockSearchRadius() {
        try {
            return SVConfig.CHARGED_FIELD_SHOCK_SEARCH_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 6;
        }
    }

    /**
     * Health points: the fallback of 1.0 removes half a heart on each shock tick.
     */
    private static double safeChargedFieldShockDamage() {
        try {
            return SVConfig.CHARGED_FIELD_SHOCK_DAMAGE.get();
        } catch (IllegalStateException exception) {
            return 1.0D;
        }
    }

    /**
     * Zero or less disables the snowball defense, the same way the other interval getters are
     * treated.
     */
    private static int safeHappyGhastSnowballDefenseInterval() {
        try {
            return SVConfig.HAPPY_GHAST_SNOWBALL_DEFENSE_INTERVAL_TICKS.get();
        } catch (IllegalStateException exception) {
            return 30;
        }
    }

    /**
     * In blocks, passed to the generator without conversion.
     */
    private static int safeHappyGhastSnowballDefenseRadius() {
        try {
            return SVConfig.HAPPY_GHAST_SNOWBALL_DEFENSE_RADIUS.get();
        } catch (IllegalStateException exception) {
            return 48;
        }
    }
}

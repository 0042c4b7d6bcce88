/*
 * Declares the mod's configuration as one flat ModConfigSpec. Every public constant is created
 * through a single shared Builder as the class initializes, in the textual order of the fields,
 * and the finished spec is captured last in SPEC. The entries fall into groups: island generation;
 * jump, fall and drift effects; rain and charged rain clouds; mist and haze particles; cloud
 * trees; orb clouds; and sky mobs with their storm behaviour. Each constant is a value handle
 * whose get() returns the currently loaded setting, so the class keeps no mutable state of its
 * own.
 */
package com.brilenor.skyveilcloudlands.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Acts as a holder for static handles only. Nothing here reads values; it only declares keys,
 * defaults and bounds.
 */
public final class SVConfig {
	/**
	 * All fields below share this one builder. Each comment() call attaches its text only to the
	 * define that follows it, and each define adds its key in the order the static initializers
	 * run.
	 */
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	/**
	 * Keys are plain snake_case strings with no push or pop sections, so every entry sits at the
	 * top level of the config file. Renaming a key string leaves an existing setting stored under
	 * the old name unread.
	 */
	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_GENERATION = BUILDER
			.comment("Enable the active high-altitude cloud island generator.")
			.define("enable_cloudlands_generation", true);

	public static final ModConfigSpec.BooleanValue CLOUDLANDS_AUTO_GENERATE_AROUND_PLAYERS = BUILDER
			.comment("Server-safe prototype generation: periodically checks loaded chunks near players and places deterministic cloud islands high above terrain.")
			.define("cloudlands_auto_generate_around_players", true);

	/**
	 * Accepts 20 to 72000 ticks. At 20 ticks per second, the default 60 means one check every 3
	 * seconds, and the ceiling is one hour.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_PLAYER_SCAN_INTERVAL_TICKS = BUILDER
			.comment("How often the prototype checks nearby loaded chunks for cloud-island generation. Lower values make the sky fill in faster but cost more server work.")
			.defineInRange("cloudlands_player_scan_interval_ticks", 60, 20, 72000);

	/**
	 * The range accepts 0 and caps at 16 chunks. The default of 8 chunks equals 128 blocks.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_PLAYER_SCAN_RADIUS_CHUNKS = BUILDER
			.comment("How far from each player the prototype checks loaded chunks for high cloud islands. This does not force Minecraft render distance higher; it only fills more already-loaded high sky.")
			.defineInRange("cloudlands_player_scan_radius_chunks", 8, 0, 16);

	/**
	 * Every height key in this class uses the same -64 to 384 bounds. Each bound is checked on its
	 * own, so nothing here keeps cloudlands_min_y at or below cloudlands_max_y.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_MIN_Y = BUILDER
			.defineInRange("cloudlands_min_y", 220, -64, 384);
	/**
	 * With the defaults of 220 and 280, the min and max heights span 60 blocks.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_MAX_Y = BUILDER
			.defineInRange("cloudlands_max_y", 280, -64, 384);
	/**
	 * The default of 310 sits 30 blocks above the cloudlands_max_y default, but the two keys are
	 * bounded independently.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_WISP_MAX_Y = BUILDER
			.defineInRange("cloudlands_wisp_max_y", 310, -64, 384);

	/**
	 * A probability limited to 0.0 to 1.0. The default 0.04 works out to one chunk in 25 on
	 * average.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_CHUNK_CHANCE = BUILDER
			.defineInRange("cloudlands_chunk_chance", 0.04D, 0.0D, 1.0D);
	/**
	 * A plain probability in 0..1. The default 0.12 is roughly one in eight.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_LARGE_ISLAND_CHANCE = BUILDER
			.defineInRange("cloudlands_large_island_chance", 0.12D, 0.0D, 1.0D);
	/**
	 * A plain probability in 0..1. The default 0.35 is roughly one in three.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_SMALL_PUFF_CHANCE = BUILDER
			.defineInRange("cloudlands_small_puff_chance", 0.35D, 0.0D, 1.0D);

	/**
	 * The min radius accepts 1 to 96 and the max radius 1 to 160, and no check ties the two keys
	 * together. Anyone editing them must keep min at or below max by hand; the defaults are 8 and
	 * 28.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_MIN_RADIUS = BUILDER
			.defineInRange("cloudlands_min_radius", 8, 1, 96);
	public static final ModConfigSpec.IntValue CLOUDLANDS_MAX_RADIUS = BUILDER
			.defineInRange("cloudlands_max_radius", 28, 1, 160);
	/**
	 * Thickness follows the same pattern as radius. The min is limited to 1..32 and the max to
	 * 1..64, with defaults of 2 and 6.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_MIN_THICKNESS = BUILDER
			.defineInRange("cloudlands_min_thickness", 2, 1, 32);
	public static final ModConfigSpec.IntValue CLOUDLANDS_MAX_THICKNESS = BUILDER
			.defineInRange("cloudlands_max_thickness", 6, 1, 64);

	/**
	 * Boolean toggles like this take no range; the spec holds only true or false for them.
	 */
	public static final ModConfigSpec.BooleanValue CLOUDLANDS_GENERATE_WISPS = BUILDER
			.define("cloudlands_generate_wisps", true);
	public static final ModConfigSpec.BooleanValue CLOUDLANDS_GENERATE_BRIDGES = BUILDER
			.define("cloudlands_generate_bridges", true);
	public static final ModConfigSpec.BooleanValue CLOUDLANDS_AVOID_EXISTING_TERRAIN = BUILDER
			.define("cloudlands_avoid_existing_terrain", true);
	/**
	 * Accepts 0 to 256 blocks, so a gap of 0 is allowed. The default is 32 blocks.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_MIN_AIR_GAP_ABOVE_TERRAIN = BUILDER
			.defineInRange("cloudlands_min_air_gap_above_terrain", 32, 0, 256);

	/**
	 * Starts the jump boost group: an enable switch, a height threshold, an optional cloud-block
	 * requirement and the effect amplifier, each on its own key.
	 */
	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_JUMP_BOOST = BUILDER
			.define("enable_cloudlands_jump_boost", true);
	/**
	 * The default of 220 matches the cloudlands_min_y default, but the two are separate keys and
	 * change independently.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_JUMP_BOOST_MIN_Y = BUILDER
			.defineInRange("cloudlands_jump_boost_min_y", 220, -64, 384);
	public static final ModConfigSpec.BooleanValue CLOUDLANDS_JUMP_BOOST_REQUIRES_CLOUD_BLOCK = BUILDER
			.define("cloudlands_jump_boost_requires_cloud_block", false);
	/**
	 * Accepts 0 to 8. In vanilla effect terms amplifier 0 is level I, so the default of 1
	 * corresponds to Jump Boost II.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_JUMP_BOOST_AMPLIFIER = BUILDER
			.comment("Jump Boost amplifier refreshed while in the Cloudlands. 1 is roughly a strong Terraria-like sky jump without flight.")
			.defineInRange("cloudlands_jump_boost_amplifier", 1, 0, 8);

	/**
	 * Bounded to 0.1 to 8.0. The lower bound keeps the factor above zero, and 1.0 is the vanilla
	 * block jump factor, so the default doubles it.
	 */
	public static final ModConfigSpec.DoubleValue CLOUD_BLOCK_JUMP_FACTOR = BUILDER
			.comment("Cloud blocks are created with a 2.0 jump factor for a Terraria-like sky movement feel.")
			.defineInRange("cloud_block_jump_factor", 2.0D, 0.1D, 8.0D);

	/**
	 * Starts the fall safety group: a damage multiplier for soft cloud, a cancel switch for dense
	 * cloud, and a slow-fall switch with its duration for thin cloud.
	 */
	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_FALL_SAFETY = BUILDER
			.define("enable_cloudlands_fall_safety", true);
	/**
	 * Limited to 0.0..1.0, so it can only reduce damage. At the default 0.25, a fall worth 8
	 * damage becomes 2.
	 */
	public static final ModConfigSpec.DoubleValue SOFT_CLOUD_FALL_DAMAGE_MULTIPLIER = BUILDER
			.defineInRange("soft_cloud_fall_damage_multiplier", 0.25D, 0.0D, 1.0D);
	public static final ModConfigSpec.BooleanValue DENSE_CLOUD_CANCELS_FALL_DAMAGE = BUILDER
			.define("dense_cloud_cancels_fall_damage", true);
	public static final ModConfigSpec.BooleanValue THIN_CLOUD_APPLIES_SLOW_FALL = BUILDER
			.define("thin_cloud_applies_slow_fall", true);
	/**
	 * Accepts 1 to 72000 ticks. The default of 60 is three seconds.
	 */
	public static final ModConfigSpec.IntValue THIN_CLOUD_SLOW_FALL_TICKS = BUILDER
			.defineInRange("thin_cloud_slow_fall_ticks", 60, 1, 72000);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_DRIFT_FALL = BUILDER
			.comment("When falling in the high Cloudlands layer with Skyveil cloud blocks below, briefly apply Slow Falling so exploration feels floaty without granting flight.")
			.define("enable_cloudlands_drift_fall", true);
	/**
	 * The drift-fall keys share default values with other groups (a floor of 220, a duration of 60
	 * ticks) but are read from their own keys.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_DRIFT_FALL_MIN_Y = BUILDER
			.defineInRange("cloudlands_drift_fall_min_y", 220, -64, 384);
	/**
	 * Accepts a downward scan depth of 1 to 96 blocks. The default is 28.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_DRIFT_FALL_SCAN_DOWN = BUILDER
			.defineInRange("cloudlands_drift_fall_scan_down", 28, 1, 96);
	/**
	 * Accepts 0 to 12, so a horizontal radius of 0 is allowed. The default is 3.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_DRIFT_FALL_HORIZONTAL_RADIUS = BUILDER
			.defineInRange("cloudlands_drift_fall_horizontal_radius", 3, 0, 12);
	/**
	 * Accepts 1 to 72000 ticks. The default of 60 is three seconds.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_DRIFT_FALL_TICKS = BUILDER
			.defineInRange("cloudlands_drift_fall_ticks", 60, 1, 72000);

	/**
	 * Bounded to 8 through 256 blocks, with a default of 64.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_DEBUG_SCAN_MAX_RADIUS = BUILDER
		.comment("Maximum radius allowed by the /skyveilcloudlands scan_near command.")
		.defineInRange("cloudlands_debug_scan_max_radius", 64, 8, 256);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_RAIN_CLOUDS = BUILDER
			.comment("Generate rarer, darker, isolated rain-cloud islands in the high Cloudlands.")
			.define("enable_cloudlands_rain_clouds", true);

	/**
	 * The default 0.006 averages about one chunk in 167. Against the 0.04 ordinary island chance,
	 * rain clouds come under a sixth as often with default settings.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_RAIN_CLOUD_CHUNK_CHANCE = BUILDER
			.comment("Independent chance for a loaded chunk to receive a rare rain cloud instead of/alongside normal white clouds. Keep low so rain clouds stay isolated.")
			.defineInRange("cloudlands_rain_cloud_chunk_chance", 0.006D, 0.0D, 1.0D);

	/**
	 * The rain cloud min radius accepts 4..160 and the max 4..192. The defaults of 18 and 42 are
	 * larger than the ordinary island defaults of 8 and 28, and min and max are not checked
	 * against each other.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_RAIN_CLOUD_MIN_RADIUS = BUILDER
			.defineInRange("cloudlands_rain_cloud_min_radius", 18, 4, 160);
	public static final ModConfigSpec.IntValue CLOUDLANDS_RAIN_CLOUD_MAX_RADIUS = BUILDER
			.defineInRange("cloudlands_rain_cloud_max_radius", 42, 4, 192);
	/**
	 * Rain cloud thickness min accepts 1..64 and max 1..96, with defaults of 4 and 8.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_RAIN_CLOUD_MIN_THICKNESS = BUILDER
			.defineInRange("cloudlands_rain_cloud_min_thickness", 4, 1, 64);
	public static final ModConfigSpec.IntValue CLOUDLANDS_RAIN_CLOUD_MAX_THICKNESS = BUILDER
			.defineInRange("cloudlands_rain_cloud_max_thickness", 8, 1, 96);

	public static final ModConfigSpec.BooleanValue RAIN_CLOUDS_FILL_CAULDRONS = BUILDER
			.comment("Rain cloud blocks slowly fill cauldrons below them with water, similar to dripstone water collection but with no spike block required.")
			.define("rain_clouds_fill_cauldrons", true);

	/**
	 * Accepts 1 to 64 blocks. The default is 16.
	 */
	public static final ModConfigSpec.IntValue RAIN_CLOUDS_DRIP_SCAN_DOWN = BUILDER
			.comment("How far directly below a rain cloud block to search for cauldrons.")
			.defineInRange("rain_clouds_drip_scan_down", 16, 1, 64);

	/**
	 * The default 0.25 is one fill attempt per four random ticks on average.
	 */
	public static final ModConfigSpec.DoubleValue RAIN_CLOUDS_CAULDRON_FILL_CHANCE = BUILDER
			.comment("Random-tick chance for a rain cloud block to fill/increment one cauldron below it.")
			.defineInRange("rain_clouds_cauldron_fill_chance", 0.25D, 0.0D, 1.0D);

	/**
	 * The lower bound is 10 ticks. The default of 80 ticks is four seconds between passive drips.
	 */
	public static final ModConfigSpec.IntValue RAIN_CLOUDS_PASSIVE_DRIP_TICKS = BUILDER
			.comment("Placed rain-cloud blocks also schedule their own water drip ticks so they behave as if they already hold water, even when random ticks are slow.")
			.defineInRange("rain_clouds_passive_drip_ticks", 80, 10, 72000);

	/**
	 * A 0..1 probability. The default 0.55 is a little over half of the checks.
	 */
	public static final ModConfigSpec.DoubleValue RAIN_CLOUDS_VISIBLE_DRIP_CHANCE = BUILDER
			.comment("Client-side chance for visible water drip particles below rain-cloud blocks.")
			.defineInRange("rain_clouds_visible_drip_chance", 0.55D, 0.0D, 1.0D);

	public static final ModConfigSpec.BooleanValue RAIN_CLOUDS_CAST_SHADOW = BUILDER
			.comment("Rain cloud blocks are intentionally full, darker blocks so Minecraft lighting can cast a shadow below when lighting updates allow it.")
			.define("rain_clouds_cast_shadow", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUD_SURFACE_MIST = BUILDER
			.comment("Show lightweight white mist particles rising from Skyveil cloud surfaces for a soft high-sky atmosphere.")
			.define("enable_cloud_surface_mist", true);

	/**
	 * A 0..1 probability. The default 0.04 is one particle per 25 animate ticks on average.
	 */
	public static final ModConfigSpec.DoubleValue CLOUD_SURFACE_MIST_PARTICLE_CHANCE = BUILDER
			.comment("Client-side particle chance per cloud block animate tick. Keep low for rendering performance.")
			.defineInRange("cloud_surface_mist_particle_chance", 0.04D, 0.0D, 1.0D);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_HEAVENLY_HAZE = BUILDER
			.comment("Add a light white, heavenly haze around players in the high Cloudlands when near Skyveil cloud blocks. This uses sparse cloud particles instead of heavy renderer fog.")
			.define("enable_cloudlands_heavenly_haze", true);

	/**
	 * The default of 220 repeats the other Cloudlands floors but is a separate key.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HEAVENLY_HAZE_MIN_Y = BUILDER
			.defineInRange("cloudlands_heavenly_haze_min_y", 220, -64, 384);

	public static final ModConfigSpec.BooleanValue CLOUDLANDS_HEAVENLY_HAZE_REQUIRES_NEAR_CLOUD = BUILDER
			.define("cloudlands_heavenly_haze_requires_near_cloud", true);

	/**
	 * Accepts 1 to 32 blocks, with a default of 10.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HEAVENLY_HAZE_SCAN_RADIUS = BUILDER
			.comment("How far to scan for nearby Skyveil cloud blocks before adding atmospheric haze particles.")
			.defineInRange("cloudlands_heavenly_haze_scan_radius", 10, 1, 32);

	/**
	 * Accepts 2 to 200 ticks. The default of 8 gives two and a half haze pulses per second.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HEAVENLY_HAZE_INTERVAL_TICKS = BUILDER
			.comment("How often each player receives the lightweight high-sky haze particles.")
			.defineInRange("cloudlands_heavenly_haze_interval_ticks", 8, 2, 200);

	/**
	 * Accepts 0 to 32. At 0 a pulse adds no particles; the default is 4.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HEAVENLY_HAZE_PARTICLE_COUNT = BUILDER
			.comment("Cloud particle count per haze pulse around a player. Keep conservative for rendering performance.")
			.defineInRange("cloudlands_heavenly_haze_particle_count", 4, 0, 32);

	/**
	 * Accepts 1.0 to 32.0 blocks, with a default of 9.0.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_HEAVENLY_HAZE_SPREAD = BUILDER
			.comment("Horizontal spread of the white haze particles around the player.")
			.defineInRange("cloudlands_heavenly_haze_spread", 9.0D, 1.0D, 32.0D);

	public static final ModConfigSpec.BooleanValue ENABLE_CHARGED_RAIN_CLOUDS = BUILDER
		.comment("Enable rare charged rain cloud blocks that glow during storms and project a short-range electric redstone field.")
		.define("enable_charged_rain_clouds", true);

	/**
	 * A 0..1 probability. The default 0.035 is about one core block in 29.
	 */
	public static final ModConfigSpec.DoubleValue CHARGED_RAIN_CLOUD_GENERATION_CHANCE = BUILDER
		.comment("Chance for core rain-cloud blocks inside generated rain clouds to become charged rain clouds.")
		.defineInRange("charged_rain_cloud_generation_chance", 0.035D, 0.0D, 1.0D);

	/**
	 * Accepts 1 to 16 blocks, with a default of 5.
	 */
	public static final ModConfigSpec.IntValue CHARGED_RAIN_CLOUD_FIELD_RADIUS = BUILDER
		.comment("Invisible electric field radius in blocks while a charged rain cloud is active.")
		.defineInRange("charged_rain_cloud_field_radius", 5, 1, 16);

	/**
	 * The 1 to 15 range matches vanilla redstone signal strength, whose maximum is 15, so the
	 * default is full strength.
	 */
	public static final ModConfigSpec.IntValue CHARGED_RAIN_CLOUD_POWER_STRENGTH = BUILDER
		.comment("Temporary redstone power strength applied to boosted redstone dust in the charged field.")
		.defineInRange("charged_rain_cloud_power_strength", 15, 1, 15);

	/**
	 * Accepts 5 to 600 ticks. The default of 40 is two seconds, and the ceiling is thirty seconds.
	 */
	public static final ModConfigSpec.IntValue CHARGED_RAIN_CLOUD_PULSE_TICKS = BUILDER
		.comment("How long a charged rain cloud glows and powers nearby redstone after a storm pulse.")
		.defineInRange("charged_rain_cloud_pulse_ticks", 40, 5, 600);

	/**
	 * A 0..1 probability. The default 0.06 is roughly one random tick in 17.
	 */
	public static final ModConfigSpec.DoubleValue CHARGED_RAIN_CLOUD_STORM_PULSE_CHANCE = BUILDER
		.comment("Random-tick chance to activate a charged rain cloud during valid storm weather.")
		.defineInRange("charged_rain_cloud_storm_pulse_chance", 0.06D, 0.0D, 1.0D);

	/**
	 * With the defaults (true here and false for charged_rain_cloud_allows_rain), the rain switch
	 * has no effect and only thunderstorms qualify.
	 */
	public static final ModConfigSpec.BooleanValue CHARGED_RAIN_CLOUD_REQUIRES_THUNDERSTORM = BUILDER
		.comment("If true, charged rain clouds only pulse during thunderstorms. If false, they may also pulse during rain when charged_rain_cloud_allows_rain is true.")
		.define("charged_rain_cloud_requires_thunderstorm", true);

	public static final ModConfigSpec.BooleanValue CHARGED_RAIN_CLOUD_ALLOWS_RAIN = BUILDER
		.comment("Allow charged rain clouds to pulse during ordinary rain when thunderstorm-only mode is disabled.")
		.define("charged_rain_cloud_allows_rain", false);

	/**
	 * The 0 to 15 range matches Minecraft's light level scale. The default is 12.
	 */
	public static final ModConfigSpec.IntValue CHARGED_RAIN_CLOUD_LIGHT_LEVEL = BUILDER
		.comment("Light level emitted while a charged rain cloud is active. This is the visible indicator for its invisible electric field.")
		.defineInRange("charged_rain_cloud_light_level", 12, 0, 15);

	public static final ModConfigSpec.BooleanValue CHARGED_FIELD_WAXED_COPPER_CONTAINMENT = BUILDER
		.comment("If true, waxed copper blocks touching the six sides of a charged rain cloud contain its invisible electric field. Missing sides become exposed field outlets.")
		.define("charged_field_waxed_copper_containment", true);

	/**
	 * Works together with charged_field_waxed_copper_containment; both default to true.
	 */
	public static final ModConfigSpec.BooleanValue CHARGED_FIELD_EXPOSED_SIDES_ONLY = BUILDER
		.comment("When any waxed copper containment side is present, only missing/exposed sides emit remote power and shock fields. This enables conduit-style storm powerlines.")
		.define("charged_field_exposed_sides_only", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CHARGED_FIELD_SHOCK_DAMAGE = BUILDER
		.comment("During thunderstorms, players inside an active charged rain cloud electric field take small periodic damage.")
		.define("enable_charged_field_shock_damage", true);

	/**
	 * Accepts 0.0 to 20.0, where 20.0 is ten hearts. A value of 0.0 is accepted.
	 */
	public static final ModConfigSpec.DoubleValue CHARGED_FIELD_SHOCK_DAMAGE = BUILDER
		.comment("Damage dealt to players once per shock interval while inside an active electric field during storms. 1.0 is half a heart.")
		.defineInRange("charged_field_shock_damage", 1.0D, 0.0D, 20.0D);

	/**
	 * Accepts 1 to 1200 ticks, and 1200 ticks is one minute. At the defaults, 1.0 damage every 20
	 * ticks is one heart every two seconds.
	 */
	public static final ModConfigSpec.IntValue CHARGED_FIELD_SHOCK_INTERVAL_TICKS = BUILDER
		.comment("How often players can take charged-field shock damage. 20 ticks is once per second.")
		.defineInRange("charged_field_shock_interval_ticks", 20, 1, 1200);

	/**
	 * The default of 6 is one block beyond the default field radius of 5. The two are separate
	 * keys, each with its own bounds.
	 */
	public static final ModConfigSpec.IntValue CHARGED_FIELD_SHOCK_SEARCH_RADIUS = BUILDER
		.comment("Radius around the player used to search for active charged rain cloud fields. Keep this near the electric field radius for performance.")
		.defineInRange("charged_field_shock_search_radius", 6, 1, 32);

	/**
	 * Separate from charged_rain_cloud_requires_thunderstorm, so pulsing and damage can follow
	 * different weather rules.
	 */
	public static final ModConfigSpec.BooleanValue CHARGED_FIELD_SHOCK_REQUIRES_THUNDERSTORM = BUILDER
		.comment("If true, player shock damage only occurs while the world is thundering, even if a charged cloud was manually pulsed.")
		.define("charged_field_shock_requires_thunderstorm", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_CLOUD_TREES = BUILDER
			.comment("Generate weeping-willow-like cloud trees on Skyveil cloud islands.")
			.define("enable_cloudlands_cloud_trees", true);

	/**
	 * Accepts 4..160. The default of 24 lies inside the default 8 to 28 island radius band, so
	 * only the upper part of that band meets it.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_FOREST_MIN_RADIUS = BUILDER
			.comment("Cloud islands with at least this horizontal radius can receive small randomized cloud forests.")
			.defineInRange("cloudlands_cloud_tree_forest_min_radius", 24, 4, 160);
	/**
	 * The large-island min accepts 0..64 and the max 0..96. The defaults are 4 and 10, and the two
	 * are not checked against each other.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MIN = BUILDER
			.comment("Minimum cloud trees on large cloud islands.")
			.defineInRange("cloudlands_cloud_tree_large_island_min", 4, 0, 64);
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_LARGE_ISLAND_MAX = BUILDER
			.comment("Maximum cloud trees on large cloud islands.")
			.defineInRange("cloudlands_cloud_tree_large_island_max", 10, 0, 96);
	/**
	 * Accepts 0..16. A value of 0 is allowed.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_SMALL_ISLAND_MAX = BUILDER
			.comment("Maximum cloud trees on smaller cloud islands. Default 3 as requested; actual count is randomized from 0 to this value.")
			.defineInRange("cloudlands_cloud_tree_small_island_max", 3, 0, 16);

	/**
	 * Tree height min accepts 2..32 and max 2..48, with defaults of 4 and 8.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_MIN_HEIGHT = BUILDER
			.defineInRange("cloudlands_cloud_tree_min_height", 4, 2, 32);
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_MAX_HEIGHT = BUILDER
			.defineInRange("cloudlands_cloud_tree_max_height", 8, 2, 48);
	/**
	 * Canopy radius min accepts 1..12 and max 1..16, with defaults of 3 and 5.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_CANOPY_MIN_RADIUS = BUILDER
			.defineInRange("cloudlands_cloud_tree_canopy_min_radius", 3, 1, 12);
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_CANOPY_MAX_RADIUS = BUILDER
			.defineInRange("cloudlands_cloud_tree_canopy_max_radius", 5, 1, 16);
	/**
	 * Accepts 0..12, with a default of 3.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_CLOUD_TREE_MAX_GLOWSTONE_FRUITS = BUILDER
			.comment("Maximum glowstone fruit/lights placed per cloud tree. Actual count is randomized from 0 to this value.")
			.defineInRange("cloudlands_cloud_tree_max_glowstone_fruits", 3, 0, 12);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_ALLAYS = BUILDER
		.comment("Spawn peaceful Allays as the native sky-cloud residents when Skyveil cloud islands are generated.")
		.define("enable_cloudlands_allays", true);

	/**
	 * Accepts 0..16. A value of 0 is allowed; the default is 2.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_ALLAYS_PER_ISLAND = BUILDER
		.comment("Minimum Allays to maintain near each generated cloud island.")
		.defineInRange("cloudlands_allays_per_island", 2, 0, 16);

	/**
	 * Accepts 2..96 blocks, with a default of 18.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_ALLAY_SPAWN_RADIUS = BUILDER
		.comment("Horizontal radius around a cloud island center used to place/count Allays.")
		.defineInRange("cloudlands_allay_spawn_radius", 18, 2, 96);

	/**
	 * Accepts 4..160. The default of 48 is well over twice the default 18-block spawn radius.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_ALLAY_EXISTING_CHECK_RADIUS = BUILDER
		.comment("Radius used to avoid overspawning Allays near the same cloud island.")
		.defineInRange("cloudlands_allay_existing_check_radius", 48, 4, 160);

	public static final ModConfigSpec.BooleanValue CLOUDLANDS_ALLAYS_PERSISTENT = BUILDER
		.comment("If true, generated Cloudlands Allays are marked persistent so they do not naturally despawn.")
		.define("cloudlands_allays_persistent", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_ORB_CLOUDS = BUILDER
		.comment("Generate rare hollow pink orb clouds and much higher cyan orb clouds as small natural shelters.")
		.define("enable_cloudlands_orb_clouds", true);

	/**
	 * The default 0.004 is one chunk in 250 on average. The cyan default of 0.002 is one in 500,
	 * so cyan orbs come half as often as pink ones.
	 */
	public static final ModConfigSpec.DoubleValue CLOUDLANDS_PINK_ORB_CHUNK_CHANCE = BUILDER
		.comment("Independent chance for a loaded chunk to receive a rare hollow pink orb cloud.")
		.defineInRange("cloudlands_pink_orb_chunk_chance", 0.004D, 0.0D, 1.0D);

	public static final ModConfigSpec.DoubleValue CLOUDLANDS_CYAN_ORB_CHUNK_CHANCE = BUILDER
		.comment("Independent chance for a loaded chunk to receive an even rarer hollow cyan orb cloud much higher above the main cloud layer.")
		.defineInRange("cloudlands_cyan_orb_chunk_chance", 0.002D, 0.0D, 1.0D);

	/**
	 * The default pink band is 250..310 and the cyan band 315..370, leaving a 5-block gap. Each of
	 * the four bounds is range-checked only on its own.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_PINK_ORB_MIN_Y = BUILDER
		.defineInRange("cloudlands_pink_orb_min_y", 250, -64, 384);
	public static final ModConfigSpec.IntValue CLOUDLANDS_PINK_ORB_MAX_Y = BUILDER
		.defineInRange("cloudlands_pink_orb_max_y", 310, -64, 384);
	public static final ModConfigSpec.IntValue CLOUDLANDS_CYAN_ORB_MIN_Y = BUILDER
		.defineInRange("cloudlands_cyan_orb_min_y", 315, -64, 384);
	public static final ModConfigSpec.IntValue CLOUDLANDS_CYAN_ORB_MAX_Y = BUILDER
		.defineInRange("cloudlands_cyan_orb_max_y", 370, -64, 384);
	/**
	 * Orb radius min accepts 3..32 and max 4..48, with defaults of 5 and 11.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_ORB_MIN_RADIUS = BUILDER
		.defineInRange("cloudlands_orb_min_radius", 5, 3, 32);
	public static final ModConfigSpec.IntValue CLOUDLANDS_ORB_MAX_RADIUS = BUILDER
		.defineInRange("cloudlands_orb_max_radius", 11, 4, 48);
	/**
	 * Accepts 0..32. At 0 no glowstone is allowed.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_ORB_MAX_GLOWSTONE = BUILDER
		.comment("Maximum glowstone lights inside each hollow orb cloud.")
		.defineInRange("cloudlands_orb_max_glowstone", 5, 0, 32);

	public static final ModConfigSpec.BooleanValue CLOUDLANDS_ORBS_ADD_ENTRANCE = BUILDER
		.comment("Carve a small doorway/opening so pink and cyan orb clouds can work as shelters.")
		.define("cloudlands_orbs_add_entrance", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUDLANDS_HAPPY_GHASTS = BUILDER
		.comment("Spawn Happy Ghasts as rare sky-cloud residents when the configured entity is available. In Minecraft versions before Happy Ghasts exist, this stays safely inactive.")
		.define("enable_cloudlands_happy_ghasts", true);

	/**
	 * A free-form string defined with no validator, so the spec accepts any text. The default uses
	 * namespace:path form.
	 */
	public static final ModConfigSpec.ConfigValue<String> CLOUDLANDS_HAPPY_GHAST_ENTITY_ID = BUILDER
		.comment("Entity id used for Skyveil Happy Ghast spawning. Defaults to minecraft:happy_ghast; can point to a backport mod entity if needed.")
		.define("cloudlands_happy_ghast_entity_id", "minecraft:happy_ghast");

	/**
	 * Accepts 0..8. A value of 0 is allowed.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HAPPY_GHASTS_PER_CHUNK = BUILDER
		.comment("Maximum Happy Ghasts maintained per Cloudlands chunk. Default 1 as requested.")
		.defineInRange("cloudlands_happy_ghasts_per_chunk", 1, 0, 8);

	/**
	 * Accepts 4..96 blocks, with a default of 20.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HAPPY_GHAST_SPAWN_RADIUS = BUILDER
		.comment("Horizontal radius around a cloud island center used to find a safe Happy Ghast sky spawn position.")
		.defineInRange("cloudlands_happy_ghast_spawn_radius", 20, 4, 96);

	/**
	 * Accepts 8..192 blocks, with a default of 64.
	 */
	public static final ModConfigSpec.IntValue CLOUDLANDS_HAPPY_GHAST_EXISTING_CHECK_Y_RADIUS = BUILDER
		.comment("Vertical radius checked around the cloud layer to avoid spawning duplicate Happy Ghasts in the same chunk.")
		.defineInRange("cloudlands_happy_ghast_existing_check_y_radius", 64, 8, 192);

	public static final ModConfigSpec.BooleanValue CLOUDLANDS_HAPPY_GHASTS_PERSISTENT = BUILDER
		.comment("If true, generated Cloudlands Happy Ghasts are marked persistent so they do not naturally despawn.")
		.define("cloudlands_happy_ghasts_persistent", true);

	public static final ModConfigSpec.BooleanValue ENABLE_CLOUD_WATER_EVAPORATION = BUILDER
		.comment("If true, Skyveil cloud blocks can absorb/evaporate a water source directly below them and convert into rain_cloud. Limited vertical scan keeps this from ruining normal biomes.")
		.define("enable_cloud_water_evaporation", true);

	/**
	 * Accepts 1..64 blocks, with a default of 20.
	 */
	public static final ModConfigSpec.IntValue CLOUD_WATER_EVAPORATION_SCAN_DOWN = BUILDER
		.comment("Maximum direct vertical distance below a cloud block to search for water source absorption.")
		.defineInRange("cloud_water_evaporation_scan_down", 20, 1, 64);

	/**
	 * A 0..1 probability. The default 0.18 is a little more than one random tick in six.
	 */
	public static final ModConfigSpec.DoubleValue CLOUD_WATER_EVAPORATION_CHANCE = BUILDER
		.comment("Random tick chance for a cloud block to absorb a water source below and become a rain cloud.")
		.defineInRange("cloud_water_evaporation_chance", 0.18D, 0.0D, 1.0D);

	public static final ModConfigSpec.BooleanValue ENABLE_RED_SPRITES = BUILDER
		.comment("Spawn Red Sprites as storm-only Cloudlands threats that chase Allays.")
		.define("enable_red_sprites", true);

	/**
	 * Accepts 0..4. A value of 0 is allowed.
	 */
	public static final ModConfigSpec.IntValue RED_SPRITES_PER_CLOUD_CHUNK = BUILDER
		.comment("Maximum Red Sprites maintained per Cloudlands chunk during storms.")
		.defineInRange("red_sprites_per_cloud_chunk", 1, 0, 4);

	/**
	 * Accepts 4..96 blocks, with a default of 18.
	 */
	public static final ModConfigSpec.IntValue RED_SPRITE_SPAWN_RADIUS = BUILDER
		.comment("Horizontal range around cloud blocks used to find Red Sprite spawn positions.")
		.defineInRange("red_sprite_spawn_radius", 18, 4, 96);

	/**
	 * Accepts 8..192 blocks, with a default of 48.
	 */
	public static final ModConfigSpec.IntValue RED_SPRITE_EXISTING_CHECK_Y_RADIUS = BUILDER
		.comment("Vertical radius checked around Cloudlands chunks to avoid duplicate Red Sprites.")
		.defineInRange("red_sprite_existing_check_y_radius", 48, 8, 192);

	/**
	 * Accepts 1..64, with a default of 10.
	 */
	public static final ModConfigSpec.IntValue RED_SPRITE_SNOWBALL_HITS_TO_KILL = BUILDER
		.comment("Red Sprites are intended to be killed by snowballs; default requires ten hits.")
		.defineInRange("red_sprite_snowball_hits_to_kill", 10, 1, 64);

	/**
	 * Accepts 2.0 to 96.0 blocks, with a default of 24.0.
	 */
	public static final ModConfigSpec.DoubleValue RED_SPRITE_ALLAY_CHASE_RANGE = BUILDER
		.defineInRange("red_sprite_allay_chase_range", 24.0D, 2.0D, 96.0D);

	/**
	 * Accepts 0.02 to 2.0, with a default of 0.28.
	 */
	public static final ModConfigSpec.DoubleValue RED_SPRITE_CHASE_SPEED = BUILDER
		.defineInRange("red_sprite_chase_speed", 0.28D, 0.02D, 2.0D);

	/**
	 * A 0..1 probability. The default 0.28 is about two pulses in seven.
	 */
	public static final ModConfigSpec.DoubleValue RED_SPRITE_STORM_LIGHTNING_CHANCE = BUILDER
		.comment("Chance per red-sprite storm pulse to emit short red lightning particles.")
		.defineInRange("red_sprite_storm_lightning_chance", 0.28D, 0.0D, 1.0D);

	public static final ModConfigSpec.BooleanValue ENABLE_HAPPY_GHAST_SNOWBALL_DEFENSE = BUILDER
		.comment("If the configured Happy Ghast entity exists, nearby Happy Ghasts periodically spit snowballs at Red Sprites.")
		.define("enable_happy_ghast_snowball_defense", true);

	/**
	 * Accepts 5 to 72000 ticks. The default of 30 ticks is one and a half seconds.
	 */
	public static final ModConfigSpec.IntValue HAPPY_GHAST_SNOWBALL_DEFENSE_INTERVAL_TICKS = BUILDER
		.defineInRange("happy_ghast_snowball_defense_interval_ticks", 30, 5, 72000);

	/**
	 * Accepts 4..160 blocks, with a default of 48.
	 */
	public static final ModConfigSpec.IntValue HAPPY_GHAST_SNOWBALL_DEFENSE_RADIUS = BUILDER
		.defineInRange("happy_ghast_snowball_defense_radius", 48, 4, 160);

	/**
	 * Accepts 0.1 to 4.0, with a default of 0.95.
	 */
	public static final ModConfigSpec.DoubleValue HAPPY_GHAST_SNOWBALL_SPEED = BUILDER
		.defineInRange("happy_ghast_snowball_speed", 0.95D, 0.1D, 4.0D);

	/**
	 * Both debug switches default to false and carry no comment text in the file.
	 */
	public static final ModConfigSpec.BooleanValue DEBUG_CLOUDLANDS_GENERATION = BUILDER.define("debug_cloudlands_generation", false);
	public static final ModConfigSpec.BooleanValue DEBUG_CLOUDLANDS_EFFECTS = BUILDER.define("debug_cloudlands_effects", false);

	/**
	 * This line must stay after every define. Static fields initialize top to bottom, so an entry
	 * declared below it would be added to the builder after build() and would not be part of SPEC.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	/**
	 * The private constructor, together with the final class, means the type only holds static
	 * handles and is never instantiated.
	 */
	private SVConfig() {
	}
}

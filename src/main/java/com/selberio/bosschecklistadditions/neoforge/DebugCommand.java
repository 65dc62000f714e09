/*
 * Registers the operator command /bcadditions, which prints the server-side caches of boss stats,
 * simulated drops and observed base values to the caller and the log. It can discard and re-run
 * the drop simulation. It can forget one entity's observed values and then recalculate and
 * broadcast that boss's stats. The compare subcommand ray-casts from the player's eyes to find the
 * living entity in view and sets its live attribute values against the cached prediction. Each
 * subcommand returns the number of entries handled, or 0 when there was nothing to show.
 */
package com.selberio.bosschecklistadditions.neoforge;

import com.selberio.bosschecklistadditions.core.BossDrop;
import com.selberio.bosschecklistadditions.core.BossDrops;
import com.selberio.bosschecklistadditions.core.BossLocation;
import com.selberio.bosschecklistadditions.core.BossStats;
import com.selberio.bosschecklistadditions.core.Constants;
import com.selberio.bosschecklistadditions.core.ObservedBaseValues;
import com.selberio.bosschecklistadditions.core.ServerBossDropsCache;
import com.selberio.bosschecklistadditions.core.ServerBossStatsCache;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** The operator command with the dumps of the server-side stats pipeline. */
public final class DebugCommand {

  /**
   * Length of the look ray in compare, in blocks; the message shown when nothing is hit repeats
   * this value as text.
   */
  private static final double MAX_DISTANCE = 32.0;

  private DebugCommand() {}

  public static void onRegisterCommands(RegisterCommandsEvent event) {
    register(event.getDispatcher());
  }

  private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    // Permission level 2 limits every subcommand to operators. The suggestions for forget are the
    // keys of the observed base values, so only ids that currently have stored values are offered.
    dispatcher.register(Commands.literal("bcadditions")
        .requires(source -> source.hasPermission(2))
        .then(Commands.literal("dump").executes(DebugCommand::dump))
        .then(Commands.literal("drops").executes(DebugCommand::drops)
            .then(Commands.literal("refresh").executes(DebugCommand::dropsRefresh)))
        .then(Commands.literal("observed").executes(DebugCommand::observed))
        .then(Commands.literal("compare").executes(DebugCommand::compare))
        .then(Commands.literal("forget")
            .then(Commands.argument("entity", ResourceLocationArgument.id())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                        ObservedBaseValues.get(context.getSource().getServer()).all()
                            .keySet(),
                        builder))
                .executes(DebugCommand::forget))));
  }

  private static int dump(CommandContext<CommandSourceStack> context) {
    List<BossStats> stats = ServerBossStatsCache.get();
    CommandSourceStack source = context.getSource();
    if (stats.isEmpty()) {
      send(source, "No boss stats calculated yet.");
      return 0;
    }
    send(source, "Boss stats (" + stats.size() + " bosses, solo):");
    for (BossStats entry : stats) {
      String line = format(entry);
      Constants.LOGGER.info(line);
      send(source, line);
    }
    return stats.size();
  }

  private static int drops(CommandContext<CommandSourceStack> context) {
    List<BossDrops> drops = ServerBossDropsCache.get();
    CommandSourceStack source = context.getSource();
    // A running simulation is only reported; the listing below still prints whatever the drops
    // cache holds at this moment.
    if (!DropsScheduler.isIdle()) {
      send(source, "Still simulating, " + DropsScheduler.queueSize() + " boss(es) queued.");
    }
    if (drops.isEmpty()) {
      send(source, "No boss drops simulated yet.");
      return 0;
    }
    send(source, "Boss drops (" + drops.size() + " bosses, solo, no Looting):");
    for (BossDrops entry : drops) {
      String line = format(entry);
      Constants.LOGGER.info(line);
      send(source, line);
    }
    return drops.size();
  }

  private static int dropsRefresh(CommandContext<CommandSourceStack> context) {
    CommandSourceStack source = context.getSource();
    DropsService.refresh(source.getServer());
    send(source, "Discarded the saved boss drops, simulating everything again.");
    return 1;
  }

  private static int observed(CommandContext<CommandSourceStack> context) {
    CommandSourceStack source = context.getSource();
    var observed = ObservedBaseValues.get(source.getServer()).all();
    if (observed.isEmpty()) {
      send(source, "No base values observed yet.");
      return 0;
    }
    send(source, "Observed base values (" + observed.size() + " entity types):");
    // Missing optional values become null, which number prints as "-".
    observed.forEach((id, values) -> {
      String line = String.format("%s | HP %s | Armor %s | Atk %s", id,
          number(values.maxHealth().orElse(null)),
          number(values.armor().orElse(null)),
          number(values.attackDamage().orElse(null)));
      Constants.LOGGER.info(line);
      send(source, line);
    });
    return observed.size();
  }

  private static int forget(CommandContext<CommandSourceStack> context) {
    CommandSourceStack source = context.getSource();
    String id = ResourceLocationArgument.getId(context, "entity").toString();
    // When nothing was stored, no recalculation or broadcast happens.
    if (!ObservedBaseValues.get(source.getServer()).forget(id)) {
      send(source, "Nothing observed for " + id);
      return 0;
    }
    // recalculateOne may return null; then no update is broadcast, but success is still reported
    // because the values were removed.
    BossStats stats = StatsService.recalculateOne(source.getServer(), id);
    if (stats != null) {
      StatsService.broadcastUpdate(source.getServer(), List.of(stats));
    }
    send(source, "Forgot the observed base values of " + id);
    return 1;
  }

  private static void send(CommandSourceStack source, String message) {
    // The false argument keeps these messages from being echoed to other operators.
    source.sendSuccess(() -> Component.literal(message), false);
  }

  // --- Formatting ---

  private static String format(BossStats s) {
    // For example, levelMin 10 and levelMax 15 give "10-15", equal bounds give a single number,
    // and no level gives "-".
    String level = !s.hasLevel() ? "-"
        : (s.levelMin() == s.levelMax() ? String.valueOf(s.levelMin())
        : s.levelMin() + "-" + s.levelMax());
    // A single "~" marks the HP column whenever any bit of the approximation mask is set.
    String approx = s.approximateMask() != 0 ? "~" : "";
    return String.format(
        "%s | Lvl %s | HP %s%s | Armor %s | Atk %s"
            + " | Base %s / %s / %s (%s) | %s | %s | DD %s | Tier %s",
        s.entityId(), level,
        approx, range(s.hpMin(), s.hpMax()),
        range(s.armorMin(), s.armorMax()),
        range(s.attackMin(), s.attackMax()),
        number(s.baseHp()), number(s.baseArmor()), number(s.baseAttack()),
        s.baseSource(),
        s.location().map(DebugCommand::location).orElse("no location"),
        s.zone().map(zone -> String.format("Zone %s %d (entity %d, loot %s)",
                zone.typeKey(), zone.level(), zone.entityLevel(),
                zone.allowLoot() ? String.valueOf(zone.rewardLevel()) : "-"))
            .orElse("no zone"),
        s.dungeonScaled() ? "applied" : "not applied",
        s.tier().map(String::valueOf).orElse("-"));
  }

  private static String format(BossDrops drops) {
    StringBuilder line = new StringBuilder(drops.entityId());
    if (drops.drops().isEmpty()) {
      return line.append(" | no drops").toString();
    }
    for (BossDrop drop : drops.drops()) {
      // Counts of 1 and 3 print as "1-3", while equal counts print once.
      String amount = drop.minCount() == drop.maxCount()
          ? String.valueOf(drop.minCount())
          : drop.minCount() + "-" + drop.maxCount();
      line.append(String.format(Locale.ROOT, " | %s %s x%s",
          drop.itemId(), percent(drop.chance()), amount));
    }
    return line.toString();
  }

  /** Formats a chance as a whole percentage; chances below 0.5% show as "<1%". */
  private static String percent(double chance) {
    // For example, 0.004 becomes 0.4 and shows "<1%", while 0.257 becomes 25.7 and shows "26%".
    double percent = chance * 100.0;
    return percent < 0.5 ? "<1%" : String.format(Locale.ROOT, "%.0f%%", percent);
  }

  private static String location(BossLocation location) {
    // "?" stands for a missing dimension or type, and the id is appended after the type only when
    // it is present.
    return "Dim " + location.dimension().map(Object::toString).orElse("?")
        + " / " + location.type()
        .map(type -> type.getSerializedName()
            + location.id().map(id -> " " + id).orElse(""))
        .orElse("?");
  }

  private static int compare(CommandContext<CommandSourceStack> context)
      throws CommandSyntaxException {
    CommandSourceStack source = context.getSource();
    // Throws when the command is not run by a player, so Brigadier reports a failure instead of
    // this method returning.
    ServerPlayer player = source.getPlayerOrException();
    LivingEntity target = targetedEntity(player);
    if (target == null) {
      send(source, "No living entity in the crosshair (32 blocks).");
      return 0;
    }
    // The registry key in namespace:path form is compared against entityId, and the first matching
    // cache entry is taken.
    String id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).toString();
    BossStats predicted = ServerBossStatsCache.get().stream()
        .filter(stats -> stats.entityId().equals(id))
        .findFirst()
        .orElse(null);
    if (predicted == null) {
      send(source, id + ": no predicted stats (not a boss of Boss Checklist,"
          + " hidden, or not calculated).");
      return 0;
    }
    send(source, "Compare " + id + " (predicted | actual | difference):");
    send(source, compareLine("HP", predicted.hpMin(), predicted.hpMax(),
        predicted.approximate(BossStats.APPROX_HEALTH),
        target.getAttributeValue(Attributes.MAX_HEALTH)));
    send(source,
        compareLine("Armor", predicted.armorMin(), predicted.armorMax(),
            predicted.approximate(BossStats.APPROX_ARMOR),
            target.getAttributeValue(Attributes.ARMOR)));
    // Entities without an attack damage attribute get no attack line.
    if (target.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
      send(source,
          compareLine("Attack", predicted.attackMin(), predicted.attackMax(),
              predicted.approximate(BossStats.APPROX_ATTACK),
              target.getAttributeValue(Attributes.ATTACK_DAMAGE)));
    }
    // Shown only when the prediction has no level while the live entity carries a health modifier
    // in the Constants.DYNAMIC_DIFFICULTY_ID namespace.
    if (!predicted.hasLevel() && hasDynamicDifficultyModifier(target)) {
      send(source,
          "Note: this entity got Dynamic Difficulty modifiers from its "
              + "location, the prediction only knows levels from entity "
              + "settings.");
    }
    return 1;
  }

  /** Whether the max health of the entity carries a modifier of Dynamic Difficulty. */
  private static boolean hasDynamicDifficultyModifier(LivingEntity entity) {
    AttributeInstance health = entity.getAttribute(Attributes.MAX_HEALTH);
    // getAttribute returns null for an entity without the attribute, hence the null check.
    return health != null && health.getModifiers().stream().anyMatch(modifier ->
        modifier.id().getNamespace().equals(Constants.DYNAMIC_DIFFICULTY_ID));
  }

  private static LivingEntity targetedEntity(ServerPlayer player) {
    Vec3 eye = player.getEyePosition();
    // The ray runs MAX_DISTANCE blocks along the look vector. The box spanning it, widened by one
    // block, preselects candidates, and only entity boxes are tested against the ray.
    Vec3 end = eye.add(player.getViewVector(1.0f).scale(MAX_DISTANCE));
    AABB area = new AABB(eye, end).inflate(1.0);
    LivingEntity best = null;
    double bestDistance = Double.MAX_VALUE;
    for (LivingEntity candidate : player.level().getEntitiesOfClass(LivingEntity.class, area,
        entity -> entity != player && !entity.isSpectator())) {
      // Candidates are ranked by squared distance to the ray hit, and an eye inside the box counts
      // as 0. A miss yields Double.MAX_VALUE, which never beats the starting bestDistance under
      // the strict comparison, so the result is null if nothing is hit.
      AABB box = candidate.getBoundingBox().inflate(candidate.getPickRadius());
      double distance = box.contains(eye) ? 0.0
          : box.clip(eye, end).map(eye::distanceToSqr).orElse(Double.MAX_VALUE);
      if (distance < bestDistance) {
        bestDistance = distance;
        best = candidate;
      }
    }
    return best;
  }

  /**
   * @param name        the label of the line
   * @param min         the predicted minimum
   * @param max         the predicted maximum
   * @param approximate whether the values are estimates
   * @param actual      the real value
   */
  private static String compareLine(String name, double min, double max, boolean approximate,
                                    double actual) {
    // The distance is signed. For example, with a range of 100-150, an actual 90 gives -10.0 and
    // "(-10.0%)" against 100, an actual 160 gives +10.0 against 150, and an actual 120 gives 0.0,
    // which is reported as within range.
    double distance = actual < min ? actual - min
        : actual > max ? actual - max : 0.0;
    double reference = actual < min ? min : (actual > max ? max : actual);
    // A zero reference leaves out the percentage rather than divide by zero.
    String percent = reference == 0.0 ? "" : String.format(Locale.ROOT,
        " (%+.1f%%)", distance / reference * 100.0);
    String line = String.format(Locale.ROOT, "%s: %s%s | %s | %+.1f%s",
        name, approximate ? "~" : "", range(min, max), number(actual), distance, percent);
    return distance == 0.0 ? line + " (within range)" : line;
  }

  private static String range(double min, double max) {
    // The bounds are compared as formatted text, so 20.01 and 20.04 both become "20.0" and
    // collapse to one value.
    return number(min).equals(number(max))
        ? number(max) : number(min) + "-" + number(max);
  }

  private static String number(Double value) {
    // Takes a boxed Double so absent optional values can pass null and print "-"; primitive
    // doubles are autoboxed.
    return value == null ? "-" : String.format(Locale.ROOT, "%.1f", value);
  }
}

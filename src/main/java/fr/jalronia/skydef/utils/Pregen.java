package fr.jalronia.skydef.utils;

import fr.jalronia.skydef.Lang;
import fr.jalronia.skydef.Main;
import fr.jalronia.skydef.Messages;
import fr.jalronia.skydef.compat.Compat;

import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Pré-génération d'une aire carrée autour d'un centre, chunk par chunk,
 * quelques chunks par tick pour ne pas bloquer le serveur.
 *
 * <p>{@link #start(World, int, int, int, int)} renvoie {@code false} si une
 * pré-génération est déjà en cours ; {@link #queue(World, int, int, int, int)}
 * l'enfile alors pour plus tard. Les messages d'avancement passent par
 * Messages.admins.</p>
 */
public final class Pregen {

  private static BukkitRunnable task;
  private static int percent;

  /**
   * Lance la pré-génération, ou l'enfile si une autre est déjà en cours ; elle
   * sera exécutée juste après.
   */
  public static void queue(World world,
                           int centerX, int centerZ,
                           int radius, int chunksPerTick) {
    // When nothing is running the job starts at once. Otherwise the arguments are stored in the
    // order finish() casts them back.
    if(task == null) {
      start(world, centerX, centerZ, radius, chunksPerTick);
      return;
    }
    QUEUE.add(new Object[]{world, centerX, centerZ, radius, chunksPerTick});
    Messages.admins(Lang.t("§fPré-génération de §b") + world.getName() + Lang.t(" §fajoutée à la file."));
  }

  private Pregen() {}

  /** Vrai si une pré-génération est en cours. */
  public static boolean isRunning() { return task != null; }

  /** Pourcentage courant de la pré-génération (0..100). */
  public static int getPercent() { return percent; }

  /**
   * Pré-génère le carré englobant le disque de rayon {@code radius} centré sur
   * ({@code centerX},{@code centerZ}) dans {@code world}.
   *
   * @return {@code true} si le travail a démarré, {@code false} si une
   *         pré-génération est déjà en cours.
   */
  public static boolean start(World world,
                              int centerX, int centerZ,
                              int radius, int chunksPerTick) {
    if(task != null) return false;
    // The arithmetic shift floors, so block -1 maps to chunk -1, not 0.
    int cx = centerX >> 4;
    int cz = centerZ >> 4;
    // This adds one ring beyond the radius. For example, radius 100 gives ceil(6.25) = 7, plus 1
    // is 8, so a 17 × 17 grid of 289 chunks. Radius 0 still gives 3 × 3 = 9.
    int r  = (int) Math.ceil(radius / 16.0) + 1;
    int total = (r * 2 + 1) * (r * 2 + 1);
    percent = 0;

    Messages.admins(Lang.t("§fPré-génération de §b") + world.getName() + Lang.t(" §flancée (§b") + total + Lang.t(" chunks§f)."));

    task = new BukkitRunnable() {
      int x = -r, z = -r, done = 0, tick = 0;

      @Override public void run() {
        for(int i = 0; i < chunksPerTick; i++) {
          // The walk goes column by column: z runs -r..r, then x advances. The x check after the
          // wrap ends the job right after the last chunk.
          if(z > r) { z = -r; x++; }
          if(x > r) { finish(); return; }
          try {
            // Charge le chunk (en le générant si besoin) puis le décharge en le sauvegardant.
            world.loadChunk(cx + x, cz + z, true);
            world.unloadChunk(cx + x, cz + z, true);
          } catch(Throwable t) { /* ignoré */ }
          // A chunk that throws is still counted, so done reaches total and the job ends.
          done++;
          z++;
        }
        // This is integer division: 144 of 289 done shows 49%.
        percent = done * 100 / total;
        // Admins' action bar is refreshed every 20 runs of the task, about once a second at full
        // tick rate.
        if(++tick % 20 == 0)
          for(Player p : Bukkit.getOnlinePlayers())
            if(Messages.isAdmin(p))
              Compat.actionBar(p, Lang.t("§b§lPRÉ-GÉNÉRATION §8┃ §f") + percent + "% §7(" + done + "/" + total + ")");
      }

      private void finish() {
        cancel();
        // task must be null before start() below, or the queued job would be refused as already
        // running.
        task    = null;
        percent = 100;
        Messages.admins(Lang.t("§2Pré-génération de §f") + world.getName() + Lang.t(" §2terminée !"));
        // File d'attente : on lance le suivant s'il y en a un.
        Object[] next = QUEUE.poll();
        if(next != null)
          start((World)next[0], (Integer)next[1], (Integer)next[2], (Integer)next[3], (Integer)next[4]);
      }
    };
    task.runTaskTimer(Main.getInstance(), 1L, 1L);
    return true;
  }

  /** File d'attente des pré-générations demandées pendant un travail en cours. */
  private static final Deque<Object[]> QUEUE = new ArrayDeque<>();

  /** Arrête la pré-génération en cours (et vide la file d'attente). */
  public static void stop() {
    // The queue is cleared even when nothing is running, so no later finish can pick up stale
    // requests.
    QUEUE.clear();
    if(task != null) {
      task.cancel();
      task = null;
      Messages.admins(Lang.t("§cPré-génération arrêtée."));
    }
  }
}

package fr.jalronia.skydef.utils;

import fr.jalronia.skydef.compat.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Sidebar scoreboard qui n'écrit que ce qui change.
 *
 * <p>Une ligne n'est réécrite que quand son texte change réellement, et une
 * entrée n'est retirée que quand le nombre de lignes diminue. Le titre n'est
 * réécrit que s'il a changé, et {@link #tagChanged(String, String)} permet de
 * suivre l'état des tags d'équipe de la même façon.</p>
 *
 * <p>Générique : réutilisable pour n'importe quel affichage qui évolue en direct.</p>
 */
public class Sidebar {

  /** Limite d'un tableau classique : 15 lignes utiles. */
  private static final int MAX_LINES = 15;

  private final Player           player;
  private final Scoreboard       board;
  private final Objective        objective;
  /** Miroir des lignes affichées (index → texte), pour n'écrire que le diff. */
  private final List<String>     current  = new ArrayList<String>();
  /** Dernier état écrit sur chaque tag. */
  private final Map<String,String> tagState = new HashMap<String,String>();
  private String title;

  /** Crée une sidebar avec son propre scoreboard. {@code title} accepte les couleurs (§). */
  public Sidebar(Player player, String title) {
    this.player    = player;
    this.board     = Bukkit.getScoreboardManager().getNewScoreboard();
    this.objective = board.registerNewObjective("skydef", "dummy");
    this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    hideNumbers(objective);
    setTitle(title);
    // The board is handed to the player only after the objective is fully set up.
    player.setScoreboard(board);
  }

  /** Masque la colonne des scores si l'API NumberFormat de Paper existe. No-op sinon. */
  private static void hideNumbers(Objective obj) {
    // The lookup uses reflection, so this also runs on servers without Paper's NumberFormat. Any
    // failure just leaves the score column visible.
    try {
      Class<?> nf = Class.forName("io.papermc.paper.scoreboard.numbers.NumberFormat");
      Object blank = nf.getMethod("blank").invoke(null);
      Objective.class.getMethod("numberFormat", nf).invoke(obj, blank);
    } catch(Throwable t) { /* version sans les Number Formats : on laisse */ }
  }

  public Player    getPlayer() { return player; }
  public Scoreboard getBoard() { return board; }

  /**
   * Mémorise le rendu d'un tag d'équipe et dit s'il a changé. L'appelant n'envoie
   * alors la mise à jour que si ce retour est vrai.
   */
  public boolean tagChanged(String teamName, String render) {
    // put returns the previous render, or null on the first call, so a team's first render always
    // counts as changed. render must not be null.
    return !render.equals(tagState.put(teamName, render));
  }

  /** Écrit le titre uniquement s'il a changé ; tronqué à 32 caractères hors version moderne. */
  public void setTitle(String title) {
    // The first call always writes because this.title starts null. A null title throws here.
    if(title.equals(this.title)) return;
    this.title = title;
    objective.setDisplayName(Version.MODERN ? title : cut(title, 32));
  }

  /**
   * Écrit les lignes (index 0 = ligne du haut). Saute toute ligne inchangée ; si le
   * nombre de lignes a diminué, jette les entrées en trop. Tronque à 15 lignes.
   */
  public void setLines(List<String> lines) {
    // Lines beyond 15 are dropped.
    int n = Math.min(MAX_LINES, lines.size());
    int shown = current.size();
    for(int i = 0; i < n; i++) {
      String line = lines.get(i);
      // Skipped lines keep their old score, which is why scores are renumbered below when the
      // count changes.
      if(i < current.size() && line.equals(current.get(i))) continue; // inchangée → aucun paquet
      String entry = entry(i);
      Team tag = board.getTeam("line" + i);
      // Each line owns team "line"+i with one entry, added only when the team is created. Later
      // calls just change the prefix and suffix.
      if(tag == null) { tag = board.registerNewTeam("line" + i); tag.addEntry(entry); }
      String[] parts = split(line);
      tag.setPrefix(parts[0]);
      tag.setSuffix(parts[1]);
      // Scores count down so index 0 sorts on top. With 3 lines the scores are 3, 2, 1.
      objective.getScore(entry).setScore(n - i);
      if(i < current.size()) current.set(i, line); else current.add(line);
    }
    // Le nombre de lignes a changé → on jette les entrées qui ne servent plus et on
    // renumérote les scores.
    if(shown != n) {
      // Only the scores are reset. The "line" teams stay registered and are reused if the count
      // grows again.
      for(int i = n; i < current.size(); i++) board.resetScores(entry(i));
      while(current.size() > n) current.remove(current.size() - 1);
      for(int i = 0; i < n; i++) objective.getScore(entry(i)).setScore(n - i);
    }
  }

  /** Retire la sidebar : unregister l'objectif et remet le scoreboard principal au joueur. */
  public void delete() {
    try { objective.unregister(); } catch(Throwable t) {}
    try { player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard()); } catch(Throwable t) {}
  }

  // --- utilitaires ------------------------------------------------------------

  /**
   * Identifiant d'entrée, distinct par ligne : un code couleur + RESET (invisible).
   */
  private static String entry(int index) { return ChatColor.values()[index].toString() + ChatColor.RESET; }

  /**
   * Coupe une ligne en {prefixe, suffixe}, chacun <= limite (64 en version moderne,
   * 16 sinon).
   */
  public static String[] split(String line) {
    int limit = Version.MODERN ? 64 : 16;
    // With limit 16, a 20-character line gets a 16-character prefix and a 4-character rest. The
    // prefix moves back one character if it would end on a §. The rest is led by the prefix's last
    // colours unless it already starts with a colour or reset code.
    if(line.length() <= limit) return new String[]{line, ""};
    // Préfixe coupé de préférence hors d'un code § (jamais entre § et son caractère).
    String[] best = null;
    for(int cut = limit; cut > 0; cut--) {
      if(line.charAt(cut - 1) == '§') continue;
      String prefix = line.substring(0, cut);
      String rest   = line.substring(cut);
      // Ne reprend la couleur du préfixe que si le suffixe ne commence pas déjà par un code.
      boolean hasColor = rest.length() >= 2 && rest.charAt(0) == '§'
          && "0123456789abcdefrABCDEFR".indexOf(rest.charAt(1)) >= 0;
      String suffix = hasColor ? rest : ChatColor.getLastColors(prefix) + rest;
      // La couleur reprise peut faire dépasser la limite : on essaie alors un préfixe plus court.
      if(suffix.length() <= limit) return new String[]{prefix, suffix};
      // Garde le premier découpage en repli, suffixe tronqué.
      if(best == null) best = new String[]{prefix, cut(suffix, limit)};
    }
    if(best != null) return best;
    // This is reached only when every cut position follows a §.
    return new String[]{cut(line, limit), ""};
  }

  /** Coupe à la limite sans laisser traîner un § seul en fin de chaîne. */
  private static String cut(String s, int limit) {
    if(s.length() <= limit) return s;
    String r = s.substring(0, limit);
    // Dropping a trailing § avoids leaving a code with no character after it.
    if(r.endsWith("§")) r = r.substring(0, limit - 1);
    return r;
  }
}

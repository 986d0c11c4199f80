/*
 * Wraps a stub Bukkit server that loads the plugin from target/classes into a fresh temporary
 * folder, with a stub Console that runs scripted lines. Every printed message is appended to
 * output, and run returns only what its own call added, so tests can check each step separately.
 * restart rebuilds the server on the same folder and keeps config.yml, while close only stops it,
 * and run can still be called after that.
 */
package fr.jalronia.skydef;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

import stub.Console;

/**
 * Serveur de remplacement (stubs/) qui charge le plugin depuis target/classes comme le serveur
 * charge son jar, piloté par les lignes de sa console.
 */
public final class TestServer implements AutoCloseable {

    /**
     * One temporary folder per instance, with the plugin's data under plugins/SkyDefender, as file
     * resolves it.
     */
    private final Path dir;
    private final List<String> output = new ArrayList<>();
    private Server server;
    private Console console;

    public TestServer() throws Exception {
        dir = Files.createTempDirectory("skydef");
        start();
    }

    private void start() throws Exception {
        // The stub server pushes every line it prints into output.
        server = new Server(dir.toFile(), output::add);
        server.loadPlugin(new File("target/classes"));
        console = new Console(server);
    }

    /** Lance les lignes de console et renvoie ce qu'elles ont affiché. */
    public String run(String... lines) {
        // Recording the size first leaves out everything printed by earlier calls. The lines are
        // joined with newlines, which tests split on.
        int from = output.size();
        for (String line : lines) console.run(line);
        return String.join("\n", output.subList(from, output.size()));
    }

    /** L'admin Alice se connecte (en français) et définit la bannière posée en 0 64 5, devant elle. */
    public String castle() {
        return run("join Alice op", "sd lang fr", "setblock 0 64 5 WHITE_BANNER", "look Alice 0 64 5", "chat Alice /sd set banner");
    }

    /** Lance la partie avec un compte à rebours d'une seconde et la laisse démarrer. */
    public String startGame() {
        return run("chat Alice /sd start 1", "tick 30");
    }

    /** Arrête puis relance le serveur sur le même dossier. */
    public void restart() throws Exception {
        server.stop();
        // start replaces both server and console, so later run calls reach the new server.
        start();
    }

    public Path file(String name) {
        return dir.resolve("plugins/SkyDefender/" + name);
    }

    @Override
    public void close() {
        server.stop();
    }
}

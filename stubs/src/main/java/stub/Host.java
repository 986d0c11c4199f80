// Stand-in for the Minecraft server, written for this plug-in: starts the server in the
// current folder, loads plugins/*.jar, then reads console lines from standard input while
// ticking 20 times a second. End of input stops the server.
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;

public final class Host {
    private static final String END = "\u0000end";

    private Host() { }

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new File("."), System.out::println);
        server.loadPlugins();
        Console console = new Console(server);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.equals(END) || !console.run(line)) break;
                continue;
            }
            server.tick();
            next += 50_000_000L;
        }
        server.stop();
    }
}

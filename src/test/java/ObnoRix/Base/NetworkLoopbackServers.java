package ObnoRix.Base;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Assumptions;

/**
 * Test helper: starts Debian's servers (named, danted, tinyproxy) on 127.0.0.1 with
 * configurations written to a temporary folder, on free ports, and stops them. A test using one
 * is skipped when the package is not installed.
 */
public final class NetworkLoopbackServers
{
  private NetworkLoopbackServers()
  {
  }

  /** A running server process and the port it listens on. */
  public static final class Server implements AutoCloseable
  {
    final Process process;
    public final int port;
    final Path dir;

    Server(Process process, int port, Path dir)
    {
      this.process = process;
      this.port = port;
      this.dir = dir;
    }

    @Override
    public void close()
    {
      process.destroy();
      try
      {
        process.waitFor();
      }
      catch (InterruptedException e)
      {
        java.lang.Thread.currentThread().interrupt();
      }
      try (var files = Files.walk(dir))
      {
        files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
      }
      catch (IOException e)
      {
        // leave the folder
      }
    }
  }

  static void requireBinary(String path)
  {
    Assumptions.assumeTrue(new File(path).canExecute(), path + " is not installed (Debian package needed)");
  }

  static int freePort() throws IOException
  {
    for (int i = 0; i < 50; i++)
    {
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
      {
        int port = s.getLocalPort();
        try (DatagramSocket d = new DatagramSocket(port, InetAddress.getLoopbackAddress()))
        {
          return port;
        }
        catch (IOException busy)
        {
          // the UDP port is taken: try another
        }
      }
    }
    throw new IOException("no free port");
  }

  static void waitForTcp(Process p, int port) throws IOException, InterruptedException
  {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end)
    {
      if (!p.isAlive())
        throw new IOException("server exited: " + p.exitValue());
      try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port))
      {
        return;
      }
      catch (IOException notYet)
      {
        java.lang.Thread.sleep(50);
      }
    }
    throw new IOException("server did not start on port " + port);
  }

  static Process start(Path dir, String... cmd) throws IOException
  {
    return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
      .redirectOutput(dir.resolve("server.log").toFile()).start();
  }

  static void run(Path dir, String... cmd) throws IOException, InterruptedException
  {
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
      .redirectOutput(dir.resolve(new File(cmd[0]).getName() + ".log").toFile()).start();
    if (p.waitFor() != 0)
      throw new IOException(String.join(" ", cmd) + " failed: "
        + Files.readString(dir.resolve(new File(cmd[0]).getName() + ".log")));
  }

  /** danted (dante-server) as a SOCKS 4/5 proxy without authentication. */
  static Server startDante() throws IOException, InterruptedException
  {
    requireBinary("/usr/sbin/danted");
    Assumptions.assumeTrue("root".equals(System.getProperty("user.name")), "danted switches to its users only when started as root");
    Path dir = Files.createTempDirectory("danted");
    int port = freePort();
    Files.writeString(dir.resolve("sockd.conf"), "logoutput: stderr\n"
      + "internal: 127.0.0.1 port = " + port + "\n"
      + "external: 127.0.0.1\n"
      + "clientmethod: none\n"
      + "socksmethod: none\n"
      + "user.privileged: root\n"
      + "user.unprivileged: nobody\n"
      + "client pass { from: 127.0.0.0/8 to: 0.0.0.0/0 }\n"
      + "socks pass { from: 127.0.0.0/8 to: 127.0.0.0/8 }\n", StandardCharsets.US_ASCII);
    Process p = start(dir, "/usr/sbin/danted", "-f", dir.resolve("sockd.conf").toString(), "-N", "1",
      "-p", dir.resolve("sockd.pid").toString());
    waitForTcp(p, port);
    return new Server(p, port, dir);
  }

  /** tinyproxy as an HTTP CONNECT proxy, with Basic authentication when a user is given. */
  static Server startTinyproxy(String user, String password) throws IOException, InterruptedException
  {
    requireBinary("/usr/bin/tinyproxy");
    Path dir = Files.createTempDirectory("tinyproxy");
    int port = freePort();
    Files.writeString(dir.resolve("tinyproxy.conf"), "Port " + port + "\n"
      + "Listen 127.0.0.1\n"
      + "Timeout 30\n"
      + "MaxClients 10\n"
      + "Allow 127.0.0.1\n"
      + (user == null ? "" : "BasicAuth " + user + " " + password + "\n")
      + "PidFile \"" + dir.resolve("tinyproxy.pid") + "\"\n", StandardCharsets.US_ASCII);
    Process p = start(dir, "/usr/bin/tinyproxy", "-d", "-c", dir.resolve("tinyproxy.conf").toString());
    waitForTcp(p, port);
    return new Server(p, port, dir);
  }

  /**
   * Signs the zone file zoneText of zone (RSASHA256 keys made with dnssec-keygen, NSEC3 chain
   * when nsec3Salt is given) and serves it with named, with the unsigned zones given as name and
   * text pairs in extraZones; the keys stay in the server's folder.
   */
  public static Server startNamed(String zone, String zoneText, boolean sign, String nsec3Salt, String... extraZones)
    throws IOException, InterruptedException
  {
    requireBinary("/usr/sbin/named");
    Path dir = Files.createTempDirectory("named");
    int port = freePort();
    Files.writeString(dir.resolve("zone.db"), zoneText, StandardCharsets.US_ASCII);
    String file = "zone.db";
    if (sign)
    {
      requireBinary("/usr/bin/dnssec-keygen");
      requireBinary("/usr/bin/dnssec-signzone");
      run(dir, "/usr/bin/dnssec-keygen", "-q", "-a", "RSASHA256", "-b", "1024", "-f", "KSK", zone);
      run(dir, "/usr/bin/dnssec-keygen", "-q", "-a", "RSASHA256", "-b", "1024", zone);
      StringBuilder keys = new StringBuilder(zoneText);
      try (var list = Files.list(dir))
      {
        for (Path k : (Iterable<Path>) list.filter(f -> f.getFileName().toString().endsWith(".key"))::iterator)
          keys.append(Files.readString(k));
      }
      Files.writeString(dir.resolve("zone.db"), keys.toString(), StandardCharsets.US_ASCII);
      List<String> cmd = new ArrayList<>(List.of("/usr/bin/dnssec-signzone", "-q", "-K", ".", "-o", zone));
      if (nsec3Salt != null)
        cmd.addAll(List.of("-3", nsec3Salt, "-H", "2"));
      cmd.add("zone.db");
      run(dir, cmd.toArray(new String[0]));
      file = "zone.db.signed";
    }
    Files.writeString(dir.resolve("named.conf"), "options {\n"
      + "  directory \"" + dir + "\";\n"
      + "  listen-on port " + port + " { 127.0.0.1; };\n"
      + "  listen-on-v6 { none; };\n"
      + "  pid-file \"" + dir.resolve("named.pid") + "\";\n"
      + "  session-keyfile \"" + dir.resolve("session.key") + "\";\n"
      + "  recursion no;\n"
      + "  notify no;\n"
      + "  dnssec-validation no;\n"
      + "};\n"
      + "zone \"" + zone + "\" { type primary; file \"" + dir.resolve(file) + "\"; };\n", StandardCharsets.US_ASCII);
    for (int i = 0; i + 1 < extraZones.length; i += 2)
    {
      Files.writeString(dir.resolve("extra" + i + ".db"), extraZones[i + 1], StandardCharsets.US_ASCII);
      Files.writeString(dir.resolve("named.conf"), "zone \"" + extraZones[i] + "\" { type primary; file \""
        + dir.resolve("extra" + i + ".db") + "\"; };\n", StandardCharsets.US_ASCII, java.nio.file.StandardOpenOption.APPEND);
    }
    Process p = start(dir, "/usr/sbin/named", "-g", "-n", "1", "-c", dir.resolve("named.conf").toString());
    long end = System.currentTimeMillis() + 15000;
    while (!Files.readString(dir.resolve("server.log")).contains("running") && System.currentTimeMillis() < end)
    {
      if (!p.isAlive())
        throw new IOException("named exited: " + Files.readString(dir.resolve("server.log")));
      java.lang.Thread.sleep(50);
    }
    return new Server(p, port, dir);
  }
}

package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * STAND-IN, not project code: a small RFC 3161 time-stamping authority on the loopback interface,
 * standing in for the TSA that the TSP clients (TElFileTSPClient, TElSocketTSPClient) talk to. The
 * time-stamp tokens come from Debian's "openssl ts -reply" with a TSA key and certificate that
 * it makes in a temporary folder at start (RSA 2048, extendedKeyUsage timeStamping, policy
 * 1.2.3.4.1). It serves
 * <ul>
 * <li>the TCP protocol of RFC 3161 section 3.3 (4-byte length, 1-byte flag, message): a tsaMsg
 * (flag 0) is answered with a finalMsgRep (flag 5) holding the TimeStampResp, anything else with
 * an errorMsgRep (flag 6);</li>
 * <li>{@link #reply(byte[])}: the TimeStampResp of a DER TimeStampReq, for a file-based client.</li>
 * </ul>
 */
public final class TimeStampAuthority implements AutoCloseable
{
  private final Path dir;
  private final ServerSocket server;
  private final Thread acceptor;

  public TimeStampAuthority() throws IOException, InterruptedException
  {
    dir = Files.createTempDirectory("tsa");
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", dir.resolve("tsa.key").toString(),
        "-out", dir.resolve("tsa.crt").toString(), "-days", "30", "-subj", "/CN=Loopback Test TSA",
        "-addext", "extendedKeyUsage=critical,timeStamping", "-addext", "keyUsage=critical,digitalSignature");
    Files.write(dir.resolve("serial"), "01\n".getBytes(StandardCharsets.US_ASCII));
    String d = dir.toString();
    Files.write(dir.resolve("tsa.cnf"), String.join("\n",
        "[ tsa ]", "default_tsa = tsa_config1", "[ tsa_config1 ]",
        "serial = " + d + "/serial", "crypto_device = builtin",
        "signer_cert = " + d + "/tsa.crt", "certs = " + d + "/tsa.crt", "signer_key = " + d + "/tsa.key",
        "signer_digest = sha256", "default_policy = 1.2.3.4.1", "other_policies = 1.2.3.4.1",
        "digests = sha1, sha256, sha384, sha512", "accuracy = secs:1", "ordering = no", "tsa_name = no",
        "ess_cert_id_chain = no", "ess_cert_id_alg = sha1", "").getBytes(StandardCharsets.US_ASCII));
    server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    acceptor = new Thread(this::serve, "loopback-tsa");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /** The port of the TCP service on 127.0.0.1. */
  public int getPort()
  {
    return server.getLocalPort();
  }

  /** The TSA certificate (DER), which signs the tokens. */
  public byte[] getCertificate() throws IOException, InterruptedException
  {
    Path der = dir.resolve("tsa.der");
    run("openssl", "x509", "-in", dir.resolve("tsa.crt").toString(), "-outform", "DER", "-out", der.toString());
    return Files.readAllBytes(der);
  }

  /** The TimeStampResp (DER) that "openssl ts -reply" gives for the DER TimeStampReq Request. */
  public synchronized byte[] reply(byte[] Request) throws IOException, InterruptedException
  {
    Path req = Files.createTempFile(dir, "req", ".tsq");
    Path resp = Files.createTempFile(dir, "resp", ".tsr");
    Files.write(req, Request);
    run("openssl", "ts", "-reply", "-config", dir.resolve("tsa.cnf").toString(), "-queryfile", req.toString(), "-out", resp.toString());
    byte[] result = Files.readAllBytes(resp);
    Files.deleteIfExists(req);
    Files.deleteIfExists(resp);
    return result;
  }

  private void serve()
  {
    while (!server.isClosed())
    {
      try (Socket s = server.accept())
      {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        int len = in.readInt();
        int flag = in.readUnsignedByte();
        byte[] msg = new byte[len - 1];
        in.readFully(msg);
        byte[] answer;
        int answerFlag;
        if (flag == 0)
        {
          answer = reply(msg);
          answerFlag = 5;
        }
        else
        {
          answer = "Unsupported message".getBytes(StandardCharsets.US_ASCII);
          answerFlag = 6;
        }
        out.writeInt(answer.length + 1);
        out.writeByte(answerFlag);
        out.write(answer);
        out.flush();
      }
      catch (IOException | InterruptedException | RuntimeException e)
      {
        // a closed server ends the loop; a broken connection ends only that exchange
      }
    }
  }

  private void run(String... cmd) throws IOException, InterruptedException
  {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    byte[] log = p.getInputStream().readAllBytes();
    if (p.waitFor() != 0)
      throw new IOException(String.join(" ", cmd) + ": " + new String(log, StandardCharsets.UTF_8));
  }

  @Override
  public void close() throws IOException
  {
    server.close();
    try (java.util.stream.Stream<Path> files = Files.walk(dir))
    {
      files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
  }
}

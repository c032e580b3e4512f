package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * OCSP: Debian's "openssl ocsp" answers, behind an HTTP listener on 127.0.0.1, for the test CA
 * (src/test/resources/pkcs7), and TElOCSPResponse reads its replies. The client itself needs the
 * certificates it asks about, and reading a certificate asks for the licence.
 */
class TElOCSPClientTest
{
  static final java.util.List<Path> Dirs = new java.util.ArrayList<>();

  @org.junit.jupiter.api.AfterAll
  static void cleanUp()
  {
    for (Path Dir : Dirs)
    {
      for (File F : Dir.toFile().listFiles())
        F.delete();
      Dir.toFile().delete();
    }
  }

  static final String USER_DN = "/CN=P07 Test User/emailAddress=user@example.test";

  /**
   * An OCSP responder on 127.0.0.1: an HTTP listener that hands each request to Debian's
   * "openssl ocsp" (responder mode on files) with an index holding IndexLine for the user
   * certificate, signed by the test CA. Port[0] gets its port.
   */
  static com.sun.net.httpserver.HttpServer responder(String IndexLine, int[] Port) throws Exception
  {
    Path Dir = Files.createTempDirectory("ocsp");
    Files.write(Dir.resolve("index.txt"), (IndexLine + "\n").getBytes(StandardCharsets.US_ASCII));
    Files.write(Dir.resolve("ca.pem"), SBPKCS7MessageTest.res("ca.pem"));
    Files.write(Dir.resolve("ca.key"), SBPKCS7MessageTest.res("ca.key"));
    com.sun.net.httpserver.HttpServer S = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
    S.createContext("/", Ex ->
    {
      try
      {
        Files.write(Dir.resolve("req.der"), Ex.getRequestBody().readAllBytes());
        Process P = new ProcessBuilder("openssl", "ocsp", "-index", "index.txt", "-rsigner", "ca.pem", "-rkey", "ca.key",
            "-CA", "ca.pem", "-resp_no_certs", "-reqin", "req.der", "-respout", "resp.der").directory(Dir.toFile())
            .redirectErrorStream(true).redirectOutput(new File(Dir.toFile(), "log.txt")).start();
        P.waitFor();
        byte[] Resp = Files.readAllBytes(Dir.resolve("resp.der"));
        Ex.getResponseHeaders().add("Content-Type", "application/ocsp-response");
        Ex.sendResponseHeaders(200, Resp.length);
        Ex.getResponseBody().write(Resp);
      }
      catch (InterruptedException e)
      {
        Ex.sendResponseHeaders(500, -1);
      }
      Ex.close();
    });
    S.start();
    Port[0] = S.getAddress().getPort();
    Dirs.add(Dir);
    return S;
  }

  /** An OCSP request for the user certificate, made by "openssl ocsp" (the client needs the certificates, and reading them asks for the licence). */
  static byte[] request() throws Exception
  {
    return SBPKCS7MessageTest.openssl(new byte[0], "ocsp", "-issuer", "ca.pem", "-cert", "user.pem", "-no_nonce", "-reqout", "/dev/stdout");
  }

  static byte[] post(String Url, byte[] Request) throws Exception
  {
    HttpURLConnection H = (HttpURLConnection) new URL(Url).openConnection();
    H.setDoOutput(true);
    H.setRequestProperty("Content-Type", "application/ocsp-request");
    try (OutputStream O = H.getOutputStream())
    {
      O.write(Request);
    }
    try (InputStream I = H.getInputStream())
    {
      return I.readAllBytes();
    }
  }

  /** Job: the responder's answer about the user certificate reads with TElOCSPResponse (the part of processReply that needs no licence) as "good". */
  @Test
  void readsTheRespondersAnswer() throws Exception
  {
    int[] Port = { 0 };
    com.sun.net.httpserver.HttpServer P = responder("V\t351231235959Z\t\t1001\tunknown\t" + USER_DN, Port);
    try
    {
      byte[] Reply = post("http://127.0.0.1:" + Port[0] + "/", request());
      TElOCSPResponse R = new TElOCSPResponse();
      R.load(Reply, 0, Reply.length);
      assertEquals(1, R.getResponseCount());
      assertEquals(0, R.getResponse(0).getCertStatus());
      assertEquals(1, R.getResponderID().getName().getCount());
      assertEquals(0, R.getCertificates().getCount());
      assertArrayEquals(Reply, R.save());
      // the envelope written anew is the responder's, byte for byte
      assertArrayEquals(Reply, R.saveFull());
    }
    finally
    {
      P.stop(0);
    }
  }

  @Test
  void aRevokedCertificateAndFailures() throws Exception
  {
    int[] Port = { 0 };
    com.sun.net.httpserver.HttpServer P = responder("R\t351231235959Z\t250101000000Z,keyCompromise\t1001\tunknown\t" + USER_DN, Port);
    try
    {
      byte[] Reply = post("http://127.0.0.1:" + Port[0] + "/", request());
      TElOCSPResponse R = new TElOCSPResponse();
      R.load(Reply, 0, Reply.length);
      assertEquals(1, R.getResponse(0).getCertStatus());
    }
    finally
    {
      P.stop(0);
    }
    // the file client without a handler, and without certificates to ask about
    assertEquals(79877, new TElFileOCSPClient().performRequest(new TElOCSPServerResultWithReply()));
    assertEquals(79873, new TElFileOCSPClient().createRequest(new TElOCSPClientRequest()));
    // a reply that is no OCSP response
    assertThrows(EElOCSPError.class, () -> new TElOCSPResponse().load(new byte[] { 0x30, 0x03, 0x0A, 0x01, 0x00 }, 0, 5));
    // reason flags and CRLReason values map both ways
    for (int Reason = 0; Reason <= 10; Reason++)
      assertEquals(Reason, SBOCSPCommon.reasonFlagToEnum(SBOCSPCommon.enumToReasonFlag(Reason)));
  }

  /** Without certificates to ask about, the reply is refused with a code. */
  @Test
  void processReplyWithoutCertificatesGivesItsCode() throws Exception
  {
    int[] Port = { 0 };
    com.sun.net.httpserver.HttpServer P = responder("V\t351231235959Z\t\t1001\tunknown\t" + USER_DN, Port);
    try
    {
      byte[] Reply = post("http://127.0.0.1:" + Port[0] + "/", request());
      assertEquals(79873, new TElFileOCSPClient().processReply(Reply, new TElOCSPServerErrorParam()));
    }
    finally
    {
      P.stop(0);
    }
  }

  @Test
  void processReplyAsksForTheLicence() throws Exception
  {
    int[] Port = { 0 };
    com.sun.net.httpserver.HttpServer P = responder("V\t351231235959Z\t\t1001\tunknown\t" + USER_DN, Port);
    try
    {
      byte[] Reply = post("http://127.0.0.1:" + Port[0] + "/", request());
      TElFileOCSPClient C = new TElFileOCSPClient();
      C.setCertStorage(new TElMemoryCertStorage(null));
      C.setIssuerCertStorage(new TElMemoryCertStorage(null));
      assertThrows(EElLicenseError.class, () -> C.processReply(Reply, new TElOCSPServerErrorParam()));
    }
    finally
    {
      P.stop(0);
    }
  }
}

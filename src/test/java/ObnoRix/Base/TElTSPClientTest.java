package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;

import org.freepascal.rtl.TObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.TimeStampAuthority;

/**
 * Time-stamping against a TSA on 127.0.0.1 (the stand-in in stubs/standin, which hands the
 * requests on to "openssl ts -reply"): the socket TSP client speaks RFC 3161's TCP protocol to
 * it, the file TSP client hands the request to its OnTimestampNeeded handler. Reading a
 * certificate and checking the TSA's signature ask for the licence: the exchanges ask for no
 * certificates and run with tsoIgnoreBadSignature. The message time-stamper and verifier ask
 * for the licence themselves, so their part is tested from behind it: the token goes into a
 * timestamped-data message whose imprint TElClientTSPInfo reads back.
 */
class TElTSPClientTest
{
  static TimeStampAuthority TSA;

  @BeforeAll
  static void start() throws Exception
  {
    TSA = new TimeStampAuthority();
  }

  @AfterAll
  static void stop() throws Exception
  {
    TSA.close();
  }

  static byte[] sha1(byte[] Data) throws Exception
  {
    return MessageDigest.getInstance("SHA-1").digest(Data);
  }

  static TElSocketTSPClient socketClient()
  {
    TElSocketTSPClient C = new TElSocketTSPClient();
    C.setAddress("127.0.0.1");
    C.setPort(TSA.getPort());
    C.setOptions(SBTSPClient.tsoIgnoreBadSignature);
    C.setIncludeCertificates(false);
    return C;
  }

  /** Job: a hash is stamped over the TCP protocol; the token names the hash and the TSA's signature verifies. */
  @Test
  void socketClientTimestampsAHash() throws Exception
  {
    byte[] Hash = sha1(SBPKCS7MessageTest.res("data.txt"));
    TElTSPReply Reply = new TElTSPReply();
    assertEquals(0, socketClient().timestamp(Hash, Reply));
    assertEquals(0, Reply.ServerResult);
    TElClientTSPInfo Info = new TElClientTSPInfo();
    assertEquals(0, Info.parseCMS(Reply.ReplyCMS, false));
    assertArrayEquals(Hash, Info.FHashedMessage);
    assertEquals(0, Info.FCertificates.getCount());
    // without the TSA's certificate its signature cannot be checked
    TElSocketTSPClient Checking = socketClient();
    Checking.setOptions(0);
    assertEquals(SBTSPCommon.SB_TSP_ERROR_WRONG_DATA, Checking.timestamp(Hash, new TElTSPReply()));
  }

  /** RFC 3161 3.3 over TCP: a reply whose 4-byte length arrives in two pieces is still read whole. */
  @Test
  void socketClientReadsALengthThatArrivesInPieces() throws Exception
  {
    try (java.net.ServerSocket Server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
    {
      Thread Peer = new Thread(() ->
      {
        try (java.net.Socket S = Server.accept())
        {
          java.io.DataInputStream In = new java.io.DataInputStream(S.getInputStream());
          byte[] Msg = new byte[In.readInt()];
          In.readFully(Msg);
          byte[] Answer = TSA.reply(java.util.Arrays.copyOfRange(Msg, 1, Msg.length));
          byte[] Frame = java.nio.ByteBuffer.allocate(5 + Answer.length).putInt(Answer.length + 1).put((byte) 5).put(Answer).array();
          S.getOutputStream().write(Frame, 0, 2);
          S.getOutputStream().flush();
          Thread.sleep(300);
          S.getOutputStream().write(Frame, 2, Frame.length - 2);
          S.getOutputStream().flush();
          In.read();
        }
        catch (Exception e)
        {
        }
      });
      Peer.setDaemon(true);
      Peer.start();
      TElSocketTSPClient C = socketClient();
      C.setPort(Server.getLocalPort());
      byte[] Hash = sha1("pieces".getBytes());
      TElTSPReply Reply = new TElTSPReply();
      assertEquals(0, assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> C.timestamp(Hash, Reply)));
      TElClientTSPInfo Info = new TElClientTSPInfo();
      assertEquals(0, Info.parseCMS(Reply.ReplyCMS, false));
      assertArrayEquals(Hash, Info.FHashedMessage);
    }
  }

  /** Job: a token whose signature value was altered is refused when read, as "openssl ts -verify" refuses it. */
  @Test
  void tokenWithAlteredSignatureIsRefused() throws Exception
  {
    TElTSPReply Reply = new TElTSPReply();
    assertEquals(0, socketClient().timestamp(sha1("x".getBytes()), Reply));
    byte[] Token = Reply.ReplyCMS.clone();
    Token[Token.length - 1] ^= 1; // the last byte of the SignerInfo's signature value
    assertEquals(SBTSPCommon.SB_TSP_ERROR_WRONG_DATA, new TElClientTSPInfo().parseCMS(Token));
  }

  /** Job: the file client hands the request to its handler, which here asks the same TSA. */
  @Test
  void fileClientTimestampsThroughItsHandler() throws Exception
  {
    TElFileTSPClient C = new TElFileTSPClient();
    C.setOptions(SBTSPClient.tsoIgnoreBadSignature);
    C.setIncludeCertificates(false);
    C.setOnTimestampNeeded(new TSBTimestampNeededEvent(new TSBTimestampNeededEvent.Callback()
    {
      public void tsbTimestampNeededEventCallback(TObject Sender, TElStream RequestStream, TElStream ReplyStream, TSBBoolean Succeeded)
      {
        try
        {
          byte[] Req = new byte[(int) RequestStream.getLength()];
          RequestStream.read(Req, 0, Req.length);
          byte[] Resp = TSA.reply(Req);
          ReplyStream.write(Resp, 0, Resp.length);
        }
        catch (Exception e)
        {
          Succeeded.value = false;
        }
      }
    }));
    byte[] Hash = sha1("file".getBytes());
    TElTSPReply Reply = new TElTSPReply();
    assertEquals(0, C.timestamp(Hash, Reply));
    assertTrue(Reply.ReplyCMS.length > 0);
    // without a handler nothing is sent
    assertEquals(SBTSPCommon.SB_TSP_ERROR_NO_PARAMETERS, new TElFileTSPClient().timestamp(Hash, Reply));
  }

  /** Job: a timestamped-data message holding the token verifies its imprint against the content, as internalVerify does after its licence check. */
  @Test
  void timestampedMessageCarriesTheImprintOfItsContent() throws Exception
  {
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    TElTSPReply Reply = new TElTSPReply();
    assertEquals(0, socketClient().timestamp(sha1(Data), Reply));
    TElPKCS7Message Msg = new TElPKCS7Message();
    Msg.setContentType(TSBPKCS7ContentType.ctTimestampedData);
    Msg.getTimestampedData().setContent(Data);
    Msg.getTimestampedData().getTimestamps(Msg.getTimestampedData().addTimestamp()).setEncodedTimestamp(Reply.ReplyCMS);
    TElPKCS7Message Back = new TElPKCS7Message();
    assertEquals(0, SBPKCS7MessageTest.parse(Back, SBPKCS7MessageTest.save(Msg)));
    TElClientTSPInfo Info = new TElClientTSPInfo();
    assertEquals(0, Info.parseCMS(Back.getTimestampedData().getTimestamps(0).getEncodedTimestamp(), false));
    TElMessageTimestampVerifier V = new TElMessageTimestampVerifier();
    byte[][] Alg = { null };
    byte[][] Imprint = { null };
    assertTrue(V.parseMessageImprint(Info.getMessageImprint(), Alg, Imprint));
    assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_SHA1), Alg[0]);
    assertArrayEquals(sha1(Back.getTimestampedData().getContent()), Imprint[0]);
  }

  @Test
  void repliesThatDoNotMatchTheRequestAreRefused() throws Exception
  {
    TElSocketTSPClient C = socketClient();
    byte[] Hash = sha1("x".getBytes());
    TElTSPReply Reply = new TElTSPReply();
    assertEquals(0, C.timestamp(Hash, Reply));
    byte[] Other = sha1("y".getBytes());
    assertEquals(SBTSPCommon.SB_TSP_ERROR_WRONG_IMPRINT, C.matchTSPRequirements(Other));
    C.FNonce = new byte[] { 1, 2, 3 };
    assertEquals(SBTSPCommon.SB_TSP_ERROR_WRONG_NONCE, C.matchTSPRequirements(Hash));
    C.setOptions(SBTSPClient.tsoIgnoreBadNonce | SBTSPClient.tsoIgnoreBadSignature);
    assertEquals(0, C.matchTSPRequirements(Hash));
    // certificates were asked for but none came
    C.setIncludeCertificates(true);
    assertEquals(SBTSPCommon.SB_TSP_ERROR_NO_CERTIFICATES, C.matchTSPRequirements(Hash));
    // a token that is no SignedData
    assertEquals(SBTSPCommon.SB_TSP_ERROR_UNRECOGNIZED_FORMAT, new TElClientTSPInfo().parseCMS(SBPKCS7MessageTest.res("digested.p7"), false));
    // a rejection: PKIStatus 2 with failInfo badAlg
    int[] Status = { 0 };
    int[] Fail = { 0 };
    byte[][] Cms = { null };
    byte[] Rejection = { 0x30, 0x09, 0x30, 0x07, 0x02, 0x01, 0x02, 0x03, 0x02, 0x07, (byte) 0x80 };
    assertEquals(SBTSPCommon.SB_TSP_ERROR_REQUEST_REJECTED, C.processReply(Rejection, Status, Fail, Cms));
    assertEquals(2, Status[0]);
    assertEquals(1 << SBTSPCommon.tfiBadAlg, Fail[0]);
  }

  @Test
  void timestamperAndVerifierAskForTheLicence() throws Exception
  {
    TElMessageTimestamper T = new TElMessageTimestamper();
    T.addTSPClient(socketClient());
    TElMemoryStream In = new TElMemoryStream();
    assertThrows(EElLicenseError.class, () -> T.timestamp(In, new TElMemoryStream(), 0));
    byte[] Data = SBPKCS7MessageTest.res("data.txt");
    assertThrows(EElLicenseError.class, () -> new TElMessageTimestampVerifier().verify(Data, new byte[64], TSBInteger.assign(64)));
  }
}

package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import ObnoRix.DC.TElDCClientRequestSignatureHandler;
import ObnoRix.DC.TElDCParameters;

import org.junit.jupiter.api.Test;

/**
 * Distributed signing with TElDCDefaultRequestFactory: signing requests go out as encoded async
 * states, come back answered by the signing side and are read. MDCs and request signatures are
 * computed by the crypto provider, which asks for the licence; without MDCs the exchange runs
 * whole, and the checks that come before any computation are tested on their own.
 */
class TElDCDefaultRequestFactoryTest
{
  /** The signing side: answers the request of an encoded state with Signature. */
  static byte[] answer(byte[] Encoded, byte[] Signature)
  {
    TElDCAsyncState Remote = TElDCMessageFactoryTest.decode(Encoded);
    TElDCOperationRequestMessage Req = (TElDCOperationRequestMessage) Remote.findMessageByType(TElDCOperationRequestMessage.class);
    TElDCOperationResponseMessage Resp = new TElDCOperationResponseMessage(Req);
    Resp.setOperation(Req.getOperation());
    Resp.setOperationResult(Signature);
    Resp.getKeysRDN().add(TByteArrayConst.assign(SBDCPKIConstants.SB_OID_DC_SIGNING_CERTIFICATE), new byte[] { 0x30, 0x00 }, (byte) 4);
    Remote.getMessages().add(Resp, false);
    return TElDCMessageFactoryTest.encode(Remote);
  }

  /** Job: a PKCS#1 signing request goes out encoded, comes back answered, and its response is read. */
  @Test
  void pkcs1RequestAndResponse()
  {
    TElDCDefaultRequestFactory F = new TElDCDefaultRequestFactory();
    F.setUseMDC(false);
    TSBString Tid = new TSBString();
    byte[] Hash = new byte[32];
    Arrays.fill(Hash, (byte) 7);
    TElDCAsyncState State = F.createPKCS1SignRequest("op", Hash, 0x7104, true, "extra".getBytes(), null, Tid);
    assertEquals(8 + 24, Tid.value.length());
    assertEquals(2, State.getMessages().getCount());

    TElDCAsyncState Back = TElDCMessageFactoryTest.decode(answer(TElDCMessageFactoryTest.encode(State), new byte[] { 9, 9, 9 }));
    assertEquals(TSBDCResponseVerificationResult.rvrSuccess, F.verifyResponseMDC(Back));
    byte[][] Source = { null };
    byte[][] Signature = { null };
    byte[][] Extra = { null };
    TSBInteger HashAlg = new TSBInteger();
    TElByteArrayList SigningKeys = new TElByteArrayList();
    F.processPKCS1SignResponse(Back, Source, HashAlg, Signature, Extra, new TElByteArrayList(), SigningKeys);
    assertArrayEquals(Hash, Source[0]);
    assertEquals(0x7104, HashAlg.value);
    assertArrayEquals(new byte[] { 9, 9, 9 }, Signature[0]);
    assertArrayEquals("extra".getBytes(), Extra[0]);
    assertEquals(1, SigningKeys.getCount());
    assertArrayEquals("extra".getBytes(), F.extractAdditionalData(Back));
  }

  /** The MDC checks that come before any computation: unknown states, missing MDCs, MDCs of another message. */
  @Test
  void mdcChecksBeforeComputing()
  {
    TElDCDefaultRequestFactory NoMdc = new TElDCDefaultRequestFactory();
    NoMdc.setUseMDC(false);
    TElDCAsyncState State = NoMdc.createPKCS1SignRequest("op", new byte[32], 0x7104, false, new TSBString());
    TElDCAsyncState Back = TElDCMessageFactoryTest.decode(answer(TElDCMessageFactoryTest.encode(State), new byte[] { 1 }));
    TElDCDefaultRequestFactory F = new TElDCDefaultRequestFactory();
    // a response without an MDC for its request
    assertEquals(TSBDCResponseVerificationResult.rvrUnsigned, F.verifyResponseMDC(Back));
    // an MDC made for another message
    TElDCMessageMDCMessage Mdc = new TElDCMessageMDCMessage();
    Mdc.setTargetID("another");
    assertEquals(TSBDCResponseVerificationResult.rvrBadSignature,
        F.verifyMDCMessage(Back.findMessageByType(TElDCOperationRequestMessage.class), Mdc));
    // a state of another type, and one without a response
    Back.setStateType("other");
    assertEquals(TSBDCResponseVerificationResult.rvrUnsupported, F.verifyResponseMDC(Back));
    assertEquals(TSBDCResponseVerificationResult.rvrUnsupported, F.verifyResponseMDC(State));
    // an unanswered state is refused
    assertThrows(EElDCProcessingError.class, () -> NoMdc.processPKCS1SignResponse(State, new byte[1][], new TSBInteger(), new byte[1][], new byte[1][], null, null));
  }

  @Test
  void errorsOfTheSigningSide()
  {
    TElDCDefaultRequestFactory F = new TElDCDefaultRequestFactory();
    F.setUseMDC(false);
    TElDCAsyncState State = F.createPKCS1SignRequest("op", new byte[32], 0x7104, false, new TSBString());
    TElDCErrorMessage Err = new TElDCErrorMessage();
    Err.setCode(4242);
    State.getMessages().add(Err, false);
    EElDCProcessingError E = assertThrows(EElDCProcessingError.class,
        () -> F.processPKCS1SignResponse(State, new byte[1][], new TSBInteger(), new byte[1][], new byte[1][], null, null));
    assertEquals(4242, E.FErrorCode);
  }

  /** MDCs (HMAC) and request signatures (hash) go through the crypto provider, which asks for the licence. */
  @Test
  void mdcsAndRequestSignaturesAskForTheLicence()
  {
    TElDCDefaultRequestFactory F = new TElDCDefaultRequestFactory();
    F.setMDCKey("key".getBytes());
    assertThrows(EElLicenseError.class, () -> F.createPKCS1SignRequest("op", new byte[32], 0x7104, false, new TSBString()));
    TElDCParameters Pars = new TElDCParameters();
    Pars.getSecurityParameters().setUseAuthenticatedRequests(true);
    Pars.getSecurityParameters().setSignatureHandler(new TElDCClientRequestSignatureHandler()
    {
      public byte[] signHash(byte[] Hash, TElDCParameters P, TElStringList Params)
      {
        return new byte[] { 42 };
      }

      public String getName()
      {
        return "test";
      }
    });
    F.setUseMDC(false);
    assertThrows(EElLicenseError.class, () -> F.createPKCS1SignRequest("op", new byte[32], 0x7104, false, new byte[0], Pars, new TSBString()));
  }
}

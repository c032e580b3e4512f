package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.DC.SBDCCanonEnc;

import org.junit.jupiter.api.Test;

/**
 * Distributed-signing messages: each kind is built, encoded with the canonical DC encoding (the
 * default of TElDCNode) and decoded by TElDCMessageFactory; async states travel the same way.
 */
class TElDCMessageFactoryTest
{
  static byte[] encode(TElDCAsyncState State)
  {
    TElMemoryStream MS = new TElMemoryStream();
    State.saveToStream(MS, null);
    byte[] B = new byte[(int) MS.getLength()];
    MS.setPosition(0);
    MS.read(B, 0, B.length);
    return B;
  }

  static TElDCAsyncState decode(byte[] Data)
  {
    TElMemoryStream MS = new TElMemoryStream();
    MS.write(Data, 0, Data.length);
    MS.setPosition(0);
    TElDCAsyncState State = new TElDCAsyncState();
    State.loadFromStream(MS, null);
    return State;
  }

  /** Job: each message kind is encoded and decoded by the message factory into the same class and fields. */
  @Test
  void everyMessageKindEncodesAndDecodes()
  {
    TElDCOperationRequestMessage Req = new TElDCOperationRequestMessage();
    Req.setName("Main");
    Req.setOperation(TSBDCOperation.dcPKCS7Sign);
    Req.setSource(new byte[] { 1, 2, 3 });
    Req.getPars().add(new byte[] { 0x2A, 0x03 }, new byte[] { 5 }, (byte) 4);
    TElDCOperationResponseMessage Resp = new TElDCOperationResponseMessage(Req);
    Resp.setOperationResult(new byte[] { 4 });
    TElDCDataMessage Data = new TElDCDataMessage();
    Data.setData(new byte[] { 6, 7 });
    TElDCErrorMessage Err = new TElDCErrorMessage();
    Err.setCode(131075);
    Err.setErrorMessage("failed");
    TElDCParametersMessage Pars = new TElDCParametersMessage();
    Pars.getPars().add(new byte[] { 0x2A, 0x04 }, new byte[] { 8 }, (byte) 4);
    TElDCSignatureMessage Sig = new TElDCSignatureMessage();
    Sig.getTargets().add(Req.getID());
    Sig.setSignatureType("test");
    Sig.setSignature(new byte[] { 9 });
    TElDCMessageMDCMessage Mdc = new TElDCMessageMDCMessage();
    Mdc.setTargetID(Req.getID());
    Mdc.setMDC(new byte[] { 10 });
    TElDCBatchMessage Batch = new TElDCBatchMessage();
    Batch.add(Data, true);
    TElDCBaseMessage[] All = { Req, Resp, Data, Err, Pars, Sig, Mdc, Batch, new TElDCBaseMessage() };
    TElDCMessageFactory Factory = new TElDCMessageFactory();
    for (TElDCBaseMessage M : All)
    {
      TElMemoryStream MS = new TElMemoryStream();
      M.saveToStream(MS, null, "");
      MS.setPosition(0);
      TElDCBaseMessage Back = Factory.createInstance(MS, null);
      assertEquals(M.getClass(), Back.getClass());
      assertEquals(M.getID(), Back.getID());
      TElMemoryStream Again = new TElMemoryStream();
      Back.saveToStream(Again, null, "");
      assertEquals(MS.getLength(), Again.getLength());
    }
    TElMemoryStream MS = new TElMemoryStream();
    Resp.saveToStream(MS, null, "");
    MS.setPosition(0);
    TElDCOperationResponseMessage R = (TElDCOperationResponseMessage) Factory.createInstance(MS, null);
    assertArrayEquals(new byte[] { 1, 2, 3 }, ((TElDCOperationRequestMessage) R.getOriginalMessage()).getSource());
    assertEquals(TSBDCOperation.dcPKCS7Sign, ((TElDCOperationRequestMessage) R.getOriginalMessage()).getOperation());
    MS = new TElMemoryStream();
    Err.saveToStream(MS, null, "");
    MS.setPosition(0);
    assertEquals("failed", ((TElDCErrorMessage) Factory.createInstance(MS, null)).getErrorMessage());
  }

  /** An async state of messages survives encoding; malformed input and other nodes are refused. */
  @Test
  void asyncStatesEncodeAndBadInputIsRefused()
  {
    TElDCAsyncState State = new TElDCAsyncState();
    State.setStateType("standard");
    State.getStateSubtypes().add("pkcs1sig");
    TElDCDataMessage Data = new TElDCDataMessage();
    Data.setData(new byte[] { 1, 2 });
    State.getMessages().add(Data, false);
    byte[] Enc = encode(State);
    TElDCAsyncState Back = decode(Enc);
    assertEquals("standard", Back.getStateType());
    assertTrue(Back.subtypePresent("pkcs1sig"));
    assertEquals(1, Back.getMessages().getCount());
    assertArrayEquals(new byte[] { 1, 2 }, ((TElDCDataMessage) Back.getMessages().getMessage(0)).getData());
    assertEquals(Data.getID(), Back.getMessages().getMessage(0).getID());
    // a truncated encoding, and a node that is no async state
    assertThrows(EElDCEncodingError.class, () -> decode(java.util.Arrays.copyOf(Enc, Enc.length - 3)));
    TElDCNode Node = new TElDCNode();
    Node.setName("Something");
    TElMemoryStream MS = new TElMemoryStream();
    Node.saveToStream(MS, SBDCCanonEnc.dcCanonEncoding());
    byte[] Other = new byte[(int) MS.getLength()];
    MS.setPosition(0);
    MS.read(Other, 0, Other.length);
    assertThrows(EElDCAsyncStateError.class, () -> decode(Other));
    // an unknown message type becomes an unsupported message; a copy must be of the same kind
    TElDCNode Msg = new TElDCNode();
    Msg.addNode("MessageType", "Message.Future");
    assertTrue(new TElDCMessageFactory().createInstance(Msg) instanceof TElDCUnsupportedMessage);
    assertThrows(EElDCMessageError.class, () -> new TElDCDataMessage().assign(new TElDCErrorMessage()));
  }
}

package ObnoRix.PKI;

import ObnoRix.Base.SBASN1;
import ObnoRix.Base.SBOCSPClient;
import ObnoRix.Base.SBOCSPCommon;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElAlgorithmIdentifier;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRelativeDistinguishedName;

/** The OCSP server unit: response option flags and the pieces of an OCSP response (RFC 6960). */
public final class SBOCSPServer
{
  /** TElOCSPServer.Options: write the version [0] INTEGER 0 into the response data. */
  public static final int osoIncludeVersion = 1;

  private SBOCSPServer()
  {
  }

  /**
   * OCSPResponse { responseStatus ENUMERATED, responseBytes [0] EXPLICIT { id-pkix-ocsp-basic,
   * OCTET STRING BasicResponse } }; without a BasicResponse (an error status) only the status.
   */
  public static byte[] writeResponse(int Status, byte[] BasicResponse)
  {
    byte[] StatusTag = SBASN1.writeInteger(Status, (byte) 10);
    if ((BasicResponse == null) || (BasicResponse.length == 0))
      return SBASN1.writeArraySequence(new byte[][] { StatusTag });
    byte[] ResponseBytes = SBASN1.writeArraySequence(new byte[][] {
      SBASN1.writeOID(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE)),
      SBASN1.writeOctetString(BasicResponse) });
    return SBASN1.writeArraySequence(new byte[][] { StatusTag, SBASN1.writeExplicit(ResponseBytes) });
  }

  /** The DER Name of a responder ID byName. */
  public static byte[] writeName(TElRelativeDistinguishedName Name)
  {
    return Name.saveToBuffer();
  }

  /**
   * The response Extensions holding the nonce: Nonce is the request's extnValue content, echoed
   * as it came (RFC 6960 section 4.4.1).
   */
  public static byte[] writeNonce(byte[] Nonce)
  {
    return SBASN1.writeArraySequence(new byte[][] {
      SBOCSPClient.writeExtension(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE), Nonce, 0) });
  }

  /**
   * The signatureAlgorithm AlgorithmIdentifier of the signature algorithm SigOID, with the
   * parameters that the responder's key gives it (RSA-PSS padding, DSA domain).
   */
  public static byte[] writeHashAlgorithm(byte[] SigOID, TElPublicKeyMaterial KeyMaterial)
  {
    TElAlgorithmIdentifier AlgID = TElAlgorithmIdentifier.createByAlgorithmOID(TElAlgorithmIdentifier.class, SigOID);
    try
    {
      if (KeyMaterial != null)
        KeyMaterial.saveParameters(AlgID);
      return AlgID.saveToBuffer();
    }
    finally
    {
      AlgID.Free();
    }
  }
}

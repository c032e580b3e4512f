/*
 * Parses a DER-encoded OCSP response into its responder identity, production time, single
 * responses, signature and embedded certificates, and can write it back out or verify its
 * signature. The response may come wrapped in the OCSPResponse envelope or as a bare
 * BasicOCSPResponse. load is the entry point: it calls clear, keeps the raw bytes in FData and the
 * inner basic structure in FDataBasic, and fills FTBS, FSig and the algorithm fields that validate
 * later reads. The signer is found through isSignerCertificate, first among the embedded
 * certificates and then through the OnCertificateNeeded handler. The save variants share a
 * two-call pattern: a call with zero size learns the length, and a second call fills an array of
 * that length.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Owns its certificate store, its responder ID, the response list and every single response in
 * that list; Destroy releases all of them.
 */
public class TElOCSPResponse
   extends TObject
{
    /**
     * Algorithm constant derived from the signature OID by load and reset together with FSigAlg by
     * clear.
     */
    int FSignatureAlgorithm;
    TElMemoryCertStorage FCertificates;
    TElOCSPResponderID FResponderID;
    Date FProducedAt;
    ArrayList FResponses;
    /**
     * Raw bytes of the whole response as given to load, cut to the length of its first DER
     * element; save, equalsTo and assign all work from these bytes.
     */
    byte[] FData;
    /**
     * Bytes of the BasicOCSPResponse alone: the unwrapped octet-string content for an enveloped
     * response, or a copy of FData otherwise; saveBasic and saveFull write from it.
     */
    byte[] FDataBasic;
    /**
     * Re-encoded tbsResponseData, the exact bytes that validate hands to the verifier together
     * with FSig.
     */
    byte[] FTBS;
    /**
     * Content of the signature BIT STRING, kept as the tag holds it.
     */
    byte[] FSig;
    int FSigAlg;
    /**
     * Signature algorithm OID read from the response; validate passes it to the crypto factory to
     * pick the verifier.
     */
    byte[] FSigAlgOID;
    /**
     * Handler that getSignerCertificate consults only when no embedded certificate matches; a null
     * method.code means no handler is set.
     */
    TSBCMSCertificateNeededEvent FOnCertificateNeeded = new TSBCMSCertificateNeededEvent();

    // Extra space reserved for the OCSPResponse envelope around the basic response
    static int saveFullEnvAddup = 128;

    /**
     * Runs the typed-constant helper once when the class loads; the helper's body is empty.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public final int getResponseCount() 
{
		int result = 0;
        result = FResponses.getCount();
        return result;
	}

    public final TElOCSPSingleResponse getResponse(int Index) 
{
		TElOCSPSingleResponse result = null;
        // The cast relies on the list holding only TElOCSPSingleResponse entries, which holds
        // because load adds nothing else.
        result = (TElOCSPSingleResponse)FResponses.getItem(Index);
        return result;
	}


    /**
     * Creates the owned containers empty; the remaining fields keep Java defaults (null and zero)
     * until clear or load assigns them.
     */
    public TElOCSPResponse() 
    {
        FCertificates = new TElMemoryCertStorage(null);
        FResponderID = new TElOCSPResponderID();
        FResponses = new ArrayList();
    }

    @Override
    public void Destroy() 
    {
        // clear runs first so each single response is freed while the list that holds it still
        // exists.
        clear();
        {
            Object[] temp = { FCertificates };
            SBUtils.freeAndNil(temp);
            FCertificates = (TElMemoryCertStorage)temp[0];
        }
        {
            Object[] temp = { FResponderID };
            SBUtils.freeAndNil(temp);
            FResponderID = (TElOCSPResponderID)temp[0];
        }
        {
            Object[] temp = { FResponses };
            SBUtils.freeAndNil(temp);
            FResponses = (ArrayList)temp[0];
        }
        super.Destroy();
    }

    /**
     * Resets the parsed fields so a following load starts from nothing; FData, FDataBasic and
     * FSigAlgOID are left as they are, and load assigns them as it parses.
     */
    public final void clear() 
    {
        {
            int last = FResponses.getCount() - 1;
            for (int i = 0; i <= last; i++)
            {
                ((TElOCSPSingleResponse)FResponses.getItem(i)).Free();
            }
        }
        FResponses.clear();
        FCertificates.clear();
        // unknown algorithm
        FSignatureAlgorithm = 32767;
        FResponderID.clear();
        // Production time goes back to the base date that dateTimeFromOADate gives for zero.
        FProducedAt = SBUtils.dateTimeFromOADate(0);
        FTBS = SBUtils.emptyArray();
        FSig = SBUtils.emptyArray();
        FSigAlg = 32767;
    }

    /**
     * Rebuilds this object by reparsing a copy of Source's raw bytes, so every parsed field is
     * derived anew rather than copied field by field; the certificate-needed handler is not taken
     * from Source.
     */
    public final void assign(TElOCSPResponse Source) 
    {
        byte[] Data = new byte[0];

        Data = SBUtils.cloneArray(Source.FData);
        load(Data, 0, Data == null ? 0 : Data.length);

         // The local copy is released after load, which has already copied the bytes it needs into
         // FData.
         byte[][] temp = new byte[1][];
         system.fpc_initialize_array_dynarr(temp, 0);
         temp[0] = Data;
         SBUtils.releaseArray(temp);
         Data = temp[0];
    }

    /**
     * Parses Size bytes of Buffer from StartIndex. Any structural mismatch throws EElOCSPError;
     * every throwable leaves through rethrow so checked exceptions pass through unwrapped, and the
     * finally block frees Tag on every path.
     */
    public final void load(byte[] Buffer, int StartIndex, int Size) 
    {
        try {
        byte[] Alg = new byte[0];
        byte[] AlgParams = new byte[0];
        byte[] Buf = new byte[0];
        byte[] ReplyBuf = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        TElASN1ConstrainedTag Seq = null;
        TElASN1ConstrainedTag SubSeq = null;
        TElASN1ConstrainedTag SubSubSeq = null;
        TElASN1SimpleTag Param = null;
        int Sz = 0;
        int CurrIndex = 0;
        TElOCSPSingleResponse Resp = null;
        TElX509Certificate Cert = null;
        int OcspLen = 0;

            // State from an earlier load, including its single responses, is dropped before
            // parsing starts.
            clear();

            // FData first takes all Size bytes; it is shortened once the real length of the first
            // element is known.
            FData = (byte[])(system.fpc_setlength_dynarr_generic(FData, new byte[Size], false, true));

            SBUtils.sbMove(Buffer, StartIndex, FData, 0, FData == null ? 0 : FData.length);
            Tag = TElASN1ConstrainedTag.createInstance();
            try
            {
                // Parses only the first DER element and returns its encoded length, or -1 on
                // failure; a 300-byte buffer whose first element spans 280 bytes gives 280, and
                // the resize below drops the trailing 20 bytes from FData.
                OcspLen = Tag.loadFromBufferSingle(Buffer, StartIndex, Size);
                if (OcspLen == -1)
                    throw new EElOCSPError("Invalid OCSP response");

                FData = (byte[])(system.fpc_setlength_dynarr_generic(FData, new byte[OcspLen], false, true));


                // The outer element must be exactly one constructed SEQUENCE (tag 48, 0x30).
                if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)48, true))
                    throw new EElOCSPError("Invalid OCSP response");

                Seq = (TElASN1ConstrainedTag)Tag.getField(0);
                // A two-element sequence is processed as enveloped ResponseBytes; otherwise
                // the data is taken as a BasicOCSPResponse directly (not enveloped).
                if (Seq.getCount() == 2)
                {
                    // First element of the envelope; only its content being non-empty is checked,
                    // its value is not examined.
                    Param = (TElASN1SimpleTag)Seq.getField(0);
                    if ((Param == null) || (Param.getContent() == null) || (Param.getContent().length == 0))
                        throw new EElOCSPError("Invalid OCSP response");

                    // The second element is the [0]-tagged responseBytes, and its first child is
                    // the inner SEQUENCE holding the response-type OID and the octet string.
                    Seq = (TElASN1ConstrainedTag)Seq.getField(1);
                    if ((Seq == null) || (Seq.getCount() < 1))
                        throw new EElOCSPError("Invalid OCSP response");

                    Seq = (TElASN1ConstrainedTag)Seq.getField(0);
                    if ((Seq == null) || (Seq.getCount() < 1))
                        throw new EElOCSPError("Invalid OCSP response");

                    Param = (TElASN1SimpleTag)Seq.getField(0);
                    if ((Param == null) || (Param.getContent() == null) || (Param.getContent().length == 0))
                        throw new EElOCSPError("Invalid OCSP response");

                    // Only the basic response type is accepted; any other OID rejects the
                    // response.
                    if (!SBUtils.compareMem(Param.getContent(), SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE.Data))
                        throw new EElOCSPError("Invalid OCSP response");

                    Param = (TElASN1SimpleTag)Seq.getField(1);
                    if ((Param == null) || (Param.getContent() == null) || (Param.getContent().length == 0))
                        throw new EElOCSPError("Invalid OCSP response");

                    // The octet-string content is copied out and parsed as a new DER tree, which
                    // replaces Tag so that the finally block frees this second tree.
                    ReplyBuf = (byte[])(system.fpc_setlength_dynarr_generic(ReplyBuf, new byte[Param.getContent() == null ? 0 : Param.getContent().length], false, true));

                     SBUtils.sbMove(Param.getContent(), 0, ReplyBuf, 0, Param.getContent() == null ? 0 : Param.getContent().length);
                     {
                         Object[] temp = { Tag };
                         SBUtils.freeAndNil(temp);
                         Tag = (TElASN1ConstrainedTag)temp[0];
                     }
                     Tag = TElASN1ConstrainedTag.createInstance();
                     if (!Tag.loadFromBuffer(ReplyBuf, 0, ReplyBuf == null ? 0 : ReplyBuf.length))
                         throw new EElOCSPError("Invalid OCSP response");

                     if ((Tag.getCount() != 1) || !Tag.getField(0).checkType((byte)48, true))
                         throw new EElOCSPError("Invalid OCSP response");

                     // FDataBasic holds the unwrapped bytes, while FData keeps the full envelope.
                     FDataBasic = SBUtils.cloneArray(ReplyBuf);
                     Seq = (TElASN1ConstrainedTag)Tag.getField(0);
                }
                else
                    FDataBasic = SBUtils.cloneArray(FData);

                // OK, this is BasicOCSPResponse
                if ((Seq.getCount() < 3) || (Seq.getCount() > 4))
                    throw new EElOCSPError("Invalid OCSP response");

                // Required order is a tbsResponseData SEQUENCE, a signature AlgorithmIdentifier
                // SEQUENCE and a primitive BIT STRING (tag 3); a fourth element is read only when
                // it is [0].
                if (!Seq.getField(0).checkType((byte)48, true) ||
                    !Seq.getField(1).checkType((byte)48, true) ||
                    !Seq.getField(2).checkType((byte)(0 | 0 | 3), false))
                    throw new EElOCSPError("Invalid OCSP response");

                // tbsResponseData
                SubSeq = (TElASN1ConstrainedTag)Seq.getField(0);

                // Two-pass encoding: with Sz at 0 the first saveToBuffer call only reports the
                // needed length in Sz, the buffer is then sized to it, the second call writes the
                // bytes, and the final resize trims to the length actually written.
                Sz = 0;

                 byte[][] temp1 = new byte[1][];
                 system.fpc_initialize_array_dynarr(temp1, 0);
                 temp1[0] = FTBS;
                 int[] tempInt = new int[1];
                 tempInt[0] = Sz;
                 SubSeq.saveToBuffer(temp1, tempInt);
                 FTBS = temp1[0];
                 Sz = tempInt[0];

                FTBS = (byte[])(system.fpc_setlength_dynarr_generic(FTBS, new byte[Sz], false, true));

                 byte[][] temp2 = new byte[1][];
                 system.fpc_initialize_array_dynarr(temp2, 0);
                 temp2[0] = FTBS;
                 int[] tempInt2 = new int[1];
                 tempInt2[0] = Sz;
                 SubSeq.saveToBuffer(temp2, tempInt2);
                 FTBS = temp2[0];
                 Sz = tempInt2[0];

                FTBS = (byte[])(system.fpc_setlength_dynarr_generic(FTBS, new byte[Sz], false, true));

                // version
                CurrIndex = 0;
                if (SubSeq.getCount() <= CurrIndex)
                    throw new EElOCSPError("Invalid OCSP response");

                // Version is an optional [0] element; when present it is skipped without reading
                // its value.
                if (SubSeq.getField(CurrIndex).checkType((byte)0xA0, true))
                    CurrIndex++;

                // responderID
                if (SubSeq.getCount() <= CurrIndex)
                    throw new EElOCSPError("Invalid OCSP response");

                // Both responder forms are emptied so that only the form found in this response is
                // filled.
                FResponderID.FName.clear();
                FResponderID.FSHA1KeyHash = SBUtils.emptyArray();

                // ResponderID is either [1] wrapping a Name SEQUENCE or [2] wrapping an OCTET
                // STRING key hash; any other tag is rejected.
                if (!SubSeq.getField(CurrIndex).checkType((byte)0xA1, true))
                {
                    if (!SubSeq.getField(CurrIndex).checkType((byte)0xA2, true))
                        throw new EElOCSPError("Invalid OCSP response");

                    SubSubSeq = (TElASN1ConstrainedTag)SubSeq.getField(CurrIndex);
                    if ((SubSubSeq.getCount() != 1) || !SubSubSeq.getField(0).checkType((byte)(0 | 0 | 4), false))
                        throw new EElOCSPError("Invalid OCSP response");
                    // The hash is stored without a length check; isSignerCertificate uses it for
                    // matching only when it is 20 bytes long.
                    FResponderID.FSHA1KeyHash = ((TElASN1SimpleTag)SubSubSeq.getField(0)).getContent();
                    CurrIndex++;
                }
                else
                {
                    SubSubSeq = (TElASN1ConstrainedTag)SubSeq.getField(CurrIndex);
                    if ((SubSubSeq.getCount() != 1) || !SubSubSeq.getField(0).checkType((byte)48, true))
                        throw new EElOCSPError("Invalid OCSP response");
                    // The name is loaded from the inner SEQUENCE, leaving FSHA1KeyHash empty,
                    // which isSignerCertificate and getSignerCertificate use to tell the two forms
                    // apart.
                    FResponderID.FName.loadFromTag((TElASN1ConstrainedTag)SubSubSeq.getField(0), false);
                    CurrIndex++;
                }

                // producedAt
                if (SubSeq.getCount() <= CurrIndex)
                    throw new EElOCSPError("Invalid OCSP response");

                // producedAt must be a primitive GeneralizedTime (tag 24); its content bytes are
                // read as text and converted with generalizedTimeToDateTime.
                if (!SubSeq.getField(CurrIndex).checkType((byte)(0 | 0 | 24), false))
                    throw new EElOCSPError("Invalid OCSP response");

                FProducedAt = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag)SubSeq.getField(CurrIndex)).getContent()));
                CurrIndex++;

                // responses
                if (SubSeq.getCount() <= CurrIndex)
                    throw new EElOCSPError("Invalid OCSP response");

                if (!SubSeq.getField(CurrIndex).checkType((byte)48, true))
                    throw new EElOCSPError("Invalid OCSP response");

                // Only SEQUENCE children become single responses; children of any other type are
                // skipped without error.
                SubSubSeq = (TElASN1ConstrainedTag)SubSeq.getField(CurrIndex);
                {
                    int last = SubSubSeq.getCount() - 1;
                    for (int i = 0; i <= last; i++)
                    {
                        if (SubSubSeq.getField(i).checkType((byte)48, true))
                        {
                            Resp = new TElOCSPSingleResponse();
                            try
                            {
                                Resp.loadFromTag((TElASN1ConstrainedTag)SubSubSeq.getField(i));
                                FResponses.add_2(Resp);
                            }
                            catch (Throwable e)
                            {
                                {
                                    // A response that fails to parse is freed here because it
                                    // never reached the list; responses already added stay in
                                    // FResponses until the next clear frees them.
                                    Object[] temp = { Resp };
                                    SBUtils.freeAndNil(temp);
                                    Resp = (TElOCSPSingleResponse)temp[0];
                                }
                                throw e;
                            }
                        }
                    }
                }
                // Steps past the responses element whether or not any single responses were found
                // in it.
                CurrIndex++;

                // responseExtensions are not processed
                if (SubSeq.getCount() <= CurrIndex)
                {
                }
                else if (SubSeq.getField(CurrIndex).checkType((byte)0xA1, true))
                {
                }

                // Signature AlgorithmIdentifier: the OID goes to Alg and any parameters to
                // AlgParams, which are not used afterwards; a nonzero result rejects the response.
                SubSeq = (TElASN1ConstrainedTag)Seq.getField(1);

                 byte[][] temp3 = new byte[1][];
                 system.fpc_initialize_array_dynarr(temp3, 0);
                 temp3[0] = Alg;
                 byte[][] temp4 = new byte[1][];
                 system.fpc_initialize_array_dynarr(temp4, 0);
                 temp4[0] = AlgParams;
                 int processAlgorithmIdentifierResult = SBPKCS7Utils.processAlgorithmIdentifier(SubSeq, temp3, temp4, false);
                 Alg = temp3[0];
                 AlgParams = temp4[0];
                if (processAlgorithmIdentifierResult != 0)
                    throw new EElOCSPError("Unsupported signature algorithm");
                // FSignatureAlgorithm and FSigAlg get the same constant; the OID itself is kept
                // for the crypto factory in validate.
                FSignatureAlgorithm = SBConstants.getAlgorithmByOID(Alg, false);
                FSigAlg = FSignatureAlgorithm;
                FSigAlgOID = Alg;

                FSig = ((TElASN1SimpleTag)Seq.getField(2)).getContent();
                // Certificates are read only from a [0] wrapping exactly one SEQUENCE; any other
                // shape is ignored without error.
                if ((Seq.getCount() > 3) && Seq.getField(3).checkType((byte)0xA0, true))
                {
                    SubSeq = (TElASN1ConstrainedTag)Seq.getField(3);
                    if ((SubSeq.getCount() != 1) || !SubSeq.getField(0).checkType((byte)48, true))
                    {
                    }
                    else
                    {
                        SubSeq = (TElASN1ConstrainedTag)SubSeq.getField(0);
                        {
                            int last = SubSeq.getCount() - 1;
                            for (int i = 0; i <= last; i++)
                            {
                                // Each certificate is re-encoded with the same two-pass pattern as
                                // FTBS and then parsed from the Sz bytes written.
                                Sz = 0;

                                 byte[][] temp5 = new byte[1][];
                                 system.fpc_initialize_array_dynarr(temp5, 0);
                                 temp5[0] = Buf;
                                 int[] tempInt3 = new int[1];
                                 tempInt3[0] = Sz;
                                SubSeq.getField(i).saveToBuffer(temp5, tempInt3);
                                Buf = temp5[0];
                                 Sz = tempInt3[0];

                                Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true));

                                byte[][] temp6 = new byte[1][];
                                system.fpc_initialize_array_dynarr(temp6, 0);
                                temp6[0] = Buf;
                                int[] tempInt4 = new int[1];
                                tempInt4[0] = Sz;
                                SubSeq.getField(i).saveToBuffer(temp6, tempInt4);
                                Buf = temp6[0];
                                Sz = tempInt4[0];

                                try
                                {
                                    Cert = new TElX509Certificate(null);

                                    try
                                    {
                                        Cert.loadFromBuffer(Buf, 0, Sz);
                                        // The store receives the certificate, and the local
                                        // instance is freed in finally whether or not loading
                                        // succeeded.
                                        FCertificates.add(Cert, true);
                                    }
                                    finally
                                    {
                                        {
                                            Object[] temp7 = { Cert };
                                            SBUtils.freeAndNil(temp7);
                                            Cert = (TElX509Certificate)temp7[0];
                                        }
                                    }

                                }
                                catch (Exception e)
                                {
                                    // defaultExceptionHandler decides whether a bad certificate
                                    // aborts the load; when it returns false that certificate is
                                    // skipped and the loop goes on.
                                    if (SBUtils.defaultExceptionHandler(e))
                                        throw e;
                                }
                            }
                        }
                    }
                }
  		}
            finally
		{
	                {
                	 Object[] temp = { Tag };
               	  SBUtils.freeAndNil(temp);
                   Tag = (TElASN1ConstrainedTag)temp[0];
                	}
            }
        } catch (Throwable thrown) {
            // rethrow is declared to return an exception only so this can be written as a throw;
            // it never returns normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Copies FData into Buffer at StartIndex. Size is in and out: on entry it is the room
     * available, and on return it is always FData's length; when the room is smaller nothing is
     * copied and false is returned, so a caller can pass 0 to learn the length.
     */
    public final boolean save(byte[] Buffer, int StartIndex, TSBInteger Size) 
{
		boolean result = false;
        if (TSBInteger.lower(Size, FData == null ? 0 : FData.length))
        {
            TSBInteger.assign(FData == null ? 0 : FData.length).fpcDeepCopy(Size);
            result = false;
        }
        else
        {
            TSBInteger.assign(FData == null ? 0 : FData.length).fpcDeepCopy(Size);

             // Copies exactly FData's length, read back from Size after the line above overwrote
             // it.
             SBUtils.sbMove(FData, 0, Buffer, StartIndex, TSBInteger.assign(Size));
            result = true;
        }
        return result;
	}

    /**
     * Same in-and-out Size contract as save, applied to the basic-response bytes in FDataBasic.
     */
    public final boolean saveBasic(byte[] Buffer, int StartIndex, TSBInteger Size) 
		{
		boolean result = false;
        if (TSBInteger.lower(Size, FDataBasic == null ? 0 : FDataBasic.length))
        {
            TSBInteger.assign(FDataBasic == null ? 0 : FDataBasic.length).fpcDeepCopy(Size);
            result = false;
        }
        else
        {
            TSBInteger.assign(FDataBasic == null ? 0 : FDataBasic.length).fpcDeepCopy(Size);

             SBUtils.sbMove(FDataBasic, 0, Buffer, StartIndex, TSBInteger.assign(Size));
            result = true;
        }
        return result;
	}

    /**
     * Writes the full OCSPResponse envelope around FDataBasic. When FData is no longer than
     * FDataBasic, as after loading a bare BasicOCSPResponse where FDataBasic is a copy of FData,
     * FData is written unchanged through save.
     */
    public final boolean saveFull(byte[] Buffer, int StartIndex, TSBInteger Size) 
    {
        try {
        boolean result = false;
        TElASN1ConstrainedTag Tag = null;
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        int NeededSize = 0;

        if ((FData == null ? 0 : FData.length) <= (FDataBasic == null ? 0 : FDataBasic.length))
        {
            result = save(Buffer, StartIndex, Size);
            return result;
        }
        // The room needed is an estimate, not the exact size: for a 1500-byte basic response Size
        // must be at least 1628, and a smaller Size gets 1628 back together with false.
        NeededSize = (FDataBasic == null ? 0 : FDataBasic.length) + saveFullEnvAddup;
        if (TSBInteger.lower(Size, NeededSize))
        {
            TSBInteger.assign(NeededSize).fpcDeepCopy(Size);
            result = false;
            return result;
        }

        // Builds SEQUENCE { ENUMERATED 0, [0] { SEQUENCE { basic-response OID, OCTET STRING
        // holding FDataBasic } } }, the same shape that load unwraps.
        Tag = new TElASN1ConstrainedTag();
        {
            try
            {
                Tag.setTagId((byte)48);
                STag = (TElASN1SimpleTag)Tag.getField(Tag.addField(false));
                STag.setTagId((byte)(0 | 0 | 10));
                STag.setContent(SBUtils.getByteArrayFromByte((byte)0));
                CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
                CTag.setTagId((byte)0xA0);
                CTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
                CTag.setTagId((byte)48);
                STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                STag.setTagId((byte)(0 | 0 | 6));
                STag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE));
                STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                STag.setTagId((byte)(0 | 0 | 4));
                STag.setContent(SBUtils.cloneArray(FDataBasic));

                // A failure at this point, after the room check has passed, is reported as an
                // internal serialization error; the finally block frees the tree in either case.
                if (!Tag.saveToBuffer(Buffer, StartIndex, Size))
                    throw new EElOCSPError("Internal OCSP serialization error");
                result = true;
            }
            finally
            {
                {
                    Object[] temp1 = { Tag };
                    SBUtils.freeAndNil(temp1);
                    Tag = (TElASN1ConstrainedTag)temp1[0];
                }
            }
        }
        return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The first call, made with an empty array and Size 0, returns false and sets Size to FData's
     * length; the second call fills an array of exactly that length.
     */
    public final byte[] save() 
{
		byte[] result = new byte[0];
        TSBInteger Size = new TSBInteger();

        TSBInteger.assign(0).fpcDeepCopy(Size);
        save(result, 0, Size);

        result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true));

        save(result, 0, Size);
        return result;
	}

    public final byte[] saveBasic() 
{
		byte[] result = new byte[0];
        TSBInteger Size = new TSBInteger();

        TSBInteger.assign(0).fpcDeepCopy(Size);
        saveBasic(result, 0, Size);

        result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true));

        saveBasic(result, 0, Size);
        return result;
	}

    /**
     * The array is first sized to the estimate that includes saveFullEnvAddup and then trimmed to
     * the Size left by the second call, so no padding remains.
     */
    public final byte[] saveFull() 
    {
        byte[] result = new byte[0];
        TSBInteger Size = new TSBInteger();

        TSBInteger.assign(0).fpcDeepCopy(Size);
        saveFull(result, 0, Size);

        result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true));

        saveFull(result, 0, Size);

        result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(Size)], false, true));
        return result;
    }

    /**
     * Compares the raw response bytes one by one; parsed fields and the event handler play no
     * part, so two objects loaded from identical bytes are equal.
     */
    public final boolean equalsTo(TElOCSPResponse OtherResponse) 
{
		boolean result = false;
        if ((OtherResponse.FData == null ? 0 : OtherResponse.FData.length) != (FData == null ? 0 : FData.length))
        {
            result = false;
            return result;
        }
        result = SBUtils.compareMem(FData, 0, OtherResponse.FData, 0, FData == null ? 0 : FData.length);
        return result;
	}

    /**
     * Returns the index of the first single response whose certMatches accepts Cert and Issuer, or
     * -1. An exception raised during matching goes to defaultExceptionHandler, and when that
     * returns false the search stops and -1 is returned.
     */
    public final int findResponse(TElX509Certificate Cert, TElX509Certificate Issuer) 
    {
        int result = 0;

        result = -1;
        try
        {
            {
                int last = getResponseCount() - 1;
                for (int i = 0; i <= last; i++)
                {
                    if (getResponse(i).certMatches(Cert, Issuer))
                    {
                        result = i;
                        return result;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
        }
        return result;
    }

    /**
     * Same search as the certificate overload, but each response is tested with signerMatches
     * against the PKCS#7 signer.
     */
    public final int findResponse(TElPKCS7Issuer Signer, TElX509Certificate Issuer) 
    {
        int result = 0;

        result = -1;
        try
        {
            {
                int last = getResponseCount() - 1;
                for (int i = 0; i <= last; i++)
                {
                    if (getResponse(i).signerMatches(Signer, Issuer))
                    {
                        result = i;
                        return result;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
        }
        return result;
    }

    /**
     * Returns the first embedded certificate that isSignerCertificate accepts. Otherwise, if a
     * handler is set, it returns the certificate that handler gives back for a lookup built from
     * the responder ID, and null if neither step finds one.
     */
    public final TElX509Certificate getSignerCertificate() 
    {
        TElX509Certificate result = null;
        TElX509Certificate Cert = null;
        TElCertificateLookup Lookup = null;

        result = null;
        {
            int last = FCertificates.getCount() - 1;
            for (int i = 0; i <= last; i++)
            {
                Cert = FCertificates.getCertificate(i);
                if (isSignerCertificate(Cert))
                {
                    result = Cert;
                    break;
                }
            }
        }
        if ((result == null) && (FOnCertificateNeeded.method.code != null))
        {
            // The lookup is created and freed inside this method, so the handler has it only for
            // the duration of the invoke call.
            Lookup = new TElCertificateLookup(null);
            {
                try
                {
                    // Criteria start at zero and gain one bit for each responder ID form present,
                    // so a response that carries only a name sets only the name bit.
                    Lookup.setCriteria(0);
                    Lookup.setOptions((short)2);
                    if ((FResponderID.FSHA1KeyHash == null ? 0 : FResponderID.FSHA1KeyHash.length) > 0)
                    {
                        // match by the responder's SHA-1 public key hash
                        Lookup.setCriteria(Lookup.getCriteria() | 0x800);
                        Lookup.setPublicKeyHash(FResponderID.FSHA1KeyHash);
                        Lookup.setPublicKeyHashAlgorithm(28929);
                    }
                    if (FResponderID.getName().getCount() > 0)
                    {
                        // match by the responder's subject name
                        Lookup.setCriteria(Lookup.getCriteria() | 2);
                        Lookup.getSubjectRDN().assign(FResponderID.getName());
                    }
                    result = ((FOnCertificateNeeded).invoke(this, Lookup));
                }
                finally
                {
                    {
                        Object[] temp2 = { Lookup };
                        SBUtils.freeAndNil(temp2);
                        Lookup = (TElCertificateLookup)temp2[0];
                    }
                }
            }

        }
        return result;
    }

    /**
     * A stored responder key hash of exactly 20 bytes, the SHA-1 digest size, selects hash
     * matching; any other length, none included, falls back to comparing the responder name with
     * the certificate subject.
     */
    public final boolean isSignerCertificate(TElX509Certificate Certificate) 
    {
        TMessageDigest160 M160 = new TMessageDigest160();
        byte[] Buf = new byte[0];
        byte[] Hash = new byte[0];
        boolean result = false;
        int Size = 0;

        result = false;
        if ((FResponderID.FSHA1KeyHash == null ? 0 : FResponderID.FSHA1KeyHash.length) != 20)
        {
            if (SBRDN.compareRDN(FResponderID.getName(), Certificate.getSubjectRDN()))
                result = true;
        }
        else
        {
            // The public key blob is fetched with the two-pass pattern: a size query, then the
            // bytes, then a trim to Size before hashing.
            Size = 0;

             byte[][] temp = new byte[1][];
             system.fpc_initialize_array_dynarr(temp, 0);
             temp[0] = Buf;
             int[] tempInt = new int[1];
             tempInt[0] = Size;
            Certificate.getPublicKeyBlob(temp, tempInt);
            Buf = temp[0];
             Size = tempInt[0];

            Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));

            byte[][] temp1 = new byte[1][];
            system.fpc_initialize_array_dynarr(temp1, 0);
            temp1[0] = Buf;
            int[] tempInt2 = new int[1];
            tempInt2[0] = Size;
            Certificate.getPublicKeyBlob(temp1, tempInt2);
            Buf = temp1[0];
            Size = tempInt2[0];

            Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true));
            // The SHA-1 digest of the blob is compared with the stored hash; both are 20 bytes on
            // this branch.
            SBSHA.hashSHA1(Buf, Size).fpcDeepCopy(M160);
            Hash = FResponderID.FSHA1KeyHash;
            result = SBUtils.compareMem(SBUtils.digestToByteArray160(M160), 0, Hash, 0, Hash == null ? 0 : Hash.length);
        }

        return result;
    }

    /**
     * Runs validation with no candidate certificate, so the signer can come only from
     * getSignerCertificate.
     */
    public final TSBCMSSignatureValidity validate() 
{
        TSBCMSSignatureValidity result = TSBCMSSignatureValidity.csvValid;
        result = validate(null);
        return result;
	}

    /**
     * Verifies FSig over FTBS with the signer's key. CACertificate is used only if it matches the
     * responder ID; otherwise getSignerCertificate is tried, and when no signer is found the
     * result is csvSignerNotFound and nothing is verified.
     */
    public final TSBCMSSignatureValidity validate(TElX509Certificate CACertificate) 
    {
        TSBCMSSignatureValidity result = TSBCMSSignatureValidity.csvValid;
        TElX509Certificate Cert = null;
        TElPublicKeyCryptoFactory Fac = null;
        TElPublicKeyCrypto Crypto = null;
        TSBPublicKeyVerificationResult VR = TSBPublicKeyVerificationResult.pkvrSuccess;

        // Stays csvGeneralFailure when the factory has no verifier for FSigAlgOID.
        result = TSBCMSSignatureValidity.csvGeneralFailure;

        Cert = null;
        if ((CACertificate != null) && isSignerCertificate(CACertificate))
            Cert = CACertificate;

        if (Cert == null)
            Cert = getSignerCertificate();

        if (Cert == null)
        {
            result = TSBCMSSignatureValidity.csvSignerNotFound;
            return result;
        }

        Fac = new TElPublicKeyCryptoFactory(null);
        {
            try
            {
                Crypto = Fac.createInstance(FSigAlgOID);
                if (Crypto != null)
                {
                    {
                        try
                        {
                            Crypto.setKeyMaterial(Cert.getKeyMaterial());
                            // The verifier hashes FTBS itself with the hash derived from FSigAlg,
                            // since FTBS holds the raw signed data rather than a digest.
                            Crypto.setInputIsHash(false);
                            Crypto.setHashAlgorithm(SBConstants.getHashAlgorithmBySigAlgorithm(FSigAlg));

                            // Now it is required only for PKCS1 certs
                            if (Crypto instanceof TElRSAPublicKeyCrypto)
                                ((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);

                            VR = Crypto.verifyDetached(FTBS, 0, FTBS == null ? 0 : FTBS.length, FSig, 0, FSig == null ? 0 : FSig.length);
                            // Verification result ordinals 0 to 3 map in order to valid, invalid,
                            // signer not found and general failure.
                            switch (VR.fpcOrdinal())
                            {
                                case 0:
                                    result = TSBCMSSignatureValidity.csvValid;
                                    break;
                                case 1:
                                    result = TSBCMSSignatureValidity.csvInvalid;
                                    break;
                                case 2:
                                    result = TSBCMSSignatureValidity.csvSignerNotFound;
                                    break;
                                case 3:
                                    result = TSBCMSSignatureValidity.csvGeneralFailure;
                                    break;
                            }
                        }
                        finally
                        {
                            {
                                Object[] temp3 = { Crypto };
                                SBUtils.freeAndNil(temp3);
                                Crypto = (TElPublicKeyCrypto)temp3[0];
                            }
                        }
                    }

                }
            }
            finally
            {
                {
                    Object[] temp4 = { Fac };
                    SBUtils.freeAndNil(temp4);
                    Fac = (TElPublicKeyCryptoFactory)temp4[0];
                }
            }
        }
        return result;
    }

    /**
     * Hashes with algorithm Alg an encoding built as a [1] element that holds the OCSP response
     * OID followed, without a header of its own, by the bytes that save returns.
     */
    public final byte[] getOCSPResponseHash(int Alg) 
{
		byte[] result = new byte[0];
        byte[] CBuf = new byte[0];
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        TElASN1SimpleTag SCntTag = null;
        TSBInteger CSize = new TSBInteger();

        CTag = new TElASN1ConstrainedTag();
        {
            try
            {
                CTag.setTagId((byte)0xA1);
                STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                STag.setTagId((byte)(0 | 0 | 6));
                STag.setContent(TByteArrayConst.assign(SBOCSPCommon.SB_OID_OCSP_RESPONSE));
                SCntTag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                // With the header turned off, this field contributes only its content bytes, so
                // the saved response follows the OID directly.
                SCntTag.setWriteHeader(false);
                TSBInteger.assign(0).fpcDeepCopy(CSize);
                save(CBuf, 0, CSize);

                CBuf = (byte[])(system.fpc_setlength_dynarr_generic(CBuf, new byte[TSBInteger.assign(CSize)], false, true));

                save(CBuf, 0, CSize);

                // Trims CBuf to the Size reported by the second save call, so only FData's bytes
                // become the field's content.
                CBuf = (byte[])(system.fpc_setlength_dynarr_generic(CBuf, new byte[TSBInteger.assign(CSize)], false, true));

                SCntTag.setContent(CBuf);

                 byte[][] temp5 = new byte[1][];
                 system.fpc_initialize_array_dynarr(temp5, 0);
                 temp5[0] = CBuf;
                 // The intermediate reference is released before CBuf is reused for the encoding
                 // of the whole element.
                 SBUtils.releaseArray(temp5);
                 CBuf = temp5[0];
                TSBInteger.assign(0).fpcDeepCopy(CSize);
                // Same size query, fill and trim sequence as above, now applied to the complete
                // [1] element.
                CTag.saveToBuffer(CBuf, CSize);

                CBuf = (byte[])(system.fpc_setlength_dynarr_generic(CBuf, new byte[TSBInteger.assign(CSize)], false, true));

                CTag.saveToBuffer(CBuf, CSize);

                CBuf = (byte[])(system.fpc_setlength_dynarr_generic(CBuf, new byte[TSBInteger.assign(CSize)], false, true));

                // Only the first CSize bytes are hashed, matching the encoded length.
                result = TElHashFunction.hash(TElHashFunction.class, Alg, CBuf, 0, TSBInteger.assign(CSize));

                byte[][] temp6 = new byte[1][];
                system.fpc_initialize_array_dynarr(temp6, 0);
                temp6[0] = CBuf;
                SBUtils.releaseArray(temp6);
                CBuf = temp6[0];
            }
            finally
            {
                {
                    Object[] temp7 = { CTag };
                    SBUtils.freeAndNil(temp7);
                    CTag = (TElASN1ConstrainedTag)temp7[0];
                }
            }
        }
        return result;
	}

    public int getSignatureAlgorithm() 
{
		int result = 0;
        result = FSignatureAlgorithm;
        return result;
	}

    public TElMemoryCertStorage getCertificates() 
{
		TElMemoryCertStorage result = null;
        result = FCertificates;
        return result;
	}

    public TElOCSPResponderID getResponderID() 
{
		TElOCSPResponderID result = null;
        result = FResponderID;
        return result;
	}

    public Date getProducedAt() 
{
		Date result = null;
        result = FProducedAt;
        return result;
	}

    /**
     * Returns a copy of the handler, so changing the returned value does not change this response.
     */
    public TSBCMSCertificateNeededEvent getOnCertificateNeeded() 
{
        TSBCMSCertificateNeededEvent result = new TSBCMSCertificateNeededEvent();
        FOnCertificateNeeded.fpcDeepCopy(result);
        return result;
	}

    /**
     * Copies into the existing field rather than replacing it, so FOnCertificateNeeded stays the
     * same non-null object.
     */
    public void setOnCertificateNeeded(TSBCMSCertificateNeededEvent __fpc_newval__)
{
        __fpc_newval__.fpcDeepCopy(FOnCertificateNeeded);
	}

    public static void fpc_init_typed_consts_helper()
{
	}

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast erases to Throwable, so any throwable, checked or not, leaves the
        // calling method without a throws clause.
        throw (T) thrown;
    }
}

package ObnoRix.PKIPDF;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElOCSPResponse;
import ObnoRix.Base.TSBInteger;
import ObnoRix.PDF.SBPDFCore;
import ObnoRix.PDF.TElPDFArray;
import ObnoRix.PDF.TElPDFDictionary;
import ObnoRix.PDF.TElPDFIndirect;
import ObnoRix.PDF.TElPDFPublicKeyRevocationInfo;
import ObnoRix.PDF.TElPDFPublicKeySecurityHandler;
import ObnoRix.PDF.TElPDFStream;
import org.freepascal.rtl.system;

/**
 * Public-key security handler that can also write the PAdES Document Security Store (DSS) and,
 * optionally, per-signature VRI entries.
 */
public class TElPDFAdvancedPublicKeySecurityHandler extends TElPDFPublicKeySecurityHandler
{
	/**
	 * Bit flags; this class tests poCreateVRIDictionaries and poCompressDSS.
	 */
	protected int FPAdESOptions;

	/**
	 * Appends every certificate, CRL and OCSP response of RevInfo to the DSS arrays. Only those
	 * also found in UsedRevInfo are referenced from this signature's VRI entry. Returns false and
	 * touches nothing when RevInfo holds no item of any kind.
	 */
	protected final boolean appendRevocationInfoToDSS(TElPDFPublicKeyRevocationInfo RevInfo, TElPDFPublicKeyRevocationInfo UsedRevInfo)
	{
		boolean result = false;
		TElPDFDictionary Cat = null;
		TElPDFDictionary DSSDict = null;
		TElPDFDictionary VRIDict = null;
		TElPDFDictionary SigVRIDict = null;
		TElPDFArray CertArr = null;
		TElPDFArray CrlArr = null;
		TElPDFArray OcspArr = null;
		int ObjNum = 0;
		int GenNum = 0;
		TElPDFArray array = null;
		TElPDFStream stream = null;
		int i = 0;
		int j = 0;
		int stop = 0;
		int stop2 = 0;
		int stop3 = 0;
		int sz = 0;
		byte[] buf = new byte[0];
		boolean DSSCreated = false;
		boolean DSSChanged = false;
		boolean ObjCreated = false;
		boolean ObjChanged = false;
		boolean VRICreated = false;
		boolean VRICertObjCreated = false;
		boolean VRICrlObjCreated = false;
		boolean VRIOcspObjCreated = false;
		boolean VRIObjChanged = false;
		boolean AddVRI = false;
		int k = 0;
		TElOCSPResponse OCSPResp = null;
		TSBInteger FullOCSPRespSize = new TSBInteger();
		String VRIKey = "";
		byte[] FullOCSPResp = new byte[0];
		$SBPAdES$$_fpc_nestedvars$98 nestedVars = new $SBPAdES$$_fpc_nestedvars$98();
		nestedVars.$self = this;

		CrlArr = null;
		OcspArr = null;
		CertArr = null;
		AddVRI = (SBPAdES.poCreateVRIDictionaries == (SBPAdES.poCreateVRIDictionaries & nestedVars.$self.FPAdESOptions));
		try 
		{
			ObjNum = 0;
			GenNum = 0;
			result = false;
			if ((RevInfo.getCertificates().getCount() > 0) || (RevInfo.getCRLCount() > 0) || (RevInfo.getOCSPResponseCount() > 0))
			{
				Cat = nestedVars.$self.getDocumentCatalog();
				DSSCreated = false;
				// An existing DSS is reused. A new one becomes an indirect object that the catalog
				// references.
				DSSDict = SBPDFCore.getDictionaryObjectFromDictionary(Cat, "DSS", false);
				if (DSSDict == null)
				{
					DSSDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
					DSSDict.setRender(true);
					DSSCreated = true;
					{
						int[] TempVar = new int[] { ObjNum };
						int[] TempVar2 = new int[] { GenNum };
						nestedVars.$self.createIndirectObject(DSSDict, TempVar,TempVar2);
						ObjNum = TempVar[0];
						GenNum = TempVar2[0];
					}
					Cat.add(SBUtils.bytesOfString("DSS"), nestedVars.$self.createReference(ObjNum, GenNum));
					// The catalog was modified, so its enclosing indirect object is added to the
					// cross-reference once.
					if (Cat.getParent() instanceof TElPDFIndirect)
					{
						((TElPDFIndirect)Cat.getParent()).xrefAddOnce();
					}
				}
				VRICreated = false;
				VRICertObjCreated = false;
				VRICrlObjCreated = false;
				VRIOcspObjCreated = false;
				if (!AddVRI)
				{
					VRIDict = null;
					SigVRIDict = null;
				}
				else
				{
					VRIDict = SBPDFCore.getDictionaryObjectFromDictionary(DSSDict, "VRI", false);
					if (VRIDict == null)
					{
						VRIDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
						VRIDict.setRender(true);
						VRICreated = true;
						{
							int[] TempVar3 = new int[] { ObjNum };
							int[] TempVar4 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(VRIDict, TempVar3,TempVar4);
							ObjNum = TempVar3[0];
							GenNum = TempVar4[0];
						}
						DSSDict.add(SBUtils.bytesOfString("VRI"), nestedVars.$self.createReference(ObjNum, GenNum));
						if (DSSDict.getParent() instanceof TElPDFIndirect)
						{
							((TElPDFIndirect)DSSDict.getParent()).xrefAddOnce();
						}
					}
					VRIKey = $appendRevocationInfoToDSS$485$getSignatureVRIKey(nestedVars);
					SigVRIDict = SBPDFCore.getDictionaryObjectFromDictionary(VRIDict, VRIKey, false);
					if (SigVRIDict == null)
					{
						SigVRIDict = new TElPDFDictionary(nestedVars.$self.FPDFFile);
						SigVRIDict.setRender(true);
						VRIDict.add(SBUtils.bytesOfString(VRIKey), SigVRIDict);
						// A VRI dictionary created just above is already a new indirect object, so
						// only an existing one needs re-adding.
						if (VRIDict.getParent() instanceof TElPDFIndirect && (!VRICreated))
						{
							((TElPDFIndirect)VRIDict.getParent()).xrefAddOnce();
						}
					}
					// A kind of item absent from UsedRevInfo has its VRI entry removed, even if an
					// earlier call wrote one. CertArr stays null here, which is fine because the
					// loop below only uses it when UsedRevInfo holds a matching certificate.
					if (UsedRevInfo.getCertificates().getCount() <= 0)
					{
						SigVRIDict.removeItemByName("Cert");
						CertArr = null;
					}
					else
					{
						CertArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "Cert", false);
						if (CertArr == null)
						{
							CertArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							CertArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("Cert"), CertArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRICertObjCreated = true;
						}
					}
					if (UsedRevInfo.getCRLCount() <= 0)
					{
						SigVRIDict.removeItemByName("CRL");
						CrlArr = null;
					}
					else
					{
						CrlArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "CRL", false);
						if (CrlArr == null)
						{
							CrlArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							CrlArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("CRL"), CrlArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRICrlObjCreated = true;
						}
					}
					if (UsedRevInfo.getOCSPResponseCount() <= 0)
					{
						SigVRIDict.removeItemByName("OCSP");
						OcspArr = null;
					}
					else
					{
						OcspArr = SBPDFCore.getArrayObjectFromDictionary(SigVRIDict, "OCSP", false);
						if (OcspArr == null)
						{
							OcspArr = new TElPDFArray(nestedVars.$self.FPDFFile);
							OcspArr.setRender(true);
							SigVRIDict.add(SBUtils.bytesOfString("OCSP"), OcspArr);
							if (SigVRIDict.getParent() instanceof TElPDFIndirect)
							{
								((TElPDFIndirect)SigVRIDict.getParent()).xrefAddOnce();
							}
							VRIOcspObjCreated = true;
						}
					}
				}
				DSSChanged = false;
				if (RevInfo.getCertificates().getCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "Certs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("Certs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					// Each item becomes its own stream object. Items are appended, and the array
					// is not searched for an equal entry.
					for (i = 0, stop = RevInfo.getCertificates().getCount() - 1; i <= stop; i++)
					{
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						sz = 0;
						// first pass obtains the required size, second pass writes the data
						{
							byte[][] TempVar5 = new byte[][] {buf};
							int[] TempVar6 = new int[] { sz };
							RevInfo.getCertificates().getCertificate(i).saveToBuffer(TempVar5,TempVar6);
							buf = TempVar5[0];
							sz = TempVar6[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						{
							byte[][] TempVar7 = new byte[][] {buf};
							int[] TempVar8 = new int[] { sz };
							RevInfo.getCertificates().getCertificate(i).saveToBuffer(TempVar7,TempVar8);
							buf = TempVar7[0];
							sz = TempVar8[0];
						}
						// Trims the buffer to the size the second pass reported. The buffer is
						// reused for every item.
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						stream.setStream(buf);
						// Compression is applied before the stream is made indirect, so the stored
						// object holds the compressed data.
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar9 = new int[] { ObjNum };
							int[] TempVar10 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar9,TempVar10);
							ObjNum = TempVar9[0];
							GenNum = TempVar10[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							// A certificate is referenced from the VRI entry only when UsedRevInfo
							// contains it.
							k = UsedRevInfo.getCertificates().indexOf(RevInfo.getCertificates().getCertificate(i));
							if (k >= 0)
							{
								CertArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
								VRIObjChanged = true;
							}
						}
					}
					// A newly created array lives inside the DSS dictionary and is written through
					// it. Only a pre-existing array needs its enclosing object refreshed.
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					// New VRI arrays were registered through SigVRIDict when created, so only
					// existing ones are refreshed.
					if ((AddVRI) && (!VRICertObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, CertArr);
					}
				}
				if (RevInfo.getOCSPResponseCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "OCSPs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("OCSPs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					for (i = 0, stop = RevInfo.getOCSPResponseCount() - 1; i <= stop; i++)
					{
						try
						{
							OCSPResp = new TElOCSPResponse();
							try
							{
								byte[] response = RevInfo.getOCSPResponse(i);
								// A null response is loaded with length 0, which makes load fail
								// and falls through to the raw copy.
								OCSPResp.load(response, 0, response != null ? response.length : 0);
								// Size 0 makes the first save only report the required length. The
								// buffer is then sized, saved into and trimmed to the final
								// length.
								TSBInteger.assign(0).fpcDeepCopy(FullOCSPRespSize);
								OCSPResp.save(FullOCSPResp, 0, FullOCSPRespSize);
								FullOCSPResp = (byte[]) system.fpc_setlength_dynarr_generic(FullOCSPResp, new byte[TSBInteger.assign(FullOCSPRespSize)], false, true);
								OCSPResp.save(FullOCSPResp, 0, FullOCSPRespSize);
								FullOCSPResp = (byte[]) system.fpc_setlength_dynarr_generic(FullOCSPResp, new byte[TSBInteger.assign(FullOCSPRespSize)], false, true);
							}
							finally
							{
								Object[] respHolder = new Object[] { OCSPResp };
								SBUtils.freeAndNil(respHolder);
								OCSPResp = (TElOCSPResponse) respHolder[0];
							}
						}
						catch ( Throwable e )
						{
							// the response could not be re-encoded, store it as it is
							FullOCSPResp =  SBUtils.cloneArray(RevInfo.getOCSPResponse(i));
						}
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						stream.setStream(FullOCSPResp);
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar11 = new int[] { ObjNum };
							int[] TempVar12 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar11,TempVar12);
							ObjNum = TempVar11[0];
							GenNum = TempVar12[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							for (j = 0, stop2 = UsedRevInfo.getOCSPResponseCount() - 1; j <= stop2; j++)
							{
								// OCSP responses are matched by comparing their raw bytes. The
								// break keeps each stream from being referenced twice in the VRI
								// entry.
								if (SBUtils.compareMem(UsedRevInfo.getOCSPResponse(j), RevInfo.getOCSPResponse(i)))
								{
									OcspArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
									VRIObjChanged = true;
									break;
								}
							}
						}
					}
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					if ((AddVRI) && (!VRIOcspObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, OcspArr);
					}
				}
				if (RevInfo.getCRLCount() > 0)
				{
					ObjCreated = false;
					ObjChanged = false;
					array = SBPDFCore.getArrayObjectFromDictionary(DSSDict, "CRLs", false);
					if (array == null)
					{
						array = new TElPDFArray(nestedVars.$self.FPDFFile);
						array.setRender(true);
						DSSDict.add(SBUtils.bytesOfString("CRLs"), array);
						DSSChanged = true;
						ObjCreated = true;
					}
					VRIObjChanged = false;
					for (i = 0, stop = RevInfo.getCRLCount() - 1; i <= stop; i++)
					{
						stream = SBPDFCore.createStream(nestedVars.$self.FPDFFile);
						stream.getDict().setRender(true);
						sz = 0;
						{
							int[] TempVar13 = new int[] { sz };
							// Unlike the certificate loop, the CRL buffer is passed directly. It
							// must therefore be sized before the second call.
							RevInfo.getCRL(i).saveToBuffer(buf,TempVar13);
							sz = TempVar13[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						{
							int[] TempVar14 = new int[] { sz };
							RevInfo.getCRL(i).saveToBuffer(buf,TempVar14);
							sz = TempVar14[0];
						}
						buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[sz], false, true);
						stream.setStream(buf);
						if (SBPAdES.poCompressDSS == (SBPAdES.poCompressDSS & nestedVars.$self.FPAdESOptions))
						{
							SBPDFCore.compressStream(stream, true);
						}
						{
							int[] TempVar15 = new int[] { ObjNum };
							int[] TempVar16 = new int[] { GenNum };
							nestedVars.$self.createIndirectObject(stream, TempVar15,TempVar16);
							ObjNum = TempVar15[0];
							GenNum = TempVar16[0];
						}
						array.add(nestedVars.$self.createReference(ObjNum, GenNum));
						ObjChanged = true;
						if (AddVRI)
						{
							for (j = 0, stop3 = UsedRevInfo.getCRLCount() - 1; j <= stop3; j++)
							{
								// CRLs are matched with sameCRL instead of by bytes.
								if (UsedRevInfo.getCRL(j).sameCRL(RevInfo.getCRL(i), true))
								{
									CrlArr.add(nestedVars.$self.createReference(ObjNum, GenNum));
									VRIObjChanged = true;
									break;
								}
							}
						}
					}
					if ((!ObjCreated) && ObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, array);
					}
					if ((AddVRI) && (!VRICrlObjCreated) && VRIObjChanged)
					{
						$appendRevocationInfoToDSS$485$updateUpperIndirect(nestedVars, CrlArr);
					}
				}
				// An existing DSS that gained a new array must have its indirect object re-added.
				// A newly created DSS is already new.
				if ((!DSSCreated) && DSSChanged)
				{
					if (DSSDict.getParent() instanceof TElPDFIndirect)
					{
						((TElPDFIndirect)DSSDict.getParent()).xrefAddOnce();
					}
				}
				result = true;
			}
		}
		finally
		{
			// Runs on every path, including exceptions, so the shared buffer and key are always
			// released.
			byte[][] bufHolder = new byte[][] { buf };
			SBUtils.releaseArray(bufHolder);
			buf = bufHolder[0];
			String[] keyHolder = new String[] { VRIKey };
			SBUtils.releaseString(keyHolder);
			VRIKey = keyHolder[0];
		}
		return result;
	}

}

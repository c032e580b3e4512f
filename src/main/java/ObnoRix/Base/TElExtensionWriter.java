/*
 * Turns a TElCertificateExtensions object into ASN.1 bytes for X.509 extensions. writeExtensions
 * reads the Included bit mask and calls one writeExtensionXxx method for each set bit, in a fixed
 * order. It then appends the "other" extensions and wraps everything in a SEQUENCE, with an
 * optional 0xA3 tag and length in front. Each writeExtensionXxx builds the inner value and passes
 * it to writeExtension, which writes the OID, an optional critical BOOLEAN and an OCTET STRING.
 * Nested general names and attributes go through ASN.1 tag objects with a two-pass saveToBuffer.
 * The only shared state is the extensions object and two flags, and both flags should be set
 * before writeExtensions is called.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Keeps no output between calls. Each write method rebuilds its bytes from FCertificateExtensions,
 * so the same writer can be called again after the extensions change.
 */
public class TElExtensionWriter extends TObject
{
	/**
	 * Source of every value that is written. Only the two-argument constructor assigns it.
	 */
	TElCertificateExtensions FCertificateExtensions;
	/**
	 * When true, writeExtensions puts an outer 0xA3 tag and a length around its SEQUENCE. The
	 * constructor sets it from CertExtensions, and setUseA3Prefix can change it later.
	 */
	boolean FUseA3Prefix;
	/**
	 * When true, fields that hold their default value are still written: the critical BOOLEAN in
	 * writeExtension, and the cA BOOLEAN in basic constraints even when it is false. It starts as
	 * false.
	 */
	boolean FSaveDefaultASN1Tags;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Stores a reference to Exts, so later changes to that object show up in the next write.
	 * CertExtensions becomes the 0xA3 prefix flag.
	 */
	public TElExtensionWriter(TElCertificateExtensions Exts, boolean CertExtensions)
	{
		FCertificateExtensions = Exts;
		FUseA3Prefix = CertExtensions;
		FSaveDefaultASN1Tags = false;
	}
	
	/**
	 * Builds the full extension list. A known extension is written only when its bit in
	 * getIncluded() is set. Extensions appear in the order of the checks below, not in bit order:
	 * basic constraints (0x100) comes third, right after the two key identifiers. For example,
	 * Included = 0x104 gives basic constraints first, then key usage. An Included of zero with no
	 * other extensions still gives an empty SEQUENCE.
	 */
	public final byte[] writeExtensions()
	{
		byte[] result = new byte[0];
		TElByteArrayList Lst = null;
		
		int I = 0;
		// The list collects the finished extension encodings. It is freed in the finally block
		// whether or not one of the writers throws.
		Lst = new TElByteArrayList();
		try
		{
			if ((FCertificateExtensions.getIncluded() & 0x1) == 0x1)
				Lst.add(writeExtensionAuthorityKeyIdentifier());
			if ((FCertificateExtensions.getIncluded() & 0x2) == 0x2)
				Lst.add(writeExtensionSubjectKeyIdentifier());
			if ((FCertificateExtensions.getIncluded() & 0x100) == 0x100)
				Lst.add(writeExtensionBasicConstraints());
			if ((FCertificateExtensions.getIncluded() & 0x4) == 0x4)
				Lst.add(writeExtensionKeyUsage());
			if ((FCertificateExtensions.getIncluded() & 0x8) == 0x8)
				Lst.add(writeExtensionPrivateKeyUsagePeriod());
			if ((FCertificateExtensions.getIncluded() & 0x10) == 0x10)
				Lst.add(writeExtensionCertificatePolicies());
			if ((FCertificateExtensions.getIncluded() & 0x20) == 0x20)
				Lst.add(writeExtensionPolicyMappings());
			if ((FCertificateExtensions.getIncluded() & 0x40) == 0x40)
				Lst.add(writeExtensionSubjectAltName());
			if ((FCertificateExtensions.getIncluded() & 0x80) == 0x80)
				Lst.add(writeExtensionIssuerAltName());
			if ((FCertificateExtensions.getIncluded() & 0x200) == 0x200)
				Lst.add(writeExtensionNameConstraints());
			if ((FCertificateExtensions.getIncluded() & 0x400) == 0x400)
				Lst.add(writeExtensionPolicyConstraints());
			if ((FCertificateExtensions.getIncluded() & 0x800) == 0x800)
				Lst.add(writeExtensionExtendedKeyUsage());
			if ((FCertificateExtensions.getIncluded() & 0x1000) == 0x1000)
				Lst.add(writeExtensionCRLDistributionPoints());
			if ((FCertificateExtensions.getIncluded() & 0x2000) == 0x2000)
				Lst.add(writeExtensionAuthorityInformationAccess());
			if ((FCertificateExtensions.getIncluded() & 0x4000) == 0x4000)
				Lst.add(writeExtensionNetscapeCertType());
			// All seven Netscape string extensions share one helper, each passing its own OID
			// constant and stored content. getExtensions() returns FCertificateExtensions, so
			// these reads use the same object as the bit checks.
			if ((FCertificateExtensions.getIncluded() & 0x8000) == 0x8000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL), getExtensions().getNetscapeBaseURL().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x10000) == 0x10000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL), getExtensions().getNetscapeRevokeURL().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x20000) == 0x20000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL), getExtensions().getNetscapeCARevokeURL().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x40000) == 0x40000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL), getExtensions().getNetscapeRenewalURL().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x80000) == 0x80000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY), getExtensions().getNetscapeCAPolicy().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x100000) == 0x100000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME), getExtensions().getNetscapeServerName().getContent()));
			if ((FCertificateExtensions.getIncluded() & 0x200000) == 0x200000)
				Lst.add(writeExtensionNetscapeString(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT), getExtensions().getNetscapeComment().getContent()));
			// The common name goes straight to writeExtension as a PrintableString and is always
			// non-critical.
			if ((FCertificateExtensions.getIncluded() & 0x400000) == 0x400000)
				Lst.add(writeExtension(TByteArrayConst.assign(SBConstants.SB_CERT_OID_COMMON_NAME), false, SBASN1.writePrintableString(getExtensions().getCommonName().getContent())));
		  	// Subject directory attributes need both bit 0x800000 and at least one attribute. If
		  	// the bit is set but the list is empty, nothing is added for it.
		  	if (((FCertificateExtensions.getIncluded() & 0x800000) == 0x800000) &&
			    (FCertificateExtensions.getSubjectDirectoryAttributes().getAttributes().getCount() > 0))
					Lst.add(writeExtensionSubjectDirectoryAttributes());
			// Other extensions follow all known ones, in index order, each with its own OID,
			// critical flag and raw value. Their OIDs are not compared with the known extensions
			// above.
			for (I = 0; I <= FCertificateExtensions.getOtherCount() - 1; I++)
			{
				Lst.add(writeExtension(FCertificateExtensions.getOtherExtension(I).getOID(), FCertificateExtensions.getOtherExtension(I).getCritical(), 
					FCertificateExtensions.getOtherExtension(I).getValue()));
			}
			result = SBASN1.writeListSequence(Lst);
			// With the prefix, the output is the byte 0xA3, then the length from writeSize, then
			// the SEQUENCE. A null SEQUENCE would count as length 0.
			if (FUseA3Prefix)
				result = SBUtils.sbConcatArrays((byte) 0xA3, SBASN1.writeSize(result != null ? result.length : 0), result);
		}
		finally
		{
			// freeAndNil takes a one-element array so that it can clear the reference it is given.
			// The cleared value is then copied back into Lst. Every release in this class uses
			// this same wrapper pattern.
			Object[] LstRef = new Object[] { Lst };
			SBUtils.freeAndNil(LstRef);
			Lst = (TElByteArrayList) LstRef[0];
		}
		return result;
	}

  /**
   * Encodes one extension as SEQUENCE { OID, optional BOOLEAN, OCTET STRING(Value) }. Every
   * writeExtensionXxx method ends here, so Value must already be the complete inner encoding. The
   * three-slot array is sized up front. Slot 1 is filled only when Critical is true or
   * FSaveDefaultASN1Tags is set; otherwise it is left unfilled for writeArraySequence.
   */
  public final byte[] writeExtension(byte[] OID, boolean Critical, byte[] Value)
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    
    byte[][] NewLst = new byte[3][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    
    Lst[0] = SBASN1.writeOID(OID);
    if (this.FSaveDefaultASN1Tags || Critical)
    	Lst[1] = SBASN1.writeBoolean(Critical);
    Lst[2] = SBASN1.writeOctetString(Value);
    
    result = SBASN1.writeArraySequence(Lst);
    return result;
  }
  
  /**
   * The inner SEQUENCE is empty unless the subject is a CA or default tags are requested. In those
   * cases it holds the cA BOOLEAN, plus the path length as an INTEGER when getPathLenConstraint()
   * is zero or more; a negative value writes no limit. Example: CA true with path length 0 gives
   * two elements. CA false without default tags gives an empty SEQUENCE, even if a path length is
   * set.
   */
  public final byte[] writeExtensionBasicConstraints()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    
    int I = 0;
    if (this.FSaveDefaultASN1Tags || FCertificateExtensions.getBasicConstraints().getCA())
    {
      byte[][] NewLst1 = new byte[1][];
      system.fpc_initialize_array_dynarr(NewLst1, 0);
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst1, false, true);
      Lst[0] = SBASN1.writeBoolean(FCertificateExtensions.getBasicConstraints().getCA());
      if (FCertificateExtensions.getBasicConstraints().getPathLenConstraint() >= 0)
      {
        I = FCertificateExtensions.getBasicConstraints().getPathLenConstraint();
        byte[][] NewLst2 = new byte[2][];
        system.fpc_initialize_array_dynarr(NewLst2, 0);
        Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst2, false, true);
        Lst[1] = SBASN1.writeInteger(SBUtils.swapSomeInt(I), (byte)2);
      }
    }
    else Lst = new byte[0][];
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS), FCertificateExtensions.getBasicConstraints().getCritical(), 
      SBASN1.writeArraySequence(Lst));
    
    return result;
  }
  
  /**
   * Packs the nine usage flags into a two-byte BIT STRING. The first eight flags fill B1 from 0x80
   * down to 0x01 in the order checked below, and DecipherOnly is the top bit of B2. Example:
   * DigitalSignature plus KeyCertSign gives B1 = 0x84 and B2 = 0. Both bytes are always written,
   * even when B2 is zero.
   */
  public final byte[] writeExtensionKeyUsage()
  {
    byte[] result = new byte[0];
    byte[] Str = new byte[0];
    
    short B1, B2;
    B1 = 0;
    B2 = 0;
    if (FCertificateExtensions.getKeyUsage().getDigitalSignature()) 
      B1 |= 0x80;
    if (FCertificateExtensions.getKeyUsage().getNonRepudiation()) 
      B1 |= 0x40;
    if (FCertificateExtensions.getKeyUsage().getKeyEncipherment()) 
      B1 |= 0x20;
    if (FCertificateExtensions.getKeyUsage().getDataEncipherment()) 
      B1 |= 0x10;
    if (FCertificateExtensions.getKeyUsage().getKeyAgreement()) 
      B1 |= 0x08;
    if (FCertificateExtensions.getKeyUsage().getKeyCertSign()) 
      B1 |= 0x04;
    if (FCertificateExtensions.getKeyUsage().getCRLSign()) 
      B1 |= 0x02;
    if (FCertificateExtensions.getKeyUsage().getEncipherOnly()) 
      B1 |= 0x01;
    if (FCertificateExtensions.getKeyUsage().getDecipherOnly()) 
      B2 |= 0x80;
    
    Str = (byte[]) system.fpc_setlength_dynarr_generic(Str, new byte[2], false, true);
    Str[0] = (byte)B1;
    Str[1] = (byte)B2;
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_KEY_USAGE), FCertificateExtensions.getKeyUsage().getCritical(), SBASN1.writeBitString(Str));
    
    return result;
  }
  
  /**
   * Writes both time bounds as GeneralizedTime, then replaces each tag byte: 0x80 for NotBefore
   * and 0x81 for NotAfter. This makes them the implicit context fields [0] and [1]. Both bounds
   * are always present, because no value is checked before it is written.
   */
  public final byte[] writeExtensionPrivateKeyUsagePeriod()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    byte[][] NewLst = new byte[2][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    Tmp = SBASN1.writeGeneralizedTime(FCertificateExtensions.getPrivateKeyUsagePeriod().getNotBefore());
    Tmp[0] = (byte)0x80;
    Lst[0] = Tmp;
    Tmp = SBASN1.writeGeneralizedTime(FCertificateExtensions.getPrivateKeyUsagePeriod().getNotAfter());
    Tmp[0] = (byte)0x81;
    Lst[1] = Tmp;
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD), FCertificateExtensions.getPrivateKeyUsagePeriod().getCritical(), SBASN1.writeArraySequence(Lst));
    {
      // The two temporary time encodings are released only after result has been built from them.
      byte[][] ref1 = new byte[][] { Lst[0] };
      byte[][] ref2 = new byte[][] { Lst[1] };
      SBUtils.releaseArrays(ref1, ref2);
      Lst[0] = ref1[0];
      Lst[1] = ref2[0];
    }
    
    return result;
  }
  
  /**
   * Serializes the general-names content through a constrained tag. Those bytes become the
   * extension value unchanged, so the tag's own outer encoding is the OCTET STRING content.
   */
  public final byte[] writeExtensionSubjectAltName()
  {
    byte[] result = new byte[0];
    byte[] Tmp = new byte[0];
    int Size = 0;
    
    TElASN1ConstrainedTag Tag = null;
    Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      FCertificateExtensions.getSubjectAlternativeName().getContent().saveToTag(Tag);
      Size = 0;
      // first call obtains the required size, second call fills the buffer
      byte[][] TmpRef = new byte[][] { Tmp };
      int[] SizeRef = new int[] { Size };
      Tag.saveToBuffer(TmpRef, SizeRef);
      Tmp = TmpRef[0];
      Size = SizeRef[0];
      // Allocates exactly the size reported by the first pass, so the second pass can fill it.
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      TmpRef[0] = Tmp;
      SizeRef[0] = Size;
      Tag.saveToBuffer(TmpRef, SizeRef);
      Tmp = TmpRef[0];
      Size = SizeRef[0];
      // Cuts the buffer down to the length the second pass actually wrote.
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
    }
    finally
    {
      Object[] TagRef = new Object[] { Tag };
      SBUtils.freeAndNil(TagRef);
      Tag = (TElASN1ConstrainedTag) TagRef[0];
    }
    // Runs after the tag has been freed, because only the byte copy in Tmp is needed from here on.
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME), FCertificateExtensions.getSubjectAlternativeName().getCritical(), Tmp);
    {
      byte[][] ref = new byte[][] { Tmp };
      SBUtils.releaseArray(ref);
      Tmp = ref[0];
    }
    
    return result;
  }
  
  /**
   * Uses the same two-pass tag serialization as writeExtensionSubjectAltName, applied to the
   * issuer alternative names and their own critical flag.
   */
  public final byte[] writeExtensionIssuerAltName()
  {
    byte[] result = new byte[0];
    byte[] Tmp = new byte[0];
    int Size = 0;
    
    TElASN1ConstrainedTag Tag = null;
    Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      FCertificateExtensions.getIssuerAlternativeName().getContent().saveToTag(Tag);
      Size = 0;
      byte[][] TmpRef = new byte[][] { Tmp };
      int[] SizeRef = new int[] { Size };
      Tag.saveToBuffer(TmpRef, SizeRef);
      Tmp = TmpRef[0];
      Size = SizeRef[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      TmpRef[0] = Tmp;
      SizeRef[0] = Size;
      Tag.saveToBuffer(TmpRef, SizeRef);
      Tmp = TmpRef[0];
      Size = SizeRef[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
    }
    finally
    {
      Object[] TagRef = new Object[] { Tag };
      SBUtils.freeAndNil(TagRef);
      Tag = (TElASN1ConstrainedTag) TagRef[0];
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME), FCertificateExtensions.getIssuerAlternativeName().getCritical(), Tmp);
    {
      byte[][] ref = new byte[][] { Tmp };
      SBUtils.releaseArray(ref);
      Tmp = ref[0];
    }
    
    return result;
  }
  
  /**
   * Lists key-purpose OIDs in a fixed order. First come six flags with inline OID byte literals,
   * then three flags with named OID constants, then every custom usage by index. If no flag is set
   * and there are no custom usages, the extension is still written, holding an empty SEQUENCE.
   */
  public final byte[] writeExtensionExtendedKeyUsage()
  {
    byte[] result = new byte[0];
    TElByteArrayList Lst = null;
    
    int I = 0;
    Lst = new TElByteArrayList();
    try
    {
      if (FCertificateExtensions.getExtendedKeyUsage().getServerAuthentication())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\001", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getClientAuthentication())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\002", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getCodeSigning())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\003", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getEmailProtection())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\004", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getTimeStamping())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\010", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getOCSPSigning())
        Lst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\003\011", (short) 0))));
      if (FCertificateExtensions.getExtendedKeyUsage().getSmartCardLogon())
        Lst.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_SMART_CARD_LOGON)));
      if (FCertificateExtensions.getExtendedKeyUsage().getKeyPurposeClientAuth())
        Lst.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_CLIENT_AUTH)));
      if (FCertificateExtensions.getExtendedKeyUsage().getKeyPurposeKDC())
        Lst.add(SBASN1.writeOID(TByteArrayConst.assign(SBConstants.SB_OID_KEY_PURPOSE_KDC)));
      
      for (I = 0; I <= FCertificateExtensions.getExtendedKeyUsage().getCustomUsageCount() - 1; I++)
        Lst.add(SBASN1.writeOID(FCertificateExtensions.getExtendedKeyUsage().getCustomUsage(I)));
      
      result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE), FCertificateExtensions.getExtendedKeyUsage().getCritical(), SBASN1.writeListSequence(Lst));
    }
    finally
    {
      Object[] LstRef = new Object[] { Lst };
      SBUtils.freeAndNil(LstRef);
      Lst = (TElByteArrayList) LstRef[0];
    }
    
    return result;
  }
  
  /**
   * Each mapping becomes SEQUENCE { issuer-domain OID, subject-domain OID }. The two-slot TmpLst
   * is reused for every mapping. This works because writeArraySequence encodes it into Lst[I]
   * before the next pass overwrites the slots. A mapping count of zero gives an empty outer
   * SEQUENCE.
   */
  public final byte[] writeExtensionPolicyMappings()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[][] TmpLst = new byte[0][];
    int I = 0;
    
    byte[][] NewLst = new byte[FCertificateExtensions.getPolicyMappings().getCount()][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    byte[][] NewTmpLst = new byte[2][];
    system.fpc_initialize_array_dynarr(NewTmpLst, 0);
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, NewTmpLst, false, true);
    
    for (I = 0; I <= FCertificateExtensions.getPolicyMappings().getCount() - 1; I++)
    {
      TmpLst[0] = SBASN1.writeOID(FCertificateExtensions.getPolicyMappings().getPolicy(I).getIssuerDomainPolicy());
      TmpLst[1] = SBASN1.writeOID(FCertificateExtensions.getPolicyMappings().getPolicy(I).getSubjectDomainPolicy());
      Lst[I] = SBASN1.writeArraySequence(TmpLst);
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS), FCertificateExtensions.getPolicyMappings().getCritical(), SBASN1.writeArraySequence(Lst));
    {
      // Only the last mapping's OID buffers are still held in TmpLst at this point. They are
      // released once result exists.
      byte[][] ref1 = new byte[][] { TmpLst[0] };
      byte[][] ref2 = new byte[][] { TmpLst[1] };
      SBUtils.releaseArrays(ref1, ref2);
      TmpLst[0] = ref1[0];
      TmpLst[1] = ref2[0];
    }
    
    return result;
  }
    
  /**
   * Writes permitted subtrees under tag 0xA0 and excluded subtrees under 0xA1. Both lists are
   * always present, even when they have no entries. Each subtree is SEQUENCE { base GeneralName,
   * [0] minimum, [1] maximum }, built in the reused three-slot TmpLst.
   */
  public final byte[] writeExtensionNameConstraints()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[][] TmpLst = new byte[0][];
    byte[][] OutmostLst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    int I = 0;
    int Size = 0;
    TElGeneralName P = null;
    TElASN1SimpleTag Tag = null;
    byte[][] NewTmpLst = new byte[3][];
    system.fpc_initialize_array_dynarr(NewTmpLst, 0);
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, NewTmpLst, false, true);
    byte[][] NewPermittedLst = new byte[FCertificateExtensions.getNameConstraints().getPermittedCount()][];
    system.fpc_initialize_array_dynarr(NewPermittedLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewPermittedLst, false, true);
    byte[][] NewOutmostLst = new byte[2][];
    system.fpc_initialize_array_dynarr(NewOutmostLst, 0);
    OutmostLst = (byte[][]) system.fpc_setlength_dynarr_generic(OutmostLst, NewOutmostLst, false, true);
    
    for (I = 0; I <= FCertificateExtensions.getNameConstraints().getPermittedCount() - 1; I++)
    {
      // The base name goes through the two-pass saveToBuffer and is stored unchanged in slot 0.
      P = FCertificateExtensions.getNameConstraints().getPermittedSubtree(I).getBase();
      Tag = TElASN1SimpleTag.createInstance();
      try
      {
        P.saveToTag(Tag);
        Size = 0;
        byte[][] TmpRef = new byte[][] { Tmp };
        int[] SizeRef = new int[] { Size };
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpRef[0] = Tmp;
        SizeRef[0] = Size;
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpLst[0] = Tmp;
      }
      finally
      {
        Object[] TagRef = new Object[] { Tag };
        SBUtils.freeAndNil(TagRef);
        Tag = (TElASN1SimpleTag) TagRef[0];
      }
      // The INTEGER is always encoded, then its tag byte becomes 0x80, but it is kept only if
      // nonzero. Example: minimum 0 with maximum -1 gives a subtree holding only the base. Minimum
      // 2 with maximum 5 adds [0] 2 and [1] 5.
      Tmp = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getPermittedSubtree(I).getMinimum(), (byte)2);
      Tmp[0] = (byte)0x80;
      TmpLst[1] = FCertificateExtensions.getNameConstraints().getPermittedSubtree(I).getMinimum() != 0 ? Tmp : new byte[0]; // DEFAULT 0
      Tmp = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getPermittedSubtree(I).getMaximum(), (byte)2);
      Tmp[0] = (byte)0x81;
      // A negative maximum leaves slot 2 empty. Zero counts as a real bound and is written.
      TmpLst[2] = FCertificateExtensions.getNameConstraints().getPermittedSubtree(I).getMaximum() >= 0 ? Tmp : new byte[0];
      Lst[I] = SBASN1.writeArraySequence(TmpLst);
    }
    Tmp = SBASN1.writeArraySequence(Lst);
    // Overwrites the SEQUENCE tag byte with 0xA0 and keeps its length and contents, turning the
    // list into the implicit [0] field.
    Tmp[0] = (byte)0xA0;
    OutmostLst[0] = Tmp;
    
    byte[][] NewExcludedLst = new byte[FCertificateExtensions.getNameConstraints().getExcludedCount()][];
    system.fpc_initialize_array_dynarr(NewExcludedLst, 0);
    // Lst is resized to the excluded count, and the loop below rewrites every slot up to that
    // count.
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewExcludedLst, false, true);
    for (I = 0; I <= FCertificateExtensions.getNameConstraints().getExcludedCount() - 1; I++)
    {
      P = FCertificateExtensions.getNameConstraints().getExcludedSubtree(I).getBase();
      Tag = TElASN1SimpleTag.createInstance();
      try
      {
        P.saveToTag(Tag);
        Size = 0;
        byte[][] TmpRef = new byte[][] { Tmp };
        int[] SizeRef = new int[] { Size };
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpRef[0] = Tmp;
        SizeRef[0] = Size;
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpLst[0] = Tmp;
      }
      finally
      {
        Object[] TagRef = new Object[] { Tag };
        SBUtils.freeAndNil(TagRef);
        Tag = (TElASN1SimpleTag) TagRef[0];
      }
      Tmp = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getExcludedSubtree(I).getMinimum(), (byte)2);
      Tmp[0] = (byte)0x80;
      TmpLst[1] = FCertificateExtensions.getNameConstraints().getExcludedSubtree(I).getMinimum() != 0 ? Tmp : new byte[0]; // DEFAULT 0
      Tmp = SBASN1.writeInteger(FCertificateExtensions.getNameConstraints().getExcludedSubtree(I).getMaximum(), (byte)2);
      Tmp[0] = (byte)0x81;
      TmpLst[2] = FCertificateExtensions.getNameConstraints().getExcludedSubtree(I).getMaximum() >= 0 ? Tmp : new byte[0];
      Lst[I] = SBASN1.writeArraySequence(TmpLst);
    }
    Tmp = SBASN1.writeArraySequence(Lst);
    // The excluded list gets tag 0xA1, the implicit [1] field.
    Tmp[0] = (byte)0xA1;
    OutmostLst[1] = Tmp;
    
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS), FCertificateExtensions.getNameConstraints().getCritical(), SBASN1.writeArraySequence(OutmostLst));
    {
      // TmpLst still holds the last subtree's parts and OutmostLst holds the two tagged lists.
      // Both are released after result has been built.
      byte[][] ref1 = new byte[][] { TmpLst[0] };
      byte[][] ref2 = new byte[][] { TmpLst[1] };
      byte[][] ref3 = new byte[][] { TmpLst[2] };
      SBUtils.releaseArrays(ref1, ref2, ref3);
      TmpLst[0] = ref1[0];
      TmpLst[1] = ref2[0];
      TmpLst[2] = ref3[0];
    }
    {
      byte[][] ref1 = new byte[][] { OutmostLst[0] };
      byte[][] ref2 = new byte[][] { OutmostLst[1] };
      SBUtils.releaseArrays(ref1, ref2);
      OutmostLst[0] = ref1[0];
      OutmostLst[1] = ref2[0];
    }
    
    return result;
  }
  
  /**
   * Writes requireExplicitPolicy as [0] and inhibitPolicyMapping as [1], whatever their values.
   * Each field is encoded as an INTEGER and then gets its first byte replaced. Tmp points to the
   * array already in Lst, so setting Tmp[0] changes Lst directly, and assigning it back changes
   * nothing.
   */
  public final byte[] writeExtensionPolicyConstraints()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    byte[][] NewLst = new byte[2][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    Lst[0] = SBASN1.writeInteger(FCertificateExtensions.getPolicyConstraints().getRequireExplicitPolicy(), (byte)2);
    Lst[1] = SBASN1.writeInteger(FCertificateExtensions.getPolicyConstraints().getInhibitPolicyMapping(), (byte)2);
    Tmp = Lst[0];
    Tmp[0] = (byte)0x80;
    Lst[0] = Tmp;
    Tmp = Lst[1];
    Tmp[0] = (byte)0x81;
    Lst[1] = Tmp;
    
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS), FCertificateExtensions.getPolicyConstraints().getCritical(), SBASN1.writeArraySequence(Lst));
    {
      byte[][] ref1 = new byte[][] { Lst[0] };
      byte[][] ref2 = new byte[][] { Lst[1] };
      SBUtils.releaseArrays(ref1, ref2);
      Lst[0] = ref1[0];
      Lst[1] = ref2[0];
    }
    
    return result;
  }
  
  /**
   * Builds one writePolicyInformation encoding per policy, in index order, and wraps them in a
   * SEQUENCE. Zero policies give an empty SEQUENCE.
   */
  public final byte[] writeExtensionCertificatePolicies()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] TmpBuf = new byte[0];
    int I = 0;
    
    TmpBuf = SBUtils.emptyArray();
    byte[][] NewLst = new byte[FCertificateExtensions.getCertificatePolicies().getCount()][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    for (I = 0; I <= FCertificateExtensions.getCertificatePolicies().getCount() - 1; I++)
    {
      TmpBuf = writePolicyInformation(FCertificateExtensions.getCertificatePolicies().getPolicyInformation(I));
      Lst[I] = TmpBuf;
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES), FCertificateExtensions.getCertificatePolicies().getCritical(), SBASN1.writeArraySequence(Lst));
    
    return result;
  }

  /**
   * Builds SEQUENCE { [0] key identifier, [1] issuer names, [2] serial }. The key identifier is
   * always written, even when empty, with its OCTET STRING tag replaced by 0x80. The issuer is
   * added only when it has at least one name, and the serial only when it is non-empty.
   */
  public final byte[] writeExtensionAuthorityKeyIdentifier()
  {
    byte[] result = new byte[0];
    byte[] Tmp = new byte[0];
    
    Tmp = SBUtils.emptyArray();
    TElASN1ConstrainedTag Tag = null;
    int Size = 0;
    TElByteArrayList Lst = null;
    Lst = new TElByteArrayList();
    try
    {
      Tmp = SBASN1.writeOctetString(FCertificateExtensions.getAuthorityKeyIdentifier().getKeyIdentifier());
      Tmp[0] = (byte)0x80;
      Lst.add(Tmp);
      
      if (FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertIssuer().getCount() > 0)
      {
        Tag = TElASN1ConstrainedTag.createInstance();
        try
        {
          FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertIssuer().saveToTag(Tag);
          Size = 0;
          byte[][] TmpRef = new byte[][] { Tmp };
          int[] SizeRef = new int[] { Size };
          Tag.saveToBuffer(TmpRef, SizeRef);
          Tmp = TmpRef[0];
          Size = SizeRef[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          TmpRef[0] = Tmp;
          SizeRef[0] = Size;
          Tag.saveToBuffer(TmpRef, SizeRef);
          Tmp = TmpRef[0];
          Size = SizeRef[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        }
        finally
        {
          Object[] TagRef = new Object[] { Tag };
          SBUtils.freeAndNil(TagRef);
          Tag = (TElASN1ConstrainedTag) TagRef[0];
        }
        // Replaces the outer tag byte of the serialized names with 0xA1 and keeps their length and
        // contents.
        Tmp[0] = (byte)0xA1;
        Lst.add(Tmp);
      }
      Tmp = FCertificateExtensions.getAuthorityKeyIdentifier().getAuthorityCertSerial();
      if ((Tmp != null ? Tmp.length : 0) != 0)
        Lst.add(SBASN1.writePrimitive((byte)0x82, Tmp));
      result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER), FCertificateExtensions.getAuthorityKeyIdentifier().getCritical(), SBASN1.writeListSequence(Lst));
    }
    finally
    {
      Object[] LstRef = new Object[] { Lst };
      SBUtils.freeAndNil(LstRef);
      Lst = (TElByteArrayList) LstRef[0];
    }
    
    return result;
  }
  
  /**
   * Encodes each distribution point with writeDistributionPoint, in index order, inside one
   * SEQUENCE. A count of zero gives an empty SEQUENCE.
   */
  public final byte[] writeExtensionCRLDistributionPoints()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] TmpBuf = new byte[0];
    
    int I = 0;
    byte[][] NewLst = new byte[FCertificateExtensions.getCRLDistributionPoints().getCount()][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    
    for (I = 0; I <= FCertificateExtensions.getCRLDistributionPoints().getCount() - 1; I++)
    {
      TmpBuf = writeDistributionPoint(FCertificateExtensions.getCRLDistributionPoints().getDistributionPoint(I));
      Lst[I] = TmpBuf;
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS), FCertificateExtensions.getCRLDistributionPoints().getCritical(), SBASN1.writeArraySequence(Lst));
    
    return result;
  }
  
  /**
   * Each access description becomes SEQUENCE { access-method OID, access-location GeneralName }.
   * The location goes through a simple tag with the two-pass saveToBuffer. The two temporary parts
   * are released right after Lst[I] is encoded, so TmpLst can be reused for the next entry.
   */
  public final byte[] writeExtensionAuthorityInformationAccess()
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[][] TmpLst = new byte[0][];
    byte[] Tmp = new byte[0];
    int I = 0;
    TElAccessDescription P = null;
    TElASN1SimpleTag Tag = null;
    int Size = 0;
    
    byte[][] NewLst = new byte[FCertificateExtensions.getAuthorityInformationAccess().getCount()][];
    system.fpc_initialize_array_dynarr(NewLst, 0);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
    byte[][] NewTmpLst = new byte[2][];
    system.fpc_initialize_array_dynarr(NewTmpLst, 0);
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, NewTmpLst, false, true);
    for (I = 0; I <= FCertificateExtensions.getAuthorityInformationAccess().getCount() - 1; I++)
    {
      P = FCertificateExtensions.getAuthorityInformationAccess().getAccessDescription(I);
      TmpLst[0] = SBASN1.writeOID(P.getAccessMethod());
      Tag = TElASN1SimpleTag.createInstance();
      try
      {
        P.getAccessLocation().saveToTag(Tag);
        Size = 0;
        byte[][] TmpRef = new byte[][] { Tmp };
        int[] SizeRef = new int[] { Size };
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpRef[0] = Tmp;
        SizeRef[0] = Size;
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      }
      finally
      {
        Object[] TagRef = new Object[] { Tag };
        SBUtils.freeAndNil(TagRef);
        Tag = (TElASN1SimpleTag) TagRef[0];
      }
      TmpLst[1] = Tmp;
      Lst[I] = SBASN1.writeArraySequence(TmpLst);
      {
        byte[][] ref1 = new byte[][] { TmpLst[0] };
        byte[][] ref2 = new byte[][] { TmpLst[1] };
        SBUtils.releaseArrays(ref1, ref2);
        TmpLst[0] = ref1[0];
        TmpLst[1] = ref2[0];
      }
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS), FCertificateExtensions.getAuthorityInformationAccess().getCritical(), SBASN1.writeArraySequence(Lst));
    
    return result;
  }
  
  /**
   * Maps the low seven bits of getCertType() into one BIT STRING byte. Input bits 0x01 to 0x08 go
   * to 0x80 down to 0x10, and bits 0x10 to 0x40 go to 0x04 down to 0x01, so output bit 0x08 is
   * never set. Example: cert type 0x11 gives 0x80 | 0x04 = 0x84. Higher input bits are ignored,
   * and the extension is always non-critical.
   */
  public final byte[] writeExtensionNetscapeCertType()
  {
    byte[] result = new byte[0];
    byte[] s = new byte[0];
    
    short LVal;
    LVal = 0;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x01) == 0x01) 
      LVal |= 0x80;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x02) == 0x02) 
      LVal |= 0x40;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x04) == 0x04) 
      LVal |= 0x20;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x08) == 0x08) 
      LVal |= 0x10;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x10) == 0x10) 
      LVal |= 0x04;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x20) == 0x20) 
      LVal |= 0x02;
    if ((getExtensions().getNetscapeCertType().getCertType() & 0x40) == 0x40) 
      LVal |= 0x01;
    s = (byte[]) system.fpc_setlength_dynarr_generic(s, new byte[1], false, true);
    s[0] = (byte)LVal;
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_NETSCAPE_CERT_TYPE), false, SBASN1.writeBitString(s));
    
    return result;
  }
  
  /**
   * Converts the text to UTF-8 and writes it under primitive tag 0x16 as a non-critical extension.
   * The UTF-8 buffer is released after result has been built.
   */
  public final byte[] writeExtensionNetscapeString(byte[] AOID, String ANetStr)
  {
    byte[] result = new byte[0];
    byte[] Tmp = new byte[0];
    
    Tmp = SBStrUtils.strToUTF8(ANetStr);
    result = writeExtension(AOID, false, SBASN1.writePrimitive((byte)0x16 /* #22 */, Tmp));
    {
      byte[][] ref = new byte[][] { Tmp };
      SBUtils.releaseArray(ref);
      Tmp = ref[0];
    }
    
    return result;
  }
  
  /**
   * Writes the given bytes under tag 0x16 as they are, with no conversion, as a non-critical
   * extension.
   */
  public final byte[] writeExtensionNetscapeString(byte[] AOID, byte[] ANetStr)
  {
    byte[] result = new byte[0];
    result = writeExtension(AOID, false, SBASN1.writePrimitive((byte)0x16 /* #22 */, ANetStr));
    return result;
  }
  
  /**
   * Wraps the key identifier in an OCTET STRING here, and writeExtension then wraps that in the
   * extension's own OCTET STRING.
   */
  public final byte[] writeExtensionSubjectKeyIdentifier()
  {
    byte[] result = new byte[0];
    byte[] Tmp = new byte[0];
    
    Tmp = SBASN1.writeOctetString(FCertificateExtensions.getSubjectKeyIdentifier().getKeyIdentifier());
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER), FCertificateExtensions.getSubjectKeyIdentifier().getCritical(), Tmp);
    
    return result;
  }
  
  /**
   * Encodes SEQUENCE { policy OID, SEQUENCE of qualifiers }. For each qualifier, a CPS URI wins:
   * if one is present, it alone is written and the user notice is ignored. Otherwise a user-notice
   * qualifier is built. The qualifier SEQUENCE is added only when at least one qualifier was
   * written, so a policy without usable qualifiers encodes as just its OID.
   */
  public final byte[] writePolicyInformation(TElSinglePolicyInformation P)
  {
    byte[] result = new byte[0];
    TElByteArrayList TmpLst = null;
    TElByteArrayList InfoLst = null;
    TElByteArrayList UserNoticeLst = null;
    TElByteArrayList NoticeRefLst = null;  
    TElByteArrayList NoticeNumLst = null;  
    
    TElSinglePolicyQualifier Q = null;
    int I = 0;
    int J = 0;

    TElByteArrayList Lst = null;
    Lst = new TElByteArrayList();
    TmpLst = new TElByteArrayList();
    InfoLst = new TElByteArrayList();
    try
    {
      Lst.add(SBASN1.writeOID(P.getPolicyIdentifier()));
      for (I = 0; I <= P.getQualifierCount() - 1; I++)
      {
        Q = P.getPolicyQualifier(I);
        String CPSURI = Q.getCPSURI();
        // A null or zero-length URI counts as absent. The skip test below then reads the
        // user-notice fields directly.
        boolean HasCPSURI = (CPSURI != null) && (CPSURI.length() > 0);
        // qualifiers with neither a CPS URI nor any user notice data are skipped
        if (!HasCPSURI
            && ((Q.FUserNotice.FOrganization == null) || (Q.FUserNotice.FOrganization.length() <= 0))
            && ((Q.FUserNotice.FExplicitText == null) || (Q.FUserNotice.FExplicitText.length() <= 0))
            && ((Q.FUserNotice.FNoticeNumbers == null) || (Q.FUserNotice.FNoticeNumbers.length <= 0)))
          continue;
        
        if (HasCPSURI)
        {
        	// InfoLst is shared by all qualifiers and cleared before each one, so no entries carry
        	// over from the previous qualifier.
        	InfoLst.clear();
	        InfoLst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\002\001", (short) 0))));
	        InfoLst.add(SBASN1.writeStringPrimitive((byte)(22), Q.getCPSURI()));
	        TmpLst.add(SBASN1.writeListSequence(InfoLst));
	      }
	      else
	      {
  			InfoLst.clear();
          // The user notice is SEQUENCE { noticeRef SEQUENCE { organization, SEQUENCE of notice
          // numbers }, explicit text }. All of these parts are written once the qualifier passes
          // the skip test, even the ones that are empty. For example, a notice with only explicit
          // text still gets an organization field and an empty number list.
          UserNoticeLst = new TElByteArrayList();
          NoticeRefLst = new TElByteArrayList();
          NoticeNumLst = new TElByteArrayList();
          InfoLst.add(SBASN1.writeOID(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\053\006\001\005\005\007\002\002", (short) 0))));
          // The organization is written with tag 22 through writeStringPrimitive; the explicit
          // text is written as a VisibleString.
          NoticeRefLst.add(SBASN1.writeStringPrimitive((byte)(22), Q.getUserNotice().getOrganization()));
          for (J = 0; J <= Q.getUserNotice().getNoticeNumbersCount() - 1; J++)
            NoticeNumLst.add(SBASN1.writeInteger(Q.getUserNotice().getNoticeNumber(J), (byte)2));
          NoticeRefLst.add(SBASN1.writeListSequence(NoticeNumLst));
          UserNoticeLst.add(SBASN1.writeListSequence(NoticeRefLst));
          UserNoticeLst.add(SBASN1.writeVisibleString(Q.getUserNotice().getExplicitText()));
          InfoLst.add(SBASN1.writeListSequence(UserNoticeLst));

          // The three lists for this qualifier were created in this loop pass. They are freed
          // here, after their contents were encoded into InfoLst.
          Object[] UserNoticeRef = new Object[] { UserNoticeLst };
          SBUtils.freeAndNil(UserNoticeRef);
          UserNoticeLst = (TElByteArrayList) UserNoticeRef[0];
          Object[] NoticeRefRef = new Object[] { NoticeRefLst };
          SBUtils.freeAndNil(NoticeRefRef);
          NoticeRefLst = (TElByteArrayList) NoticeRefRef[0];
          Object[] NoticeNumRef = new Object[] { NoticeNumLst };
          SBUtils.freeAndNil(NoticeNumRef);
          NoticeNumLst = (TElByteArrayList) NoticeNumRef[0];
          TmpLst.add(SBASN1.writeListSequence(InfoLst));
    	  }          
      }
      if (TmpLst.getCount() > 0)
        Lst.add(SBASN1.writeListSequence(TmpLst));
      result = SBASN1.writeListSequence(Lst);
    }
    finally
    {
      // Frees only the three lists created at the top of the method, because the user-notice lists
      // were already freed inside the loop.
      Object[] LstRef = new Object[] { Lst };
      SBUtils.freeAndNil(LstRef);
      Lst = (TElByteArrayList) LstRef[0];
      Object[] TmpLstRef = new Object[] { TmpLst };
      SBUtils.freeAndNil(TmpLstRef);
      TmpLst = (TElByteArrayList) TmpLstRef[0];
      Object[] InfoLstRef = new Object[] { InfoLst };
      SBUtils.freeAndNil(InfoLstRef);
      InfoLst = (TElByteArrayList) InfoLstRef[0];
    }
    
    return result;
  }

  /**
   * Builds SEQUENCE { [0] name, [1] reasons, [2] CRL issuer } from the parts enabled in
   * getIncluded(): bit 0x1 for the name, 0x4 for reasons and 0x2 for the issuer. The name and the
   * issuer also need at least one entry. Lst grows by one slot per part, so parts keep this field
   * order and absent ones leave no gap. If nothing is enabled, the result is an empty SEQUENCE.
   */
  public final byte[] writeDistributionPoint(TElDistributionPoint P)
  {
    byte[] result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    int B1 = 0;
    
    TElASN1ConstrainedTag Tag = null;
    int Size = 0;
    Lst = new byte[0][];
    
    if ((P.getName().getCount() > 0) && ((P.getIncluded() & 0x1) == 0x1))
    {
      Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        P.getName().saveToTag(Tag);
        Size = 0;
        byte[][] TmpRef = new byte[][] { Tmp };
        int[] SizeRef = new int[] { Size };
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpRef[0] = Tmp;
        SizeRef[0] = Size;
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        Tmp[0] = (byte)0xA0;
      }
      finally
      {
        Object[] TagRef = new Object[] { Tag };
        SBUtils.freeAndNil(TagRef);
        Tag = (TElASN1ConstrainedTag) TagRef[0];
      }
      byte[][] NewLst = new byte[1][];
      system.fpc_initialize_array_dynarr(NewLst, 0);
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
      Lst[0] = SBASN1.writePrimitive((byte)0xA0, Tmp);
    }
    
    if ((P.getIncluded() & 0x4) == 0x4)
    {
      // Maps reason flags into a bit-string value. Flag 0x01 stays 0x01, flags 0x02 to 0x40 go to
      // 0x40 down to 0x02, 0x200 sets 0x80, and 0x400 sets 0x8000, the only bit past the first
      // byte. Flags 0x80 and 0x100 are not mapped.
      B1 = 0;
      if ((P.getReasonFlags() & 0x400) == 0x400) 
        B1 |= 0x8000;
      if ((P.getReasonFlags() & 0x200) == 0x200) 
        B1 |= 0x80;
      if ((P.getReasonFlags() & 0x01) == 0x01) 
        B1 |= 0x01;
      if ((P.getReasonFlags() & 0x02) == 0x02) 
        B1 |= 0x40;
      if ((P.getReasonFlags() & 0x04) == 0x04) 
        B1 |= 0x20;
      if ((P.getReasonFlags() & 0x08) == 0x08) 
        B1 |= 0x10;
      if ((P.getReasonFlags() & 0x10) == 0x10) 
        B1 |= 0x08;
      if ((P.getReasonFlags() & 0x20) == 0x20) 
        B1 |= 0x04;
      if ((P.getReasonFlags() & 0x40) == 0x40) 
        B1 |= 0x02;
      // One byte is enough unless flag 0x400 was set; in that case the two-byte form from
      // getByteArrayFromWordLE is used. Example: flags 0x02 give B1 = 0x40 and a one-byte string.
      // Flags 0x400 | 0x02 give 0x8040, which takes the two-byte path.
      if (B1 <= 255)
        Tmp = SBASN1.writeBitString(SBUtils.getByteArrayFromByte((byte)(B1 & 0xff)));
      else
        Tmp = SBASN1.writeBitString(SBUtils.getByteArrayFromWordLE((short)B1));
      // Replaces the BIT STRING tag with 0x81, making it the implicit [1] field.
      Tmp[0] = (byte)0x81;
      // Grows Lst by one slot and stores the new part in the last one; the CRL issuer below uses
      // the same step.
      byte[][] NewLst = new byte[(Lst != null ? Lst.length : 0) + 1][];
      system.fpc_initialize_array_dynarr(NewLst, 0);
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
      Lst[(Lst != null ? Lst.length : 0) - 1] = Tmp;
    }
    if ((P.getCRLIssuer().getCount() > 0) && ((P.getIncluded() & 0x2) == 0x2))
    {
      Tag = TElASN1ConstrainedTag.createInstance();
      try
      {
        P.getCRLIssuer().saveToTag(Tag);
        Size = 0;
        byte[][] TmpRef = new byte[][] { Tmp };
        int[] SizeRef = new int[] { Size };
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        TmpRef[0] = Tmp;
        SizeRef[0] = Size;
        Tag.saveToBuffer(TmpRef, SizeRef);
        Tmp = TmpRef[0];
        Size = SizeRef[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        // The issuer names' outer tag becomes 0xA2 directly, without the extra wrapper the name
        // part gets.
        Tmp[0] = (byte)0xA2;
      }
      finally
      {
        Object[] TagRef = new Object[] { Tag };
        SBUtils.freeAndNil(TagRef);
        Tag = (TElASN1ConstrainedTag) TagRef[0];
      }
      byte[][] NewLst = new byte[(Lst != null ? Lst.length : 0) + 1][];
      system.fpc_initialize_array_dynarr(NewLst, 0);
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, NewLst, false, true);
      Lst[(Lst != null ? Lst.length : 0) - 1] = Tmp;
    }
    
    result = SBASN1.writeArraySequence(Lst);
    
    return result;
  }
  
  /**
   * Saves the attribute list into a tag with saveAttributes, passing 0x30 as the tag byte, then
   * copies the bytes out with the two-pass saveToBuffer. The extension is always written as
   * non-critical.
   */
  public final byte[] writeExtensionSubjectDirectoryAttributes()
  {
    byte[] result = new byte[0];
    byte[] Buf = new byte[0];
    int Size = 0;
    
    TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
    try
    {
      SBPKCS7Utils.saveAttributes(Tag, getExtensions().getSubjectDirectoryAttributes().getAttributes(), (byte)0x30);
      Size = 0;
      byte[][] BufRef = new byte[][] { Buf };
      int[] SizeRef = new int[] { Size };
      Tag.saveToBuffer(BufRef, SizeRef);
      Buf = BufRef[0];
      Size = SizeRef[0];
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
      BufRef[0] = Buf;
      SizeRef[0] = Size;
      Tag.saveToBuffer(BufRef, SizeRef);
      Buf = BufRef[0];
      Size = SizeRef[0];
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    }
    finally
    {
      Object[] TagRef = new Object[] { Tag };
      SBUtils.freeAndNil(TagRef);
      Tag = (TElASN1ConstrainedTag) TagRef[0];
    }
    result = writeExtension(TByteArrayConst.assign(SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES), false, Buf);
    return result;
  }
  
  /**
   * Returns the same object the writer reads from, not a copy.
   */
  public TElCertificateExtensions getExtensions() { return FCertificateExtensions; }

  public boolean getUseA3Prefix() { return FUseA3Prefix; }
  /**
   * Takes effect on the next writeExtensions call and replaces the value the constructor set.
   */
  public void setUseA3Prefix(boolean value) { 
     FUseA3Prefix = value; }

  public boolean getSaveDefaultASN1Tags() { return FSaveDefaultASN1Tags; }
  /**
   * Takes effect in writeExtension and writeExtensionBasicConstraints on their next call.
   */
  public void setSaveDefaultASN1Tags(boolean value) { 
     FSaveDefaultASN1Tags = value; }

  /**
   * Leaves FCertificateExtensions null and both flags false. The write methods read
   * FCertificateExtensions, so they need a writer built with the two-argument constructor.
   */
  public TElExtensionWriter() {}

  public static void fpc_init_typed_consts_helper() {}
}

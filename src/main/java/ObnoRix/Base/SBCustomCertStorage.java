package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

final public class SBCustomCertStorage {

// Public constants...
// Location criteria
public static final short 
lcIssuer			=		0x0001, 
lcSubject 			= 		0x0002, 
lcValidity			=		0x0004, 
lcPublicKeyAlgorithm 			= 		0x0008, 
lcSignatureAlgorithm =			0x0010, 
lcPublicKeySize 	= 		0x0020, 
lcAuthorityKeyIdentifier = 	0x0040, 
lcSubjectKeyIdentifier = 	0x0080, 
lcKeyUsage 			= 		0x0100, 
lcEmail 			= 		0x0200, 
lcSerialNumber 		= 		0x0400, 
lcPublicKeyHash =					0x0800, 
lcCertificateHash =					0x1000;;

// Location options
public static final short 
loExactMatch = 0x0001, 
loMatchAll = 0x0002, 
loCompareRDNAsStrings = 
   0x0004;;

// date location options
public static final short 
dloBefore = 0x0001, 
dloAfter = 0x0002, 
dloBetween = 	0x0004;;

// Key usage location options
public static final short 
kuloMatchAll = 0x0001;;

// Chain building option bitmasks
public static final short csoStrictChainBuilding = 0x0001, 
csoIgnoreInvalidCertificates = 0x0002;;

public static final byte fcsoSaveOnDestroy = 1, 
fcsoSaveOnFilenameChange = 2, 
fcsoSaveOnChange = 
   4;

public static final boolean isIssuerCertificate(TElX509Certificate Subject, TElX509Certificate Issuer, boolean StrictChainBuilding) {
	boolean Result = false;
	TElRelativeDistinguishedName SubjectRDN = null , IssuerRDN = null;
	TElByteArrayList Lst = null;
	int index = 0;
	
	Result = false;
	IssuerRDN = Subject.getIssuerRDN();
	SubjectRDN = Issuer.getSubjectRDN();
	
	if (SubjectRDN.getCount() != IssuerRDN.getCount()) 
        return Result;
    Lst = new TElByteArrayList();
    try {
        Result = true;
        for (int index1 = 0,stop1 = IssuerRDN.getCount() - 1; index1 <= stop1; index1++){
        	index = index1;
            SubjectRDN.getValuesByOID(IssuerRDN.getOID(index), Lst);
            if (Lst.indexOf(IssuerRDN.getValue(index)) == -1) 
            {
                Result = false;
                break;
            }
        }
    }
    finally
    {
        Object[] pLst = new Object[]{Lst};
        SBUtils.freeAndNil(pLst);
        Lst = (TElByteArrayList)pLst[0];
    }
    if (!(Result && StrictChainBuilding)) 
        return Result;
    if (((Issuer.getExtensions().getIncluded() & 2) == 2) && ((Subject.getExtensions().getIncluded() & 1) == 1)) 
    {
        Result = SBUtils.compareContent(Issuer.getExtensions().getSubjectKeyIdentifier().getKeyIdentifier(), Subject.getExtensions().getAuthorityKeyIdentifier().getKeyIdentifier());
    }
	return Result;
}

	static TByteArrayConst  
		PKCS7OID = new TByteArrayConst(),
		PKCS7Data = new TByteArrayConst();

	final static String SNoSignedData = "No signed data found";
	final static String SUnableToMountStorage = "Unable to mount file storage";

	static {
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0002",(short)0))).fpcDeepCopy(PKCS7OID);
		TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001",(short)0))).fpcDeepCopy(PKCS7Data);
    }

}

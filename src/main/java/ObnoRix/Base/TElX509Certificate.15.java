package ObnoRix.Base;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject
{
    protected TElTBSCertificate FtbsCertificate;
    protected TName FNewSubject;
    protected TName FNewIssuer;
    protected TElRelativeDistinguishedName FIssuerRDN;
    protected TElRelativeDistinguishedName FSubjectRDN;
    protected TElPublicKeyMaterial FKeyMaterial;
    
    public byte[] writeSubject()
    {
        byte[] result;

        try
        {
            result = new byte[0];
            byte[][] Fields = new byte[0][];
            system.fpc_initialize_array_dynarr(Fields, 0);
            byte[][] OutFields = new byte[0][];
            system.fpc_initialize_array_dynarr(OutFields, 0);
            byte[][] Tmp = new byte[0][];
            system.fpc_initialize_array_dynarr(Tmp, 0);
            int T = 0;
            int I = 0;
            byte[][] newFields = new byte[2][];
            system.fpc_initialize_array_dynarr(newFields, 0);
            Fields = ((byte[][]) (system.fpc_setlength_dynarr_generic(Fields, newFields, !true, true)));
            byte[][] newTmp = new byte[1][];
            system.fpc_initialize_array_dynarr(newTmp, 0);
            Tmp = ((byte[][]) (system.fpc_setlength_dynarr_generic(Tmp, newTmp, !true, true)));
            byte[][] emptyFields = new byte[0][];
            system.fpc_initialize_array_dynarr(emptyFields, 0);
            OutFields = emptyFields;
            if (FSubjectRDN.getCount() != 0)
            {
                byte[][] sized = new byte[FSubjectRDN.getCount()][];
                system.fpc_initialize_array_dynarr(sized, 0);
                OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, sized, !true, true)));
                for (I = 0; I <= FSubjectRDN.getCount() - 1; I++)
                {
                    Fields[0] = SBASN1.writeOID(FSubjectRDN.getOID(I));
                    if ((FSubjectRDN.getTag(I) & 0xff) != 0)
                        Fields[1] = SBASN1.writePrimitive((byte)(FSubjectRDN.getTag(I) & 0xff), FSubjectRDN.getValue(I));
                    else
                        if (!SBUtils.compareContent(FSubjectRDN.getOID(I), TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL)))
                        {
                            if (!getUseUTF8())
                                Fields[1] = SBASN1.writePrintableString(FSubjectRDN.getValue(I));
                            else
                                Fields[1] = SBASN1.writeUTF8String(FSubjectRDN.getValue(I));
                        }
                        else
                            Fields[1] = SBASN1.writeIA5String(FSubjectRDN.getValue(I));
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    OutFields[I] = SBASN1.writeSet(Tmp);
                };
            }
            else
            {
                // countryName (2.5.4.6)
                if ((FNewSubject.Country == null ? 0 : FNewSubject.Country.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Country);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Country);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // stateOrProvinceName (2.5.4.8)
                if ((FNewSubject.StateOrProvince == null ? 0 : FNewSubject.StateOrProvince.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.StateOrProvince);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.StateOrProvince);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // localityName (2.5.4.7)
                if ((FNewSubject.Locality == null ? 0 : FNewSubject.Locality.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Locality);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Locality);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationName (2.5.4.10)
                if ((FNewSubject.Organization == null ? 0 : FNewSubject.Organization.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.Organization);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.Organization);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationalUnitName (2.5.4.11)
                if ((FNewSubject.OrganizationUnit == null ? 0 : FNewSubject.OrganizationUnit.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.OrganizationUnit);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.OrganizationUnit);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewSubject.CommonName == null ? 0 : FNewSubject.CommonName.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_COMMON_NAME)));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewSubject.CommonName);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewSubject.CommonName);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewSubject.EMailAddress == null ? 0 : FNewSubject.EMailAddress.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_EMAIL)));
                    Fields[1] = SBASN1.writeIA5String(FNewSubject.EMailAddress);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((OutFields == null ? 0 : OutFields.length) == 0)
                    throw new EElCertificateError(20491, "Subject fields are empty");
            }
            result = SBASN1.writeArraySequence(OutFields);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        return result;
    }
            
    public byte[] writeIssuer()
    {
        byte[] result;
        try
        {

            result = new byte[0];
            byte[][] Fields = new byte[0][];
            system.fpc_initialize_array_dynarr(Fields, 0);
            byte[][] OutFields = new byte[0][];
            system.fpc_initialize_array_dynarr(OutFields, 0);
            byte[][] Tmp = new byte[0][];
            system.fpc_initialize_array_dynarr(Tmp, 0);
            int T = 0;
            int I = 0;
            byte[][] newFields = new byte[2][];
            system.fpc_initialize_array_dynarr(newFields, 0);
            Fields = ((byte[][]) (system.fpc_setlength_dynarr_generic(Fields, newFields, !true, true)));
            byte[][] newTmp = new byte[1][];
            system.fpc_initialize_array_dynarr(newTmp, 0);
            Tmp = ((byte[][]) (system.fpc_setlength_dynarr_generic(Tmp, newTmp, !true, true)));
            byte[][] emptyFields = new byte[0][];
            system.fpc_initialize_array_dynarr(emptyFields, 0);
            OutFields = emptyFields;
            if (FIssuerRDN.getCount() != 0)
            {
                byte[][] sized = new byte[FIssuerRDN.getCount()][];
                system.fpc_initialize_array_dynarr(sized, 0);
                OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, sized, !true, true)));
                for (I = 0; I <= FIssuerRDN.getCount() - 1; I++)
                {
                    Fields[0] = SBASN1.writeOID(FIssuerRDN.getOID(I));
                    if ((FIssuerRDN.getTag(I) & 0xff) != 0)
                        Fields[1] = SBASN1.writePrimitive((byte)(FIssuerRDN.getTag(I) & 0xff), FIssuerRDN.getValue(I));
                    else
                        if (!SBUtils.compareContent(TByteArrayConst.assign_2(SBConstants.SB_CERT_OID_EMAIL), FIssuerRDN.getOID(I)))
                        {
                            if (!getUseUTF8())
                                Fields[1] = SBASN1.writePrintableString(FIssuerRDN.getValue(I));
                            else
                                Fields[1] = SBASN1.writeUTF8String(FIssuerRDN.getValue(I));
                        }
                        else
                            Fields[1] = SBASN1.writeIA5String(FIssuerRDN.getValue(I));
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    OutFields[I] = SBASN1.writeSet(Tmp);
                };
            }
            else
            {
                // countryName (2.5.4.6)
                if ((FNewIssuer.Country == null ? 0 : FNewIssuer.Country.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0006"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Country);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Country);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // stateOrProvinceName (2.5.4.8)
                if ((FNewIssuer.StateOrProvince == null ? 0 : FNewIssuer.StateOrProvince.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.StateOrProvince);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.StateOrProvince);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // localityName (2.5.4.7)
                if ((FNewIssuer.Locality == null ? 0 : FNewIssuer.Locality.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u0007"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Locality);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Locality);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationName (2.5.4.10)
                if ((FNewIssuer.Organization == null ? 0 : FNewIssuer.Organization.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\n"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.Organization);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.Organization);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                // organizationalUnitName (2.5.4.11)
                if ((FNewIssuer.OrganizationUnit == null ? 0 : FNewIssuer.OrganizationUnit.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(SBUtils.bytesOfString("U\u0004\u000b"));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.OrganizationUnit);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.OrganizationUnit);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewIssuer.CommonName == null ? 0 : FNewIssuer.CommonName.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_COMMON_NAME)));
                    if (!getUseUTF8())
                        Fields[1] = SBASN1.writePrintableString(FNewIssuer.CommonName);
                    else
                        Fields[1] = SBASN1.writeUTF8String(FNewIssuer.CommonName);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((FNewIssuer.EMailAddress == null ? 0 : FNewIssuer.EMailAddress.length()) > 0)
                {
                    Fields[0] = SBASN1.writeOID(TByteArrayConst.assign((SBConstants.SB_CERT_OID_EMAIL)));
                    Fields[1] = SBASN1.writeIA5String(FNewIssuer.EMailAddress);
                    Tmp[0] = SBASN1.writeArraySequence(Fields);
                    T = 0;
                    if (OutFields != null)
                        T = OutFields.length;
                    byte[][] grown = new byte[T + 1][];
                    system.fpc_initialize_array_dynarr(grown, 0);
                    OutFields = ((byte[][]) (system.fpc_setlength_dynarr_generic(OutFields, grown, !true, true)));
                    OutFields[T] = SBASN1.writeSet(Tmp);
                }
                if ((OutFields == null ? 0 : OutFields.length) == 0)
                    throw new EElCertificateError(20490, "Issuer fields are empty");
            }
            result = SBASN1.writeArraySequence(OutFields);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
        
        return result;
    }

    public final void setKeyMaterial(TElPublicKeyMaterial Value)
    {
        TElECAlgorithmIdentifier AlgID;

        AlgID = null;

        if (FKeyMaterial != null)
        {            
            Object[] tmpObject = new Object[1];
            tmpObject[0] = FKeyMaterial;            
            SBUtils.freeAndNil(tmpObject);
            FKeyMaterial = (TElPublicKeyMaterial)tmpObject[0];
        }
        
        FKeyMaterial=(TElPublicKeyMaterial)Value.clone();
        if (FKeyMaterial instanceof TElRSAKeyMaterial)
            ((TElRSAKeyMaterial)FKeyMaterial).setRawPublicKey(true);

        FtbsCertificate.getSubjectPublicKeyInfo().FRawData =  SBUtils.emptyArray();
        
        FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm = TElAlgorithmIdentifier.createByAlgorithm(TElAlgorithmIdentifier.class, (FKeyMaterial.getAlgorithm()));
        
        if (FKeyMaterial instanceof TElECKeyMaterial)
        {
           
            AlgID = new TElECAlgorithmIdentifier();
            try
            {
                ((TElECKeyMaterial)(FKeyMaterial)).saveParameters(AlgID);
                FtbsCertificate.getSubjectPublicKeyInfo().FAlgorithm.assign(AlgID);
            }
            finally
            {
                Object[] tmpObject = new Object[1];
                tmpObject[0] = AlgID;            
                SBUtils.freeAndNil(tmpObject);
                AlgID = (TElECAlgorithmIdentifier)tmpObject[0];
            }
        }
    }
    
    public final void fromX509Certificate(X509Certificate Cert) throws CertificateEncodingException {
        loadFromBuffer(SBUtils.jByteArrayToByteArray(Cert.getEncoded()));
    }
    
}

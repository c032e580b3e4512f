/*
 * Keeps one object for each known certificate extension kind plus a list of generic extensions,
 * and manages their lifetime. Every typed field is created at construction, either in its
 * declaration or in the constructor, so a fresh instance has no null extension. clearExtensions
 * empties each typed extension in place and frees the generic ones, while Destroy frees
 * everything, including any object a setter stored. The generic list is resized with
 * setOtherCount, pruned with removeOther and read by index. FIncluded is an integer the class only
 * stores and zeroes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCertificateExtensions extends TObject  
{
    /**
     * Initialized at declaration, so these objects exist before the constructor body runs.
     */
    protected TElAuthorityKeyIdentifierExtension FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierExtension();
    protected TElSubjectKeyIdentifierExtension FSubjectKeyIdentifier = new TElSubjectKeyIdentifierExtension();
    protected TElKeyUsageExtension FKeyUsage = new TElKeyUsageExtension();
    protected TElPrivateKeyUsagePeriodExtension FPrivateKeyUsagePeriod = new TElPrivateKeyUsagePeriodExtension();
    /**
     * This field and the others declared without an initializer are created in the constructor,
     * which runs after the initialized ones are set.
     */
    protected TElCertificatePoliciesExtension FCertificatePolicies;
    protected TElPolicyMappingsExtension FPolicyMappings;
    /**
     * Subject and issuer alternative names share one type and differ only in the constructor flag:
     * false here, true on the next line.
     */
    protected TElAlternativeNameExtension FSubjectAlternativeName = new TElAlternativeNameExtension(false);
    protected TElAlternativeNameExtension FIssuerAlternativeName = new TElAlternativeNameExtension(true);
    protected TElBasicConstraintsExtension FBasicConstraints = new TElBasicConstraintsExtension();
    protected TElNameConstraintsExtension FNameConstraints;
    protected TElPolicyConstraintsExtension FPolicyConstraints;
    protected TElExtendedKeyUsageExtension FExtendedKeyUsage = new TElExtendedKeyUsageExtension();
    protected TElCRLDistributionPointsExtension FCRLDistributionPoints;
    protected TElAuthorityInformationAccessExtension FAuthorityInformationAccess;
    protected TElNetscapeCertTypeExtension FNetscapeCertType;
    protected TElNetscapeComment FNetscapeComment;
    protected TElNetscapeCAPolicy FNetscapeCAPolicy;
    protected TElNetscapeCARevokeURL FNetscapeCARevokeURL;
    protected TElNetscapeRevokeURL FNetscapeRevokeURL;
    protected TElNetscapeServerName FNetscapeServerName;
    protected TElNetscapeBaseURL FNetscapeBaseURL;
    protected TElNetscapeRenewalURL FNetscapeRenewalURL;
    protected TElCommonName FCommonName;
    protected TElSubjectDirectoryAttributesExtension FSubjectDirectoryAttributes;
    /**
     * Only stored and returned here, never interpreted; clearExtensions sets it back to 0.
     */
    protected int FIncluded;
    // Other extensions
    protected ArrayList FOtherList;

    /**
     * Empties the list from the front, taking each item before removeAt so that it can still be
     * freed after it leaves the list; on an empty list the loop does nothing.
     */
    protected final void clearOtherList()
    {
        TElCustomExtension P = null;
        while (FOtherList.getCount() > 0)
        {
            P = (TElCustomExtension)(FOtherList.getItem(0));
            FOtherList.removeAt(0);
            // freeAndNil receives the reference in a one-element array so it can write to that
            // slot; the value copied back into P is overwritten on the next pass.
            Object[] os = new Object[1];
            os[0] = P;
            SBUtils.freeAndNil(os);
            P = (TElCustomExtension) os[0];
        }
    }

    /**
     * Counts only the generic extensions, not the typed ones.
     */
    public final int getOtherCount()
    {
        int Result = 0;
        Result = FOtherList.getCount();
        return Result;
    }

    /**
     * Makes the list hold exactly Value entries. Shrinking frees and removes from the end, so the
     * first Value extensions keep their positions; growing appends new blank TElCustomExtension
     * objects. Example: going from 5 entries to 2 frees index 4, then 3, then 2; going from 2 to 4
     * appends blanks at index 2 and 3. An equal count changes nothing.
     */
    public final void setOtherCount(int Value)
    {
        TElCustomExtension P = null;

        if (FOtherList.getCount() > Value)
        {
            while (FOtherList.getCount() > Value)
            {
                P = (TElCustomExtension)(FOtherList.getItem(FOtherList.getCount() - 1));
                FOtherList.removeAt(FOtherList.getCount() - 1);
                Object[] os = new Object[1];
                os[0] = P;
                SBUtils.freeAndNil(os);
                P = (TElCustomExtension) os[0];
            }
        }
        else if (FOtherList.getCount() < Value)
        {
            // Each appended entry is a new default TElCustomExtension owned by the list.
            while (FOtherList.getCount() < Value)
                FOtherList.add_2(new TElCustomExtension());
        }
    }

    /**
     * Hands the index to the list unchecked and returns the stored object itself, which the list
     * still owns.
     */
    public final TElCustomExtension getOtherExtension(int Index)
    {
        TElCustomExtension Result = null;
        Result = (TElCustomExtension)(FOtherList.getItem(Index));
        return Result;
    }
    
    /**
     * By the time this body runs, the initialized fields already hold their objects, so on return
     * every typed field is set and the generic list is empty.
     */
    public TElCertificateExtensions()
    {
        super();
        FPolicyMappings = new TElPolicyMappingsExtension();
        FNameConstraints = new TElNameConstraintsExtension();
        FPolicyConstraints = new TElPolicyConstraintsExtension();
        FCertificatePolicies = new TElCertificatePoliciesExtension();
        FCRLDistributionPoints = new TElCRLDistributionPointsExtension();
        FAuthorityInformationAccess = new TElAuthorityInformationAccessExtension();
        FNetscapeCertType = new TElNetscapeCertTypeExtension();
        FNetscapeCAPolicy = new TElNetscapeCAPolicy();
        FNetscapeCARevokeURL = new TElNetscapeCARevokeURL();
        FNetscapeRevokeURL = new TElNetscapeRevokeURL();
        FNetscapeServerName = new TElNetscapeServerName();
        FNetscapeBaseURL = new TElNetscapeBaseURL();
        FNetscapeRenewalURL = new TElNetscapeRenewalURL();
        FNetscapeComment = new TElNetscapeComment();
        FCommonName = new TElCommonName();
        FSubjectDirectoryAttributes = new TElSubjectDirectoryAttributesExtension();
        FOtherList = new ArrayList();
    }
    
    /**
     * Frees each of the 24 typed extensions once through freeAndNil and writes the slot back into
     * its field. It then frees the generic entries and the list, and only after that calls the
     * base teardown. Objects passed to setters are freed here as well, so they belong to this
     * instance.
     */
    public void Destroy() 
    {
        Object[] os = new Object[1];
        os[0] = FAuthorityKeyIdentifier;
        SBUtils.freeAndNil(os);
        FAuthorityKeyIdentifier = (TElAuthorityKeyIdentifierExtension) os[0];
        Object[] os1 = new Object[1];
        os1[0] = FKeyUsage;
        SBUtils.freeAndNil(os1);
        FKeyUsage = (TElKeyUsageExtension) os1[0];
        Object[] os2 = new Object[1];
        os2[0] = FPrivateKeyUsagePeriod;
        SBUtils.freeAndNil(os2);
        FPrivateKeyUsagePeriod = (TElPrivateKeyUsagePeriodExtension) os2[0];
        Object[] os3 = new Object[1];
        os3[0] = FSubjectAlternativeName;
        SBUtils.freeAndNil(os3);
        FSubjectAlternativeName = (TElAlternativeNameExtension) os3[0];
        Object[] os4 = new Object[1];
        os4[0] = FIssuerAlternativeName;
        SBUtils.freeAndNil(os4);
        FIssuerAlternativeName = (TElAlternativeNameExtension) os4[0];
        Object[] os5 = new Object[1];
        os5[0] = FBasicConstraints;
        SBUtils.freeAndNil(os5);
        FBasicConstraints = (TElBasicConstraintsExtension) os5[0];
        Object[] os6 = new Object[1];
        os6[0] = FExtendedKeyUsage;
        SBUtils.freeAndNil(os6);
        FExtendedKeyUsage = (TElExtendedKeyUsageExtension) os6[0];
        Object[] os7 = new Object[1];
        os7[0] = FPolicyMappings;
        SBUtils.freeAndNil(os7);
        FPolicyMappings = (TElPolicyMappingsExtension) os7[0];
        Object[] os8 = new Object[1];
        os8[0] = FNameConstraints;
        SBUtils.freeAndNil(os8);
        FNameConstraints = (TElNameConstraintsExtension) os8[0];
        Object[] os9 = new Object[1];
        os9[0] = FPolicyConstraints;
        SBUtils.freeAndNil(os9);
        FPolicyConstraints = (TElPolicyConstraintsExtension) os9[0];
        Object[] os10 = new Object[1];
        os10[0] = FSubjectKeyIdentifier;
        SBUtils.freeAndNil(os10);
        FSubjectKeyIdentifier = (TElSubjectKeyIdentifierExtension) os10[0];
        Object[] os11 = new Object[1];
        os11[0] = FCertificatePolicies;
        SBUtils.freeAndNil(os11);
        FCertificatePolicies = (TElCertificatePoliciesExtension) os11[0];
        Object[] os12 = new Object[1];
        os12[0] = FCRLDistributionPoints;
        SBUtils.freeAndNil(os12);
        FCRLDistributionPoints = (TElCRLDistributionPointsExtension) os12[0];
        Object[] os13 = new Object[1];
        os13[0] = FAuthorityInformationAccess;
        SBUtils.freeAndNil(os13);
        FAuthorityInformationAccess = (TElAuthorityInformationAccessExtension) os13[0];
        Object[] os14 = new Object[1];
        os14[0] = FNetscapeCertType;
        SBUtils.freeAndNil(os14);
        FNetscapeCertType = (TElNetscapeCertTypeExtension) os14[0];
        Object[] os15 = new Object[1];
        os15[0] = FNetscapeCAPolicy;
        SBUtils.freeAndNil(os15);
        FNetscapeCAPolicy = (TElNetscapeCAPolicy) os15[0];
        Object[] os16 = new Object[1];
        os16[0] = FNetscapeCARevokeURL;
        SBUtils.freeAndNil(os16);
        FNetscapeCARevokeURL = (TElNetscapeCARevokeURL) os16[0];
        Object[] os17 = new Object[1];
        os17[0] = FNetscapeRevokeURL;
        SBUtils.freeAndNil(os17);
        FNetscapeRevokeURL = (TElNetscapeRevokeURL) os17[0];
        Object[] os18 = new Object[1];
        os18[0] = FNetscapeServerName;
        SBUtils.freeAndNil(os18);
        FNetscapeServerName = (TElNetscapeServerName) os18[0];
        Object[] os19 = new Object[1];
        os19[0] = FNetscapeBaseURL;
        SBUtils.freeAndNil(os19);
        FNetscapeBaseURL = (TElNetscapeBaseURL) os19[0];
        Object[] os20 = new Object[1];
        os20[0] = FNetscapeRenewalURL;
        SBUtils.freeAndNil(os20);
        FNetscapeRenewalURL = (TElNetscapeRenewalURL) os20[0];
        Object[] os21 = new Object[1];
        os21[0] = FNetscapeComment;
        SBUtils.freeAndNil(os21);
        FNetscapeComment = (TElNetscapeComment) os21[0];
        Object[] os22 = new Object[1];
        os22[0] = FCommonName;
        SBUtils.freeAndNil(os22);
        FCommonName = (TElCommonName) os22[0];
        Object[] os23 = new Object[1];
        os23[0] = FSubjectDirectoryAttributes;
        SBUtils.freeAndNil(os23);
        FSubjectDirectoryAttributes = (TElSubjectDirectoryAttributesExtension) os23[0];
        // The entries are freed one by one while the list is still available, before the list
        // object itself is freed.
        clearOtherList();
        Object[] os24 = new Object[1];
        os24[0] = FOtherList;
        SBUtils.freeAndNil(os24);
        FOtherList = (ArrayList) os24[0];
        super.Destroy();
    }
	
    /**
     * Returns false and changes nothing when Index is at or past the end; otherwise frees that
     * entry and removes it, so later entries move down by one. Example: with 3 entries, Index 3
     * returns false, while Index 1 frees the second entry and the former index 2 becomes index 1.
     */
    public final boolean removeOther(int Index)
    {
        boolean Result = false;

        if (FOtherList.getCount() <= Index)
        {
            Result = false;
            return Result;
        }

        ((TElCustomExtension)(FOtherList.getItem(Index))).Free();
        FOtherList.removeAt(Index);

        Result = true;
        return Result;
    }

    /**
     * Calls clear on every typed extension, keeping the same objects, so references from the
     * getters remain the live fields. It frees the generic entries, though, so any object read
     * from getOtherExtension before this call is gone. A null stored through a setter makes the
     * matching clear call throw NullPointerException.
     */
    public final void clearExtensions()
    {
        FAuthorityKeyIdentifier.clear();
        FSubjectKeyIdentifier.clear();
        FKeyUsage.clear();
        FPrivateKeyUsagePeriod.clear();
        FCertificatePolicies.clear();
        FPolicyMappings.clear();
        FSubjectAlternativeName.clear();
        FIssuerAlternativeName.clear();
        FBasicConstraints.clear();
        FNameConstraints.clear();
        FPolicyConstraints.clear();
        FExtendedKeyUsage.clear();
        FCRLDistributionPoints.clear();
        FAuthorityInformationAccess.clear();
        FNetscapeCertType.clear();
        FNetscapeComment.clear();
        FNetscapeCAPolicy.clear();
        FNetscapeCARevokeURL.clear();
        FNetscapeRevokeURL.clear();
        FNetscapeServerName.clear();
        FNetscapeBaseURL.clear();
        FNetscapeRenewalURL.clear();
        FCommonName.clear();
        FSubjectDirectoryAttributes.clear();
        clearOtherList();
        // FIncluded is reset along with the content and is not recomputed.
        FIncluded = 0;
    }

    /**
     * Returns the stored object, not a copy, so changes made through it alter this instance. No
     * setter exists for this one, so the object created at construction stays until Destroy.
     */
    public TElAuthorityKeyIdentifierExtension getAuthorityKeyIdentifier()
    {
        TElAuthorityKeyIdentifierExtension Result = null;
        Result = FAuthorityKeyIdentifier;
        return Result;
    }

    public TElSubjectKeyIdentifierExtension getSubjectKeyIdentifier()
    {
        TElSubjectKeyIdentifierExtension Result = null;
        Result = FSubjectKeyIdentifier;
        return Result;
    }

    public TElKeyUsageExtension getKeyUsage()
    {
        TElKeyUsageExtension Result = null;
        Result = FKeyUsage;
        return Result;
    }

    /**
     * Replaces the reference without freeing the previous object; the new one is freed later by
     * Destroy, so the caller gives up ownership of it.
     */
    public void setKeyUsage(TElKeyUsageExtension value)
    {
        FKeyUsage = value;
    }

    public TElPrivateKeyUsagePeriodExtension getPrivateKeyUsagePeriod()
    {
        TElPrivateKeyUsagePeriodExtension Result = null;
        Result = FPrivateKeyUsagePeriod;
        return Result;
    }

    public void setPrivateKeyUsagePeriod(TElPrivateKeyUsagePeriodExtension value)
    {
        FPrivateKeyUsagePeriod = value;
    }

    /**
     * Like several other extensions here, this one has no setter and is changed only through the
     * returned object.
     */
    public TElCertificatePoliciesExtension getCertificatePolicies()
    {
        TElCertificatePoliciesExtension Result = null;
        Result = FCertificatePolicies;
        return Result;
    }

    public TElPolicyMappingsExtension getPolicyMappings()
    {
        TElPolicyMappingsExtension Result = null;
        Result = FPolicyMappings;
        return Result;
    }

    public void setPolicyMappings(TElPolicyMappingsExtension value)
    {
        FPolicyMappings = value;
    }

    public TElAlternativeNameExtension getSubjectAlternativeName()
    {
        TElAlternativeNameExtension Result = null;
        Result = FSubjectAlternativeName;
        return Result;
    }

    /**
     * Nothing checks the flag of the object stored here, so an issuer-flagged instance is accepted
     * as well.
     */
    public void setSubjectAlternativeName(TElAlternativeNameExtension value)
    {
        FSubjectAlternativeName = value;
    }

    public TElAlternativeNameExtension getIssuerAlternativeName()
    {
        TElAlternativeNameExtension Result = null;
        Result = FIssuerAlternativeName;
        return Result;
    }

    public void setIssuerAlternativeName(TElAlternativeNameExtension value)
    {
        FIssuerAlternativeName = value;
    }

    public TElBasicConstraintsExtension getBasicConstraints()
    {
        TElBasicConstraintsExtension Result = null;
        Result = FBasicConstraints;
        return Result;
    }

    public void setBasicConstraints(TElBasicConstraintsExtension value)
    {
        FBasicConstraints = value;
    }

    public TElNameConstraintsExtension getNameConstraints()
    {
        TElNameConstraintsExtension Result = null;
        Result = FNameConstraints;
        return Result;
    }

    public TElPolicyConstraintsExtension getPolicyConstraints()
    {
        TElPolicyConstraintsExtension Result = null;
        Result = FPolicyConstraints;
        return Result;
    }

    public void setPolicyConstraints(TElPolicyConstraintsExtension value)
    {
        FPolicyConstraints = value;
    }

    public TElExtendedKeyUsageExtension getExtendedKeyUsage()
    {
        TElExtendedKeyUsageExtension Result = null;
        Result = FExtendedKeyUsage;
        return Result;
    }

    public TElCRLDistributionPointsExtension getCRLDistributionPoints()
    {
        TElCRLDistributionPointsExtension Result = null;
        Result = FCRLDistributionPoints;
        return Result;
    }

    public TElAuthorityInformationAccessExtension getAuthorityInformationAccess()
    {
        TElAuthorityInformationAccessExtension Result = null;
        Result = FAuthorityInformationAccess;
        return Result;
    }

    public TElNetscapeCertTypeExtension getNetscapeCertType()
    {
        TElNetscapeCertTypeExtension Result = null;
        Result = FNetscapeCertType;
        return Result;
    }

    public void setNetscapeCertType(TElNetscapeCertTypeExtension value)
    {
        FNetscapeCertType = value;
    }

    public TElNetscapeComment getNetscapeComment()
    {
        TElNetscapeComment Result = null;
        Result = FNetscapeComment;
        return Result;
    }

    /**
     * As with the other setters, the old object is dropped without being freed.
     */
    public void setNetscapeComment(TElNetscapeComment value)
    {
        FNetscapeComment = value;
    }

    public TElNetscapeBaseURL getNetscapeBaseURL()
    {
        TElNetscapeBaseURL Result = null;
        Result = FNetscapeBaseURL;
        return Result;
    }

    public void setNetscapeBaseURL(TElNetscapeBaseURL value)
    {
        FNetscapeBaseURL = value;
    }

    public TElNetscapeRevokeURL getNetscapeRevokeURL()
    {
        TElNetscapeRevokeURL Result = null;
        Result = FNetscapeRevokeURL;
        return Result;
    }

    public void setNetscapeRevokeURL(TElNetscapeRevokeURL value)
    {
        FNetscapeRevokeURL = value;
    }

    public TElNetscapeCARevokeURL getNetscapeCARevokeURL()
    {
        TElNetscapeCARevokeURL Result = null;
        Result = FNetscapeCARevokeURL;
        return Result;
    }

    public void setNetscapeCARevokeURL(TElNetscapeCARevokeURL value)
    {
        FNetscapeCARevokeURL = value;
    }

    public TElNetscapeRenewalURL getNetscapeRenewalURL()
    {
        TElNetscapeRenewalURL Result = null;
        Result = FNetscapeRenewalURL;
        return Result;
    }

    public void setNetscapeRenewalURL(TElNetscapeRenewalURL value)
    {
        FNetscapeRenewalURL = value;
    }

    public TElNetscapeCAPolicy getNetscapeCAPolicy()
    {
        TElNetscapeCAPolicy Result = null;
        Result = FNetscapeCAPolicy;
        return Result;
    }

    public void setNetscapeCAPolicy(TElNetscapeCAPolicy value)
    {
        FNetscapeCAPolicy = value;
    }

    public TElNetscapeServerName getNetscapeServerName()
    {
        TElNetscapeServerName Result = null;
        Result = FNetscapeServerName;
        return Result;
    }

    public void setNetscapeServerName(TElNetscapeServerName value)
    {
        FNetscapeServerName = value;
    }

    public TElCommonName getCommonName()
    {
        TElCommonName Result = null;
        Result = FCommonName;
        return Result;
    }

    /**
     * The stored object is later cleared by clearExtensions and freed by Destroy.
     */
    public void setCommonName(TElCommonName value)
    {
        FCommonName = value;
    }

    /**
     * Has no setter, like the name constraints, policies, key identifier and access extensions
     * above.
     */
    public TElSubjectDirectoryAttributesExtension getSubjectDirectoryAttributes() 
    {
        TElSubjectDirectoryAttributesExtension Result = null;
        Result = FSubjectDirectoryAttributes;
        return Result;
    }

    public int getIncluded() 
    {
        int Result = 0;
        Result = FIncluded;
        return Result;
    }

    /**
     * Stored as given, with no check against the extensions actually present.
     */
    public void setIncluded(int value)
    {
        FIncluded = value;
    }

    /**
     * Runs the helper once when the class initializes; the helper's body is empty, so this has no
     * effect.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }
    
}

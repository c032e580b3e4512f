package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.TElX509Certificate;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** The CRL builder's entries call the licence check first; what they hand on is tested in ObnoRix.Base.PKIExtraCRLBuilderTest. */
class TElCertificateRevocationListExTest
{
    @Test
    void theEntriesRaiseTheLicenceError()
    {
        TElCertificateRevocationListEx crl = new TElCertificateRevocationListEx();
        TElX509Certificate cert = new TElX509Certificate(null);
        assertThrows(EElLicenseError.class, () -> crl.saveToBuffer(new byte[1][], cert));
        assertThrows(EElLicenseError.class, () -> crl.saveToStream(new ByteArrayOutputStream(), cert));
    }
}

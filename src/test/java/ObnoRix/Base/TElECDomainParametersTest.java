package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The named curves the domain parameters load, and the check of their values. */
class TElECDomainParametersTest
{
    static byte[] oid(String Hex)
    {
        return TElBuiltInCryptoProviderKeysTest.hex(Hex);
    }

    @Test
    void namedCurvesLoadAndCheckOut()
    {
        String[][] Curves = {{"2A8648CE3D030101", "192"}, {"2B81040021", "224"}, {"2A8648CE3D030107", "256"}, {"2B81040022", "384"},
            {"2B81040023", "521"}, {"2A850302022300", "256"}, {"2A850302022301", "256"}, {"2A850302022302", "256"},
            {"2A850302022303", "256"}, {"2A850302022400", "256"}, {"2A850302022401", "256"}};
        TElECDomainParameters Params = new TElECDomainParameters();
        for (String[] C : Curves)
        {
            Params.setCurveOID(oid(C[0]));
            int Bits = Integer.parseInt(C[1]);
            assertEquals(Bits, Params.getFieldBits(), C[0]);
            assertEquals((Bits + 7) / 8, Params.getX().length);
            assertEquals(1, Params.getH());
            assertEquals(24577, Params.getFieldType());
            assertTrue(Params.check(), C[0]);
        }
        Params.setCurveOID(oid("2A8648CE3D030107"));
        assertEquals(25101, Params.getCurve());
        TElECDomainParameters Copy = new TElECDomainParameters();
        Copy.assign(Params);
        assertArrayEquals(Params.getY(), Copy.getY());
        Params.setCurve(25103);
        assertEquals(521, Params.getFieldBits());
    }

    @Test
    void unknownCurveIsRefusedAndResetLeavesNoCurve()
    {
        TElECDomainParameters Params = new TElECDomainParameters();
        assertThrows(EElCryptoKeyError.class, () -> Params.setCurveOID(oid("2A03")));
        assertFalse(Params.check());
        Params.setCurveOID(oid("2B81040022"));
        Params.reset();
        assertEquals(0, Params.getP().length);
        assertFalse(Params.check());
    }
}

/*
 * Holds a policy identifier byte array and an owned list of TElSinglePolicyQualifier objects.
 * setQualifierCount sizes the list, and each item is then read or filled by index through
 * getPolicyQualifier.
 */
package ObnoRix.Base;

public class TElSinglePolicyInformation  extends TSBBaseObject
{
    protected byte[] FPolicyIdentifier;
    protected ArrayList FPolicyQualifiers = new ArrayList();
    public final void setPolicyIdentifier(byte[] V)
    {
        FPolicyIdentifier = SBUtils.cloneArray(V);
    }
    public final int getQualifierCount()
    {
        int i = 0;
        int result = FPolicyQualifiers.getCount();
        return result;
    }
    public final void setQualifierCount(int Value)
    {
        // Growing appends new qualifiers until the count reaches Value. Shrinking frees and
        // removes the last item on each pass: from 3 items with Value 1, it frees index 2 and then
        // index 1, leaving index 0.
        if(FPolicyQualifiers.getCount() <= Value)
        {
            while(FPolicyQualifiers.getCount() < Value)
            {
                FPolicyQualifiers.add_2(new TElSinglePolicyQualifier());
            };
        }
        else
        {
            while(FPolicyQualifiers.getCount() > Value)
            {
                int localI = FPolicyQualifiers.getCount() - 1;
                ((TElSinglePolicyQualifier)(FPolicyQualifiers.getItem(localI))).Free();
                FPolicyQualifiers.removeAt(localI);
            };
        }
    }
    public final TElSinglePolicyQualifier getPolicyQualifier(int Index)
    {
        TElSinglePolicyQualifier result = null;
        // Index goes to the list with no range check. The qualifier stays owned here and is freed
        // by Destroy or by a later shrink.
        result = (TElSinglePolicyQualifier)(FPolicyQualifiers.getItem(Index));
        return result;
    }
    public void Destroy()
    {
        int i = 0;
        int localI1 = FPolicyQualifiers.getCount() - 1;
        int localI2 = 0;
        // For an empty list localI1 is -1, so the loop is skipped. Otherwise it frees indices 0
        // through count-1 before the list itself is freed.
        if(localI1 >= localI2)
        {
            i = localI2 - 1;
            do
            {
                i ++;
                ((TElSinglePolicyQualifier)(FPolicyQualifiers.getItem(i))).Free();
            } while ( ! (localI1 <= i) );
        }
        Object[] __tempVar0 = new Object[1];
        __tempVar0 [0] = FPolicyQualifiers;
        SBUtils.freeAndNil(__tempVar0);
        FPolicyQualifiers = (ArrayList) __tempVar0 [0];
        super.Destroy();
    }
    public byte[] getPolicyIdentifier()
    {
        // This returns the stored array reference itself, not a copy.
        byte[] result = new byte[0];
        result = FPolicyIdentifier;
        return result;
    }
    static {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper(){

	}
}

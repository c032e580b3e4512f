/*
 * Keeps an ordered list of byte arrays, storing private copies made by SBStrUtils.sbCopy whenever
 * an array is added, inserted or replaced. getItem returns the stored array itself, so quickSort
 * and indexOf read entries without copying. sort orders the entries with quickSort and the
 * unsigned, length-aware compareArrays. clear and delete hand each removed array to
 * SBUtils.releaseArray.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElByteArrayList extends TObject
{

    /**
     * Holds the byte[] elements that getItem casts back out.
     */
    protected java.util.ArrayList FList = new java.util.ArrayList();

    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Sorts the range L..R in place by partitioning around the middle entry, recursing on the left
     * part and looping on the right part. When R is not above L nothing happens, so an empty list
     * (R = -1) is fine.
     */
    protected final void quickSort(int L, int R)
    {
        $SBUtils$$_fpc_nestedvars$84 NestedVars =
            new $SBUtils$$_fpc_nestedvars$84();
        byte[] Pivot = new byte[0];
        byte[] Tmp = new byte[0];
        int I = 0;
        int J = 0;
        int t = 0;
        if (R > L)
        {
            Tmp = new byte[0];
            do
            {
                I = L;
                J = R;
                // The + binds before >>>, giving the midpoint (L + R) / 2 through an unsigned
                // shift; for L = 2 and R = 7 it picks index 4.
                t = L + R >>> 1;
                Pivot = getItem(t);
                do
                {
                    while (compareArrays(NestedVars, getItem(I), Pivot) < 0)
                    {
                        I = I + 1;
                    }
                    while (compareArrays(NestedVars, getItem(J), Pivot) > 0)
                    {
                        J = J - 1;
                    }
                    // Once the indices cross, the scan stops. Equal indices skip the swap but
                    // still step past each other. Each swap goes through setItem and so stores
                    // fresh copies.
                    if (J >= I)
                    {
                        if (J != I)
                        {
                            Tmp = getItem(I);
                            setItem(I, getItem(J));
                            setItem(J, Tmp);
                        }
                        I = I + 1;
                        J = J - 1;
                    }
                } while (J >= I);
                if (J > L)
                {
                    quickSort(L, J);
                }
                L = I;
            } while (R > I);
        }
    }

    /**
     * Orders arrays byte by byte as unsigned values, so 0x80 sorts after 0x7F. When one array is a
     * prefix of the other, the shorter sorts first, and a null array counts as empty. The result
     * is the difference of the first unequal bytes, not just -1 or 1.
     */
    public static final int compareArrays(
        $SBUtils$$_fpc_nestedvars$84 ParentFrame, byte[] A, byte[] B)
    {
        int Result = 0;
        int LenA = 0;
        int LenB = 0;
        int Len = 0;
        int K = 0;
        LenA = (A != null) ? A.length : 0;
        LenB = (B != null) ? B.length : 0;
        Len = (int) SBUtils.min((long) LenA, (long) LenB);
        Result = 0;
        K = 0;
        // K starts at -1 and is raised before each compare, stopping at the first difference or at
        // the last shared byte.
        if (Len - 1 >= K)
        {
            K = K - 1;
            do
            {
                K = K + 1;
                Result = (A[K] & 0xff) - (B[K] & 0xff);
            } while (Result == 0 && Len - 1 > K);
        }
        // When the common prefix is equal, the lengths decide: [1,2] against [1,2,0] gives -1, and
        // the reverse gives 1.
        if (Result == 0)
        {
            if (Len >= LenA)
            {
                if (Len < LenB)
                    Result = -1;
            } else
            {
                Result = 1;
            }
        }
        return Result;
    }

    /**
     * Returns the stored array, so writing into it changes the list's content. A failed lookup,
     * such as an index out of range, is rethrown only when SBUtils.defaultExceptionHandler returns
     * true; otherwise an empty array comes back.
     */
    public final byte[] getItem(int Index)
    {
        byte[] Result = new byte[0];
        Result = new byte[0];
        try
        {
            Result = (byte[]) FList.get(Index);
        } catch (Exception Ex)
        {
            if (SBUtils.
                defaultExceptionHandler(Ex))
            {
                throw Ex;
            }
        }
        return Result;
    }

    public final void setItem(int Index, byte[] Value)
    {
        FList.set(Index, SBStrUtils.sbCopy(Value, 0, ((Value != null) ? Value.length : 0)));
    }

    /**
     * Only reserves room in FList; it adds no elements.
     */
    public final void setCapacity(int NewCapacity)
    {
        FList.ensureCapacity(NewCapacity);
    }

    /**
     * Reports FList.size(), the same value as getCount.
     */
    public final int getCapacity()
    {
        int Result = 0;
        Result = 0;
        Result = FList.size();
        return Result;
    }

    public final int getCount()
    {
        int Result = 0;
        Result = 0;
        Result = FList.size();
        return Result;
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    /**
     * Returns the index of the new last entry.
     */
    public final int add(byte[] S)
    {
        int Result = 0;
        FList.add(SBStrUtils.sbCopy(S, 0, ((S != null) ? S.length : 0)));
        Result = getCount() - 1;
        return Result;
    }

    public final void addRange(TElByteArrayList List)
    {
        int I = 0;
        // Last is fixed before the loop, so passing this list to itself appends each existing
        // entry exactly once.
        int Last = List.getCount() - 1;
        I = 0;
        if (Last >= I)
        {
            I = I - 1;
            do
            {
                I = I + 1;
                add(List.getItem(I));
            } while (Last > I);
        }
    }

    public final void assign(TElByteArrayList Source)
    {
        int I = 0;
        // Source is read after clear, so assigning a list to itself leaves it empty.
        clear();
        int Last = Source.getCount() - 1;
        I = 0;
        if (Last >= I)
        {
            I = I - 1;
            do
            {
                I = I + 1;
                add(Source.getItem(I));
            } while (Last > I);
        }
    }

    public final void clear()
    {
        byte[][] TempHolder = new byte[1][];
        byte[] Tmp = new byte[0];
        // Removing from the end avoids shifting the remaining elements. Each removed array goes to
        // SBUtils.releaseArray through a one-slot holder.
        while (getCount() > 0)
        {
            Tmp = getItem(getCount() - 1);
            FList.remove(getCount() - 1);
            system.fpc_initialize_array_dynarr(TempHolder, 0);
            TempHolder[0] = Tmp;
            SBUtils.releaseArray(TempHolder);
            Tmp = TempHolder[0];
        }
    }

    public final void delete(int Index)
    {
        byte[][] TempHolder = new byte[1][];
        byte[] Tmp = new byte[0];
        // Out-of-range indexes are ignored without error.
        if (Index >= 0 && FList.size() > Index)
        {
            Tmp = getItem(Index);
            FList.remove(Index);
            system.fpc_initialize_array_dynarr(TempHolder, 0);
            TempHolder[0] = Tmp;
            SBUtils.releaseArray(TempHolder);
            Tmp = TempHolder[0];
        }
    }

    public final int indexOf(byte[] S)
    {
        int Result = 0;
        int Last = getCount() - 1;
        Result = 0;
        if (Last >= Result)
        {
            Result = Result - 1;
            do
            {
                Result = Result + 1;
                // Compares contents with SBUtils.compareContent and returns the first matching
                // index, or -1 when nothing matches.
                if (SBUtils.compareContent(getItem(Result), S))
                    return Result;
            } while (Last > Result);
        }
        Result = -1;
        return Result;
    }

    public final void insert(int Index, byte[] S)
    {
        // Index may range from 0 to getCount(); otherwise ArrayList.add throws
        // IndexOutOfBoundsException.
        FList.add(Index, SBStrUtils.sbCopy(S, 0, ((S != null) ? S.length : 0)));
    }

    public final void sort()
    {
        quickSort(0, getCount() - 1);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    public TElByteArrayList()
    {
    }

}

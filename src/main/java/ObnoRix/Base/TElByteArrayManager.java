/*
 * Pools byte arrays by exact length so they can be reused instead of reallocated. getArray hands
 * out a vacant pooled array of the requested length, zeroed, or allocates and records a new one.
 * releaseArray finds the caller's array by identity and marks it vacant, and resizeArray moves its
 * contents into another pooled array of the new size. All pool work runs between lockArrays and
 * unlockArrays in a try/finally. With FEnabled false the pool is bypassed, and arrays are
 * allocated or dropped directly.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElByteArrayManager extends TSBBaseObject
{

    /**
     * Holds the pool entries, both in use and vacant. releaseArray and resizeArray match entries
     * by array identity.
     */
    protected ArrayList FAllocatedArrays;
    /**
     * Holds the TElSharedResource whose write side guards FAllocatedArrays.
     */
    protected TSBObject FSharedResource = new TSBObject();
    protected boolean FEnabled;
    /**
     * Sets the pool size above which releaseArray removes an entry instead of keeping it vacant;
     * the default is 100.
     */
    protected int FMaxCount;

    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Pool work takes the write side through waitToWrite and gives it back with done in
     * unlockArrays.
     */
    protected final void lockArrays()
    {
        ((TElSharedResource) FSharedResource.value).waitToWrite();
    }

    protected final void unlockArrays()
    {
        ((TElSharedResource) FSharedResource.value).done();
    }

    public TElByteArrayManager()
    {
        FAllocatedArrays = new ArrayList();
        TSBObject.assign((Object) new TElSharedResource()).fpcDeepCopy(FSharedResource);
        FEnabled = true;
        FMaxCount = 100;
    }

    /**
     * Frees every entry under the lock, then frees the list, and frees the lock object only after
     * unlockArrays has run, since unlocking uses it.
     */
    @Override
    public void Destroy()
    {
        int I = 0;
        lockArrays();
        try
        {
            int Last = FAllocatedArrays.getCount() - 1;
            I = 0;
            if (Last >= I)
            {
                I = I - 1;
                do
                {
                    I = I + 1;
                    ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).Free();
                } while (Last > I);
            }
            FAllocatedArrays.clear();
        } finally
        {
            unlockArrays();
        }
        Object[] ArraysHolder = new Object[]
        {
            FAllocatedArrays
        };
        SBUtils.freeAndNil(ArraysHolder);
        FAllocatedArrays = (ArrayList) ArraysHolder[0];
        Object[] SharedHolder = new Object[]
        {
            FSharedResource
        };
        SBUtils.freeAndNil(SharedHolder);
        ((TSBObject) SharedHolder[0]).fpcDeepCopy(FSharedResource);
        super.Destroy();
    }

    /**
     * If a 16-byte array was released earlier, getArray(16) returns that same array, cleared;
     * getArray(32) with no vacant 32-byte entry allocates and records a new one.
     */
    public final byte[] getArray(int Len)
    {
        byte[] Result = new byte[0];
        TElByteArrayInfo Info = null;
        int I = 0;
        // When the pool is disabled, a new array of Len bytes is returned untracked, so
        // releaseArray will not find it later.
        if (!FEnabled)
        {
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result,
                new byte[Len],
                false, true);
        } else
        {
            lockArrays();
            try
            {
                Info = null;
                int Last = FAllocatedArrays.getCount() - 1;
                I = 0;
                // Scans linearly for the first vacant entry of exactly Len bytes; a longer vacant
                // array is never used.
                if (Last >= I)
                {
                    I = I - 1;
                    do
                    {
                        I = I + 1;
                        if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant &&
                            ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength == Len)
                        {
                            Info = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                            break;
                        }
                    } while (Last > I);
                }
                if (Info == null)
                {
                    Info = new TElByteArrayInfo();
                    Info.FOwner = this;
                    Info.FArray = (byte[]) system.fpc_setlength_dynarr_generic(Info.FArray,
                        new byte[Len],
                        false, true);
                    Info.FLength = Len;
                    Info.FVacant = false;
                    Result = Info.FArray;
                    // The new entry is recorded as in use so that a later releaseArray can find it
                    // by identity.
                    FAllocatedArrays.add_2(Info);
                } else
                {
                    Info.FVacant = false;
                    Result = Info.FArray;
                    // A reused array may still hold the previous user's data, so it is zeroed byte
                    // by byte; freshly allocated arrays are already zero.
                    int LastByte = ((Result != null) ? Result.length : 0) - 1;
                    I = 0;
                    if (LastByte >= I)
                    {
                        I = I - 1;
                        do
                        {
                            I = I + 1;
                            Result[I] = 0;
                        } while (LastByte > I);
                    }
                }
            } finally
            {
                unlockArrays();
            }
        }
        return Result;
    }

    /**
     * Takes a one-slot holder so it can drop the caller's reference: Arr[0] ends as an empty array
     * in both modes. An array that is not in the pool changes nothing else.
     */
    public final void releaseArray(byte[][] Arr)
    {
        int I = 0;
        if (!FEnabled)
        {
            Arr[0] = new byte[0];
            Arr[0] = new byte[0];
        } else
        {
            lockArrays();
            try
            {
                int Last = FAllocatedArrays.getCount() - 1;
                I = 0;
                if (Last >= I)
                {
                    I = I - 1;
                    do
                    {
                        I = I + 1;
                        // Identity, not content, decides the match.
                        if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray == Arr[0])
                        {
                            ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant = true;
                            // The count includes entries still in use. With the default limit of
                            // 100 and 101 entries, the released entry is removed, leaving 100.
                            if (FAllocatedArrays.getCount() > FMaxCount)
                            {
                                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray = new byte[0];
                                ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength = 0;
                                FAllocatedArrays.setItem(I, null);
                                FAllocatedArrays.removeAt(I);
                            }
                            break;
                        }
                    } while (Last > I);
                }
            } finally
            {
                unlockArrays();
            }
            Arr[0] = new byte[0];
        }
    }

    /**
     * Carries the old contents over up to the smaller size: resizing a 10-byte array to 4 copies 4
     * bytes, and resizing it to 16 copies 10 and leaves 6 zero bytes.
     */
    public final void resizeArray(byte[][] Arr, int NewSize)
    {
        byte[] OldArr = new byte[0];
        int I = 0;
        TElByteArrayInfo OldInfo = null;
        TElByteArrayInfo NewInfo = null;
        int Cnt = 0;
        if (!FEnabled)
        {
            Arr[0] = (byte[]) system.fpc_setlength_dynarr_generic(Arr[0],
                new byte[NewSize],
                false,
                true);
        } else
        {
            lockArrays();
            try
            {
                OldInfo = null;
                NewInfo = null;
                int Last = FAllocatedArrays.getCount() - 1;
                I = 0;
                if (Last >= I)
                {
                    I = I - 1;
                    do
                    {
                        I = I + 1;
                        // A single pass looks for both the entry owning the old array and a vacant
                        // entry of NewSize bytes, stopping once both are found. The owner test
                        // comes first, and the old entry is not yet vacant, so it cannot be picked
                        // as its own replacement.
                        if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray == Arr[0])
                            OldInfo = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                        else
                        if (((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant
                                &&
                            ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength == NewSize)
                            NewInfo = (TElByteArrayInfo) FAllocatedArrays.getItem(I);
                    } while ((OldInfo == null || NewInfo == null)
                        && Last > I);
                }
                OldArr = Arr[0];
                // The old entry becomes vacant only after the scan, and its bytes stay in place
                // until the entry is reused and zeroed. An array from outside the pool has no
                // entry, but its contents are still copied.
                if (OldInfo != null)
                    OldInfo.FVacant = true;
                if (NewInfo == null)
                {
                    NewInfo = new TElByteArrayInfo();
                    NewInfo.FOwner = this;
                    NewInfo.FArray = (byte[]) system.fpc_setlength_dynarr_generic(NewInfo.
                        FArray,
                        new byte[NewSize],
                        false,
                        true);
                    NewInfo.FLength = NewSize;
                    NewInfo.FVacant = false;
                    Arr[0] = NewInfo.FArray;
                    FAllocatedArrays.add_2(NewInfo);
                } else
                {
                    Arr[0] = NewInfo.FArray;
                    NewInfo.FVacant = false;
                    int LastByte = ((Arr[0] != null) ? Arr[0].length : 0) - 1;
                    I = 0;
                    if (LastByte >= I)
                    {
                        I = I - 1;
                        do
                        {
                            I = I + 1;
                            Arr[0][I] = 0;
                        } while (LastByte > I);
                    }
                }
                // Cnt is the shorter of the two lengths.
                Cnt = (int) SBUtils.min((long) NewSize, (long) ((OldArr != null) ? OldArr.length : 0));
                SBUtils.sbMove(OldArr, 0, Arr[0], 0, Cnt);
            } finally
            {
                unlockArrays();
            }
        }
    }

    /**
     * Drops every entry, including those still handed out. Their holders keep valid arrays, but
     * releaseArray will no longer find them.
     */
    public final void releaseAll()
    {
        int I = 0;
        lockArrays();
        try
        {
            int Last = FAllocatedArrays.getCount() - 1;
            I = 0;
            if (Last >= I)
            {
                I = I - 1;
                do
                {
                    I = I + 1;
                    ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FVacant = false;
                    ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FLength = 0;
                    ((TElByteArrayInfo) FAllocatedArrays.getItem(I)).FArray = new byte[0];
                    FAllocatedArrays.setItem(I, null);
                } while (Last > I);
            }
            FAllocatedArrays.clear();
        } finally
        {
            unlockArrays();
        }
    }


    public boolean getEnabled()
    {
        boolean Result = false;
        Result = false;
        Result = FEnabled;
        return Result;
    }

    /**
     * If this is switched while arrays are outstanding, pooled arrays that are released while the
     * pool is disabled are not marked vacant.
     */
    public void setEnabled(boolean value)
    {
        FEnabled = value;
    }

    public int getMaxCount()
    {
        int Result = 0;
        Result = 0;
        Result = FMaxCount;
        return Result;
    }

    /**
     * The limit is checked only in releaseArray; existing entries are not trimmed when it changes.
     */
    public void setMaxCount(int value)
    {
        FMaxCount = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}

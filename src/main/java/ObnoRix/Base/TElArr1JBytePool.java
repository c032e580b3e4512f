/*
 * Keeps freed byte arrays for reuse, grouped by exact length. FMap holds one list per length from
 * FMin to FMax, and slot i holds buffers of length i + FMin. doGet pops and zeroes a pooled buffer
 * or allocates a new one, and doPut pushes a returned buffer. doCleanup trims the lists using the
 * get and put counters and the time since the last get, and doRelease empties every list. FSize
 * tracks the bytes held in the lists: it rises on put and falls on reuse or trimming.
 */
package ObnoRix.Base;

import java.util.Arrays;

import org.freepascal.rtl.system;

public class TElArr1JBytePool
    extends TElArrayPool
{
  java.util.ArrayList[]  FMap;
  Class FClass;
  
/**
 * Retrieval without a length is rejected: every call throws through rethrow.
 */
@Override
protected  Object doGet(){
  try
  {
      Object result = null;
      throw (new Exception("not supported"));
  }
  catch (Throwable e)
  {
      throw rethrow(e);
  }
}
  
/**
 * Len must lie within FMin..FMax, or the FMap index is out of range. Example: with Min 1, Len 64
 * reads slot 63.
 */
@Override
protected  Object doGet(int Len){
      Object result= null;
      byte[]  Buf  = new byte[0];
      java.util.ArrayList  List = null;
      int Last = 0;
    //check for available buffers
    List = FMap[Len - FMin];
    if ((List == null) || (List.size() ==0))
    //no free buffers; allocate a new buffer
    {
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Len], false, true);
      result = (byte[])Buf;
    } 
    else
    //get the last available buffer and remove it from the stack
    {
      Last = List.size() - 1;
      result = (byte[]) List.get(Last);
      List.remove(Last);
      // A pooled buffer may still hold its previous user's data, so it is cleared before being
      // handed out. A newly allocated buffer was never counted in FSize, so only reused buffers
      // are subtracted.
      Arrays.fill((byte[])result, (byte) (0));
      FSize -= Len;
    }
      return result;
}

  
@Override
protected  void doPut(Object O){
      byte[]  Buf = new byte[0];
      java.util.ArrayList  List = null;
  int Len = 0;
  int i = 0;
  Buf = (byte[])O;
  Len = (Buf != null) ? Buf.length : 0;
  List = FMap[Len - FMin];
  if (List != null)
  {
    // Arrays compare by identity, so this skips only a second put of the very same array, which
    // keeps FSize from counting it twice.
    if (!List.contains(O))
    {
      List.add((byte[])O);
      FSize += Len;
    }
  }
  else
  {
    List = new java.util.ArrayList(5);
    List.add((byte[])O);
    FMap[Len - FMin] = List;
    FSize += Len;
  }
}

  
@Override
protected  void doCleanup(){
      int  Sz = 0;
      int  LSz = 0;
  int i = 0;
  int i0 = 0;
  java.util.ArrayList  List = null;
  double  Coof = 0;
  long  Diff = 0;
  if ((FGets!=0) || (FPuts!=0))
  {
    Coof = Double.longBitsToDouble(FGets) / Double.longBitsToDouble(FPuts);
    Diff = (long) (System.currentTimeMillis() - FLastGet);
    //shrink only when buffers are put back more often than taken or the pool has been idle too long
    if (!((Coof < 1) || (FTTL <= Diff)))
      return;
    Sz = (FMap != null) ? FMap.length : 0;
    {
      int t = Sz - 1;
      i0 = 0;
      if (t >= i0)
      {
        i0--;
        do
        {
          i0++;
          List = FMap[i0];
          if (List != null)
          {
            LSz = List.size();
            if (LSz > 0)
            {
              if (Coof >= (double) (1))
              {
                if (FTTL <= (double) Diff)
                {
                  // With the TTL expired, each pass drops only the last buffer of each length.
                  List.remove(LSz - 1);
                  FSize -= i0 + FMin;
                }
              }
              else
              {
                // Keeps round(Coof * LSz) buffers. Example: Coof 0.5 and LSz 5 give i = 3, so the
                // last two buffers go and FSize drops by 2 * (i0 + FMin).
                i = (int) java.lang.Math.round(Coof * LSz);
                List.subList(i, LSz).clear();
                FSize -= (LSz - i) * (i0 + FMin);
              }
            }
          }
        }
        while (!(t == i0));
      }
    }
    // The counters restart so that the next pass judges only activity since this one; the early
    // return leaves them untouched.
    FGets = 0;
    FPuts = 0;
  }
}
  
@Override
protected  void doRelease(){
      int  Sz = 0;
      int i = 0;
      java.util.ArrayList  List = null;
  Sz = (FMap != null) ? FMap.length : 0;
  {
    int t = Sz - 1;
    i = 0;
    if (t >= i)
    {
      i--;
      do
      {
        i++;
        List = FMap[i];
        if (List != null)
          List.clear();
        FMap[i] = null;
      }
      while (!(t == i));
    }
  }
  FGets = 0;
  FPuts = 0;
  FSize = 0;
}

    @Override
    public  Class getNodeClass()
    {
      Class result = null;
      result = FClass;
      return result;
    }

  
    public   TElArr1JBytePool(TElLock  Lock,
                                             int  Min,
                                             int  Max) {
        super(Lock, Min, Max);
        FClass = SBMemoryManager.Arr1JByteClass;
        // One slot per allowed length. For example, Min 1 and Max 128 give 128 slots.
        FMap = (java.util.ArrayList[]) system.fpc_setlength_dynarr_generic(FMap, new java.util.ArrayList[Max - Min + 1], false, true);
  }
  
    @Override
    public  void Destroy() {
        super.Destroy();
}

    public   TElArr1JBytePool(TElLock  Lock) {
        super(Lock);
  }
    public   TElArr1JBytePool() {
        super();
  }
  static {
        fpc_init_typed_consts_helper();
  }
  
    static public void fpc_init_typed_consts_helper() {
  }

    /**
     * Casting to the generic T lets a checked exception leave methods that do not declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
  
}

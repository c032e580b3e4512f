/*
 * Adds inclusive length bounds and locked retrieval to the pool base. get takes FLock's write
 * lock, delegates to the subclass doGet(Len) and counts successful gets in FGets. getKey is a
 * static classifier that maps byte-array lengths onto ten size buckets, numbered 0 to 9.
 */
package ObnoRix.Base;

public abstract class TElArrayPool
    extends TElPool
{
  /**
   * Inclusive length bounds set at construction; TElArr1JBytePool indexes its storage by Len -
   * FMin.
   */
  protected int FMin;
  protected int FMax;
  
protected abstract Object doGet(int Len);

    public   TElArrayPool(TElLock  Lock,
                                         int  Min,
                                         int  Max) {
        super(Lock);
    FMin = Min;
    FMax = Max;
  }
  
    public final Object get(int Len)  {
      Object result = null;
    FLock.writeLock();
    try
    {
      result = (Object) doGet(Len);
      // FGets is incremented only after doGet returns, so a failing get leaves it unchanged; the
      // finally releases the lock in both cases.
      FGets++;
    }
    finally
    {
      FLock.done();
    }
      return result;
  }
  
    /**
     * Returns -1 for any class other than the byte-array class and for lengths outside 0..92160,
     * including negatives; 0 is its own bucket. Bucket bounds double from 128 up to 4096, then go
     * to 10240, 30720 and 92160. Example: Len 300 falls in 257..512 and gives 3.
     */
    public   static int getKey(Class Cls,
                                          int  Len) {
      int result = 0;
    if (!Cls.equals(SBMemoryManager.Arr1JByteClass))
    {
      result = -1;
    }
    else
    {
      if (Len == 0)
      {
        result = 0;
      }
      else
      {
        if ((Len >= 1) && (Len <= 128))
          result = 1;
        else
        {
          if ((Len >= 129) && (Len <= 256))
            result = 2;
          else
          {
            if ((Len >= 257) && (Len <= 512))
              result = 3;
            else
            {
              if ((Len >= 513) && (Len <= 1024))
                result = 4;
              else
              {
                if ((Len >= 1025) && (Len <= 2048))
                  result = 5;
                else
                {
                  if ((Len >= 2049) && (Len <= 4096))
                    result = 6;
                  else
                  {
                    if ((Len >= 4097) && (Len <= 10240))
                      result = 7;
                    else
                    {
                      if ((Len >= 10241) && (Len <= 30720))
                        result = 8;
                      else
                      {
                        if ((Len >= 30721) && (Len <= 92160))
                          result = 9;
                        else
                          result = -1;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
      return result;
  }

    public  int getMinLength()
    {
      int result = 0;
      result = FMin;
      return result;
    }

  

    public  int getMaxLength()
    {
      int result = 0;
      result = FMax;
      return result;
    }

  

    public   TElArrayPool(TElLock  Lock) {
        super(Lock);
  }
    public   TElArrayPool() {
        super();
  }
  static {
        fpc_init_typed_consts_helper();
  }
  
    static public void fpc_init_typed_consts_helper() {
  }
  
}

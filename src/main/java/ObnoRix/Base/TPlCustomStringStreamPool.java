/*
 * Reuses string streams. internalAcquireStream takes the most recently freed stream, or creates
 * one through createUnderlyingStream, and records it as occupied. internalReleaseStream clears a
 * stream and moves it back to the free list. Both lists change only while FCS is held for writing,
 * and Destroy frees every stream in both lists before freeing the lists and the lock.
 */
package ObnoRix.Base;

public class TPlCustomStringStreamPool extends TSBBaseObject
{
	static 
	{
		 fpc_init_typed_consts_helper();
	}
	protected TElSharedResource FCS = new TElSharedResource();
	protected ArrayList FFreeStreams = new ArrayList();  //  of TPlCustomStringStream
	protected ArrayList FOccupiedStreams = new ArrayList();  //  of TPlCustomStringStream

	protected final TPlCustomStringStream internalAcquireStream()
	{
		TPlCustomStringStream result = null;
		FCS.waitToWrite();
		try
		{
			if (FFreeStreams.getCount() <= 0)
			{
					result = createUnderlyingStream();
					FOccupiedStreams.add_2(result);
			}
			else
			{
				// The last free stream is taken, so released streams are reused in last-in,
				// first-out order.
				result = (TPlCustomStringStream)FFreeStreams.getItem(FFreeStreams.getCount() - 1);
				FFreeStreams.removeAt(FFreeStreams.getCount() - 1);
				FOccupiedStreams.add_2(result);
			}
		}
		finally
		{
			FCS.done();
		}
		return result;
	}

	protected final void internalReleaseStream(TPlCustomStringStream Stream)
	{
		int Idx = 0;
		FCS.waitToWrite();
		try
		{
			// A stream not found in the occupied list is ignored, so a second release of the same
			// stream does nothing.
			Idx = FOccupiedStreams.indexOf(Stream);
			if (Idx >= 0)
			{
				Stream.clear();
				FOccupiedStreams.removeAt(Idx);
				FFreeStreams.add_2(Stream);
			}
		}
		finally
		{
			FCS.done();
		}
	}

	/**
	 * Subclasses can override this to make the pool create another stream type.
	 */
	protected TPlCustomStringStream createUnderlyingStream()
	{
		TPlCustomStringStream result = null;
		result = new TPlCustomStringStream();
		return result;
	}

	@Override
	public void Destroy()
	{
		int I = 0;
		FCS.waitToWrite();
		try
		{
			I = 0;
			if ((FFreeStreams.getCount() - 1 >= I)) {
				do
				{
					I++;
					((TPlCustomStringStream)FFreeStreams.getItem(I - 1)).Free();
				} while (FFreeStreams.getCount() - 1 >= I);
			}
			I = 0;
			if ((FOccupiedStreams.getCount() - 1 >= I)) {
				do
				{
					I++;
					((TPlCustomStringStream)FOccupiedStreams.getItem(I - 1)).Free();
				} while (FOccupiedStreams.getCount() - 1 >= I);
			}
		}
		finally
		{
			FCS.done();
		}
		{
			Object[] vtmp= new Object[1]; vtmp[0]=FFreeStreams; SBUtils.freeAndNil(vtmp); FFreeStreams=(ArrayList)vtmp[0]; 
		}
		{
			Object[] vtmp= new Object[1]; vtmp[0]=FOccupiedStreams; SBUtils.freeAndNil(vtmp); FOccupiedStreams=(ArrayList)vtmp[0]; 
		}
		{
			Object[] vtmp= new Object[1]; vtmp[0]=FCS; SBUtils.freeAndNil(vtmp); FCS=(TElSharedResource)vtmp[0]; 
		}
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

}

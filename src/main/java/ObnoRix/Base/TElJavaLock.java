/*
 * Adapts one ReentrantLock to TElLock. readLock and writeLock take the same exclusive lock, so
 * readers also block each other, and each lock call needs one matching done on the same thread.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantLock;

//TElJavaLock
public class  TElJavaLock extends TElLock
{

	ReentrantLock FNativeLock;

	static {
		fpc_init_typed_consts_helper();
	}

	public void Destroy() {
		FNativeLock = null;
	}
	

	public void readLock()
	{
		FNativeLock.lock();
	}
	

	public void writeLock()
	{
		FNativeLock.lock();
	}
	

	public void done()
	{
		FNativeLock.unlock();
	}
	


	public TElJavaLock() {
		super();
		FNativeLock = new ReentrantLock();
	}

	public static void fpc_init_typed_consts_helper() {
	}


}

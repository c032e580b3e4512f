/*
 * Base for object pools: get, put, cleanup and release each take the write lock on FLock, run the
 * matching abstract hook and call done in a finally block, so subclasses implement the do methods
 * without locking. get also records the time and counts the call, and put counts each return.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

abstract public class TElPool extends TObject {
protected TElLock FLock;
protected int FSize;
protected long FLastGet;
protected long FGets;
protected long FPuts;
protected int FTTL;
protected abstract Object doGet() throws IllegalAccessException, InstantiationException ;
protected abstract void doPut(Object O) ;
protected abstract void doCleanup() ;
protected abstract void doRelease() ;
abstract public Class getNodeClass() ;
/**
 * The pool takes over the lock, since Destroy frees it; FTTL starts at 10000.
 */
public TElPool(TElLock Lock)
{
	super();
	FLock = Lock;
	FSize = 0;
	FLastGet = System.currentTimeMillis();
	FGets = 0;
	FPuts = 0;
	FTTL = 10000;

}
@Override
public void Destroy() {
FLock.Free();
super.Destroy();
}
public final Object get() throws IllegalAccessException, InstantiationException {
Object result = null;
FLock.writeLock();
try
{
	result = doGet();
	FLastGet = System.currentTimeMillis();
	FGets++;
}
finally
{
	FLock.done();
}
return result;
}
public final void put(Object O) {
FLock.writeLock();
try
{
	doPut(O);
	FPuts++;
}
finally
{
	FLock.done();
}
}
public final void cleanup() {
FLock.writeLock();
try
{
	doCleanup();
}
finally
{
	FLock.done();
}
}
public final void release() {
FLock.writeLock();
try
{
	doRelease();
}
finally
{
	FLock.done();
}
}
public int getSize() {
int result = 0;
result = FSize;
return result;
}
public long getLastGet() {
long result = 0;
result = FLastGet;
return result;
}
public int getTTL() {
int result = 0;
result = FTTL;
return result;
}
public void setTTL(int __fpc_newval__) {
FTTL = __fpc_newval__;
}
/**
 * Leaves every field at its Java default, including a null lock.
 */
public TElPool()
{
}
static
{
	fpc_init_typed_consts_helper();
}
static
public void fpc_init_typed_consts_helper()
{
}

}

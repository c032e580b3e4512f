/*
 * Presents the certificates of the Windows-MY and Windows-ROOT key stores as one indexed list of
 * TElX509Certificate wrappers, with a parallel list of their key-store aliases. Loading is lazy:
 * reloadInternal rebuilds both lists only when the cache is marked stale or a reload is requested,
 * and it always loads MY entries before ROOT entries. Editing FSystemStores marks the cache stale
 * through its change event, so the next access reloads. Public readers hold the FSharedResource
 * read lock and writers hold its write lock, and add and remove edit the key store and both lists
 * together.
 */
package ObnoRix.Base;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//TElJavaCertStorage
public class  TElJavaCertStorage extends TElCustomCertStorage
{
	/**
	 * Names of the system stores to load. It starts empty, so nothing is loaded until a name is
	 * added.
	 */
	TElStringList FSystemStores;
	/**
	 * FList and FAliases are parallel: the same index holds a certificate and its alias, and every
	 * edit changes both at that index.
	 */
	java.util.ArrayList FList;
	java.util.ArrayList FAliases;
	boolean FLoaded;
	boolean FReadOnly;
	KeyStore FMyStore;
	KeyStore FRootStore;
	/**
	 * Number of leading FList entries that came from the MY store; entries at this index and above
	 * came from ROOT.
	 */
	int FMyCount;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Indexes below the count of cached MY entries map to the MY store and the rest to the ROOT store,
	 * following the load order in reloadInternal.
	 */
	final KeyStore  storeByIndex(int Index) throws KeyStoreException
	{
		KeyStore  result;
	result = null;
	// When MY is not selected, no entry came from it, so every index maps to ROOT if ROOT is
	// selected and to null otherwise. For example, with FMyCount 3, index 3 maps to ROOT.
	if (FSystemStores.indexOf("Windows-MY") < 0) {
	if (FSystemStores.indexOf("Windows-ROOT") < 0) {
	result = null;
	}
	else {
	result = FRootStore;
	}
	}
	else {
	if (FMyCount <= Index) {
	if (FSystemStores.indexOf("Windows-ROOT") < 0) {
	result = null;
	}
	else {
	result = FRootStore;
	}
	}
	else {
	result = FMyStore;
	}
	}
	return result;
	}


	public static class CertStorageContext {
	public TElJavaCertStorage storage;
	}

	/**
	 * The method is synchronized so that callers holding only the shared read lock cannot rebuild
	 * the lists at the same time.
	 */
	final synchronized void reloadInternal( boolean Explicitly )
	{
		CertStorageContext context = new CertStorageContext();
		context.storage  = this;
			
			if (!context.storage.FLoaded || Explicitly) {

				// Aliases are cleared here because clearCerts empties only FList.
				context.storage.FAliases.clear();

				context.storage.clearCerts();

				if (context.storage.FSystemStores.indexOf("Windows-MY") >= 0) {
					addAllCerts(context, context.storage.FMyStore);
				}
				// This is set after the MY pass and before the ROOT pass, so it counts MY entries
				// only and is 0 when MY is not selected.
				context.storage.FMyCount = context.storage.FList.size();

				if (context.storage.FSystemStores.indexOf("Windows-ROOT") >= 0) {
					addAllCerts(context, context.storage.FRootStore);
				}

				context.storage.FLoaded = true;
			}
		}
		
	/**
	 * Loads the store with no stream and no password, then converts each alias's certificate and
	 * key. Entries that convert to null are skipped. A conversion failure is printed and skipped
	 * so the remaining entries still load, while failures outside that inner try abort the load
	 * unchecked.
	 */
	public final static void addAllCerts(CertStorageContext context, KeyStore Store) {
		try {
		String  Alias = "";
		Enumeration Enum = null;
		X509Certificate Cert = null;
		PrivateKey Key = null;
		TElX509Certificate ElCert = null;
		Store.load(null, null);
		Enum = Store.aliases();
		while (Enum.hasMoreElements()) {
			Alias = (String) Enum.nextElement();
			Cert = (X509Certificate) Store.getCertificate(Alias);
			// Under the KeyStore contract this returns null for entries that hold only a
			// certificate.
			Key = (PrivateKey) Store.getKey(Alias, null);
			try {
				ElCert = context.storage.toSBBCertificate(Cert, Key);

				if (ElCert == null)
					continue;

				// Both adds follow the null check so the two lists stay paired.
				context.storage.FAliases.add(Alias);
				context.storage.FList.add(ElCert);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * Frees every wrapper before emptying the list and flags the chains for rebuilding.
	 */
	final void clearCerts()
	{
		try {
			int Sz = 0, i = 0;
			Sz = FList.size();
			for (i = 0; i < Sz; ++ i) 
				
		((TElX509Certificate) FList.get(i)).Free();
			
			FList.clear();
			FRebuildChains = true;
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
		}
	

	final void handleStoresChange( Object Sender )
	{
		// Only marks the cache stale. Reloading is deferred to the next access.
		FLoaded = false;
	}
	

	public int getCount() {
		int result;
		// Triggers the lazy load so the count reflects the currently selected stores.
		reloadInternal(false);
		result = FList.size();
		return result;
	}

	public TElJavaCertStorage() throws IllegalAccessException, InstantiationException, KeyStoreException
	{
		super();
		initStores();
	}

	private void initStores() throws IllegalAccessException, InstantiationException, KeyStoreException
	{
		Provider Provider1 = null;
		// Both key stores come from one provider, instantiated reflectively from SunCls.
		Provider1 = (Provider) (SBJavaCertStorage.SunCls.newInstance());
		FMyStore = KeyStore.getInstance("Windows-MY", Provider1);
		FRootStore = KeyStore.getInstance("Windows-ROOT", Provider1);
		FList = new java.util.ArrayList<Object>();
		FAliases = new java.util.ArrayList<Object>();
		FSystemStores = new TElStringList();
		// Case-insensitive matching lets "windows-my" select the MY store. The change handler is
		// bound by method name.
		FSystemStores.setCaseSensitive(false);
		FSystemStores.setOnChange( new TJNotifyEvent(TElJavaCertStorage.this, "handleStoresChange", new Class[]{Object.class}) );
		FReadOnly = false;
	}
	

	public void Destroy() {
		clearCerts();
		Object[] os = new Object[1];
		os[0] = FSystemStores;
		// freeAndNil takes a one-element array so it can null the slot, and reading the slot back
		// clears the field.
		SBUtils.freeAndNil(os);
		FSystemStores = (TElStringList) os[0];
		super.Destroy();
	}

	public void add( TElX509Certificate X509Certificate, boolean CopyPrivateKey )
	{
		add(X509Certificate, "Windows-MY", CopyPrivateKey);
	}

	public final  void add( TElX509Certificate X509Certificate, String StoreName, boolean CopyPrivateKey )
	{
		try {
		Certificate[] Certs = new Certificate[0 ];
		String  Alias = "";
		char[] Pass = new char[0 ];
		KeyStore  Store = null;
		X509Certificate  Cert = null;
		TElX509Certificate  NewX509 = null;
		PrivateKey  Key = null;
		KeyStore.PrivateKeyEntry  Entry;

		// Read-only mode is checked before locking. A null certificate is ignored without error.
		if (FReadOnly) 
				throw new EElCertStorageError(1, SBJavaCertStorage.SReadOnly);

		if (X509Certificate == null)
			return;

		FSharedResource.waitToWrite();
		try
		{
			// Loading first keeps FMyCount and the indexes current, so a later lazy load cannot
			// discard the entry added here.
			reloadInternal(false);
			if (!StoreName.equalsIgnoreCase("Windows-MY")) 	{
				if (!StoreName.equalsIgnoreCase("Windows-ROOT")) 	{
					throw new EElCertStorageError("Unknown system store name");
				}
				else {
				Store = FRootStore;
			}
		}
		else {
			Store = FMyStore;
		}

			TName name = new TName();
			X509Certificate.getSubjectName().fpcDeepCopy(name);
			// The alias starts as the subject common name. While that alias is already taken, the
			// loop appends the decimal form of sbRndGenerate(10), masked to an unsigned 32-bit
			// value, and each round adds more digits.
			Alias = name.CommonName;
			// append random digits until the alias is unique in the store
			while (Store.containsAlias(Alias)) 			{
				Alias = new StringBuilder().append(Alias ).append( SBStrUtils.intToStr(SBRandom.sbRndGenerate(10) & 0xffffffffL) ).toString();
			}


			Cert = X509Certificate.toX509Certificate();
			// Without CopyPrivateKey only a certificate entry is stored. Otherwise the store gets
			// a private-key entry with a one-certificate chain and an empty password.
			if (!CopyPrivateKey) 			{
			Store.setCertificateEntry(Alias, Cert);
		}
		else {
			Certs = (Certificate[]) system.fpc_setlength_dynarr_generic(Certs, new  Certificate[1], false, true);
			Certs[0] = Cert;
			Pass = new char[0 ];
			Key = X509Certificate.getPrivateKey();
			Entry = new KeyStore.PrivateKeyEntry(Key, Certs);
			Store.setEntry(Alias, Entry, new KeyStore.PasswordProtection(Pass));
		}

			NewX509 = new TElX509Certificate(null);

			// The cache holds a clone, so the caller keeps ownership of the object it passed in.
			X509Certificate.clone(NewX509, true);
			// MY entries are inserted at FMyCount to keep the MY block ahead of ROOT. For example,
			// [m0,m1,r0] with FMyCount 2 becomes [m0,m1,new,r0] with FMyCount 3.
			if (Store == FMyStore) {
				FList.add(FMyCount, NewX509);
				FAliases.add(FMyCount, Alias);
				FMyCount++;
			}
			else {
				FList.add(NewX509);
				FAliases.add(Alias);
			}
			FRebuildChains = true;

		}
		finally
		{
			FSharedResource.done();
		}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	

	public void remove( int Index )
	{
		try {
		String  Alias = "";
		TElX509Certificate  Cert = null;
		KeyStore  Store = null;

		if (FReadOnly) 
				throw new EElCertStorageError(1, SBJavaCertStorage.SReadOnly);

		FSharedResource.waitToWrite();
		try
		{
			reloadInternal(false);
			// Out-of-range indexes are ignored without error.
			if (Index < 0 || FList.size() <= Index)
				return;

			Cert = (TElX509Certificate) FList.get(Index);
			Alias = (String) FAliases.get(Index);
			// The store is resolved before the lists shrink. The cached entry is dropped even when
			// the alias is already gone from the store.
			Store = storeByIndex(Index);
			if (Store != null && Store.containsAlias(Alias)) 			{
				Store.deleteEntry(Alias);
			}

			FList.remove(Index);
			Object[] os = new Object[1];
			os[0] = Cert;
			SBUtils.freeAndNil(os);
			Cert = (TElX509Certificate) os[0];
			FAliases.remove(Index);
			// Only removals inside the MY block move the boundary.
			if (Index < FMyCount)
				FMyCount--;
			FRebuildChains = true;

		}
		finally
		{
			FSharedResource.done();
		}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	

	public final void reload()
	{
		FSharedResource.waitToWrite();
		try 	{
			reloadInternal(true);
		}
		finally {
		FSharedResource.done();
	}

	}
	

	// loads all certificates from the selected system stores
	public final void preloadCertificates()
	{
		FSharedResource.waitToRead();
		try 	{
			reloadInternal(false);
		}
		finally {
		FSharedResource.done();
	}

	}
	

	public TElX509Certificate getCertificate( int Index ) {
		TElX509Certificate result;
		result = null;
		FSharedResource.waitToRead();
		try 		{
			reloadInternal(false);
			if (Index < 0 || FList.size() <= Index)
				result = null;
			else
				result = (TElX509Certificate) FList.get(Index);
		}

		finally {
		FSharedResource.done();
	}

		return result;
	}

	public final TElX509Certificate getCertificateByAlias( String Index )
	{
		TElX509Certificate  result = null;
		int  Idx = 0;
		FSharedResource.waitToRead();
		try 		{
			reloadInternal(false);

		// ArrayList.indexOf compares aliases exactly and case-sensitively. When an alias exists in
		// both stores, the MY entry is found first.
		Idx = FAliases.indexOf(Index);
		if (Idx < 0) 
			result = null;
		else
			result = (TElX509Certificate) FList.get(Idx);
		}

		finally {
		FSharedResource.done();
	}


		return result;
	}
	

	public TElStringList getSystemStores() {
		TElStringList result;
		result = null;
		result = FSystemStores;
		return result;
	}

	public boolean getReadOnly() {
		boolean result;
		result = false;
		result = FReadOnly;
		return result;
	}

	public void setReadOnly( boolean value )
	{
		FReadOnly = value;

	}
	

	/**
	 * Checked exceptions from initStores are rethrown here unchecked.
	 */
	public TElJavaCertStorage( TObject Owner ) {
		super(Owner);
		try {
			initStores();
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static public boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElCustomCertStorage> c)
	{
		boolean result;
		result = TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(c);
	 return result;
	}


	static public boolean isReadOnly(Class<? extends TElCustomCertStorage> c) {
		boolean result;
		result = false;
		result = TElCustomCertStorage.isReadOnly(c);
		return result;
	}

	public static void fpc_init_typed_consts_helper() {
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}

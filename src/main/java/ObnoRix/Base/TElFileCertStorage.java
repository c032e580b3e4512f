/*
 * Keeps X.509 certificates in memory and persists the list to one file through the PKCS7 buffer
 * routines. Loading is lazy. Count, lookup, remove, validate and save each read the file first if
 * FLoaded is false. Setting the file name, or switching to access type ordinal 0, loads at once.
 * Changes to FCertificateList are made under FSharedResource's write lock, and lookups under its
 * read lock. FSaveOptions is a bit set: 1 saves on destruction, 2 saves to the old file before the
 * name changes, and 4 saves after add, remove or clear.
 */
package ObnoRix.Base;

import java.io.RandomAccessFile;
import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElFileCertStorage extends TElCustomCertStorage
{
   String FFileName;

   TSBObjectList FCertificateList;

   boolean FLoaded;

   TSBFileCertStorageAccessType FAccessType;

   short FSaveOptions;

   protected final void loadFromFile()
   {
      try
      {
         byte[] Buffer;
         int Size;
         RandomAccessFile InFile;
         Buffer = new byte[ 0 ];
         Size = 0;
         InFile = (RandomAccessFile) null;
         // An empty file name means there is nothing to read, and FLoaded stays false.
         if (!SBStrUtils.stringIsEmpty(FFileName))
         {
            if (!FLoaded)
            {
               InFile = (RandomAccessFile) null;
               Buffer = new byte[ 0 ];
               try
               {
                  InFile = new RandomAccessFile(FFileName, "r");
                  // The file length is narrowed to int to size the buffer, and the content is read
                  // with one read call.
                  Size = ( int )  InFile.length();
                  Buffer = 
                        (( byte[] )  (Object)
                        system.fpc_setlength_dynarr_generic(
                        Buffer, (( byte[] )  (Object)
                        new byte[ Size ]), false, true));
                  InFile.read(Buffer, 0, Size);
                  // The JVM bytes are converted to the storage byte type before being parsed into
                  // the list.
                  loadFromBufferPKCS7(SBUtils.jByteArrayToByteArray(Buffer));
               }
               finally
               {
                  if (InFile != null)
                     InFile.close();
               }
            }
            // FLoaded is set only after a successful read, because an exception skips this line.
            FLoaded = true;
         }
      }
      catch (Throwable undeclared)
      {
         // Checked IO exceptions are rethrown unchanged without a throws clause.
         throw rethrow(undeclared);
      }
   }

   protected final void internalClear()
   {
      TObject Obj;
      Obj = (TObject) null;
      FSharedResource.waitToWrite();
      try
      {
         // Items are extracted from index 0 until the list is empty. Unlike in Destroy, they are
         // not freed here.
         while (FCertificateList.getCount() > 0)
            Obj =                 FCertificateList.extract(
               (TObject) FCertificateList.getItem(0));
      }
      finally
      {
         FSharedResource.done();
      }
   }

   protected final void createEmptyStorage()
   {
      internalClear();
      try
      {
         // Marking the storage as loaded stops later reads from reloading the file that is about
         // to be written empty.
         FLoaded = true;
         saveToFile(FFileName );
      }
      catch (Exception ex)
      {
         // When defaultExceptionHandler returns false, a storage error is raised. When it returns
         // true, the original exception propagates.
         if (!SBUtils.defaultExceptionHandler(ex))
            throw rethrow(new EElCertStorageError("Unable to mount file storage"));
         else throw ex;
      }
   }

   public int getCount()
   {
      int result;
      result = 0;
      // Asking for the count forces a lazy load.
      if (!FLoaded)
         loadFromFile();
      result = FCertificateList.getCount();
      return result;
   }

   public final void setFileName(String FileName)
   {
      // An unchanged name does nothing, so setting the same name again neither clears nor reloads.
      if (SBUtils.compareStr(FileName, FFileName) != 0)
      {
         // With bit 2 set and a previous name present, the current list is saved to the old file
         // before it is cleared.
         if ((FSaveOptions & 2) == 2)
            if (
               (FFileName != null ? FFileName.length() : 0) > 0)
               save();
         internalClear();
         FFileName = FileName;
         FLoaded = false;
         // FFileName is already updated, so a missing file is created empty under the new name.
         if (!SBUtils.fileExists(FileName ))
            createEmptyStorage();
         // Access type ordinal 0 reloads at once. Otherwise loading waits for the first access.
         if (FAccessType.fpcOrdinal() == 0)
            reload();
      }
   }

   public final void setAccessType(TSBFileCertStorageAccessType Value)
   {
      if (Value.fpcOrdinal() != FAccessType.fpcOrdinal())
      {
         FAccessType = Value;
         // Switching to ordinal 0 loads now only if nothing is loaded yet. Switching away does not
         // unload.
         if ((Value.fpcOrdinal() == 0)
             && !FLoaded)
            loadFromFile();
      }
   }

   public TElX509Certificate getCertificate(int Index)
   {
      TElX509Certificate result = null;
      if (!FLoaded)
         loadFromFile();
      FSharedResource.waitToRead();
      try
      {
         // An index equal to or beyond the count returns null.
         if (FCertificateList.getCount() <= Index)
            result = (TElX509Certificate) null;
         else result = (( TElX509Certificate )  FCertificateList.getItem(Index)
         );
      }
      finally
      {
         FSharedResource.done();
      }
      return result;
   }

   public TElFileCertStorage(TObject Owner)
   {
      super(Owner);
      final TElFileCertStorage self = this;
      FCertificateList = new TSBObjectList();
      // The storage starts unloaded, with no save option bits set.
      FLoaded = false;
      FAccessType = TSBFileCertStorageAccessType.csatOnDemand;
      FSaveOptions = 0;
   }

   public TElFileCertStorage()
   {
      this((TObject)null);
   }

   public void Destroy()
   {
      TElX509Certificate cert;
      cert = (TElX509Certificate) null;
      // Bit 1 saves the list to the file before it is torn down.
      if ((FSaveOptions & 1) == 1)
         save();
      FSharedResource.waitToWrite();
      try
      {
         // Each certificate is extracted and then freed, so the storage owns the certificates it
         // holds.
         while (FCertificateList.getCount() > 0)
         {
            cert = (( TElX509Certificate )                   FCertificateList.extract(
               (TObject) FCertificateList.getItem(0)));
            Object[] certHolder = new Object[ 1 ];
            certHolder[ 0 ] = cert;
            SBUtils.freeAndNil(certHolder);
            cert = (( TElX509Certificate )  certHolder[ 0 ] );
         }
         Object[] holder = new Object[ 1 ];
         holder[ 0 ] = FCertificateList;
         SBUtils.freeAndNil(holder);
         FCertificateList = (( TSBObjectList )  holder[ 0 ] );
      }
      finally
      {
         FSharedResource.done();
      }
      super.Destroy();
   }

   public TElCertificateValidityInfo validate(
      TElX509Certificate Certificate, boolean CheckCACertDates, Date ValidityMoment)
   {
      TElCertificateValidityInfo result = new TElCertificateValidityInfo();
      SBUtils.checkLicenseKey();
      // The result starts as invalid with reason 1. It is returned unchanged if loading leaves
      // FLoaded false, for example when the file name is empty.
      result.Validity = TSBCertificateValidity.cvInvalid;
      result.Reason = 1;
      if (!FLoaded)
         loadFromFile();
      if (FLoaded)
         super.validate(Certificate, CheckCACertDates, ValidityMoment).fpcDeepCopy(result);
      return result;
   }

   public void add(
      TElX509Certificate X509Certificate, boolean CopyPrivateKey)
   {
      TElX509Certificate NewX509;
      if (X509Certificate != null)
      {
         SBUtils.checkLicenseKey();
         FRebuildChains = true;
         // A clone is stored rather than the given certificate, so the caller keeps its own
         // object.
         NewX509 = new TElX509Certificate(null);
         X509Certificate.clone(NewX509, true);
         if (FCryptoProviderManager != null)
            NewX509.setCryptoProviderManager( FCryptoProviderManager);
         FSharedResource.waitToWrite();
         try
         {
            FCertificateList.add_2(NewX509);
         }
         finally
         {
            FSharedResource.done();
         }
         if ((FSaveOptions & 4) == 4)
            save();
      }
   }

   public void remove(int Index)
   {
      TElX509Certificate Cert;
      Cert = (TElX509Certificate) null;
      if (!FLoaded)
         loadFromFile();
      // The bounds check runs under a read lock that is released before the write lock is taken.
      // The index is therefore checked again under the write lock, in case the list shrank in
      // between.
      FSharedResource.waitToRead();
      if (FCertificateList.getCount() <= Index || Index < 0)
         FSharedResource.done();
      else
      {
         FSharedResource.done();
         FSharedResource.waitToWrite();
         try
         {
            if (Index < FCertificateList.getCount())
            {
               Cert = (( TElX509Certificate )  FCertificateList.getItem(Index));
               FCertificateList.removeAt(Index);
               FRebuildChains = true;
            }
         }
         finally
         {
            FSharedResource.done();
         }
         // Bit 4 saves after any request whose index passed the first check.
         if ((FSaveOptions & 4) == 4)
            save();
      }
   }

   public void clear()
   {
      internalClear();
      if ((FSaveOptions & 4) == 4)
         save();
   }

   public final void saveToFile(String FileName)
   {
      try
      {
         TSBInteger Sz;
         byte[] Buffer;
         RandomAccessFile F;
         Sz = new TSBInteger();
         Buffer = new byte[ 0 ];
         F = (RandomAccessFile) null;
         // An empty file name writes nothing.
         if ((FileName != null ? FileName.length() : 0) != 0)
         {
            // Sz starts at zero and the first call gets an empty buffer. The buffer is then
            // resized to whatever Sz holds, and the second call's result decides whether the file
            // is written.
            TSBInteger.assign(0).fpcDeepCopy(Sz);
            Buffer = (( byte[] )  (Object)
                        system.fpc_setlength_dynarr_generic(
                        Buffer, (( byte[] )  (Object)
                  new byte[ TSBInteger.assign(Sz) ]),
               false, true));
            saveToBufferPKCS7(Buffer, Sz);
            Buffer = (( byte[] )  (Object)
                        system.fpc_setlength_dynarr_generic(
                        Buffer, (( byte[] )  (Object)
                  new byte[ TSBInteger.assign(Sz) ]),
               false, true));
            if (saveToBufferPKCS7(Buffer, Sz))
            {
               F = (RandomAccessFile) null;
               try
               {
                  // The buffer is trimmed again to the Sz left by the second call.
                  Buffer = (( byte[] )  (Object)
                        system.fpc_setlength_dynarr_generic(
                        Buffer, (( byte[] )  (Object)
                     new byte[ TSBInteger.assign(Sz) ]),
                     false, true));
                  F = new RandomAccessFile(FileName, "rw" );
                  F.write( SBUtils.byteArrayToJByteArray(Buffer)
                     );
                  // Truncating at the current position removes leftover bytes when the new content
                  // is shorter than the existing file.
                  F.setLength(F.getFilePointer());
               }
               finally
               {
                  if (F != null)
                     F.close();
               }
            }
         }
      }
      catch (Throwable undeclared)
      {
         throw rethrow(undeclared);
      }
   }

   public final void reload()
   {
      SBUtils.checkLicenseKey();
      // Only a loaded list is cleared. loadFromFile then reads the file again because FLoaded is
      // false.
      if (FLoaded)
      {
         internalClear();
         FLoaded = false;
      }
      loadFromFile();
   }

   public final void save()
   {
      try
      {
         // If loading fails and the default handler returns false, the failure is swallowed and
         // FLoaded is forced true. The current in-memory list is then still written over the file.
         if (!FLoaded)
            loadFromFile();
      }
      catch (Exception ex)
      {
         if (SBUtils.defaultExceptionHandler(ex))
            throw ex;
         FLoaded = true;
      }
      if (FLoaded)
         saveToFile(FFileName);
   }

   public String getFileName()
   {
      String result;
      result = "";
      result = FFileName;
      return result;
   }

   public TSBFileCertStorageAccessType getAccessType()
   {
      TSBFileCertStorageAccessType result = TSBFileCertStorageAccessType.csatImmediate;
      result = FAccessType;
      return result;
   }

   public short getSaveOptions()
   {
      short result;
      result = 0;
      result = FSaveOptions;
      return result;
   }

   public void setSaveOptions(short value) { FSaveOptions = value; }
   /**
    * Both class methods defer to the base class, so this storage reports the same read-only status
    * as TElCustomCertStorage.
    */
   public static boolean isReadOnly__fpcvirtualclassmethod__(
      Class<? extends TElCustomCertStorage> c)
   {
      boolean result = false;
      result = 
         TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(c);
      return result;
   }
   public static boolean isReadOnly(
      Class<? extends TElCustomCertStorage> c)
   {
      boolean result = false;
      result = 
         (( boolean )  
         TElCustomCertStorage.isReadOnly(c));
      return result;
   }

   public static void fpc_init_typed_consts_helper()
   {
   }

   static
   {
      fpc_init_typed_consts_helper();
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}

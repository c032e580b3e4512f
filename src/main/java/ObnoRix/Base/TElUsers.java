/*
 * Keeps an in-memory list of user objects and reads and writes it as a password-protected,
 * RC4-encrypted stream or file. FAccess guards FList: lookups take its read lock and changes take
 * its write lock. The stream layout is a 4-byte signature, a 5-byte random nonce, a user count,
 * and then one length-prefixed encrypted blob per user. All integers are written little-endian.
 * The key for each save is a SHA-1 of the password plus that nonce. Loading builds users through
 * the OnCreateNewUser handler and fills each one from its decrypted blob.
 */
package ObnoRix.Base;

import java.io.FileNotFoundException;

import org.freepascal.rtl.system;

public class TElUsers extends TSBBaseObject {
   /**
    * Reader/writer guard around FList; every waitToRead or waitToWrite here is paired with done in
    * a finally block.
    */
   protected TElSharedResource FAccess;
   protected boolean FAutoSave;
   protected ArrayList FList;
   protected String FFileName;
   /**
    * The constructor does not set this, so load and save with the default password throw until
    * setFilePassword is called.
    */
   protected String FFilePassword;
   protected TSBOnCreateNewUserEvent FOnCreateNewUser = new TSBOnCreateNewUserEvent();
   /**
    * Scratch buffer reused by streamWriteInt and streamReadInt, resized to exactly 4 bytes on
    * demand.
    */
   protected byte[] FIntBuffer;

   static {
      fpc_init_typed_consts_helper();
   }

   /**
    * The index is passed straight to the list under the read lock; it is not range-checked here.
    */
   protected final TElCustomUser getUser(int Index) {
      TElCustomUser result = null;
      this.FAccess.waitToRead();

      try {
         result = (TElCustomUser) this.FList.getItem(Index);
      } finally {
         this.FAccess.done();
      }

      return result;
   }

   public final int getCount() {
      int result = 0;
      this.FAccess.waitToRead();

      try {
         result = this.FList.getCount();
      } finally {
         this.FAccess.done();
      }

      return result;
   }

   /**
    * Hashes the password bytes followed by the nonce with SHA-1 and returns the first 16 of the 20
    * digest bytes as the RC4 key. A new nonce therefore gives a new key for the same password.
    */
   protected final byte[] deriveKey(String Password, byte[] Nonce) {
      TMessageDigest160 M160 = new TMessageDigest160();
      byte[] result = new byte[0];
      SBSHA.hashSHA1(SBUtils.sbConcatArrays(SBUtils.bytesOfString(Password), Nonce)).fpcDeepCopy(M160);
      result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[16], false, true);
      // result was just sized to 16, so only 16 bytes are copied from the 20-byte digest.
      SBUtils.sbMove(SBUtils.digestToByteArray160(M160), 0, result, 0, result != null?result.length:0);
      return result;
   }

   /**
    * Grows EncBuffer[0] to at least Size and never shrinks it, so callers can reuse one buffer
    * across records; only the first Size bytes are meaningful.
    */
   protected final void encryptBlob(TRC4Context Context, byte[] Buffer, byte[][] EncBuffer, int Size) {
      if((EncBuffer[0] != null?EncBuffer[0].length:0) < Size) {
         EncBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(EncBuffer[0], new byte[Size], false, true);
      }
	  // A one-element array works as a by-reference slot, letting SBRC4.encrypt replace the array;
	  // the result is copied back to the caller's slot afterwards.
	  byte[][] cell = new byte[1][];
	system.fpc_initialize_array_dynarr(cell, 0);
      byte[][] encRef = cell;
	encRef[0] = EncBuffer[0];
      SBRC4.encrypt(Context, Buffer, encRef, Size);
	EncBuffer[0] = encRef[0];
   }

   /**
    * Mirror of encryptBlob. Because a single Context is advanced record by record, blobs must be
    * decrypted in the same order they were encrypted.
    */
   protected final void decryptBlob(TRC4Context Context, byte[] Buffer, byte[][] EncBuffer, int Size) {
      if((EncBuffer[0] != null?EncBuffer[0].length:0) < Size) {
         EncBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(EncBuffer[0], new byte[Size], false, true);
      }
	  byte[][] cell = new byte[1][];
	system.fpc_initialize_array_dynarr(cell, 0);
      byte[][] encRef = cell;
	encRef[0] = EncBuffer[0];
      SBRC4.decrypt(Context, Buffer, encRef, Size);
	EncBuffer[0] = encRef[0];
   }

   /**
    * Throws EElUserStorageError when no OnCreateNewUser handler is assigned (its method code is
    * null); otherwise returns whatever the handler creates.
    */
   protected TElCustomUser doCreateNewUser() {
      try {
         TElCustomUser result = null;
         if(this.FOnCreateNewUser.method.code == null) {
            throw new EElUserStorageError("Can not create new user. Use OnCreateNewUser to create proper user class");
         } else {
            result = this.FOnCreateNewUser.invoke();
            return result;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Writes Value low byte first. For example, 258 becomes the bytes 2, 1, 0, 0.
    */
   protected final void streamWriteInt(TElStream Stream, int Value) {
      if((FIntBuffer != null?FIntBuffer.length:0) != 4) {
         this.FIntBuffer = (byte[]) system.fpc_setlength_dynarr_generic(this.FIntBuffer, new byte[4], false, true);
      }

      this.FIntBuffer[0] = (byte)(Value & 255 & 255);
      this.FIntBuffer[1] = (byte)((Value & '\uff00') >>> 8 & 255);
      this.FIntBuffer[2] = (byte)((Value & 16711680) >>> 16 & 255);
      this.FIntBuffer[3] = (byte)((Value & -16777216) >>> 24 & 255);
      SBStreams.streamWrite(Stream, this.FIntBuffer);
   }

   /**
    * Reassembles the four bytes low byte first, the reverse of streamWriteInt. The shifted parts
    * never overlap, so adding them is the same as OR-ing them.
    */
   protected final int streamReadInt(TElStream Stream) {
      int result = 0;
      int Tmp = 0;
      if((FIntBuffer != null?FIntBuffer.length:0) != 4) {
         this.FIntBuffer = (byte[]) system.fpc_setlength_dynarr_generic(this.FIntBuffer, new byte[4], false, true);
      }

	byte[][] cell = new byte[1][];
	system.fpc_initialize_array_dynarr(cell, 0);
      byte[][] bufRef = cell;
	bufRef[0] = FIntBuffer;
      SBStreams.streamRead(Stream, bufRef, 0, 4);
	FIntBuffer = bufRef[0];
      result = this.FIntBuffer[0] & 255;
      Tmp = this.FIntBuffer[1] & 255;
      result += Tmp << 8;
      Tmp = this.FIntBuffer[2] & 255;
      result += Tmp << 16;
      Tmp = this.FIntBuffer[3] & 255;
      // A top byte of 128 or more lands in the sign bit, so the result can be negative; the
      // signature and counts round-trip unchanged.
      result += Tmp << 24;
      return result;
   }

   /**
    * Starts with an empty list and a default file name of "Users.dat".
    */
   public TElUsers() {
      this.FAccess = new TElSharedResource();
      this.FList = new ArrayList();
      this.FFileName = "Users.dat";
   }

   /**
    * Frees every user through clear, then frees the list and the lock; the object cannot be used
    * afterwards.
    */
   public void Destroy() {
      this.clear();
      Object[] holder = new Object[1];
      holder[0] = this.FList;
      SBUtils.freeAndNil(holder);
	  this.FList = (ArrayList)holder[0];
      holder = new Object[1];
      holder[0] = this.FAccess;
      SBUtils.freeAndNil(holder);
	  this.FAccess = (TElSharedResource)holder[0];
      super.Destroy();
   }

   /**
    * Under the write lock, rejects a user whose name matches an existing one by the same
    * stringEquals test that findUser uses, then takes ownership.
    */
   public final void addUser(TElCustomUser User) {
      try {
         this.FAccess.waitToWrite();

         try {
            for(int I = 0; I < this.FList.getCount(); ++I) {
               if(SBStrUtils.stringEquals(((TElCustomUser)this.FList.getItem(I)).getName(), User.getName(), true)) {
                  throw new EElUserStorageError("User already exists");
               }
            }

            // Ownership is set only after the duplicate check passes, so a rejected user keeps its
            // previous owner.
            User.FOwner = this;
            this.FList.add_2(User);
         } finally {
            this.FAccess.done();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Frees each user object and then empties the list, all under one write lock.
    */
   public final void clear() {
      this.FAccess.waitToWrite();

      try {
		 int last = this.FList.getCount() - 1;
        int I = 0;
         if(last >= I) {
            --I;

            do {
               ++I;
               ((TElCustomUser)this.FList.getItem(I)).Free();
            } while(last > I);
         }

         this.FList.clear();
      } finally {
         this.FAccess.done();
      }

   }

   /**
    * Frees and removes only the first user whose name matches, then returns (the finally still
    * releases the lock). An unknown name changes nothing.
    */
   public final void deleteUser(String UserName) {
      this.FAccess.waitToWrite();

      try {
		 int last = this.FList.getCount() - 1;
        int I = 0;
         if(last >= I) {
            --I;

            do {
               ++I;
               if(SBStrUtils.stringEquals(((TElCustomUser)this.FList.getItem(I)).getName(), UserName, true)) {
                  ((TElCustomUser)this.FList.getItem(I)).Free();
                  // The user was freed on the line above; the list entry is looked up again only
                  // to remove that same reference.
                  this.FList.remove(this.FList.getItem(I));
                  return;
               }
            } while(last > I);
         }
      } finally {
         this.FAccess.done();
      }

   }

   /**
    * Returns the first user whose name matches under the read lock, or null when none matches or
    * the list is empty.
    */
   public final TElCustomUser findUser(String UserName) {
      TElCustomUser result = null;
      result = null;
      this.FAccess.waitToRead();

      try {
		 int last = this.FList.getCount() - 1;
        int I = 0;
         if(last >= I) {
            --I;

            do {
               ++I;
               if(SBStrUtils.stringEquals(((TElCustomUser)this.FList.getItem(I)).getName(), UserName, true)) {
                  result = (TElCustomUser)this.FList.getItem(I);
                  return result;
               }
            } while(last > I);
         }
      } finally {
         this.FAccess.done();
      }

      return result;
   }

   /**
    * Returns false for an unknown user name; otherwise the user object itself decides whether the
    * password is valid.
    */
   public final boolean isValidPassword(String AUserName, String APassword) {
      boolean result = false;
      TElCustomUser User = null;
      this.lock();

      try {
         User = this.findUser(AUserName);
         result = !(User == null) && User.isValidPassword(APassword);
      } finally {
         this.unlock();
      }

      return result;
   }

   /**
    * lock takes the read lock only; each lock must be matched by one unlock, which calls done.
    */
   public final void lock() {
      this.FAccess.waitToRead();
   }

   public final void unlock() {
      this.FAccess.done();
   }

   /**
    * Takes the user out of the list and clears its owner, so findUser and load/save no longer see
    * it until unlockUser adds it back.
    */
   public final void lockUser(TElCustomUser User) {
      this.FAccess.waitToWrite();

      try {
         this.FList.remove(User);
         User.FOwner = null;
      } finally {
         this.FAccess.done();
      }

   }

   /**
    * Re-adds through addUser, so it throws if another user with the same name was added in the
    * meantime.
    */
   public final void unlockUser(TElCustomUser User) {
      this.addUser(User);
   }

   public final void load() throws FileNotFoundException {
      this.load(this.getFileName(), this.getFilePassword());
   }

   public final void save() throws FileNotFoundException {
      this.save(this.getFileName(), this.getFilePassword());
   }

   /**
    * When the file does not exist, it returns silently and leaves the current list as it is.
    */
   public final void load(String AFileName, String APassword) throws FileNotFoundException {
      TElFileStream fs = null;
      if(SBUtils.fileExists(AFileName)) {
         fs = new TElFileStream(AFileName, "r", false);

         try {
            this.loadFromStream(fs, APassword);
         } finally {
            // The stream is freed even when loadFromStream throws.
            Object[] holder = new Object[1];
            holder[0] = fs;
            SBUtils.freeAndNil(holder);
			fs = (TElFileStream)holder[0];
         }

      }

   }

   /**
    * Opens the file in "rw" mode and writes the whole list through saveToStream.
    */
   public final void save(String AFileName, String APassword) throws FileNotFoundException {
      TElFileStream fs = null;
      fs = new TElFileStream(AFileName, "rw", false);

      try {
         this.saveToStream(fs, APassword);
      } finally {
         Object[] holder = new Object[1];
         holder[0] = fs;
         SBUtils.freeAndNil(holder);
		 fs = (TElFileStream)holder[0];
      }

   }

   public final void loadFromStream(TElStream Stream) {
      this.loadFromStream(Stream, this.getFilePassword());
   }

   public final void saveToStream(TElStream Stream) {
      this.saveToStream(Stream, this.getFilePassword());
   }

   /**
    * Checks the password and the signature before touching the list. It then clears the list under
    * the write lock and rebuilds it from Count records read in order. Any failure is rethrown
    * unchecked.
    */
   public final void loadFromStream(TElStream Stream, String APassword) {
      try {
      TRC4Context Context = new TRC4Context();
      byte[] Buffer = new byte[0];
      byte[] EncBuffer = new byte[0];
      byte[] Nonce = new byte[0];
     int Count = 0;
      int Size = 0;
      TElCustomUser NewUser = null;
      if(APassword == null || APassword.length() == 0) {
         throw new EElUserStorageError("Can not load users data. FilePassword not set");
      } else if(this.streamReadInt(Stream) != 131330305) {
         // file signature mismatch
         throw new EElUserStorageError("Invalid users file");
      } else {
         // The write lock stays held for the whole rebuild, so readers never see a half-loaded
         // list.
         this.FAccess.waitToWrite();

         try {
            this.clear();
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
            // The 5-byte nonce follows the signature; with the password it rebuilds the same key
            // that saveToStream used.
            Nonce = (byte[]) system.fpc_setlength_dynarr_generic(Nonce, new byte[5], false, true);
			byte[][] cell = new byte[1][];
			system.fpc_initialize_array_dynarr(cell, 0);
            byte[][] ref = cell;
			ref[0] = Nonce;
            SBStreams.streamRead(Stream, ref, 0, 5);
			Nonce = ref[0];
            SBRC4.initialize(Context, this.deriveKey(APassword, Nonce));
            // The count comes straight from the stream; a count of zero or less leaves the list
            // empty.
            Count = this.streamReadInt(Stream);
			int last = Count - 1;
            int I = 0;
            if(last >= I) {
               --I;

               do {
                  ++I;
                  Size = this.streamReadInt(Stream);
                  // Buffer starts at 1024 bytes and grows only when a record is larger. For
                  // example, a 1500-byte record enlarges it to 1500.
                  if((Buffer != null?Buffer.length:0) < Size) {
                     Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);
                  }
					byte[][] cell3 = new byte[1][];
					system.fpc_initialize_array_dynarr(cell3, 0);
                  byte[][] bufRef = cell3;
				bufRef[0] = Buffer;
                  SBStreams.streamRead(Stream, bufRef, 0, Size);
				Buffer = bufRef[0];
                  NewUser = this.doCreateNewUser();
                  byte[][] cell2 = new byte[1][];
					system.fpc_initialize_array_dynarr(cell2, 0);
                  ref = cell2;
				ref[0] = EncBuffer;
                  this.decryptBlob(Context, Buffer, ref, Size);
				  EncBuffer = ref[0];
                  // Only the first Size decrypted bytes are meaningful, since EncBuffer can be
                  // longer from an earlier record.
                  NewUser.setData(EncBuffer, Size);
                  this.FList.add_2(NewUser);
               } while(last > I);
            }
         } finally {
            this.FAccess.done();
         }

      }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Writes the signature, a fresh 5-byte nonce, the user count, and then each user's data as a
    * size followed by that many encrypted bytes. It holds only the read lock, since the list is
    * not changed.
    */
   public final void saveToStream(TElStream Stream, String APassword) {
      try {
      TRC4Context Context = new TRC4Context();
      byte[] Buffer = new byte[0];
      byte[] EncBuffer = new byte[0];
      byte[] Nonce = new byte[0];
      int index = 0;
      int Size = 0;
      if(APassword == null || APassword.length() == 0) {
         throw new EElUserStorageError("Can not save users data. FilePassword not set");
      } else {
         Nonce = (byte[]) system.fpc_setlength_dynarr_generic(Nonce, new byte[5], false, true);
         // A random nonce for each save means that saving the same data twice produces different
         // encrypted bytes.
         SBRandom.sbRndGenerate(Nonce, 0, 5);
         SBRC4.initialize(Context, this.deriveKey(APassword, Nonce));
         this.FAccess.waitToRead();

         try {
            // file signature
            this.streamWriteInt(Stream, 131330305);
            // The nonce is written in the clear so that loadFromStream can derive the key again.
            SBStreams.streamWrite(Stream, Nonce);
            this.streamWriteInt(Stream, this.FList.getCount());
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
            EncBuffer = (byte[]) system.fpc_setlength_dynarr_generic(EncBuffer, new byte[1024], false, true);
            Size = 0;
			index = this.FList.getCount() - 1;
            int I = 0;
            if(index >= I) {
               --I;

               do {
                  ++I;
                  TElCustomUser item = (TElCustomUser)this.FList.getItem(I);
					byte[][] cell = new byte[1][];
					system.fpc_initialize_array_dynarr(cell, 0);
                  byte[][] ref = cell;
					ref[0] = Buffer;
					int[] intcell = new int[1];
					intcell[0] = Size;
                  // getData fills Buffer and reports the data size through intcell. The size may
                  // exceed Buffer's length, and that is handled below.
                  item.getData(ref, intcell);
					Buffer = ref[0];
					Size = intcell[0];
                  // If the reported size is larger than the buffer, the buffer is grown to that
                  // size and getData is called again. For example, 1024 bytes grows to 1500, and
                  // the second call fills it.
                  if((Buffer != null?Buffer.length:0) < Size) {
                     Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Size], false, true);
                     TElCustomUser item1 = (TElCustomUser)this.FList.getItem(I);
							byte[][] cell12 = new byte[1][];
							system.fpc_initialize_array_dynarr(cell12, 0);
                     ref = cell12;
						ref[0] = Buffer;
						int[] intcell1 = new int[1];
						intcell1[0] = Size;
                     item1.getData(ref, intcell1);
						Buffer = ref[0];
						Size = intcell1[0];
                  }

                  // The size is written unencrypted ahead of each blob; loadFromStream reads it to
                  // know how many bytes to take.
                  this.streamWriteInt(Stream, Size);
						byte[][] cell3 = new byte[1][];
						system.fpc_initialize_array_dynarr(cell3, 0);
                  ref = cell3;
					ref[0] = EncBuffer;
                  this.encryptBlob(Context, Buffer, ref, Size);
					EncBuffer = ref[0];
                  // Writes only Size bytes, because EncBuffer may be longer from an earlier,
                  // larger record.
                  SBStreams.streamWrite(Stream, EncBuffer, 0, Size);
               } while(index > I);
            }
         } finally {
            this.FAccess.done();
         }

      }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Same as getUser, under the read lock.
    */
   public final TElCustomUser getUsers(int Index) {
      TElCustomUser result = null;
      result = this.getUser(Index);
      return result;
   }

   public String getFileName() {
      String result = "";
      result = this.FFileName;
      return result;
   }

   public void setFileName(String value) {
      this.FFileName = value;
   }

   public String getFilePassword() {
      String result = "";
      result = this.FFilePassword;
      return result;
   }

   public void setFilePassword(String value) {
      this.FFilePassword = value;
   }

   /**
    * Returns a deep copy, so changing the returned event does not change the handler stored here.
    */
   public TSBOnCreateNewUserEvent getOnCreateNewUser() {
      TSBOnCreateNewUserEvent result = new TSBOnCreateNewUserEvent();
      this.FOnCreateNewUser.fpcDeepCopy(result);
      return result;
   }

   /**
    * Copies the given event into the stored field rather than keeping a reference to it.
    */
   public void setOnCreateNewUser(TSBOnCreateNewUserEvent value) {
      value.fpcDeepCopy(this.FOnCreateNewUser);
   }

   public static void fpc_init_typed_consts_helper() {
   }

   // rethrows any throwable without declaring checked exceptions
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

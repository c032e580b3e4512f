package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Class with X.509 certificates.
 *
 */
public class TElX509Certificate extends TSBBaseObject {

  /**
   * Read only by saveToStreamPEM, which sizes its output buffer as FAllSize << 2 bytes; for
   * example, 1000 gives a 4000-byte buffer.
   */
  protected int FAllSize;

  /**
   * Saves the certificate to the buffer in PEM format.
   * @param buffer Receives the certificate data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use to encrypt the private key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveToBufferPEM(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The array-based overload takes the buffer and the size as one-element holders so that it can
    // hand back an array and a size. This wrapper bridges them to the plain byte[] and TSBInteger
    // parameters.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveToBufferPEM(targ1, size1, password);
    // Assigning to the parameter only changes this local reference. The caller sees only bytes
    // written into its own array, plus the size copied back below.
    buffer = targ1[0];
    ssize = size1[0];
    // size.value is overwritten whatever the result is, so callers should read it together with
    // the returned flag.
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the key to the buffer.</p>
   *
   * @param buffer Receives the key data.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBuffer(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The same bridging as in saveToBufferPEM applies: one-element holders go in, and the reported
    // size is copied back without any condition.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBuffer(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PEM format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use to encrypt the key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBufferPEM(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBufferPEM(targ1, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PEM format, using the given encryption algorithm and mode.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param algorithm Encryption algorithm.
   * @param cryptoMode Encryption mode.
   * @param password Password to use to encrypt the key.
   * @return The result of the array-based overload.
   */
  
  public final boolean saveKeyToBufferPEM(byte[] buffer, TSBInteger size, 
	  int algorithm, TSBSymmetricCryptoMode cryptoMode, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = saveKeyToBufferPEM(targ1, size1, algorithm, cryptoMode, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the certificate and the key to the buffer in PFX format.</p>
   *
   * @param buffer Receives the certificate data.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @param keyEncryptionAlgorithm Algorithm used to encrypt the key.
   * @param certEncryptionAlgorithm Algorithm used to encrypt the certificate.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferPFX(byte[] buffer, TSBInteger size, String password, 
	  int keyEncryptionAlgorithm, int certEncryptionAlgorithm)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // The same holder bridging applies here. The int result of the overload is passed through
    // unchanged.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferPFX(targ1, size1, password, keyEncryptionAlgorithm, certEncryptionAlgorithm);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * <p>Saves the certificate and the key to the buffer in PFX format.</p>
   *
   * @param buffer Receives the certificate data.
   * @param offset Start index in the buffer.
   * @param size On input, passes the size of Buffer. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferPFX(byte[] buffer, int offset, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    // offset is handed straight to the overload. Only the buffer and the size go through holders.
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferPFX(targ1, offset, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the certificate to the buffer in SPC (PKCS7 PUBKEY) format.
   * @param buffer Receives the certificate data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveToBufferSPC(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveToBufferSPC(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in MS Private Key Blob format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferMS(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferMS(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in NET format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferNET(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferNET(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PVK format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @param strongEncryption If true, strong encryption is used.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferPVK(byte[] buffer, TSBInteger size, String password, 
	  boolean strongEncryption)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferPVK(targ1, size1, password, strongEncryption);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Saves the key to the buffer in PKCS8 Private Key format.
   * @param buffer Receives the key data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @param password Password to use for encryption.
   * @return The result of the array-based overload.
   */
  
  public final int saveKeyToBufferPKCS8(byte[] buffer, TSBInteger size, String password)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    int Result = saveKeyToBufferPKCS8(targ1, size1, password);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Returns the public key blob.
   * @param buffer Receives the blob data.
   * @param size On input, passes the buffer size. On output, receives
   *             the size reported by the array-based overload.
   * @return The result of the array-based overload.
   */
  
  public final boolean getPublicKeyBlob(byte[] buffer, TSBInteger size)
  {
    int index = 0;
    int ssize = 0;
    ssize = size.value;
    byte[][] buffer1 = new byte[1][];
    system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
    int[] size1 = new int[1];
    size1[0] = ssize;
    boolean Result = getPublicKeyBlob(targ1, size1);
    buffer = targ1[0];
    ssize = size1[0];
    size.value = ssize;
    return Result;
  }

  /**
   * Loads the certificate and the key from the stream.
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadFromStream(TElStream src, int count)
  {
	byte[] buffer = new byte[0]; 
	// A count of 0 means everything from the current position to the end, and a nonzero count is
	// clamped to the bytes remaining. With length 100 and position 30, count 50 gives 50, count
	// 200 gives 70, and count 0 gives 70.
	if (count != 0)
    {
	  long pos = src.getPosition();
	  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
	  count = cnt;
    }
    else
    {
		long pos = src.getPosition();
		count = (int) ((src.getLength() - pos));
    }
	// The buffer length equals the clamped count, so the read below asks for exactly count bytes.
	buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
    try 
    {
      src.read(buffer, 0, buffer != null ? buffer.length : 0);
      loadFromBuffer(buffer);
    } 
    finally 
    {
		// This runs even if loadFromBuffer throws, so the temporary copy of the input always
		// reaches releaseArray.
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buffer;
		SBUtils.releaseArray(targ1);
		buffer = targ1[0];
    }
  }

  /**
   * Loads the key from the stream.
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadKeyFromStream(TElStream src, int count)
  {
	  byte[] P = new byte[0];
	  if (count != 0)
      {
		  long pos = src.getPosition();
		  // This uses the same clamping as loadFromStream: 0 takes the rest of the stream, and any
		  // other count is limited to what remains after the position.
		  count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
      else
      {
		  long pos = src.getPosition();
		  count = (int) (src.getLength() - pos);
      }
	  // When nothing remains after clamping, no buffer is allocated and loadKeyFromBuffer is never
	  // called, so the method simply returns.
	  if (count > 0)
	  {
		  P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[count], false, true);
		  try
		  {
			  src.read(P, 0, count);
			  loadKeyFromBuffer(P);
		  }
		  finally
		  {
			  byte[][] buffer1 = new byte[1][];
			  system.fpc_initialize_array_dynarr(buffer1,0);
			  byte[][] targ1 = buffer1;
			  targ1[0] = P;
			  SBUtils.releaseArray(targ1);
			  P = targ1[0];
			  
		  }
	  }
  }

  
  public final int loadKeyFromStreamPEM(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 // A count of 0 reads from the position to the end, and a nonzero count is capped at the
	 // remaining bytes.
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    // The read happens before the try, so the finally block only covers the PEM parse and the
    // release of buf.
    src.read(buf, 0, count);
    try
      {
	// The result of loadKeyFromBufferPEM is the method's return value. It is assigned before
	// finally runs, so it survives the release.
	result = loadKeyFromBufferPEM(buf, password);
      }
    finally
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    } 
    return result;
  }

  
  public final int loadFromStreamPEM(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
    try
      {
	// This method works like loadKeyFromStreamPEM, but the buffer goes to loadFromBufferPEM, which
	// loads the certificate and not only the key.
	result = loadFromBufferPEM(buf, password);
      }
    finally
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    } 
    return result;
  }

  /**
   * <p>Loads the certificate and the key from a stream in PFX (PKCS#12) format.</p>
   *
   * @param src Stream to read data from.
   * @param password Specifies the password for the key and certificate.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamPFX(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	// The release below runs after loadFromBufferPFX returns, so it comes after the result has
	// been captured.
	result = loadFromBufferPFX(buf, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   *  <p> Loads the certificate & key from the stream, detecting the format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password string if required.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamAuto(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    // Reading buf.length bytes is the same as reading count bytes, because the resize above made
    // them equal.
    src.read(buf, 0, buf != null ? buf.length : 0);
	// The whole buffer is passed with offset 0, so format detection sees exactly the bytes read
	// from the stream.
	result = loadFromBufferAuto(buf, 0, buf != null ? buf.length : 0, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the key from the stream, detecting the format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password string if required.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamAuto(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, buf != null ? buf.length : 0);
	// This uses the same offset-0, full-length call as loadFromStreamAuto, but it loads only the
	// key.
	result = loadKeyFromBufferAuto(buf, 0, buf != null ? buf.length : 0, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the private key from a stream in PVK format.</p>
   *
   * @param src Stream to read data from.
   * @param password Password to use to decrypt private key material.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamPVK(TElStream src, String password, int count)
  {
	byte[] buf = new byte[0];
	int result;
	if (count != 0)
    {
	 long pos = src.getPosition();
	 count = (int) (SBUtils.min(count, src.getLength() - pos));
      }
    else
      {
	long pos = src.getPosition();
	count = (int) (src.getLength() - pos);
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	// The PVK password is passed along with the raw bytes, and the result of the buffer loader is
	// returned unchanged.
	result = loadKeyFromBufferPVK(buf, password);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
    byte[][] targ1 = buffer1;
    targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * <p>Loads the certificate in SPC (PKCS7 PUBKEY) format from the stream.</p>
   *
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   * @return The result of loading from the buffer.
   */
  
  public final int loadFromStreamSPC(TElStream src, int count)
  {
	byte[] buffer = new byte[0];
	int result = 0;  
	if (count != 0)
    {
	  long pos = src.getPosition();
	  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
	  count = cnt;
    }
    else
    {
		long pos = src.getPosition();
		count = (int) ((src.getLength() - pos));
    }
	// The buffer is sized to the clamped count, the same way as in loadFromStream.
	buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
    try 
    {
      src.read(buffer, 0, buffer != null ? buffer.length : 0);
      // result keeps its initial 0 only if loadFromBufferSPC throws, and in that case the
      // exception propagates after the release in finally.
      result = loadFromBufferSPC(buffer);
    } 
    finally 
    {
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buffer;
		SBUtils.releaseArray(targ1);
		buffer = targ1[0];
    }
	return result;
  }

  /**
   * <p>Loads the private key from a stream with MS Private Key Blob.</p>
   *
   * @param src Stream to read data from.
   * @param count Number of bytes to read. Pass 0 to use the whole stream length.
   * @return The result of loading from the buffer.
   */
  
  public final int loadKeyFromStreamMS(TElStream src, int count)
  {
	byte[] buf = new byte[0];
	int result;
	// Here a count of 0 takes the whole stream length, not the bytes after the current position. A
	// nonzero count is not clamped, so the buffer is as large as requested.
	if (count == 0)
      {
	count = (int) src.getLength();
      }
    buf = (byte[]) system.fpc_setlength_dynarr_generic(buf, new byte[count], false, true);
    src.read(buf, 0, count);
	result = loadKeyFromBufferMS(buf);
		byte[][] buffer1 = new byte[1][];
		system.fpc_initialize_array_dynarr(buffer1,0);
		byte[][] targ1 = buffer1;
		targ1[0] = buf;
		SBUtils.releaseArray(targ1);
		buf = targ1[0];
    return result;
  }

  /**
   * Loads the private key from a stream with PKCS8 Private Key Blob.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read.
   * @return The result of loading the PKCS8 key; 0 on success.
   */
  
  public final int loadKeyFromStreamPKCS8(TElStream src, String password, int count)
  {
	int result = 0;
	TElPKCS8PrivateKey Key = new TElPKCS8PrivateKey();
    try
      {
	// The PKCS8 helper reads from src itself, using password and count. The certificate takes the
	// key material only when the helper returns 0.
	result = Key.loadFromStream(src, password, count);
	if (result == 0)
	  {
		  byte[] MatTemp = Key.getKeyMaterial();
	    // The decrypted key material is passed as a plain key buffer, the whole array from offset
	    // 0.
	    loadKeyFromBuffer(MatTemp, 0, MatTemp != null ? MatTemp.length : 0);
	  }
      }
    finally
    {
    	// This is done in finally so the PKCS8 helper is freed even when reading or loading
    	// throws.
    	Object[] os = new Object[1];
    	os[0] = Key;
    	SBUtils.freeAndNil(os);
    	Key = (TElPKCS8PrivateKey) os[0];
    }
    return result;
  }

  /**
   * Loading a key in NET format from a stream is not supported.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read.
   * @return Always -1.
   */
  
  public final int loadKeyFromStreamNET(TElStream src, String password, int count)
  {
	int result = 0;
	// Any other value would be taken by callers as a real load result. This method never reads
	// src.
	result = -1;
	return result;
  }

  /**
   * Loads the private key from a stream with PKCS15 Private Key encoded using ASN.1.
   * @param src Stream to read data from.
   * @param password Password to use for decryption.
   * @param count Number of bytes to read. Pass 0 to read all data from the stream.
   */
  
  public final void loadKeyFromStreamPKCS15(TElStream src, String password, int count)
  {
	  byte[] buffer = new byte[0];
	  if (count != 0)
      {
		  long pos = src.getPosition();
		  // This uses the same clamping as loadFromStream: 0 takes the rest of the stream, and any
		  // other count is limited to the remaining bytes.
		  int cnt = (int) SBUtils.min((long) (int) (src.getLength() - pos), (long) count);
		  count = cnt;
      }
      else
      {
		  long pos = src.getPosition();
		  count = (int) (src.getLength() - pos);
      }
	  buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[count], false, true);
	  try 
	  {
		  src.read(buffer, 0, buffer != null ? buffer.length : 0);
		  // The password is forwarded to the PKCS15 loader. The method is void, so it gives the
		  // caller no result from that call.
		  loadKeyFromBufferPKCS15(buffer, password);
	  }
	  finally 
	  {
		  byte[][] buffer1 = new byte[1][];
		  system.fpc_initialize_array_dynarr(buffer1,0);
		  byte[][] targ1 = buffer1;
		  targ1[0] = buffer;
		  SBUtils.releaseArray(targ1);
		  buffer = targ1[0];
      }
  }

  /**
   * Saves the certificate to the stream.
   * @param istream Stream to save the certificate to.
   */
  
  public final void saveToStream(TElStream istream)
  {
	byte[] Cert = new byte[0];
	int size = 0;
	// This is a two-pass save. The first call passes an empty buffer and size 0 so that
	// saveToBuffer can report the needed size in size1. The buffer is then resized to that size
	// and the call is repeated. If 1200 is reported, Cert becomes 1200 bytes before the second
	// call.
	size = 0;
	byte[][] buffer1 = new byte[1][];
	system.fpc_initialize_array_dynarr(buffer1,0);
	byte[][] targ1 = buffer1;
	targ1[0] = Cert;
	int[] size1 = new int[1];
	size1[0] = size;
	saveToBuffer(targ1, size1);
	Cert = targ1[0];
	size = size1[0];
	Cert = (byte[]) system.fpc_setlength_dynarr_generic(Cert, new byte[size], false, true);
	byte[][] buffer2 = new byte[1][];
	system.fpc_initialize_array_dynarr(buffer2,0);
	byte[][] targ2 = buffer2;
	targ2[0] = Cert;
	int[] size2 = new int[1];
	size2[0] = size;
	saveToBuffer(targ2, size2);
	Cert = targ2[0];
	size = size2[0];
	// The size written is the one reported by the second call, not Cert.length.
	istream.write(Cert, 0, size);
  }

  /**
   * Saves the key to the stream.
   * @param istream Stream to save the key to.
   */
  
  public final void saveKeyToStream(TElStream istream)
  {
	byte[] Buf = new byte[0];
    int size = 0;
    size = 0;
    // Buf starts as a zero-length array, so the first saveKeyToBuffer call serves only to report
    // the required size.
    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);
    byte[][] targ1 = new byte[1][];
    system.fpc_initialize_array_dynarr(targ1,0);
    targ1[0] = Buf;
    int[] size1 = new int[1];
    size1[0] = size;
    saveKeyToBuffer(targ1, size1);
    Buf = targ1[0];
    size = size1[0];
    // The buffer is resized to the size reported by the first pass before the second call fills
    // it.
    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[size], false, true);
    byte[][] targ2 = new byte[1][];
    system.fpc_initialize_array_dynarr(targ2,0);
    targ2[0] = Buf;
    int[] size2 = new int[1];
    size2[0] = size;
    saveKeyToBuffer(targ2, size2);
    Buf = targ2[0];
    size = size2[0];
    // Only the size reported by the second pass is written to istream.
    istream.write(Buf, 0, size);
  }

  /**
   * <p>Saves the certificate and the key to the stream in PEM format.</p>
   *
   * @param istream Stream to write data to.
   * @param password Password to use to encrypt private key
   */
  
  public final void saveToStreamPEM(TElStream istream, String password)
  {
	  byte[] Buf = new byte[0];
      int sz = 0;
      /* buffer of four times FAllSize for the PEM-encoded output */
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize << 2], false, true);
      // sz starts as the full buffer capacity. After the call it holds the size the overload
      // reports, and only that many bytes are written.
      sz = Buf != null ? Buf.length : 0;
      byte[][] targ1 = new byte[1][];
      system.fpc_initialize_array_dynarr(targ1,0);
      targ1[0] = Buf;
      int[] size1 = new int[1];
      size1[0] = sz;
      saveToBufferPEM(targ1, size1, password);
      Buf = targ1[0];
      sz = size1[0];
      istream.write(Buf, 0, sz);
      byte[][] targ2 = new byte[1][];
      system.fpc_initialize_array_dynarr(targ2,0);
      targ2[0] = Buf;
      // Buf is released only after the write to istream has completed.
      SBUtils.releaseArray(targ2);
      Buf = targ2[0];
  }

}

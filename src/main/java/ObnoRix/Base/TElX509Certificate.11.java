package ObnoRix.Base;
import java.io.IOException;
import java.io.OutputStream;

import org.freepascal.rtl.system;

public class TElX509Certificate extends TSBBaseObject {
  protected TElPublicKeyMaterial FKeyMaterial;
  protected int FAllSize;

  /**
   * Returns the raw private key value in Buffer[0], cut to its exact length. A 4096-byte buffer is
   * tried first, so a second call is needed only for longer values.
   */
  public final boolean saveKeyValueToBuffer(byte[][] Buffer)
  {
    boolean Result;
    int Sz = 0;
    Buffer[0] = null;
    Sz = 0;
    Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[4096], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buffer[0];
      int[] aSize2 = new int[]{Sz};
      Result = saveKeyValueToBuffer(aInd2, aSize2);
      Buffer[0] = aInd2[0];
      Sz = aSize2[0];
     }

    // On success the 4096-byte buffer is shrunk to Sz, the length the inner call reported.
    if (Result)
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
    else
    {
      // the first call reported the required size, retry with a buffer of that size
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
      {
        byte[][] aInd2 = new byte[1][];
        system.fpc_initialize_array_dynarr(aInd2, 0);
        aInd2[0] = Buffer[0];
        int[] aSize2 = new int[]{Sz};
        Result = saveKeyValueToBuffer(aInd2, aSize2);
        Buffer[0] = aInd2[0];
        Sz = aSize2[0];
       }

    }

    return Result;
  }

  /**
   * Size[0] is in/out: it holds the capacity of Buffer[0] on entry and the key length on exit. If
   * the key is longer than the capacity, only Size[0] is updated and false is returned, so the
   * caller can resize and retry. With no key material it returns false and leaves Size[0] as it
   * was.
   */
  public final boolean saveKeyValueToBuffer(byte[][] Buffer, int[] Size)
  {
    byte[] KeyValue;
    boolean Result;
    KeyValue = new byte[0];
    Result = false;
    if (FKeyMaterial != null)
    {
      KeyValue = new byte[0];
      // Each case casts FKeyMaterial to the class that matches the algorithm code, so material of
      // any other class throws ClassCastException.
      switch (getPublicKeyAlgorithm()) 
      {
        case 0:
          KeyValue = ((TElRSAKeyMaterial)FKeyMaterial).getPrivateExponent();
          break;
        case 4:
          KeyValue = ((TElDSAKeyMaterial)FKeyMaterial).getX();
          break;
        case 6:
          KeyValue = ((TElDHKeyMaterial)FKeyMaterial).getX();
          break;
        case 21:
          KeyValue = ((TElECKeyMaterial)FKeyMaterial).getD();
          break;
        case 23:
          // GOST values are reversed with changeByteOrder before export. The other algorithms are
          // copied in the order their key material returns them.
          KeyValue = SBUtils.changeByteOrder(((TElGOST94KeyMaterial)FKeyMaterial).getX());
          break;
        case 24:
          KeyValue = SBUtils.changeByteOrder(((TElGOST2001KeyMaterial)FKeyMaterial).getD());
          break;
        // An unlisted algorithm gives an empty value. That fits any capacity, so the call returns
        // true with Size[0] = 0.
        default:
          KeyValue = SBUtils.emptyArray();
          break;
      }
      if ((KeyValue != null?KeyValue.length:0) > Size[0])
      {
        Size[0] = KeyValue != null?KeyValue.length:0;
        return false;
      }
      else {
        Size[0] = KeyValue != null?KeyValue.length:0;
        SBUtils.sbMove(KeyValue, 0, Buffer[0], 0, (int)(long)Size[0]);
        return true;
      }
    }

    return Result;
  }

  /**
   * The results of saveToBuffer are not checked here; whatever Size the second call reports is the
   * number of bytes written.
   */
  public final void saveToStream(OutputStream Stream) throws IOException
  {
    byte[] Cert;
    int Size = 0;
    Cert = new byte[0];
    Size = 0;
    // first call only queries the required size
    byte[][] aInd1 = new byte[][]{Cert};
    int[] aSize1 = new int[]{Size};
    saveToBuffer(aInd1, aSize1);
    Cert = aInd1[0];
    Size = aSize1[0];
    // The buffer is grown to exactly the queried size before the second call fills it.
    Cert = (byte[])system.fpc_setlength_dynarr_generic(Cert, new byte[Size], false, true);
    byte[][] aInd2 = new byte[][]{Cert};
    int[] aSize2 = new int[]{Size};
    saveToBuffer(aInd2, aSize2);
    Cert = aInd2[0];
    Size = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Cert), 0, (int)(long)Size);
  }

  public final void saveKeyToStream(OutputStream Stream) throws IOException
  {
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    // The length is set to 0, so the first saveKeyToBuffer call has no room and only reports the
    // size it needs.
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    saveKeyToBuffer(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Size};
    saveKeyToBuffer(aInd2, aSize2);
    Buf = aInd2[0];
    Size = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    SBUtils.releaseArray(new byte[][]{Buf});
  }

  public final void saveToStreamPEM(OutputStream Stream, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    // This is a single pass with a capacity of four times FAllSize, e.g. FAllSize 1000 gives a
    // 4000-byte buffer. Sz then takes the length that saveToBufferPEM reports.
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[FAllSize << 2], false, true);
    Sz = Buf != null?Buf.length:0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveToBufferPEM(aInd1, aSize1, PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  public final void saveKeyToStreamPEM(OutputStream Stream, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveKeyToBufferPEM(aInd1, aSize1, PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Sz};
    saveKeyToBufferPEM(aInd2, aSize2, PassPhrase);
    Buf = aInd2[0];
    Sz = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  public final void saveKeyToStreamPEM(OutputStream Stream, int EncryptionAlgorithm,
    TSBSymmetricCryptoMode EncryptionMode, String PassPhrase) throws IOException
  {
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    saveKeyToBufferPEM(aInd1, aSize1, EncryptionAlgorithm, EncryptionMode
,PassPhrase);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    byte[][] aInd2 = new byte[][]{Buf};
    int[] aSize2 = new int[]{Sz};
    saveKeyToBufferPEM(aInd2, aSize2, EncryptionAlgorithm, EncryptionMode
,PassPhrase);
    Buf = aInd2[0];
    Sz = aSize2[0];
    Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
  }

  /**
   * Returns the code from the second saveToBufferPFX call. The stream is written only when that
   * code is 0, so on failure nothing reaches Stream.
   */
  public final int saveToStreamPFX(OutputStream Stream, String Password, int KeyEncryptionAlgorithm,
    int CertEncryptionAlgorithm) throws IOException
  {
    int Result;
    byte[] Buf;
    int Sz = 0;
    Buf = new byte[0];
    Sz = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Sz};
    // The first call passes an empty buffer only to learn the size. Its result is overwritten by
    // the second call.
    Result = saveToBufferPFX(aInd1, aSize1, Password, KeyEncryptionAlgorithm
,CertEncryptionAlgorithm);
    Buf = aInd1[0];
    Sz = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Sz};
      Result = saveToBufferPFX(aInd2, aSize2, Password, KeyEncryptionAlgorithm
,CertEncryptionAlgorithm);
      Buf = aInd2[0];
      Sz = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Sz);
    return Result;
  }

  public final int saveToStreamPFX(OutputStream Stream, String Password) throws IOException
  {
    int Result;
    Result = saveToStreamPFX(Stream,Password,29187,29189
);
    return Result;
  }

  public final int saveToStreamSPC(OutputStream Stream) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveToBufferSPC(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveToBufferSPC(aInd2, aSize2);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamMS(OutputStream Stream) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferMS(aInd1, aSize1);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferMS(aInd2, aSize2);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamNET(OutputStream Stream, String Password)
  {
    int Result;
    Result = 0;
    Result = -1;
    return Result;
  }

  public final int saveKeyToStreamPVK(OutputStream Stream, String Password, boolean UseStrongEncryption) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferPVK(aInd1, aSize1, Password, UseStrongEncryption
);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferPVK(aInd2, aSize2, Password, UseStrongEncryption
);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveKeyToStreamPKCS8(OutputStream Stream, String Password) throws IOException
  {
    int Result;
    byte[] Buf;
    int Size = 0;
    Buf = new byte[0];
    Size = 0;
    byte[][] aInd1 = new byte[][]{Buf};
    int[] aSize1 = new int[]{Size};
    Result = saveKeyToBufferPKCS8(aInd1, aSize1, Password);
    Buf = aInd1[0];
    Size = aSize1[0];
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    {
      byte[][] aInd2 = new byte[1][];
      system.fpc_initialize_array_dynarr(aInd2, 0);
      aInd2[0] = Buf;
      int[] aSize2 = new int[]{Size};
      Result = saveKeyToBufferPKCS8(aInd2, aSize2, Password);
      Buf = aInd2[0];
      Size = aSize2[0];
     }

    if (Result == 0)
      Stream.write(SBUtils.byteArrayToJByteArray(Buf), 0, (int)(long)Size);
    return Result;
  }

  public final int saveToFile(String Filename, String Password, int Format) throws IOException
  {
    int Result;
    TElFileStream F = null;
    Result = 0;
    // The file is opened before Format is checked, so an unsupported Format still opens the stream
    // and then frees it.
    F = (TElFileStream)new TElFileStream(Filename, 65);
    try {
      switch (Format) 
      {
        case 1:
          try {
            saveToStream(F);
          }
          catch (Exception E){
            // For formats 1 and 2, an exception becomes -1 when defaultExceptionHandler returns
            // false and is rethrown otherwise. Formats 3 and 4 report failure through their return
            // code instead.
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 2:
          try {
            saveToStreamPEM(F,Password);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 3:
          Result = saveToStreamPFX(F,Password);
          break;
        case 4:
          Result = saveToStreamSPC(F);
          break;
        default:
          Result = -1;
          break;
      }

    } finally {
      // freeAndNil receives the reference inside an array so it can clear it. Because this is a
      // finally block, the stream is freed even when writing throws.
      Object[] os = new Object[]{F};
      SBUtils.freeAndNil(os);
      F = (TElFileStream) os[0];
    }

    return Result;
  }

  public final int saveKeyToFile(String Filename, String Password, int Format) throws IOException
  {
    int Result;
    TElFileStream F = null;
    Result = 0;
    F = (TElFileStream)new TElFileStream(Filename, 65);
    try {
      switch (Format) 
      {
        case 1:
          try {
            saveKeyToStream(F);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 2:
          try {
            saveKeyToStreamPEM(F,Password);
          }
          catch (Exception E){
            if (! SBUtils.defaultExceptionHandler(E)) Result = -1;
            else throw E;
          }
          break;
        case 3:
          // Format 3 writes a full PFX through saveToStreamPFX, not a key-only export.
          Result = saveToStreamPFX(F,Password);
          break;
        case 4:
          Result = saveKeyToStreamPVK(F,Password,true);
          break;
        case 5:
          Result = saveKeyToStreamNET(F,Password);
          break;
        default:
          Result = -1;
          break;
      }

    } finally {
      Object[] os = new Object[]{F};
      SBUtils.freeAndNil(os);
      F = (TElFileStream) os[0];
    }

    return Result;
  }

}

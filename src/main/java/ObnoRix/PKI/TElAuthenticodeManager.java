package ObnoRix.PKI;

import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElByteArrayList;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElPKCS7Attributes;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElX509Certificate;

import java.util.ArrayList;

import org.freepascal.rtl.TObject;

/**
 * The Authenticode signatures of a PE file (Microsoft PE/COFF specification, "The Attribute
 * Certificate Table"; Authenticode PE signature format): open reads the file and its signatures
 * (the first WIN_CERTIFICATE and the signatures nested in it), addSignature signs the file's
 * Authenticode digest, close writes the signatures back into the certificate table.
 */
public class TElAuthenticodeManager extends TObject
{
  protected ArrayList<TElAuthenticodeSignature> FSignatures = new ArrayList<TElAuthenticodeSignature>();
  protected TElStream FStream;
  protected byte[] FData = new byte[0];
  protected boolean FReadOnly;
  protected int FChecksumOffset;
  protected int FSecurityDirOffset;
  protected int FCertTableOffset;
  protected int FCertTableSize;

  private static int u16(byte[] B, int Off)
  {
    return (B[Off] & 0xFF) | ((B[Off + 1] & 0xFF) << 8);
  }

  private static int u32(byte[] B, int Off)
  {
    return u16(B, Off) | (u16(B, Off + 2) << 16);
  }

  private static void put32(byte[] B, int Off, int V)
  {
    for (int i = 0; i < 4; i++)
      B[Off + i] = (byte) (V >>> (8 * i));
  }

  private static EElAuthenticodeError invalidFile()
  {
    return new EElAuthenticodeError(9218, "Invalid or unsupported PE file");
  }

  /** Finds the checksum field, the certificate table directory entry and the table in FData. */
  final void parseHeaders()
  {
    byte[] D = FData;
    if ((D.length < 0x40) || (D[0] != 'M') || (D[1] != 'Z'))
      throw invalidFile();
    int PE = u32(D, 0x3C);
    if ((PE < 0) || (PE + 24 + 2 > D.length) || (u32(D, PE) != 0x00004550))
      throw invalidFile();
    int Opt = PE + 24;
    int Magic = u16(D, Opt);
    int DirBase;
    if (Magic == 0x10B)
      DirBase = Opt + 96;
    else if (Magic == 0x20B)
      DirBase = Opt + 112;
    else
      throw invalidFile();
    if ((DirBase + 5 * 8 > D.length) || (u32(D, DirBase - 4) < 5))
      throw invalidFile();
    FChecksumOffset = Opt + 64;
    FSecurityDirOffset = DirBase + 4 * 8;
    FCertTableOffset = u32(D, FSecurityDirOffset);
    FCertTableSize = u32(D, FSecurityDirOffset + 4);
    if ((FCertTableSize != 0) && ((FCertTableOffset <= 0) || (FCertTableSize < 0)
        || ((long) FCertTableOffset + FCertTableSize > D.length)))
      throw invalidFile();
  }

  /** The end of the image data: the certificate table's start, or the file's end rounded up to 8. */
  private int imageEnd()
  {
    if (FCertTableSize != 0)
      return FCertTableOffset;
    return (FData.length + 7) & ~7;
  }

  /**
   * The bytes the Authenticode digest covers: the image up to the certificate table (a file
   * without one zero-padded to a multiple of 8) without the checksum field and the certificate
   * table directory entry.
   */
  final byte[] getDigestInput()
  {
    byte[] Image = new byte[imageEnd()];
    System.arraycopy(FData, 0, Image, 0, Math.min(FData.length, Image.length));
    byte[] Result = new byte[Image.length - 12];
    int n = 0;
    System.arraycopy(Image, 0, Result, n, FChecksumOffset);
    n += FChecksumOffset;
    System.arraycopy(Image, FChecksumOffset + 4, Result, n, FSecurityDirOffset - FChecksumOffset - 4);
    n += FSecurityDirOffset - FChecksumOffset - 4;
    System.arraycopy(Image, FSecurityDirOffset + 8, Result, n, Image.length - FSecurityDirOffset - 8);
    return Result;
  }

  /** The Authenticode digest of the file with the digest algorithm Alg. */
  protected final byte[] getDigest(TSBAuthenticodeDigestAlgorithm Alg)
  {
    return SBAuthenticode.hashBuffer(SBAuthenticode.getDigestAlgorithm(Alg), getDigestInput());
  }

  /** The WIN_CERTIFICATE entries of type PKCS#7 SignedData (2) in the certificate table, each cut to its DER length. */
  final ArrayList<byte[]> readCertificateTable()
  {
    ArrayList<byte[]> Result = new ArrayList<byte[]>();
    int Off = FCertTableOffset;
    int End = FCertTableOffset + FCertTableSize;
    while ((FCertTableSize != 0) && (Off + 8 <= End))
    {
      int Len = u32(FData, Off);
      if ((Len < 8) || (Off + Len > End))
        throw invalidFile();
      if ((u16(FData, Off + 4) == 0x0200) && (u16(FData, Off + 6) == 2))
        Result.add(SBUtils.cloneArray(FData, Off + 8, derLength(FData, Off + 8, Len - 8)));
      Off += (Len + 7) & ~7;
    }
    return Result;
  }

  /** The length of the DER element at Off (at most Max); Max when its header does not read. */
  private static int derLength(byte[] B, int Off, int Max)
  {
    if (Max < 2)
      return Max;
    int L = B[Off + 1] & 0xFF;
    int Hdr = 2;
    if ((L & 0x80) != 0)
    {
      int n = L & 0x7F;
      if ((n == 0) || (n > 4) || (2 + n > Max))
        return Max;
      L = 0;
      for (int i = 0; i < n; i++)
        L = (L << 8) | (B[Off + 2 + i] & 0xFF);
      Hdr += n;
    }
    return ((L >= 0) && (Hdr + L <= Max)) ? Hdr + L : Max;
  }

  private TElAuthenticodeSignature loadSignature(byte[] Encoded, boolean IsRoot)
  {
    TElMemoryStream Stream = new TElMemoryStream();
    Stream.write(Encoded, 0, Encoded.length);
    Stream.setPosition(0);
    TElAuthenticodeSignature Sig = new TElAuthenticodeSignature(this);
    Sig.load(Stream, IsRoot);
    FSignatures.add(Sig);
    return Sig;
  }

  /**
   * Reads the PE file in Stream and its signatures: the first PKCS#7 WIN_CERTIFICATE and the
   * signatures nested in its unsigned attributes. With ReadOnly, nothing may change it.
   */
  public void open(TElStream Stream, boolean ReadOnly)
  {
    close(false);
    byte[] D = new byte[(int) Stream.getLength()];
    Stream.setPosition(0);
    int Done = 0;
    while (Done < D.length)
    {
      int n = Stream.read(D, Done, D.length - Done);
      if (n <= 0)
        break;
      Done += n;
    }
    FData = SBUtils.cloneArray(D, 0, Done);
    parseHeaders();
    FStream = Stream;
    FReadOnly = ReadOnly;
    ArrayList<byte[]> Table = readCertificateTable();
    if (Table.size() > 0)
    {
      TElAuthenticodeSignature Root = loadSignature(Table.get(0), true);
      TElPKCS7Attributes Unsigned = Root.FMessage.getSignature(0).getCustomUnsignedAttributes();
      int I = Unsigned.findAttribute(TByteArrayConst.assign(SBConstants.SB_OID_SPC_NESTED_SIGNATURE));
      if (I >= 0)
        for (int j = 0; j <= Unsigned.getValue(I).getCount() - 1; j++)
          loadSignature(Unsigned.getValue(I).getItem(j), false);
    }
  }

  /** The file with the signatures written: the image, then one WIN_CERTIFICATE holding the first signature with the others nested. */
  final byte[] buildFile()
  {
    byte[] Image = new byte[imageEnd()];
    System.arraycopy(FData, 0, Image, 0, Math.min(FData.length, Image.length));
    if (FSignatures.size() == 0)
    {
      put32(Image, FSecurityDirOffset, 0);
      put32(Image, FSecurityDirOffset + 4, 0);
      return Image;
    }
    TElByteArrayList Nested = new TElByteArrayList();
    for (int i = 1; i < FSignatures.size(); i++)
      Nested.add(FSignatures.get(i).save(null, false));
    byte[] Blob = FSignatures.get(0).save(Nested, true);
    byte[] Result = new byte[Image.length + 8 + Blob.length];
    System.arraycopy(Image, 0, Result, 0, Image.length);
    put32(Result, Image.length, 8 + Blob.length);
    Result[Image.length + 4] = 0x00;
    Result[Image.length + 5] = 0x02;
    Result[Image.length + 6] = 0x02;
    Result[Image.length + 7] = 0x00;
    System.arraycopy(Blob, 0, Result, Image.length + 8, Blob.length);
    put32(Result, FSecurityDirOffset, Image.length);
    put32(Result, FSecurityDirOffset + 4, 8 + Blob.length);
    return Result;
  }

  /** Writes the signatures into the file (with SaveChanges, unless read-only) and forgets it. */
  public void close(boolean SaveChanges)
  {
    if ((FStream != null) && SaveChanges && !FReadOnly)
    {
      byte[] D = buildFile();
      FStream.setPosition(0);
      FStream.write(D, 0, D.length);
      FStream.setLength(D.length);
    }
    for (TElAuthenticodeSignature Sig : FSignatures)
      Sig.Free();
    FSignatures.clear();
    FStream = null;
    FData = new byte[0];
    FReadOnly = false;
  }

  /**
   * Signs the file's Authenticode digest (made with DigestAlgorithm) with Cert; the description and
   * URL go into SpcSpOpusInfo. Returns the new signature's index.
   */
  public int addSignature(TSBAuthenticodeDigestAlgorithm DigestAlgorithm, TElX509Certificate Cert, TSBAuthenticodeStatementType StatementType, String Description, String URL, boolean IncludeSigningTime)
  {
    checkReadOnly();
    TElAuthenticodeSignature Sig = new TElAuthenticodeSignature(this);
    Sig.init(DigestAlgorithm, Cert, StatementType, Description, URL, IncludeSigningTime);
    FSignatures.add(Sig);
    try
    {
      Sig.calcSignature();
    }
    catch (RuntimeException e)
    {
      FSignatures.remove(Sig);
      throw e;
    }
    return FSignatures.size() - 1;
  }

  public int getSignatureCount()
  {
    return FSignatures.size();
  }

  public TElAuthenticodeSignature getSignature(int Index)
  {
    return FSignatures.get(Index);
  }

  protected final void checkReadOnly()
  {
    if (FReadOnly)
      throw new EElAuthenticodeError(9219, "The file is opened read-only");
  }

  protected final void moveSignature(TElAuthenticodeSignature Signature, int NewIndex)
  {
    checkReadOnly();
    if ((NewIndex < 0) || (NewIndex >= FSignatures.size()) || !FSignatures.remove(Signature))
      throw new EElAuthenticodeError(9217, "Invalid argument value");
    FSignatures.add(NewIndex, Signature);
  }

  protected final void removeSignature(TElAuthenticodeSignature Signature)
  {
    checkReadOnly();
    if (FSignatures.remove(Signature))
      Signature.Free();
  }
}

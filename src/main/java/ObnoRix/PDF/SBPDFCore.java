package ObnoRix.PDF;

import ObnoRix.Base.SBUtils;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/** The PDF core unit: helpers that read and put entries of dictionaries and make streams. */
public final class SBPDFCore
{
  private SBPDFCore()
  {
  }

  /** The entry Name of Dict, with a reference followed to the object it refers to; null when absent or dangling. */
  static TElPDFObject getResolvedItem(TElPDFDictionary Dict, String Name)
  {
    TElPDFObject Obj = Dict.getItemByName(SBUtils.bytesOfString(Name));
    if (Obj instanceof TElPDFRef)
    {
      TElPDFIndirect Ind = ((TElPDFRef) Obj).getObj();
      Obj = Ind == null ? null : Ind.getObj();
    }
    return Obj;
  }

  /**
   * The dictionary under Name (directly or through a reference). When there is none (or the entry
   * is no dictionary) the result is null, or with Create a new empty dictionary put under Name.
   */
  public static TElPDFDictionary getDictionaryObjectFromDictionary(TElPDFDictionary Dict, String Name, boolean Create)
  {
    TElPDFObject Obj = getResolvedItem(Dict, Name);
    if (Obj instanceof TElPDFDictionary)
      return (TElPDFDictionary) Obj;
    if (!Create)
      return null;
    TElPDFDictionary Result = new TElPDFDictionary(Dict.FPDFFile);
    Dict.add(Name, Result);
    return Result;
  }

  /** As getDictionaryObjectFromDictionary, for an array. */
  public static TElPDFArray getArrayObjectFromDictionary(TElPDFDictionary Dict, String Name, boolean Create)
  {
    TElPDFObject Obj = getResolvedItem(Dict, Name);
    if ((Obj instanceof TElPDFArray) && !(Obj instanceof TElPDFDictionary))
      return (TElPDFArray) Obj;
    if (!Create)
      return null;
    TElPDFArray Result = new TElPDFArray(Dict.FPDFFile);
    Dict.add(Name, Result);
    return Result;
  }

  /** Puts the name object /Value under Name. */
  public static void addNameObjectToDictionary(TElPDFDictionary Dict, String Name, String Value)
  {
    TElPDFName Obj = new TElPDFName(Dict.FPDFFile);
    Obj.setName(Value);
    Dict.add(Name, Obj);
  }

  /** Puts the number Value under Name. */
  public static void addIntObjectToDictionary(TElPDFDictionary Dict, String Name, int Value)
  {
    TElPDFReal Obj = new TElPDFReal(Dict.FPDFFile);
    Obj.setIntValue(Value);
    Dict.add(Name, Obj);
  }

  public static TElPDFStream createStream(TElPDFFile PDFFile)
  {
    return new TElPDFStream(PDFFile);
  }

  /** Flate-compresses the stream's data; with SetFilter its dictionary's Filter becomes /FlateDecode. */
  public static void compressStream(TElPDFStream Stream, boolean SetFilter)
  {
    Deflater Def = new Deflater();
    try
    {
      Def.setInput(Stream.getStream());
      Def.finish();
      ByteArrayOutputStream Out = new ByteArrayOutputStream();
      byte[] Chunk = new byte[4096];
      while (!Def.finished())
      {
        int n = Def.deflate(Chunk);
        Out.write(Chunk, 0, n);
      }
      Stream.setStream(Out.toByteArray());
    }
    finally
    {
      Def.end();
    }
    if (SetFilter)
      addNameObjectToDictionary(Stream.getDict(), "Filter", "FlateDecode");
  }
}

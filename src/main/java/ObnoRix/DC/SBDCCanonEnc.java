package ObnoRix.DC;

import ObnoRix.Base.EElDCEncodingError;
import ObnoRix.Base.TElDCEncoding;
import ObnoRix.Base.TElDCNode;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElStringList;

import java.nio.charset.StandardCharsets;

/**
 * The canonical DC encoding: one deterministic byte form of a node tree, which MDCs and request
 * signatures are computed over and which also carries async states. A node is
 *   name, value, the number of params (4 bytes), each param, the number of subnodes (4 bytes), each subnode,
 * a string being its UTF-8 length (4 bytes, most significant first) and bytes.
 */
public final class SBDCCanonEnc
{
  private static TElDCEncoding FEncoding;

  private SBDCCanonEnc()
  {
  }

  /** The shared canonical encoding object. */
  public static synchronized TElDCEncoding dcCanonEncoding()
  {
    if (FEncoding == null)
      FEncoding = new TElDCCanonicalEncoding();
    return FEncoding;
  }

  static final class TElDCCanonicalEncoding extends TElDCEncoding
  {
    @Override
    public void encode(TElDCNode Root, TElStream Stream)
    {
      java.io.ByteArrayOutputStream Out = new java.io.ByteArrayOutputStream();
      write(Root, Out);
      byte[] Data = Out.toByteArray();
      Stream.write(Data, 0, Data.length);
    }

    /** Reads one node tree into Root (cleared first) from Count bytes of Stream (the rest when Count is 0). */
    @Override
    public void decode(TElDCNode Root, TElStream Stream, int Count)
    {
      long Len = Count > 0 ? Count : Stream.getLength() - Stream.getPosition();
      byte[] Data = new byte[(int) Len];
      int Done = 0;
      while (Done < Data.length)
      {
        int N = Stream.read(Data, Done, Data.length - Done);
        if (N <= 0)
          break;
        Done += N;
      }
      int[] Pos = new int[] { 0 };
      Root.clear();
      read(Root, Data, Done, Pos);
    }

    @Override
    public String getName()
    {
      return "Canonical";
    }

    @Override
    public String getDescription()
    {
      return "Canonical binary encoding of DC nodes";
    }

    private static void writeInt(java.io.ByteArrayOutputStream Out, int V)
    {
      Out.write(V >>> 24);
      Out.write(V >>> 16);
      Out.write(V >>> 8);
      Out.write(V);
    }

    private static void writeStr(java.io.ByteArrayOutputStream Out, String S)
    {
      byte[] B = (S == null ? "" : S).getBytes(StandardCharsets.UTF_8);
      writeInt(Out, B.length);
      Out.write(B, 0, B.length);
    }

    private static void write(TElDCNode Node, java.io.ByteArrayOutputStream Out)
    {
      writeStr(Out, Node.getName());
      writeStr(Out, Node.getValue());
      TElStringList Params = Node.getParams();
      writeInt(Out, Params.getCount());
      for (int i = 0; i <= Params.getCount() - 1; i++)
        writeStr(Out, Params.getString(i));
      writeInt(Out, Node.getNodeCount());
      for (int i = 0; i <= Node.getNodeCount() - 1; i++)
        write(Node.getNode(i), Out);
    }

    private static RuntimeException malformed()
    {
      return SBDCCanonEnc.<RuntimeException>rethrow(new EElDCEncodingError("Malformed canonical DC encoding"));
    }

    private static int readInt(byte[] Data, int Len, int[] Pos)
    {
      if (Pos[0] + 4 > Len)
        throw malformed();
      int V = ((Data[Pos[0]] & 0xFF) << 24) | ((Data[Pos[0] + 1] & 0xFF) << 16) | ((Data[Pos[0] + 2] & 0xFF) << 8) | (Data[Pos[0] + 3] & 0xFF);
      Pos[0] += 4;
      if (V < 0)
        throw malformed();
      return V;
    }

    private static String readStr(byte[] Data, int Len, int[] Pos)
    {
      int N = readInt(Data, Len, Pos);
      if (Pos[0] + N > Len)
        throw malformed();
      String S = new String(Data, Pos[0], N, StandardCharsets.UTF_8);
      Pos[0] += N;
      return S;
    }

    private static void read(TElDCNode Node, byte[] Data, int Len, int[] Pos)
    {
      Node.setName(readStr(Data, Len, Pos));
      Node.setValue(readStr(Data, Len, Pos));
      int NParams = readInt(Data, Len, Pos);
      for (int i = 0; i < NParams; i++)
        Node.getParams().add(readStr(Data, Len, Pos));
      int NNodes = readInt(Data, Len, Pos);
      for (int i = 0; i < NNodes; i++)
        read(Node.getNode(Node.addNode()), Data, Len, Pos);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}

/*
 * Builds a tree of named nodes, each holding a string value, a list of "key=value" parameter
 * strings, and owned child nodes. The addNode overloads append one child and convert typed values
 * to text. The RDN and string-list overloads add a second level of children. The read methods
 * search the direct children for the first exact name match and either return a default or throw
 * when none is found. loadFromStream and saveToStream hand the whole tree to a TElDCEncoding,
 * using the default encoding when none is given.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

// -- Node -----------------------------------------------------------------
public class TElDCNode extends TSBBaseObject {
  /**
   * Owns its child nodes: removeNode, clear and Destroy free them.
   */
  protected ArrayList FNodes;
  protected String FName = SBStrUtils.EmptyString;
  protected String FValue;
  /**
   * Entries are "key=value" strings; readRDN splits them with stringSplitPV and only acts on the
   * keys "oid" and "tag".
   */
  protected TElStringList FParams;
  
  public final int getNodeCount() {
    int Result = 0;
    Result = FNodes.getCount();
    return Result;
  }
  
  protected final TElDCEncoding getDefaultEncoding() {
    TElDCEncoding Result = null;
    Result = SBDCEnc.getDefaultDCEncoding();
    return Result;
  }
  
  /**
   * Indexes run from 0 to getNodeCount() - 1, and no range check is done here.
   */
  public final TElDCNode getNode(int Index) {
    TElDCNode Result = null;
    Result = (TElDCNode)FNodes.getItem(Index);
    return Result;
  }

  public TElDCNode() {
    super();
    
    FNodes = new ArrayList();
    FParams = new TElStringList();
    FValue = SBStrUtils.EmptyString;
    
  }

  @Override
  public void Destroy() {
    String[] Names = new String[] { FName };
    SBUtils.releaseString(Names);
    FName = Names[0];
    String[] Values = new String[] { FValue };
    SBUtils.releaseString(Values);
    FValue = Values[0];
    // clear frees every child before the list itself is freed, so the whole subtree is released.
    clear();
    Object[] Nodes = new Object[] { FNodes };
    SBUtils.freeAndNil(Nodes);
    FNodes = (ArrayList) Nodes[0];
    Object[] Params = new Object[] { FParams };
    SBUtils.freeAndNil(Params);
    FParams = (TElStringList) Params[0];
    super.Destroy();
  }

  /**
   * Returns the new child's index, which the typed overloads pass to getNode to fill in its
   * fields.
   */
  public final int addNode() {
    int Result = 0;
    Result = FNodes.add_2(new TElDCNode());
    return Result;
  }

  public final int addNode(String Name, String Value) {
    int Result = 0;
    Result = addNode();
    getNode(Result).FName = Name;
    getNode(Result).FValue = Value;
    return Result;
  }

  public final int addNode(String Name, int Value) {
    int Result = 0;
    Result = addNode();
    getNode(Result).FName = Name;
    // For example, 42 is stored as "42"; readInteger turns it back with strToInt.
    getNode(Result).FValue = SBStrUtils.intToStr(Value);
    return Result;
  }

  public final int addNode(String Name, boolean Value) {
    int Result = 0;
    Result = addNode();
    getNode(Result).FName = Name;
    getNode(Result).FValue = SBDCEnc.booleanToStr(Value);
    return Result;
  }

  /**
   * Adds one child named Name with one grandchild per RDN entry. Each grandchild is named
   * ElemName, carries "oid=" and "tag=" parameters and holds the converted value. readRDN reverses
   * this layout.
   */
  public final int addNode(String Name, TElRelativeDistinguishedName Value, String ElemName) {
    int Result = 0;
    int I = 0;
    int Idx = 0;
    TElDCNode SubNode = null;
    Result = addNode();
    getNode(Result).FName = Name;
    int Last = Value.getCount() - 1;
    for (I = 0; I <= Last; I++) {
      Idx = getNode(Result).addNode();
      SubNode = getNode(Result).getNode(Idx);
      SubNode.FName = ElemName;
      SubNode.FParams.add("oid=" + SBUtils.binaryToString(Value.getOID(I)));
      // Masking with 0xFF writes the byte as unsigned: a tag of (byte)0x80 is -128 but is stored
      // as "128".
      SubNode.FParams.add("tag=" + SBStrUtils.intToStr(Value.getTag(I) & 0xFF));
      SubNode.FValue = SBUtils.binaryToString(Value.getValue(I));
    }
    return Result;
  }

  /**
   * Adds one child named Name whose grandchildren, all named ElemName, each hold one string from
   * Value in list order.
   */
  public final int addNode(String Name, TElStringList Value, String ElemName) {
    int Result = 0;
    int I = 0;
    int Idx = 0;
    TElDCNode SubNode = null;
    Result = addNode();
    getNode(Result).FName = Name;
    int Last = Value.getCount() - 1;
    for (I = 0; I <= Last; I++) {
      Idx = getNode(Result).addNode();
      SubNode = getNode(Result).getNode(Idx);
      SubNode.FName = ElemName;
      SubNode.FValue = Value.getString(I);
    }
    return Result;
  }

  public final void removeNode(int Index) {
    // The node is freed before the list entry is removed, and later children shift down by one
    // index.
    getNode(Index).Free();
    FNodes.removeAt(Index);
  }

  public final void clear() {
    int I = 0;
    int Last = FNodes.getCount() - 1;
    for (I = 0; I <= Last; I++) {
      getNode(I).Free();
    }
    FNodes.clear();
  }

  /**
   * Only direct children are searched, and the first child with an equal name wins, so later
   * duplicates are never read.
   */
  public final String readString(String Name, String Default, boolean RaiseExceptionIfNotFound) {
    String Result = "";
    int I = 0;
    boolean Found = false;
    Found = false;
    int Last = getNodeCount() - 1;
    for (I = 0; I <= Last; I++) {
      if (system.fpc_unicodestr_compare_equal(getNode(I).FName, Name) == 0) {
        Result = getNode(I).FValue;
        Found = true;
        break;
      }
    }
    // The else belongs to the inner if: a missing node throws when RaiseExceptionIfNotFound is
    // set, and otherwise yields Default.
    if (!Found)
    if (RaiseExceptionIfNotFound)
      throw sneakyThrow(new EElDCEncodingError("Required node not found"));
    else
      Result = Default;
    return Result;
  }

  public final int readInteger(String Name, int Default, boolean RaiseExceptionIfNotFound) {
    int Result = 0;
    String S = "";
    // Default is turned into text so that it takes the same strToInt path as a found value; for
    // example, a missing node with Default 5 reads as "5" and then 5.
    S = readString(Name, SBStrUtils.intToStr(Default), RaiseExceptionIfNotFound);
    Result = SBStrUtils.strToInt(S);
    return Result;
  }

  public final boolean readBoolean(String Name, boolean Default, boolean RaiseExceptionIfNotFound) {
    boolean Result = false;
    String S = "";
    S = readString(Name, SBDCEnc.booleanToStr(Default), RaiseExceptionIfNotFound);
    Result = SBDCEnc.strToBoolean(S);
    return Result;
  }

  /**
   * Reads back the layout written by the RDN addNode overload. Each grandchild adds one entry to
   * Rdn: the oid parameter is decoded as base16, the tag goes through strToIntDef with 0 as
   * fallback and is cut to 8 bits, and the value is decoded as base16. For example, "tag=128"
   * gives 128 & 0xFF = 128 and then byte -128.
   */
  public final void readRDN(String Name, TElRelativeDistinguishedName Rdn, boolean RaiseExceptionIfNotFound) {
    byte OIDStr[] = new byte[0];
    byte ValStr[] = new byte[0];
    String TagStr = "";
    String ParName = "", ParValue = "";
    int I = 0;
    int J = 0;
    int K = 0;
    boolean Found = false;
    TElDCNode SubNode = null;
    ValStr = new byte[]{};
    OIDStr = new byte[]{};
    Found = false;
    int LastI = getNodeCount() - 1;
    for (I = 0; I <= LastI; I++) {
      if (system.fpc_unicodestr_compare_equal(getNode(I).FName, Name) == 0) {
        int LastJ = getNode(I).getNodeCount() - 1;
        for (J = 0; J <= LastJ; J++) {
          // The oid and tag are reset for each grandchild, so an entry without these parameters
          // gets an empty oid and tag 0 rather than the previous entry's values.
          OIDStr = new byte[]{};
          TagStr = "";
          SubNode = getNode(I).getNode(J);
          int LastK = SubNode.FParams.getCount() - 1;
          for (K = 0; K <= LastK; K++) {
            String[] ParNames = new String[1];
            String[] ParValues = new String[1];
            SBStrUtils.stringSplitPV(SubNode.FParams.getString(K), ParNames, ParValues);
            ParName = ParNames[0];
            ParValue = ParValues[0];
            if ("oid".equals(ParName))
              OIDStr = SBEncoding.base16DecodeString(ParValue);
            else
            if ("tag".equals(ParName))
              TagStr = ParValue;
          }
          ValStr = SBEncoding.base16DecodeString(SubNode.FValue);
          // Entries are appended; Rdn is not cleared first, so existing entries stay in front.
          Rdn.add(OIDStr, ValStr, (byte)(SBStrUtils.strToIntDef(TagStr, 0) & 0xFF));
        }
        // Only the first child with a matching name is read, even if it has no grandchildren.
        Found = true;
        break;
      }
    }
    if (!Found)
    if (RaiseExceptionIfNotFound)
      throw sneakyThrow(new EElDCEncodingError("Required node not found"));
  }

  public final void readStringList(String Name, TElStringList Lst, boolean RaiseExceptionIfNotFound) {
    boolean Found = false;
    int I = 0;
    int J = 0;
    Found = false;
    int LastI = getNodeCount() - 1;
    for (I = 0; I <= LastI; I++) {
      if (system.fpc_unicodestr_compare_equal(getNode(I).FName, Name) == 0) {
        int LastJ = getNode(I).getNodeCount() - 1;
        for (J = 0; J <= LastJ; J++) {
          // Values are appended to Lst without clearing it first.
          Lst.add(getNode(I).getNode(J).FValue);
        }
        Found = true;
        break;
      }
    }
    if (!Found)
    if (RaiseExceptionIfNotFound)
      throw sneakyThrow(new EElDCEncodingError("Required node not found"));
  }

  public final void loadFromStream(TElStream Stream, int Count, TElDCEncoding Encoding) {
    // A null Encoding falls back to the default; if that is also null, EElDCEncodingError is
    // thrown rather than a null dereference.
    if (Encoding == null)
      Encoding = getDefaultEncoding();
    if (Encoding != null)
      Encoding.decode(this, Stream, Count);
    else
      throw sneakyThrow(new EElDCEncodingError("Encoding object not found"));
  }

  public final void saveToStream(TElStream Stream, TElDCEncoding Encoding) {
    if (Encoding == null)
      Encoding = getDefaultEncoding();
    if (Encoding != null)
      Encoding.encode(this, Stream);
    else
      throw sneakyThrow(new EElDCEncodingError("Encoding object not found"));
  }
  
  public String getName() {
    String Result = "";
    Result = FName;
    return Result;
  }
  
  public void setName(String Value) {
    FName = Value;
  }
  
  public String getValue() {
    String Result = "";
    Result = FValue;
    return Result;
  }
  
  public void setValue(String Value) {
    FValue = Value;
  }
  
  /**
   * Returns the node's own list, so edits through the result change this node's parameters.
   */
  public TElStringList getParams() {
    TElStringList Result = null;
    Result = FParams;
    return Result;
  }

  public static void fpc_init_typed_consts_helper() {}

  // Lets checked exceptions pass without a throws clause.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable Error) throws T {
    throw (T) Error;
  }

}

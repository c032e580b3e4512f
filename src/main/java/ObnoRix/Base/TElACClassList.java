/*
 * Keeps six classification flags alongside the bit string they come from. loadFromTag decodes a
 * BIT STRING (tag 3) into FValue and copies bits 0 to 5 into the flags. The setters change only
 * the flags, and saveToTag writes them back into FValue before encoding it, so bits past 5 in
 * FValue survive a load and save.
 */
package ObnoRix.Base;

public class TElACClassList extends TSBBaseObject 
{
protected boolean FUnmarked;
protected boolean FUnclassified;
protected boolean FRestricted;
protected boolean FConfidential;
protected boolean FSecret;
protected boolean FTopSecret;
/**
 * Bit-string bytes; saveToTag needs at least one byte here, since bits 0 to 5 all fall in byte 0.
 */
protected byte[] FValue;
static  {
fpc_init_typed_consts_helper(); // init typed constants
}


/**
 * Bits count from the first bit of the first byte (X.690 8.6.2): byte = Index/8, mask
 * 0x80 >>> Index%8. Example: Index 4 gives byte 0, mask 0x08. Index must be below 8 * length.
 */
protected final boolean getBit(int Index) 
{
boolean result;
int BN, BiN, i;

result = false;
i =  Index / 8;
BN = i;
BiN = Index % 8;
// Both sides are sign-extended bytes; for mask 0x80 the extra high bits match only when the
// value's bit 7 is set, so the zero test still checks just one bit.
if ((((int)((byte)(0x80 >>> BiN))) & ((int)((byte)(FValue[BN])))) == 0)

  result = false;
else 
  result = true;
return result;
}


/**
 * Uses the same indexing as getBit; Index 5 with true ORs 0x04 into byte 0, and with false ANDs
 * byte 0 with 0xFB, leaving the other bits as they were.
 */
protected final void setBit(int Index, boolean Value) 
{
int BN, BiN, i;

i = Index /  8 ;
BN = i;
BiN = Index % 8;
if (!Value)
  FValue[BN] = (byte)(((int)((byte)(FValue[BN]))) & ~((int)((byte)(0x80 >>> BiN))));
else 
  FValue[BN] = (byte)(((int)((byte)(FValue[BN]))) | ((int)((byte)(0x80 >>> BiN))));
}


public final void loadFromTag(TElASN1SimpleTag Tag) 
{
try 
  {
  if (!Tag.checkType((byte)(3), false))
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);


  FValue = SBAttrCert.readBitString(Tag.getContent());
  // An empty result is rejected, which also keeps getBit(0) to getBit(5) inside byte 0.
  if (( FValue != null ? FValue.length : 0 )  == 0)
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);


  FUnmarked = this.getBit(0);
  FUnclassified = this.getBit(1);
  FRestricted = this.getBit(2);
  FConfidential = this.getBit(3);
  FSecret = this.getBit(4);
  FTopSecret = this.getBit(5);
  }
catch (Throwable undeclared$)
{
  throw rethrow$(undeclared$);
}
}


public final void saveToTag(TElASN1SimpleTag Tag) 
{
this.setBit(0, FUnmarked);
this.setBit(1, FUnclassified);
this.setBit(2, FRestricted);
this.setBit(3, FConfidential);
this.setBit(4, FSecret);
this.setBit(5, FTopSecret);
Tag.setTagId((byte)(3));
Tag.setContent(SBAttrCert.writeBitString(FValue));
}


@Override
public void Destroy()
{
byte[][] lFValue_T = new byte[1][];
lFValue_T[0] = FValue;
SBUtils.releaseArray(lFValue_T);
FValue = lFValue_T[0];
super.Destroy();
}

public boolean getUnmarked () 
{
boolean result;

result = false;

result = FUnmarked;
return result;
}

public void setUnmarked ( boolean Value )  
{
FUnmarked = Value;
}

public boolean getUnclassified () 
{
boolean result;

result = false;

result = FUnclassified;
return result;
}

public void setUnclassified ( boolean Value )  
{
FUnclassified = Value;
}

public boolean getRestricted () 
{
boolean result;

result = false;

result = FRestricted;
return result;
}

public void setRestricted ( boolean Value )  
{
FRestricted = Value;
}

public boolean getConfidential () 
{
boolean result;

result = false;

result = FConfidential;
return result;
}

public void setConfidential ( boolean Value )  
{
FConfidential = Value;
}

public boolean getSecret () 
{
boolean result;

result = false;

result = FSecret;
return result;
}

public void setSecret ( boolean Value )  
{
FSecret = Value;
}

public boolean getTopSecret () 
{
boolean result;

result = false;

result = FTopSecret;
return result;
}

public void setTopSecret ( boolean Value )  
{
FTopSecret = Value;
}

public byte[] getValue () 
{
byte []result;

result = SBUtils.emptyArray();

result = FValue;
return result;
}

public void setValue ( byte[] Value )  
{
FValue = Value;
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACClassList()
{             
// The default is one zero byte with only the unclassified flag set, so a fresh instance saves with
// bit 1 set.
super();
FUnclassified = true;
FValue = new byte[1];
}

// rethrows checked exceptions without declaring them
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T 
{
throw (T) thrown;
}
}

/*
 * Holds an issuer name, a serial number's raw bytes and an owned list of attributes, converted to
 * and from a three-part SEQUENCE. loadFromTag fills the issuer, serial and list from the tag's
 * three children, and saveToTag writes them back in the same order. Destroy frees every attribute
 * in the list, so attributes handed to addAttributes become owned by this object.
 */
package ObnoRix.Base;

public class TElACClearAttrs extends TSBBaseObject 
{
protected TElGeneralName FACIssuer;
protected byte[] FACSerial;
protected ArrayList FAttrs;
static  {
fpc_init_typed_consts_helper(); // init typed constants
}


public final  TElACAttribute getAttribute(int Index) 
{
TElACAttribute result;

result = null;

// Out-of-range indexes, including negative ones, return null instead of raising.
if ((Index < 0) || (FAttrs.getCount()  <= Index)) 
  result = null;
else 
  result= ((TElACAttribute)(FAttrs.getItem(Index)));
return result;
}


public final int getAttributeCount() 
{
int result;

result = 0;

result = FAttrs.getCount() ;
return result;
}


@Override
public void Destroy()
{
int i;

// Attributes are freed one by one before the list itself is released.
for ( i = 0; i<= FAttrs.getCount() - 1;i++)
 ((TElACAttribute)(FAttrs.getItem(i))).Free();

Object [] lFAttrs_T;
lFAttrs_T = new Object [1];
lFAttrs_T[0] = FAttrs;
SBUtils.freeAndNil(lFAttrs_T);
FAttrs = ((ArrayList)(lFAttrs_T[0]));
Object [] lFACIssuer_T;
lFACIssuer_T = new Object [1];
lFACIssuer_T[0] = FACIssuer;
SBUtils.freeAndNil(lFACIssuer_T);
FACIssuer = ((TElGeneralName)(lFACIssuer_T[0]));
super.Destroy();
}


public final void loadFromTag(TElASN1ConstrainedTag Tag) 
{
TElASN1ConstrainedTag SubC, SubC1;
TElASN1SimpleTag SubS;
TElACAttribute Attr;
int i;

try 
  {
  SubC = null;
  SubC1 = null;
  SubS = null;
  Attr = null;
  i = 0;

  if (!Tag.checkType((byte)(48), true))
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  // Exactly three children are required: the issuer, an INTEGER serial (tag 2) and a SEQUENCE of
  // attributes.
  if (Tag.getCount() != 3) 
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  FACIssuer.loadFromTag(Tag.getField(0));
  SubS = ((TElASN1SimpleTag)Tag.getField(1));

  if (!SubS.checkType((byte)(2), false))
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  FACSerial = SubS.getContent();
  SubC = ((TElASN1ConstrainedTag)Tag.getField(2));

  if (!SubC.checkType((byte)(48), true)) 
    throw new EElAttrCertificateError("Wrong attribute certificate format", 37377);

  // Each child becomes a plain TElACAttribute, never a subclass, and is appended after any
  // attributes already in the list.
  for ( i = 0; i<= SubC.getCount() - 1;i++)
	{
    SubC1 = ((TElASN1ConstrainedTag)SubC.getField(i));
    Attr = new TElACAttribute();
    try
 {
    Attr.loadFromTag(SubC1);
    FAttrs.add_2(Attr);
    }
catch (Throwable e)
{  

 // The attribute that failed to load is freed before rethrowing, since it was never added;
 // attributes loaded before it stay in FAttrs.
 Object [] lAttr_T;
lAttr_T = new Object [1];
lAttr_T[0] = Attr;
SBUtils.freeAndNil(lAttr_T);
Attr = ((TElACAttribute)(lAttr_T[0]));
throw e;
}
	}
  }
catch (Throwable undeclared$)
{
  throw rethrow$(undeclared$);
}
}


public final void saveToTag(TElASN1ConstrainedTag Tag) 
{
TElASN1ConstrainedTag SubC, SubC1;
TElASN1SimpleTag SubS;
int i;

SubC = null;
SubC1 = null;
SubS = null;
i = 0;

Tag.setTagId((byte)(48));
SubS = ((TElASN1SimpleTag)Tag.getField(Tag.addField(false)));
// The issuer is written into a simple child added first, matching field 0 in loadFromTag.
FACIssuer.saveToTag(SubS);
SubS = ((TElASN1SimpleTag)Tag.getField(Tag.addField(false)));
SubS.setTagId((byte)(2));
SubS.setContent(FACSerial);

// The attribute SEQUENCE is written even when it is empty, as loadFromTag needs it.
  {
  SubC = ((TElASN1ConstrainedTag)Tag.getField(Tag.addField(true)));
  SubC.setTagId((byte)(48));
  for ( i = 0; i<= FAttrs.getCount() - 1;i++)
	{
    // Each attribute's saveToTag throws when it has no values, which stops saving with Tag partly
    // filled.
    SubC1 = ((TElASN1ConstrainedTag)SubC.getField(SubC.addField(true)));
    ((TElACAttribute)(FAttrs.getItem(i))).saveToTag(SubC1);
	}
	
  }
}


public final int addAttributes(TElACAttribute Value) 
{
int result;

result = 0;

result = FAttrs.add_2(Value);
return result;
}


public final void removeAttribute(int Index) 
{
if ((Index >= 0) && (FAttrs.getCount()  > Index)) 
  FAttrs.removeAt(Index);
}


/**
 * Returns the owned instance; there is no setter, so callers edit it in place and must not free
 * it.
 */
public TElGeneralName getACIssuer () 
{
TElGeneralName result;

result = null;

result = FACIssuer;
return result;
}

public byte[] getACSerial () 
{
byte []result;

result = SBUtils.emptyArray();

result = FACSerial;
return result;
}

public void setACSerial ( byte[] Value )  
{
FACSerial = Value;
}
public static void fpc_init_typed_consts_helper() 
{
}
public TElACClearAttrs()
{             
super();
FACIssuer = new TElGeneralName();
FAttrs = new ArrayList();
FACSerial = SBUtils.emptyArray();
}

// rethrows checked exceptions without declaring them
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T 
{
throw (T) thrown;
}
}

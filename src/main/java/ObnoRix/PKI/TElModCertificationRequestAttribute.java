/*
 * Encodes and decodes a CMC control attribute whose OID is SB_CMC_OID_MOD_CERT_TEMPLATE. The
 * attribute has four parts: a body part path, a list of integer certificate references, a replace
 * flag and a certificate template. saveToBuffer builds an ASN.1 tree from the four fields and
 * serializes it. loadFromBuffer parses a buffer, checks its shape and refills each field, swapping
 * in fresh path and template objects. This object owns the path and the template, and Destroy
 * releases both; create obtains an instance by calling a named class method through a procedure
 * variable.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TByteArrayConst;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;
import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElModCertificationRequestAttribute extends TElControlAttribute {
   TElBodyPartPath FPKIDataReference = new TElBodyPartPath();
   /**
    * Empty by default, so a fresh attribute saves an empty SEQUENCE of references rather than
    * omitting the element.
    */
   int[] FCertReferences = new int[0];
   /**
    * Defaults to true and is written as the BOOLEAN third element of the outer SEQUENCE.
    */
   boolean FReplace = true;
   TElCertTemplate FCertTemplate = new TElCertTemplate();
   
   static {
      fpc_init_typed_consts_helper();
   }
   
   @Override
   public byte[] getOID() {
      byte[] result = new byte[0];
      result = TByteArrayConst.assign(SBConstants.SB_CMC_OID_MOD_CERT_TEMPLATE);
      return result;
   }
   
   /**
    * Returns the owned object itself, so callers fill it in place; loadFromBuffer assigns a new
    * instance, so a reference taken before a load no longer reflects the attribute afterwards.
    */
   public final TElBodyPartPath getPKIDataReference() {
      TElBodyPartPath result = null;
      result = FPKIDataReference;
      return result;
   }
   
   /**
    * Hands back the stored array directly, so changes made through it reach the attribute without
    * calling the setter.
    */
   public final int[] getCertReferences() {
      int[] result = new int[0];
      result = FCertReferences;
      return result;
   }
   
   public final void setCertReferences(int[] Value) {
      // Stores the result of SBUtils.cloneArray rather than the caller's array reference.
      FCertReferences = SBUtils.cloneArray(Value);
   }
   
   public final boolean getReplace() {
      boolean result = false;
      result = FReplace;
      return result;
   }
   
   public final void setReplace(boolean Value) {
      FReplace = Value;
   }
   
   public final TElCertTemplate getCertTemplate() {
      TElCertTemplate result = null;
      result = FCertTemplate;
      return result;
   }
   
   @Override
   public void Destroy() {
      Object[] pathHolder = new Object[1];
      pathHolder[0] = FPKIDataReference;
      SBUtils.freeAndNil(pathHolder);
      FPKIDataReference = (TElBodyPartPath)pathHolder[0];
      Object[] templateHolder = new Object[1];
      templateHolder[0] = FCertTemplate;
      SBUtils.freeAndNil(templateHolder);
      FCertTemplate = (TElCertTemplate)templateHolder[0];
      super.Destroy();
   }
   
   @Override
   public boolean saveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size) {
      boolean result = false;
      TElASN1SimpleTag STag = null;
      TElASN1ConstrainedTag CT = null;
      int i = 0;
      TElASN1ConstrainedTag CTag = TElASN1ConstrainedTag.createInstance();
      try {
         ((TElASN1CustomTag)CTag).setTagId((byte)48);
         // addField returns the index of the new child, which getField turns back into the tag;
         // true makes it a constrained child that the path then fills.
         CT = (TElASN1ConstrainedTag)((TElASN1CustomTag)CTag.getField(CTag.addField(true)));
         FPKIDataReference.saveToTag(CT);
         CT = (TElASN1ConstrainedTag)((TElASN1CustomTag)CTag.getField(CTag.addField(true)));
         ((TElASN1CustomTag)CT).setTagId((byte)48);
         {
            i = 0;
            // A null array counts as empty, so the loop is skipped and the inner SEQUENCE has no
            // children.
            int stop = FCertReferences != null ? FCertReferences.length : (int)0;
            if (i <= stop - 1)
               do {
                  STag = (TElASN1SimpleTag)((TElASN1CustomTag)CT.getField(CT.addField(false)));
                  SBASN1Tree.asn1WriteInteger(STag, FCertReferences[i]);
                  
                  i++;
               } while (!(i > stop - 1));
         }
         // false adds a primitive child, which is what the BOOLEAN needs.
         STag = (TElASN1SimpleTag)((TElASN1CustomTag)CTag.getField(CTag.addField(false)));
         SBASN1Tree.asn1WriteBoolean(STag, FReplace);
         CT = (TElASN1ConstrainedTag)((TElASN1CustomTag)CTag.getField(CTag.addField(true)));
         FCertTemplate.saveToTag(CT);
         result = CTag.saveToBuffer(Buffer, StartIndex, Size);
      } finally {
         // The temporary tree is freed on success and on failure alike.
         Object[] holder = new Object[1];
         holder[0] = CTag;
         SBUtils.freeAndNil(holder);
         CTag = (TElASN1ConstrainedTag)holder[0];
      }
      return result;
   }
   
   @Override
   public void loadFromBuffer(byte[] Buffer, int StartIndex, int Size) {
      TElASN1SimpleTag STag = null;
      TElASN1ConstrainedTag SubCT = null;
      TElASN1ConstrainedTag CT = null;
      int i = 0;
      TElASN1ConstrainedTag CTag = TElASN1ConstrainedTag.createInstance();
      try {
         if (!CTag.loadFromBuffer(Buffer, StartIndex, Size) || (CTag.getCount() != 1))
            throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
         SubCT = (TElASN1ConstrainedTag)CTag.getField(0);
         // The second argument of checkType selects constrained (true) or primitive (false):
         // children 0, 1 and 3 must be constructed SEQUENCEs and child 2 a primitive BOOLEAN.
         if (!((TElASN1CustomTag)SubCT).checkType((byte)48, true) || (SubCT.getCount() != 4) || (!(SubCT.getField(0)).checkType((byte)48, true)) || (!(SubCT.getField(1)).checkType((byte)48, true)) || (!(SubCT.getField(2)).checkType((byte)1, false)) || (!(SubCT.getField(3)).checkType((byte)48, true)))
            throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
         FPKIDataReference = new TElBodyPartPath();
         FPKIDataReference.loadFromTag(SubCT.getField(0));
         CT = (TElASN1ConstrainedTag)((TElASN1CustomTag)SubCT.getField(1));
         // Resizes the array to the child count, so an empty inner SEQUENCE leaves zero
         // references.
         FCertReferences = (int[])system.fpc_setlength_dynarr_generic(FCertReferences, new int[CT.getCount()], false, true);
         {
            i = 0;
            int stop = CT.getCount();
            if (i <= stop - 1)
               do {
                  STag = (TElASN1SimpleTag)((TElASN1CustomTag)CT.getField(i));
                  if (!((TElASN1CustomTag)STag).checkType((byte)2, false))
                     throw rethrow(new EElCertificateRequestError("Control attribute values is corrupted"));
                  FCertReferences[i] = SBASN1Tree.asn1ReadInteger(STag);
                  
                  i++;
               } while (!(i > stop - 1));
         }
         STag = (TElASN1SimpleTag)((TElASN1CustomTag)SubCT.getField(2));
         FReplace = SBASN1Tree.asn1ReadBoolean(STag);
         CT = (TElASN1ConstrainedTag)((TElASN1CustomTag)SubCT.getField(3));
         FCertTemplate = new TElCertTemplate();
         FCertTemplate.loadFromTag(CT);
      } finally {
         Object[] holder = new Object[1];
         holder[0] = CTag;
         SBUtils.freeAndNil(holder);
         CTag = (TElASN1ConstrainedTag)holder[0];
      }
   }
   
   public static TElModCertificationRequestAttribute create__fpcvirtualclassmethod__(Class<? extends TElModCertificationRequestAttribute> c) {
      TElModCertificationRequestAttribute result = null;
      result = new TElModCertificationRequestAttribute();
      return result;
   }
   
   // Invokes create__fpcvirtualclassmethod__ by name through a procedure variable bound to the given class
   public static TElModCertificationRequestAttribute create(Class<? extends TElModCertificationRequestAttribute> c) {
      CreateProcVar pv = new CreateProcVar();
      Class[] argTypes = new Class[1];
      argTypes[0] = Class.class;
      // The three-argument constructor binds the class and the method name, fpcDeepCopy copies
      // that binding into pv, and invoke then calls it with an empty argument list.
      new CreateProcVar(c, "create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
      TElModCertificationRequestAttribute result = pv.invoke();
      return result;
   }
   
   public static void fpc_init_typed_consts_helper() {
   }
   
   /**
    * Wraps a method binding so create can call it and receive a typed result.
    */
   private static final class CreateProcVar extends FpcBaseProcVarType {
      public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
         super(inst, methodName, argTypes);
      }
      
      public CreateProcVar(TMethod meth) {
         super(meth);
      }
      
      public CreateProcVar() {
      }
      
      public final TElModCertificationRequestAttribute invoke() {
         TElModCertificationRequestAttribute result = null;
         Object[] args = new Object[0];
         // The untyped result of the bound call is cast to this class.
         result = (TElModCertificationRequestAttribute)invokeObjectFunc(args);
         return result;
      }
   }

   // Rethrows any exception, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

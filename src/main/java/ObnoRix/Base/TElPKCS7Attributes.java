/*
 * Keeps a set of attributes as three lists that always move together: attribute identifier bytes,
 * raw encoded attribute sequences, and one list of value encodings per attribute. Entry i of each
 * list describes the same attribute, and setCount, remove, copy, clear and the sort all change the
 * three in step. loadFromBuffer fills the set through SBPKCS7Utils.processAttributes, and
 * saveToBuffer writes it out through SBPKCS7Utils.saveAttributes. sortLexicographically first
 * builds any missing raw sequences, because quickSort uses them as sort keys, and then reorders
 * all three lists by those bytes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7Attributes extends TObject {
   /**
    * Identifier bytes of each attribute; getCount reads its size, so this list sets the size of
    * the other two.
    */
   TElByteArrayList FAttributes = new TElByteArrayList();
   /**
    * Full encoding of each attribute; an empty entry means no encoding has been built yet (see
    * recalculateRawAttributeSequences).
    */
   TElByteArrayList FRawAttributeSequences = new TElByteArrayList();
   /**
    * Each element is a TElByteArrayList of value encodings that this object owns and frees in
    * remove, clear and Destroy.
    */
   ArrayList FValues = new ArrayList();

   // Sorts attributes, raw sequences and values together by raw attribute sequence.
   protected final void quickSort(int L, int R) {
      $SBPKCS7Utils$$_fpc_nestedvars$2 frame = new $SBPKCS7Utils$$_fpc_nestedvars$2();
      byte[] sp = new byte[0];
      byte[] st = new byte[0];
      int I = 0;int J = 0;int t = 0;
      Object ot = (Object)null;
      st = new byte[0];

      do {
         I = L;
         J = R;
         // The midpoint uses an unsigned shift, so a very large L + R still gives a non-negative
         // index; for example L = 0 and R = 5 give t = 2.
         t = L + R >>> 1;
         // The pivot key is copied once before any swaps, so it stays fixed even when the element
         // at t moves.
         sp = this.getRawAttributeSequence(t);

         do {
            while($quickSort$100$compareLex(frame, this.getRawAttributeSequence(I), sp) < 0) {
               ++I;
            }

            while($quickSort$100$compareLex(frame, this.getRawAttributeSequence(J), sp) > 0) {
               --J;
            }

            if (J >= I) {
               if (J != I) {
                  st = this.getRawAttributeSequence(I);
                  this.setRawAttributeSequence(I, this.getRawAttributeSequence(J));
                  this.setRawAttributeSequence(J, SBUtils.cloneArray(st));
                  st = this.getAttribute(I);
                  this.setAttribute(I, this.getAttribute(J));
                  this.setAttribute(J, SBUtils.cloneArray(st));
                  ot = this.FValues.getItem(I);
                  this.FValues.setItem(I, this.FValues.getItem(J));
                  this.FValues.setItem(J, ot);
               }

               ++I;
               --J;
            }
         } while(J >= I);

         // Only the left part recurses; the right part is handled by the outer loop with L = I,
         // which keeps recursion shallower.
         if (J > L) {
            this.quickSort(L, J);
         }

         L = I;
      } while(R > I);

   }

   // Compares two byte strings as unsigned bytes, padding the shorter one with zeros.
   public static final int $quickSort$100$compareLex($SBPKCS7Utils$$_fpc_nestedvars$2 frame, byte[] A, byte[] B1) {
      byte[] BufA = new byte[0];
      byte[] BufB = new byte[0];
      int result = 0;
      int LenA = 0;
      int LenB = 0;
      int Len = 0;
      int K = 0;
      // A null array counts as length 0.
      LenA = A != null ? A.length : 0;
      LenB = B1 != null ? B1.length : 0;
      // Both inputs are copied into buffers of the longer length and padded with zero bytes. For
      // example, {1} and {1, 0} both become {1, 0} and compare equal, while {1, 2} against {1, 3}
      // gives 2 - 3 = -1 at K = 1.
      Len = (int)SBUtils.max((long)LenA, (long)LenB);
      BufA = (byte[])system.fpc_setlength_dynarr_generic(BufA, new byte[Len], false, true);
      BufB = (byte[])system.fpc_setlength_dynarr_generic(BufB, new byte[Len], false, true);
      SBUtils.sbMove(A, 0, BufA, 0, LenA);
      SBUtils.sbMove(B1, 0, BufB, 0, LenB);
      SBUtils.fillChar(BufA, Len - LenA, (byte)0, 0);
      SBUtils.fillChar(BufB, Len - LenB, (byte)0, 0);
      result = 0;
      K = 0;
      // When both inputs are empty, Len is 0, the loop never runs, and the result stays 0.
      if (Len - 1 >= K) {
         --K;

         do {
            ++K;
            // Masking with 0xff compares bytes as 0..255, so 0x80 sorts after 0x7F.
            result = (BufA[K] & 0xff) - (BufB[K] & 0xff);
         } while(result == 0 && Len - 1 > K);
      }

      // A one-element array stands for a by-reference argument, so releaseArray can replace the
      // caller's variable.
      byte[][] wrap = new byte[1][];
      system.fpc_initialize_array_dynarr(wrap, 0);
      byte[][] refA = wrap;
      refA[0] = BufA;
      SBUtils.releaseArray(refA);
      BufA = refA[0];
      wrap = new byte[1][];
      system.fpc_initialize_array_dynarr(wrap, 0);
      byte[][] refB = wrap;
      refB[0] = BufB;
      SBUtils.releaseArray(refB);
      BufB = refB[0];
      return result;
   }

   /**
    * Shrinking removes entries from the end of each list, and growing adds empty identifiers,
    * empty raw sequences and new empty value lists, so all three end with Value entries.
    */
   public final void setCount(int Value) {
      if (this.FAttributes.getCount() > Value) {
         while(this.FAttributes.getCount() > Value) {
            this.FAttributes.delete(this.FAttributes.getCount() - 1);
         }

         while(this.FRawAttributeSequences.getCount() > Value) {
            this.FRawAttributeSequences.delete(this.FRawAttributeSequences.getCount() - 1);
         }

         // The second argument is the number of entries to remove, counted from index Value; for
         // example, a count of 5 cut to 2 removes 3.
         this.FValues.removeRange(Value, this.FValues.getCount() - Value);
      } else if (this.FAttributes.getCount() < Value) {
         while(this.FAttributes.getCount() < Value) {
            this.FAttributes.add(SBUtils.emptyArray());
         }

         while(this.FRawAttributeSequences.getCount() < Value) {
            this.FRawAttributeSequences.add(SBUtils.emptyArray());
         }

         while(this.FValues.getCount() < Value) {
            this.FValues.add_2(new TElByteArrayList());
         }
      }

   }

   /**
    * The count comes from the identifier list only; the other lists are kept at the same length.
    */
   public final int getCount() {
      int i = 0;
      int result = this.FAttributes.getCount();
      return result;
   }

   /**
    * An index at or past the end gives an empty array instead of an error, and the stored bytes
    * are returned as a clone, so the caller cannot change them through the result.
    */
   public final byte[] getAttribute(int Index) {
      byte[] result = new byte[0];
      if (this.FAttributes.getCount() <= Index) {
         result = new byte[0];
      } else {
         result = SBUtils.cloneArray(this.FAttributes.getItem(Index));
      }

      return result;
   }

   /**
    * An index at or past the end is ignored without error, and the stored array is a clone of
    * Value.
    */
   public final void setAttribute(int Index, byte[] Value) {
      if (this.FAttributes.getCount() > Index) {
         this.FAttributes.setItem(Index, SBUtils.cloneArray(Value));
      }

   }

   /**
    * Returns the list object held in FValues, so items added to it change this attribute; an index
    * past the end gives null.
    */
   public final TElByteArrayList getValue(int Index) {
      TElByteArrayList result = (TElByteArrayList)null;
      if (this.FValues.getCount() <= Index) {
         result = (TElByteArrayList)null;
      } else {
         result = (TElByteArrayList)this.FValues.getItem(Index);
      }

      return result;
   }

   /**
    * Follows the same rules as getAttribute: an index past the end gives an empty array, and other
    * indexes give a clone.
    */
   public final byte[] getRawAttributeSequence(int Index) {
      byte[] result = new byte[0];
      if (this.FRawAttributeSequences.getCount() <= Index) {
         result = new byte[0];
      } else {
         result = SBUtils.cloneArray(this.FRawAttributeSequences.getItem(Index));
      }

      return result;
   }

   public final void setRawAttributeSequence(int Index, byte[] Value) {
      if (this.FRawAttributeSequences.getCount() > Index) {
         this.FRawAttributeSequences.setItem(Index, SBUtils.cloneArray(Value));
      }

   }

   /**
    * Frees the two byte lists, then each owned value list, then the container itself, and last
    * calls the inherited Destroy.
    */
   @Override
   public void Destroy() {
      TElByteArrayList Lst = (TElByteArrayList)null;
      Object[] ref = new Object[1];
      ref[0] = this.FAttributes;
      SBUtils.freeAndNil(ref);
      this.FAttributes = (TElByteArrayList)ref[0];
      ref = new Object[1];
      ref[0] = this.FRawAttributeSequences;
      SBUtils.freeAndNil(ref);
      this.FRawAttributeSequences = (TElByteArrayList)ref[0];

      // Each pass takes item 0 out of the container before freeing it, so the loop ends when the
      // container is empty.
      while(this.FValues.getCount() > 0) {
         Lst = (TElByteArrayList)this.FValues.getItem(0);
         this.FValues.removeAt(0);
         ref = new Object[1];
         ref[0] = Lst;
         SBUtils.freeAndNil(ref);
         Lst = (TElByteArrayList)ref[0];
      }

      ref = new Object[1];
      ref[0] = this.FValues;
      SBUtils.freeAndNil(ref);
      this.FValues = (ArrayList)ref[0];
      super.Destroy();
   }

   /**
    * Returns false for an index at or past the end. Otherwise it deletes entry Index from all
    * three lists and frees its value list.
    */
   public final boolean remove(int Index) {
      boolean result = false;
      TElByteArrayList Lst = (TElByteArrayList)null;
      if (this.FAttributes.getCount() <= Index) {
         result = false;
      } else {
         this.FAttributes.delete(Index);
         this.FRawAttributeSequences.delete(Index);
         Lst = (TElByteArrayList)this.FValues.getItem(Index);
         this.FValues.removeAt(Index);
         Object[] ref = new Object[1];
         ref[0] = Lst;
         SBUtils.freeAndNil(ref);
         Lst = (TElByteArrayList)ref[0];
         result = true;
      }

      return result;
   }

   /**
    * Appends rather than replaces. For example, a Dest with 2 entries and a source with 3 grows to
    * 5, and source entries 0..2 go to Dest indexes 2..4. A null Dest does nothing.
    */
   public final void copy(TElPKCS7Attributes Dest) {
      int I = 0;
      int J = 0;
      int i = 0;
      if (Dest != null) {
         int OldCount = Dest.getCount();
         Dest.setCount(OldCount + this.FAttributes.getCount());
         int lastIndex = this.FAttributes.getCount() - 1;
         I = 0;
         if (lastIndex >= I) {
            --I;

            do {
               ++I;
               Dest.FAttributes.setItem(OldCount + I, SBUtils.cloneArray(this.FAttributes.getItem(I)));
               Dest.FRawAttributeSequences.setItem(OldCount + I, SBUtils.cloneArray(this.FRawAttributeSequences.getItem(I)));
               // setCount has already given each new Dest slot an empty value list, so each source
               // value is cloned and added to it.
               int lastValue = this.getValue(I).getCount() - 1;
               J = 0;
               if (lastValue >= J) {
                  --J;

                  do {
                     ++J;
                     Dest.getValue(OldCount + I).add(SBUtils.cloneArray(this.getValue(I).getItem(J)));
                  } while(lastValue > J);
               }
            } while(lastIndex > I);
         }
      }

   }

   /**
    * Size[0] gives the capacity going in and holds the size from CTag.saveToBuffer coming out; the
    * one-argument overload depends on this to learn the required size.
    */
   public final boolean saveToBuffer(byte[] Buffer, int[] Size) {
      boolean result = false;
      Object obj = (Object)null;
      TElASN1ConstrainedTag CTag = TElASN1ConstrainedTag.createInstance();

      try {
         // All attributes are written under a single constrained tag of type 49, which is what
         // loadFromBuffer expects to find.
         SBPKCS7Utils.saveAttributes(CTag, this, (byte)49);
         byte[][] wrap = new byte[1][];
         system.fpc_initialize_array_dynarr(wrap, 0);
         byte[][] ref0 = wrap;
         ref0[0] = Buffer;
         int[] ref1 = new int[1];
         ref1[0] = Size[0];
         boolean saved = CTag.saveToBuffer(ref0, ref1);
         Buffer = ref0[0];
         Size[0] = ref1[0];
         result = saved;
      } finally {
         Object[] ref1 = new Object[1];
         ref1[0] = CTag;
         SBUtils.freeAndNil(ref1);
         CTag = (TElASN1ConstrainedTag)ref1[0];
      }

      return result;
   }

   /**
    * The first call, with size 0, obtains the required size. The buffer is then resized, encoded
    * again and cut to the size actually written. The encoding comes back in Buffer[0].
    */
   public final boolean saveToBuffer(byte[][] Buffer) {
      int i = 0;
      int Size = 0;
      Size = 0;
      int[] ref = new int[1];
      ref[0] = Size;
      this.saveToBuffer(Buffer[0], ref);
      Size = ref[0];
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size], false, true);
      ref = new int[1];
      ref[0] = Size;
      boolean result = this.saveToBuffer(Buffer[0], ref);
      Size = ref[0];
      Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size], false, true);
      return result;
   }

   /**
    * Succeeds only when the data parses, holds exactly one top-level field of type 49, and
    * processAttributes returns 0; any other result is reported as false.
    */
   public final boolean loadFromBuffer(byte[] Buffer, int StartIndex, int Size) {
      boolean result = false;
      Object obj = (Object)null;
      result = false;
      TElASN1ConstrainedTag CTag = TElASN1ConstrainedTag.createInstance();

      try {
         if (CTag.loadFromBuffer(Buffer, StartIndex, Size) && CTag.getCount() == 1 && CTag.getField(0).checkType((byte)49, true)) {
            if (SBPKCS7Utils.processAttributes(CTag.getField(0), this) != 0) {
               result = false;
            } else {
               result = true;
            }
         }
      } finally {
         Object[] ref = new Object[1];
         ref[0] = CTag;
         SBUtils.freeAndNil(ref);
         CTag = (TElASN1ConstrainedTag)ref[0];
      }

      return result;
   }

   /**
    * Walks the identifiers in order and returns the index of the first one whose content equals
    * Name, or -1 when none does or the set is empty.
    */
   public final int findAttribute(byte[] Name) {
      int result = 0;
      int I = 0;
      result = -1;
      int last = this.FAttributes.getCount() - 1;
      I = 0;
      if (last >= I) {
         --I;

         do {
            ++I;
            if (SBUtils.compareContent(this.FAttributes.getItem(I), Name)) {
               result = I;
               return result;
            }
         } while(last > I);
      }

      return result;
   }

   /**
    * Does nothing on an empty set. Otherwise it first gives every entry an encoded sequence, so
    * each entry has a real sort key.
    */
   public final void sortLexicographically() {
      byte[] Buf = new byte[0];
      int I1 = 0;
      int J = 0;
      TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)null;
      TElASN1ConstrainedTag SubCTag = (TElASN1ConstrainedTag)null;
      TElASN1SimpleTag STag = (TElASN1SimpleTag)null;
      int Size = 0;
      if (this.getCount() != 0) {
         int last = this.getCount() - 1;
         I1 = 0;
         if (last >= I1) {
            --I1;

            do {
               ++I1;
               byte[] raw = this.getRawAttributeSequence(I1);
               // Entries that already have an encoding are kept as they are, so after an
               // identifier or value changes, the old encoding stays until that slot is cleared.
               if ((raw != null ? raw.length : 0) == 0) {
                  CTag = TElASN1ConstrainedTag.createInstance();

                  try {
                     // Builds tag 48 holding a tag 6 field with the identifier, then a constrained
                     // tag 49 holding the values.
                     CTag.setTagId((byte)48);
                     STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                     STag.setTagId((byte)6);
                     STag.setContent(this.FAttributes.getItem(I1));
                     SubCTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
                     SubCTag.setTagId((byte)49);
                     int lastValue = this.getValue(I1).getCount() - 1;
                     J = 0;
                     if (lastValue >= J) {
                        --J;

                        do {
                           ++J;
                           STag = (TElASN1SimpleTag)SubCTag.getField(SubCTag.addField(false));
                           // Values are written without a header of their own because each stored
                           // value is already a full encoding.
                           STag.setWriteHeader(false);
                           STag.setContent(this.getValue(I1).getItem(J));
                        } while(lastValue > J);
                     }

                     // The first save, with Size 0, only reports the needed size; the buffer is
                     // then sized, filled by the second save, and cut to the bytes written.
                     Size = 0;
                     byte[][] wrap = new byte[1][];
                     system.fpc_initialize_array_dynarr(wrap, 0);
                     byte[][] ref0 = wrap;
                     ref0[0] = Buf;
                     int[] ref1 = new int[1];
                     ref1[0] = Size;
                     CTag.saveToBuffer(ref0, ref1);
                     Buf = ref0[0];
                     Size = ref1[0];
                     Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
                     wrap = new byte[1][];
                     system.fpc_initialize_array_dynarr(wrap, 0);
                     ref0 = wrap;
                     ref0[0] = Buf;
                     ref1 = new int[1];
                     ref1[0] = Size;
                     CTag.saveToBuffer(ref0, ref1);
                     Buf = ref0[0];
                     Size = ref1[0];
                     Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
                     this.setRawAttributeSequence(I1, SBUtils.cloneArray(Buf));
                  } finally {
                     Object[] ref0 = new Object[1];
                     ref0[0] = CTag;
                     SBUtils.freeAndNil(ref0);
                     CTag = (TElASN1ConstrainedTag)ref0[0];
                  }
               }
            } while(last > I1);
         }

         // Sorting runs only after every key exists; otherwise empty keys, which compare low,
         // would all go to the front.
         this.quickSort(0, this.getCount() - 1);
         byte[][] wrap = new byte[1][];
         system.fpc_initialize_array_dynarr(wrap, 0);
         byte[][] ref = wrap;
         ref[0] = Buf;
         SBUtils.releaseArray(ref);
         Buf = ref[0];
      }

   }

   /**
    * Uses the same encoding steps as sortLexicographically, but only fills empty raw sequences and
    * keeps the current order.
    */
   public final void recalculateRawAttributeSequences() {
      byte[] Buf = new byte[0];
      int I1 = 0;
      int J = 0;
      TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)null;
      TElASN1ConstrainedTag SubCTag = (TElASN1ConstrainedTag)null;
      TElASN1SimpleTag STag = (TElASN1SimpleTag)null;
      int Size = 0;
      int last = this.getCount() - 1;
      I1 = 0;
      if (last >= I1) {
         --I1;

         do {
            ++I1;
            byte[] raw = this.getRawAttributeSequence(I1);
            if ((raw != null ? raw.length : 0) == 0) {
               CTag = TElASN1ConstrainedTag.createInstance();

               try {
                  CTag.setTagId((byte)48);
                  STag = (TElASN1SimpleTag)CTag.getField(CTag.addField(false));
                  STag.setTagId((byte)6);
                  STag.setContent(this.FAttributes.getItem(I1));
                  SubCTag = (TElASN1ConstrainedTag)CTag.getField(CTag.addField(true));
                  SubCTag.setTagId((byte)49);
                  int lastValue = this.getValue(I1).getCount() - 1;
                  J = 0;
                  if (lastValue >= J) {
                     --J;

                     do {
                        ++J;
                        STag = (TElASN1SimpleTag)SubCTag.getField(SubCTag.addField(false));
                        STag.setWriteHeader(false);
                        STag.setContent(this.getValue(I1).getItem(J));
                     } while(lastValue > J);
                  }

                  Size = 0;
                  byte[][] wrap = new byte[1][];
                  system.fpc_initialize_array_dynarr(wrap, 0);
                  byte[][] ref0 = wrap;
                  ref0[0] = Buf;
                  int[] ref1 = new int[1];
                  ref1[0] = Size;
                  CTag.saveToBuffer(ref0, ref1);
                  Buf = ref0[0];
                  Size = ref1[0];
                  Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
                  wrap = new byte[1][];
                  system.fpc_initialize_array_dynarr(wrap, 0);
                  ref0 = wrap;
                  ref0[0] = Buf;
                  ref1 = new int[1];
                  ref1[0] = Size;
                  CTag.saveToBuffer(ref0, ref1);
                  Buf = ref0[0];
                  Size = ref1[0];
                  Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
                  this.setRawAttributeSequence(I1, SBUtils.cloneArray(Buf));
               } finally {
                  Object[] ref0 = new Object[1];
                  ref0[0] = CTag;
                  SBUtils.freeAndNil(ref0);
                  CTag = (TElASN1ConstrainedTag)ref0[0];
               }
            }
         } while(last > I1);
      }

   }

   /**
    * Empties all three lists and frees each value list, so getCount then returns 0.
    */
   public final void clear() {
      TElByteArrayList Lst = (TElByteArrayList)null;
      this.FAttributes.clear();
      this.FRawAttributeSequences.clear();

      while(this.FValues.getCount() > 0) {
         Lst = (TElByteArrayList)this.FValues.getItem(0);
         this.FValues.removeAt(0);
         Object[] ref = new Object[1];
         ref[0] = Lst;
         SBUtils.freeAndNil(ref);
         Lst = (TElByteArrayList)ref[0];
      }

   }

   static {
      // Runs the typed-constant setup once when the class loads; the helper is empty.
      fpc_init_typed_consts_helper();
   }

   public static void fpc_init_typed_consts_helper() {
   }
}

/*
 * Mixed-element list that extends java.util.ArrayList with index-based helpers. Adds return the
 * new position, and typed getters swallow failures and return null, empty or -1. removeRange takes
 * a count instead of an end index. subList wraps the inherited view in ElementView, so clearing a
 * view goes through single-element removes rather than through the reinterpreted removeRange.
 */
package ObnoRix.Base;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ArrayList extends java.util.ArrayList
{
    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * Stores what SBStrUtils.sbCopy returns for the whole array, using length 0 when Arr is null,
     * and returns the new element's index.
     */
    public final int add(byte[] Arr)
    {
        int i = 0;
        return add_2(SBStrUtils.sbCopy(Arr, i, Arr != null ? Arr.length : 0));
    }

    public final int add(String S)
    {
        int i = 0;
        return add_2(S);
    }

    /**
     * Appends at size() and returns that position; for example, a list holding three items returns
     * 3.
     */
    public final int add_2(Object O)
    {
        int i = 0;
        i = size();

        super.add(i, O);
        return i;
    }

    public final void insert(int Idx, Object O)
    {
        super.add(Idx, O);
    }

    public final void insert(int Idx, byte[] Arr)
    {
        super.add(Idx, SBStrUtils.sbCopy(Arr, 0, Arr != null ? Arr.length : 0));
    }

    public final void removeAt(int Idx)
    {
        super.remove(Idx);
    }

    // Count is the number of elements to remove, not the end index
    @Override
    public void removeRange(int Idx, int Count)
    {
        // For example, Idx 2 and Count 3 become the half-open range 2 to 5, which removes elements
        // 2, 3 and 4.
        super.removeRange(Idx, Idx + Count);
    }

    /**
     * java.util.ArrayList's view clears through removeRange(from, to), which this class reads as
     * (Idx, Count), so the view returned here removes its elements one at a time.
     */
    @Override
    public java.util.List subList(int FromIdx, int ToIdx)
    {
        return new ElementView(super.subList(FromIdx, ToIdx));
    }

    /** Passes each element operation on to View, so a range is cleared one element at a time. */
    static class ElementView extends java.util.AbstractList
    {
        final java.util.List View;

        ElementView(java.util.List View) { this.View = View; }
        public Object get(int I) { return View.get(I); }
        public Object set(int I, Object O) { return View.set(I, O); }
        public void add(int I, Object O) { View.add(I, O); }
        public Object remove(int I) { return View.remove(I); }
        public int size() { return View.size(); }
    }

    /**
     * A byte[] argument resolves to this overload, which compares contents with SBUtils.compareMem
     * rather than identity. Null or empty elements are skipped, and any exception, such as a
     * non-array element, ends the scan with -1, because a match breaks out before anything can
     * throw.
     */
    public final int indexOf(byte[] Arr)
    {
        byte[] Tmp = new byte[]{};
        int result = 0;
        int i = 0;

        result = -1;
        try {
           int last = getCount() - 1;
           for (i = 0; i <= last; i++) {
                Tmp = (byte[])getElementByIndex(i);
                if (((Tmp != null ? Tmp.length : 0) != 0) && SBUtils.compareMem(Arr, Tmp)) {
                    result = i;
                    break;
                }
            }
        } catch(Throwable e) {}

        return result;
    }

    public final int getCount()
    {
        int result = 0;
        result = super.size();
        return result;
    }

    /**
     * Returns null instead of throwing when Idx is out of range, so callers cannot tell that case
     * apart from a stored null.
     */
    public final Object getElementByIndex(int Idx)
    {
        Object result = null;
        result = null;
        try {
            result = super.get(Idx);
        } catch(Throwable e) {
        }
        return result;
    }

    /**
     * Unlike the getters, the setters let IndexOutOfBoundsException through.
     */
    public final void setElementByIndex(int Idx, Object Value)
    {
        super.set(Idx, Value);
    }

    /**
     * An out-of-range Idx or a null element gives null through getElementByIndex; the empty array
     * comes back only when the element is not a byte[] and the cast fails.
     */
    public final byte[] getArrayByIndex(int Idx)
    {
        byte[] result = new byte[]{};
        result = new byte[]{};
        try {
            result = (byte[]) getElementByIndex(Idx);
        } catch(Throwable e) {}
        return result;
    }

    public final void setArrayByIndex(int Idx, byte[] Value)
    {
        super.set(Idx, Value);
    }

    /**
     * An out-of-range Idx gives null, and the empty string is returned only when the element is
     * not a String.
     */
    public final String getStringByIndex(int Idx)
    {
        String result = "";
        result = "";
        try {
            result = (String) getElementByIndex(Idx);
        } catch(Throwable e) {}
        return result;
    }

    public final void setStringByIndex(int Idx, String Value)
    {
        super.set(Idx,Value);
    }

    @Override
    public void sort(Comparator Comparator) {
        // The SBUtils.ArrayListHasSort flag chooses between Collections.sort and the inherited
        // sort.
        if (!SBUtils.ArrayListHasSort) {
           Collections.sort(this, Comparator);
        } else {
            super.sort(Comparator);
        }
    }

    public final Object getItem(int Idx)
    {
        Object o = null;
        Object result = getElementByIndex( Idx);
        return  result;
    }

    public final void setItem(int Idx, Object Value)
    {
        setElementByIndex( Idx, Value);
    }

    public final byte[] getArrays(int Idx)
    {
        byte[] result = new byte[]{};
        result = getArrayByIndex( Idx);
        return result;
    }

    public final void setArrays(int Idx, byte[] Value)
    {
        setArrayByIndex( Idx, Value);
    }

    public ArrayList (int capacity) {
        super(capacity);
    }

    public  ArrayList () {

    }

    public  ArrayList(Collection c) {super(c);}

    public static void fpc_init_typed_consts_helper() {}
}

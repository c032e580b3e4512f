/*
 * Keeps an ordered list of strings in the inherited java.util.ArrayList, and in fObjects one
 * paired object per string at the same index. Every method here that inserts, removes or reorders
 * strings does the same to fObjects. Mutations report through triggerChange, which fires fOnChange
 * at once, or only once when the outermost of nested beginUpdate/endUpdate calls ends. In sorted
 * mode addObject places strings where find's binary search points, and insert calls are refused.
 * Loading splits text on CR, LF or CRLF, saving writes CRLF after every line as UTF-8, and the
 * name=value helpers work on the text around '='.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.freepascal.rtl.system;

/**
* A string list with some useful features
*/
public class TElStringList extends java.util.ArrayList {
    /**
     * Parallel to the strings: element i is the object paired with string i, null when none was
     * given, so its size must track the string count.
     */
    protected ArrayList fObjects;
    /**
     * Governs the linear searches and indexOfName; sorting with no comparer and the sorted-mode
     * binary search use String.compareTo, which is case-sensitive.
     */
    protected boolean fCaseSensitive;
    /**
     * Like FDelimiter and FQuoteChar, read in this class only by assignDeep, which copies it from
     * the source list.
     */
    protected boolean fUnicode;
    /**
     * Invoked by triggerChange only when its method code is not null.
     */
    protected TJNotifyEvent fOnChange = new TJNotifyEvent();
    /**
     * Records that a change happened while FUpdating was above zero, so endUpdate can fire one
     * deferred notification.
     */
    protected boolean fChanged;
    /**
     * Nesting depth of beginUpdate calls; notifications are held back while it is above zero.
     */
    protected int FUpdating;
    protected char FDelimiter;
    protected char FQuoteChar;
    /**
     * When true, addObject keeps order by inserting at find's position, and insert, insertObject
     * and insertRange throw.
     */
    protected boolean fSorted;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * A null comparer falls back to ordinal String.compareTo, the same ordering find assumes in
     * sorted mode; both items must then be strings.
     */
    protected final int doCompare(Object Item1, Object Item2, Comparator comparer) {
        int result = 0;
        if (comparer == null)
        result = ((String)Item1).compareTo(((String)Item2));
        else
        result = comparer.compare(Item1,Item2);
        return result;
    }

    /**
     * Hoare-style quicksort over the inclusive range L..R with the middle element as pivot; swaps
     * move a string and its object together so fObjects stays aligned. Trace [c, a, b], L=0, R=2:
     * pivot a swaps positions 0 and 1 giving [a, c, b], then L=1 with pivot c swaps 1 and 2 giving
     * [a, b, c].
     */
    protected final void quickSort(int L, int R, Comparator comparer) {
        int I = 0, J = 0, t = 0;
        Object sp = null, st = null, ot = null;
        for(;true;) {
            I = L;
            J = R;
            // The unsigned shift halves the sum correctly even past Integer.MAX_VALUE; L=0, R=4
            // gives pivot index 2.
            t = L+R >>> 1;
            // The pivot value is held in sp, so later swaps that move that element do not change
            // what is compared against.
            sp = getItem(t);
            for(;true;) {
                // Find items from with the right side of the pivot
                while (doCompare(getItem(I),sp,comparer) < 0) I++;
                //Find items from with the left side of the pivot
                for (;doCompare(getItem(J),sp,comparer) > 0;) J--;
                // Swap elements if they are from the wrong side and move to the next elements
                if (J >= I) {
                    if (J != I) {
                        st = getItem(I);
                        setItem(I,getItem(J));
                        setItem(J,st);
                        ot = fObjects.getItem(I);
                        fObjects.setItem(I,fObjects.getItem(J));
                        fObjects.setItem(J,ot);
                    }
                    I++;
                    J--;
                }
                if (J < I) break;
            }
            // Recurses into the left part L..J and continues the outer loop on the right part I..R
            // by moving L, so only one side uses recursion.
            if (J > L) quickSort(L,J,comparer);
            L = I;
            if (R <= I) break;
        }
    }

    /**
     * Inside an update block this only flags the change; otherwise it calls the handler, and with
     * no handler assigned nothing happens.
     */
    protected void triggerChange() {
        if (FUpdating > 0) {
            fChanged = true;
        } else
        if (fOnChange.method.code != null) fOnChange.invoke(this);
    }

    /**
     * Every line, the last included, is followed by CR LF: [a, b] gives "a\r\nb\r\n" and an empty
     * list gives "".
     */
    public final String getText() {
        String result = "";
        int I = 0;
        result = "";
        for(I=0; I <= size()-1; I++)
            result = result + getString(I)+"\r\n";
        return result;
    }

    /**
     * Replaces all content by splitting Value at line endings; s is the 1-based start of the
     * current line and i the 1-based scan position. Trace "a\r\nb": the CR at 2 adds "a", the LF
     * at 3 is skipped as part of CRLF, and the leftover "b" is added after the loop. LF CR or CR
     * CR count as two endings with an empty line between; a trailing ending adds no empty line,
     * and null or empty Value just clears.
     */
    public final void setText(String Value) {
        String v = "";
        int i = 0, l = 0, s = 0, e = 0;
        // The update block merges the events from clear, each add and the explicit triggerChange
        // into one notification when the outermost endUpdate runs.
        beginUpdate();
        try {
            clear();
            s = 1;
            i = 1;
            l = Value == null ? 0 : Value.length();
            if  (l > 0) {
                while (i <= l){
                    if ((Value.charAt(i-1) == '\r') ||
                            (Value.charAt(i-1) == '\n') ) {
                        // this is the end of the line. Here comes the hard part - we have to handle different types of line endings
                        e = i;
                        v = Value.substring((s-1),(e-1));
                        add(v);
                        // Now we have to skip the current delimiter
                        e++;
                        s= e;
                        i++;
                        // a CR followed by LF counts as one line ending
                        if ((i > 1) && (i <= l) && (Value.charAt(i-1-1) == '\r') &&
                                (Value.charAt(i-1) == '\n') ) {
                            // skip one more char
                            s++;
                            i++;
                        }
                    } else {
                        i++;
                    }
                } // while

                // Not all the line is processed
                if ( s < i ) {
                    v = Value.substring(( s-1 ),( i-1 ));
                    add(v);
                }

            }
            triggerChange();
        } finally {
            endUpdate();
        }
    }

    public final boolean getCaseSensitive() {
        boolean result = false;
        result = fCaseSensitive;
        return result;
    }

    public final void setCaseSensitive(boolean Value) {
        fCaseSensitive = Value;
    }

    public final boolean getSorted() {
        boolean result = false;
        result = fSorted;
        return result;
    }

    /**
     * Switching on sorts existing items first with ordinal compareTo, so later binary searches see
     * ordered data; switching off leaves the order as it is.
     */
    public final void setSorted(boolean bSorted) {
        if (fSorted != bSorted) {
            if ( bSorted&&(getCount()>0) ) sort();
            fSorted = bSorted;
        }
    }

    public final int getCount() {
        int i = 0;
        int result = size();
        return result;
    }

    public final String getString(int index) {
        String result = "";
        result =  (String)(get(index));
        return result;
    }

    /**
     * Replaces the string in place without moving it, even in a sorted list, and leaves the paired
     * object unchanged.
     */
    public final void setString(int index,String Value) {
        setItem(index,Value);
        triggerChange();
    }

    public final Object getObject(int index) {
        Object o = null;
        Object result = fObjects.getItem(index);
        return result;
    }

    public final void setObject(int index,Object Value) {
        fObjects.setItem(index,Value);
    }

    public TElStringList() {
        fObjects = new ArrayList();
    }

    /**
     * Copies only text through getText and setText: all objects become null, and a source string
     * containing CR or LF turns into several lines. A null source clears the list.
     */
    public final void assign(TElStringList Source) {
        if (Source == null) setText("");
        else {
            setText(Source.getText());
        }
    }

    /**
     * Appends Source's strings with their objects to the current contents without clearing them,
     * then copies Source's flags. fSorted is off during the copy so addObject appends in Source's
     * order; Source's sorted flag is then set without resorting. A null Source just clears and
     * keeps the current flags.
     */
    public final void assignDeep(TElStringList Source) {
        int I = 0;
        if (Source == null) {
            this.setText("");
            return;
        } else {
            fSorted = false;
            for(I=0; I <= Source.getCount()-1; I++) this.addObject(Source.getString(I),Source.getObject(I));
        }
        fCaseSensitive = Source.fCaseSensitive;
        fUnicode = Source.fUnicode;
        FDelimiter = Source.FDelimiter;
        FQuoteChar = Source.FQuoteChar;
        fSorted = Source.fSorted;
    }

    public final void beginUpdate() {
        FUpdating++;
    }

    /**
     * fChanged is cleared before triggerChange runs, which now sees a zero depth and invokes the
     * handler; inner blocks only decrement.
     */
    public final void endUpdate() {
        FUpdating--;
        if ((this).FUpdating == 0 && (this).fChanged) {
            fChanged = false;
            triggerChange();
        }
    }

    public final int add(String value) {
        int i = 0;
        int result = addObject(value,null);
        return result;
    }

    public final int add(String name,String value) {
        int i = 0;
        String s = "";
        // Joined as name=value; a null argument becomes the text null under Java string
        // concatenation.
        s = "" + name +"="+ value;
        int result = addObject(s,null);
        return result;
    }

    /**
     * Returns the index used. Unsorted lists append at the end; sorted lists insert at find's
     * index, the first string not less than Value, so a duplicate goes before its existing equals.
     * Example: [a, c] plus b gives index 1 and [a, b, c].
     */
    public final int addObject(String Value,Object obj) {
        int result = 0;
        beginUpdate();
        try {
            if (!getSorted()) result = getCount();
            else {
                int[] tmp0 = new int[1];
                find(Value,tmp0);
                result = tmp0[0];
            }
            super.add(result,Value);
            fObjects.add(result,obj);
            triggerChange();
        } finally {
            endUpdate();
        }
        return result;
    }

    public void clear() {
        super.clear();
        fObjects.clear();
        triggerChange();
    }

    /**
     * super.clone copies fields shallowly, so fObjects is replaced by its own copy to keep the
     * object lists of original and clone apart; fOnChange remains the same object in both.
     */
    public Object clone() {
        Object result = null;
        TElStringList l = null;
        l = (TElStringList)super.clone();
        l.fObjects = (ArrayList)fObjects.clone();
        result = l;
        return result;
    }

    public boolean containsObject(Object item) {
        int i = 0;
        boolean result = fObjects.contains(item);
        return result;
    }

    /**
     * Strings are swapped through setString, which notifies once per call, objects directly, so
     * outside an update block three notifications fire.
     */
    public void exchange(int index1,int index2) {
        Object tmp = "";
        Object o1 = null;
        tmp = getString(index1);
        setString(index1,getString(index2));
        setString(index2,(String)tmp);
        tmp = fObjects.getItem(index1);
        fObjects.setItem(index1,fObjects.getItem(index2));
        fObjects.setItem(index2,tmp);
        triggerChange();
    }

    /**
     * Index receives the match position or, when sorted, the insertion point. Unsorted lists use
     * the linear indexOf, honouring fCaseSensitive and giving -1 when absent. Sorted lists binary
     * search with compareTo, and on a match L stays there while H moves left, so L ends at the
     * first equal entry. Example: [a, b, d] and c: b<c makes L=2, d>c makes H=1, result false with
     * Index 2.
     */
    public boolean find(String S,int[] Index) {
        Index[0] = 0;
        boolean result = false;
        int L = 0, H = 0, I1 = 0, C = 0;
        result = false;
        if (!getSorted()) {
            Index[0] = indexOf(S);
            result = Index[0] >= 0;
        }
        else {
            L = 0;
            H = getCount()-1;
            while (L<=H) {
                I1 = L+H >>> 1;
                C = getString(I1).compareTo(S);
                if (C >= 0) {
                    H = I1-1;
                    if (C == 0) {
                        result = true;
                        L = I1;
                    }
                } else
                L = I1+1;
            }
            Index[0] = L;
        }
        return result;
    }

    public ArrayList getObjectsRange(int index,int Count) {
        Object o = null;
        int i = 0;
        // Array boundaries check
        if ((index+Count)> fObjects.getCount()) Count = fObjects.getCount()-index;
        ArrayList result = new ArrayList(Count);
        for(i=0; i <= Count-1; i++) result.setItem(i,fObjects.getItem(i+index));
        return result;
    }

    public final int indexOf(String Value) {
        int result = 0;
        // In sorted mode the result comes from find, so matching is ordinal and case-sensitive
        // whatever fCaseSensitive says.
        if (!getSorted()) result = indexOf(Value,0,getCount());
        else {
            int[] tmp0 = new int[1];
            boolean find = find(Value,tmp0);
            result = tmp0[0];
            if (!find ) result = -1;
        }
        return result;
    }

    public final int indexOf(String Value,int StartIndex) {
        int i = 0;
        int result = getCount();
        // The count runs from StartIndex to the end of the list.
        result = indexOf(Value,StartIndex,result-StartIndex);
        return result;
    }

    /**
     * Scans StartIndex..StartIndex+Count-1 in order, lowering both sides with
     * SBStrUtils.stringToLower when not case-sensitive; Count 0 returns -1 without reading any
     * entry.
     */
    public final int indexOf(String Value,int StartIndex,int Count) {
        String S = "";
        int result = 0;
        int i = 0;
        if (!fCaseSensitive) {
            S = SBStrUtils.stringToLower(Value);
            for(i=StartIndex; i <= StartIndex+Count-1; i++) {
                if ((SBStrUtils.stringToLower(getString(i)).equals(S))) {
                    result = i;
                    return result;
                }
            }
            result =  -1;
        } else {
            for(i=StartIndex; i <= StartIndex+Count-1; i++) {
                if ((getString(i).equals(Value))) {
                    result = i;
                    return result;
                }
            }
            result =  -1;
        }
        return result;
    }

    public final int indexOfObject(Object obj) {
        int i = 0;
        int result = fObjects.indexOf(obj);
        return result;
    }

    public final int indexOfObject(Object obj,int StartIndex) {
        int i = 0;
        int result = fObjects.size();
        // The count runs from StartIndex to the last object.
        result = indexOfObject(obj,StartIndex,result-StartIndex);
        return result;
    }

    public final int indexOfObject(Object obj,int StartIndex,int Count) {
        int result = 0;
        int i = 0;
        result = -1;
        for(i=StartIndex; i <= StartIndex+Count-1; i++) {
            // entries added without an object hold null
            if ((fObjects.get(i) != null ? fObjects.get(i).equals(obj) : obj == null)) {
                result = i;
                return result;
            }
        }
        return result;
    }

    /**
     * Returns the first entry whose text before '=' equals name, which is lowered once up front
     * for case-insensitive lists; only entries where the '=' search returns 1 or more are tested.
     * Example: with case sensitivity off, HOST finds Host=x.
     */
    public final int indexOfName(String name) {
        String S = "";
        String TS = "";
        int result = 0;
        int I = 0, Pos = 0;
        S = SBStrUtils.stringToLower(name);
        for(I=0; I <= getCount()-1; I++) {
            TS = getString(I);
            Pos = SBStrUtils.stringIndexOf(TS,'=');
            if (Pos >= 1) {
                if (!getCaseSensitive()) {
                    if ((SBStrUtils.stringToLower(SBStrUtils.stringSubstring(TS,1,Pos-1)).equals(S))) {
                        result = I;
                        return result;
                    }
                } else {
                    if ((SBStrUtils.stringSubstring(TS,1,Pos-1).equals(name))) {
                        result = I;
                        return result;
                    }
                }
            }
        }
        result =  -1;
        return result;
    }

    /**
     * Text before the '=' found, or "" when the search result is below 1.
     */
    public final String name(int Index) {
        String result = "";
        String TS = "";
        int i = 0;
        TS = getString(Index);
        i = SBStrUtils.stringIndexOf(TS,'=');
        if (i >= 1) result = SBStrUtils.stringSubstring(TS,1,i-1);
        else
        result = "";
        return result;
    }

    /**
     * Text after the '=' found, or "" when the search result is below 1.
     */
    public final String value(int Index) {
        String result = "";
        String TS = "";
        int i = 0;
        TS = getString(Index);
        i = SBStrUtils.stringIndexOf(TS,'=');
        if (i >= 1) result = SBStrUtils.stringSubstring(TS,i+1);
        else
        result = "";
        return result;
    }

    /**
     * Finds the line through indexOfName, so the name match follows the case-sensitivity setting;
     * an absent name gives "", the same as an empty value.
     */
    public final String value(String Name) {
        String result = "";
        String TS = "";
        int Pos = 0, i = 0;
        int Index = 0;
        Index = indexOfName(Name);
        if (Index != -1) {
            TS = getString(Index);
            Pos = SBStrUtils.stringIndexOf(TS,'=');
            if (Pos >= 1) result = SBStrUtils.stringSubstring(TS,Pos+1);
            else
            result = "";
        } else
        result = "";
        return result;
    }

    /**
     * An existing entry is rewritten as Name=Value using the caller's spelling of Name, or removed
     * when Value is empty; a missing name is appended only for a non-empty Value. Example: with
     * case sensitivity off, [a=1] and setValue(A, 2) give [A=2].
     */
    public final void setValue(String Name,String Value) {
        int Index = 0;
        Index = indexOfName(Name);
        if (Index >= 0) {
            if (!(SBStrUtils.stringIsEmpty(Value))) {
                setString(Index,Name+"="+Value);
            } else removeAt(Index);
        } else if (!(SBStrUtils.stringIsEmpty(Value))) {
            this.add(Name,Value);
        }
    }

    /**
     * Inserts all of C at Index plus one null object per element so fObjects stays aligned; a
     * sorted list raises EElStringListError instead.
     */
    public final void insertRange(int Index,Collection C) {
        try {
            int i = 0;
            if (!getSorted()) {
                super.addAll(Index,C);
                for(i=0; i <= C.size()-1; i++) {
                    fObjects.insert(Index+i,null);
                }
                triggerChange();
            } else throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public final int lastIndexOf(String Value) {
        int i = 0;
        // Start 0 with the implied count searches the whole list from its end.
        int result = lastIndexOf(Value,0);
        return result;
    }

    public final int lastIndexOf(String Value,int StartIndex) {
        int i = 0;
        int result = getCount();
        result = lastIndexOf(Value,StartIndex,result-StartIndex);
        return result;
    }

    /**
     * Scans the window from its last position back to StartIndex; case-insensitive matching here
     * lowers with String.toLowerCase rather than SBStrUtils.stringToLower.
     */
    public final int lastIndexOf(String Value,int StartIndex,int Count) {
        String S = "";
        int result = 0;
        int i = 0;
        if (!fCaseSensitive) {
            S = Value.toLowerCase();
            for(i=StartIndex+Count-1; i >= StartIndex; i--) {
                if ((getString(i).toLowerCase().equals(S))) {
                    result = i;
                    return result;
                }
            }
            result =  -1;
        } else {
            for(i=StartIndex+Count-1; i >= StartIndex; i--) {
                if ((getString(i).equals(Value))) {
                    result = i;
                    return result;
                }
            }
            result =  -1;
        }
        return result;
    }

    public final int lastIndexOfObject(Object obj) {
        int i = 0;
        int result = fObjects.lastIndexOf(obj);
        return result;
    }

    /**
     * Scans from the last object down to StartIndex; obj must not be null because obj.equals is
     * called on it.
     */
    public final int lastIndexOfObject(Object obj,int StartIndex) {
        int result = 0;
        int i = 0;
        result = -1;
        for(i=(fObjects.getCount()-1); i >= StartIndex; i--) {
            if ((obj.equals(fObjects.getItem(i)))) {
                result = i;
                return result;
            }
        }
        return result;
    }

    public final int lastIndexOfObject(Object obj,int StartIndex,int Count) {
        int result = 0;
        int i = 0;
        result = -1;
        // Array boundaries check
        if ((StartIndex+Count) > fObjects.getCount()) Count = fObjects.getCount()-StartIndex;
        for(i=StartIndex+Count-1; i >= StartIndex; i--) {
            if ((obj.equals(fObjects.getItem(i)))) {
                result = i;
                return result;
            }
        }
        return result;
    }

    /**
     * Reads everything from the stream's current position to its end, decodes it as UTF-8 and
     * replaces the contents through setText, then passes the buffer to releaseArray.
     */
    public final void loadFromStream(TElStream Stream) {
        byte[] Buf = new byte[0];
        long tmpVal0 = Stream.getPosition();
        // The buffer is sized to the remaining length, narrowed to int.
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf,new byte[(int)(Stream.getLength()-tmpVal0)],false,true);
        long tmpVal1 = Stream.getPosition();
        Stream.read(Buf, 0,(int)(Stream.getLength()-tmpVal1));
        this.setText(SBUtils.getStringUTF8(Buf,0, Buf == null ? 0 : Buf.length));
        byte[][] tmp0 = new byte[1][];
        tmp0[0] = Buf;
        SBUtils.releaseArray(tmp0);
        Buf = tmp0[0];
    }

    public final void saveToStream(TElStream Stream) {
        byte[] Buf = new byte[0];
        // Each line is followed by CR LF, as in getText, then encoded as UTF-8.
        Buf = SBUtils.getBytesUTF8Str(getText());
        try {
            Stream.write(Buf, 0, Buf == null ? 0 : Buf.length );
        } finally {
            // The buffer goes to releaseArray even when write throws.
            byte[][] tmp0 = new byte[1][];
            tmp0[0] = Buf;
            SBUtils.releaseArray(tmp0);
            Buf = tmp0[0];
        }
    }

    public final void loadFromFile(String FileName) throws IOException {
        Object o = null;
        TElFileStream S = new TElFileStream(FileName,2);
        try {
            loadFromStream(S);
        } finally {
            // The stream goes to freeAndNil even when loadFromStream throws.
            Object[] tmp0 = new Object[1];
            tmp0[0] = S;
            SBUtils.freeAndNil(tmp0);
            S = (TElFileStream)tmp0[0];
        }
    }

    public final void saveToFile(String FileName) throws IOException {
        Object o = null;
        TElFileStream S = new TElFileStream(FileName,1);
        try {
            saveToStream(S);
        } finally {
            // The stream goes to freeAndNil even when saveToStream throws.
            Object[] tmp0 = new Object[1];
            tmp0[0] = S;
            SBUtils.freeAndNil(tmp0);
            S = (TElFileStream)tmp0[0];
        }
    }

    /**
     * A string not found gives -1, which removeAt ignores, so removing an absent string does
     * nothing.
     */
    public void remove(String value) {
        int i=0;
        i = indexOf(value);
        removeAt(i);
    }

    public final void removeAt(int Index) {
        if (Index != -1) {
            // An int argument selects java.util.ArrayList's remove-by-position overload, not
            // remove(String) above.
            remove(Index);
            fObjects.removeAt(Index);
            triggerChange();
        }
    }

    /**
     * Strings are removed as positions Index..Index+Count-1 by converting to the inherited (from,
     * to) form, while fObjects takes the count form. Example: Index 2 and Count 3 drop positions
     * 2, 3 and 4.
     */
    public void removeRange(int Index,int Count) {
        super.removeRange(Index,Index+Count);
        fObjects.removeRange(Index,Count);
        triggerChange();
    }

    /**
     * java.util.ArrayList's view clears through removeRange(from, to), which this class reads as
     * (Index, Count), so the view returned here clears its items one at a time, with their objects.
     */
    @Override
    public List subList(final int FromIndex, int ToIndex) {
        // FromIndex is final so the anonymous class can use it to map view positions to list
        // positions.
        return new ArrayList.ElementView(super.subList(FromIndex, ToIndex)) {
            // Each pass removes view position From again, since later items shift left;
            // FromIndex+From is that same item's list position, and one notification follows the
            // loop.
            protected void removeRange(int From, int To) {
                for (int I = From; I < To; I++) {
                    View.remove(From);
                    fObjects.removeAt(FromIndex + From);
                }
                triggerChange();
            }
        };
    }

    /**
     * Reverses strings and objects alike so pairs stay matched.
     */
    public final void reverse() {
        Collections.reverse(this);
        Collections.reverse(fObjects);
        triggerChange();
    }

    public final void reverse(int Index,int Count) {
        Object o = null;
        int i = 0;
        // The subList view is backed by this list, so reversing it reorders the strings in place.
        List Tmp = super.subList(Index,Index+Count);
        Collections.reverse(Tmp);
        for(i=0; i <= Tmp.size()-1; i++) {
            super.set(Index+i,Tmp.get(i));
        }
        // Count/2 swaps reverse the object range: Count 5 gives 2 swaps and the middle object
        // stays put.
        for(i=0; i <= Count/2-1; i++) {
            o = fObjects.getItem(Index+i);
            fObjects.setItem(Index+i,fObjects.getItem(Index+Count-1-i));
            fObjects.setItem(Index+Count-1-i,o);
        }
        triggerChange();
    }

    public final void sort() {
        sort(0,getCount(),null);
    }

    public void sort(Comparator Comparer) {
        sort(0,getCount(),Comparer);
    }

    /**
     * Count 0 or less returns without sorting or notifying; a range reaching the end is clamped to
     * the last item, so 5 items and sort(3, 10) sort positions 3 and 4.
     */
    public final void sort(int Index,int Count,Comparator Comparer) {
        if (Count <= 0) return;
        if ((Index+Count) >= getCount()) quickSort(Index,getCount()-1,Comparer);
        else
        quickSort(Index,Index+Count-1,Comparer);
        triggerChange();
    }

    /**
     * Unsorted lists only: inserts value at Index with a null object and returns Index; a sorted
     * list throws EElStringListError.
     */
    public final int insert(int Index,String value) {
        try {
            int result = 0;
            if (!getSorted()) {
                super.add(Index,value);
                fObjects.insert(Index,null);
                result = Index;
                triggerChange();
                return result;
            } else
            throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Same as insert but pairs value with obj instead of null.
     */
    public final int insertObject(int Index,String value,Object obj) {
        try {
            int result = 0;
            if (!getSorted()) {
                super.add(Index,value);
                fObjects.insert(Index,obj);
                result = Index;
                triggerChange();
                return result;
            } else
            throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Returns a new TJNotifyEvent filled from fOnChange by fpcDeepCopy rather than the field
     * itself.
     */
    public TJNotifyEvent getOnChange() {
        TJNotifyEvent result = new TJNotifyEvent();
        (fOnChange).fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies the new value into the existing fOnChange object instead of replacing the reference.
     */
    public void setOnChange(TJNotifyEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy((fOnChange));
    }

    /**
     * Raw access to string slots with no change event and no object handling; quickSort uses these
     * and moves the objects itself.
     */
    public final Object getItem(int Index) {
        Object o = null;
        Object result = super.get(Index);
        return result;
    }

    public final void setItem(int Index,Object Value) {
        super.set(Index,Value);
    }

    /**
     * Capacity only presizes the string storage; fObjects starts empty like the strings.
     */
    public TElStringList(int capacity) {
        super(capacity);
        fObjects = new ArrayList();
    }

    public TElStringList(Collection c) {
        super(c);
        fObjects = new ArrayList();
        // one empty object slot per copied string
        for (int i = 0; i < c.size(); i++) fObjects.add(i,null);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Throws ex unchanged, so the EElStringListError raised by the insert methods leaves their
     * catch blocks unwrapped and without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}

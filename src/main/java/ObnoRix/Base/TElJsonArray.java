/*
 * Holds an ordered list of JSON entities in FItems, parses it from text and prints it back as a
 * JSON array. read walks a 1-based position through the text, picks a nested array, object or
 * plain value by each element's first character, appends each one, and writes the final position
 * back to the caller's holder. write prints the items either on one line or with CRLF breaks and
 * per-level indentation, passing level+1 to nested entities. Typed getters throw on a bad index or
 * the wrong kind of entry, and their Default overloads fall back to the default instead. Setters
 * change only entries that are already plain values.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElJsonArray
    extends TElJsonEntity {
    /**
     * Entries in order. getLength treats a null reference as empty. A single slot can also hold
     * null, which write prints using a fresh TElJsonValue.
     */
    protected TElJsonEntity[] FItems = new TElJsonEntity[0];
    
    /**
     * Throws EElJsonError naming the index when it lies outside 0..getLength()-1. The catch passes
     * any throwable on unchanged through rethrow.
     */
    protected final void checkIndex(int Index) {
        try {
            if (!isIndexValid(Index)) 
                throw new EElJsonError(SBStrUtils.format("Array index out of bounds: %d", new Object[]{ Index }));
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * The valid range is 0 to getLength()-1. With three items, -1 and 3 give false and 0 to 2 give
     * true, so an empty array rejects every index.
     */
    protected final boolean isIndexValid(int Index) {
        boolean result = false;
        if ((Index < 0) || getLength() <= Index) {
            result = false;
        }
        else 
            result = true;
        return result;
    }
    
    /**
     * Positions are 1-based: Index names the character Text.charAt(Index - 1), and LastIndex
     * bounds the scan. The finally block writes Index back even when an error is thrown, so the
     * caller sees how far parsing got, normally just past the closing ']'.
     */
    @Override 
    protected void read(String Text, int[] Index_ref, int LastIndex) {
        int Index = Index_ref[0];
        // skipWhitespaces and nested reads report the new position through this holder
        int[] Position = new int[1];
        try {
            TElJsonEntity Entity = null;
            Position[0] = Index;
            boolean Skipped = SBJSON.skipWhitespaces(Text, Position, LastIndex);
            Index = Position[0];
            // When skipWhitespaces reports false here, read returns without requiring a '[' and
            // without adding items.
            if (!Skipped) 
                return;
            if (Text.charAt(Index - 1) != '[') 
                throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{ new Character((char) 91), new Character(Text.charAt(Index - 1)), Index }));
            // Step past '[' so the next skip lands on the first element or on the closing bracket.
            Index++;
            Position[0] = Index;
            Skipped = SBJSON.skipWhitespaces(Text, Position, LastIndex);
            Index = Position[0];
            if (!Skipped) 
                throw new EElJsonError("Invalid JSON object format at position %d");
            // An empty array such as "[ ]": consume the ']' and return with no items added.
            if (Text.charAt(Index - 1) == ']') {
                Index++;
                return;
            }
            do {
                Entity = null;
                // The element's first character picks its class: '[' gives a nested array, '{' an
                // object, and anything else a TElJsonValue.
                switch (Text.charAt(Index - 1)) {
                    case '[' :
                        Entity = new TElJsonArray();
                        break;
                    
                    case '{' :
                        Entity = new TElJsonObject();
                        break;
                    
                    default:
                        Entity = new TElJsonValue();
                        break;
                
                }
                try {
                    Position[0] = Index;
                    // The nested read advances Position past its own text, and the element is
                    // appended only after that read returns.
                    Entity.read(Text, Position, LastIndex);
                    Index = Position[0];
                    append(Entity);
                }
                catch(Throwable e) {
                    // A failed element is freed and the error is rethrown. Elements appended
                    // before it stay in this array.
                    Object[] EntityHolder = new Object[]{ Entity };
                    SBUtils.freeAndNil(EntityHolder);
                    Entity = ((TElJsonEntity) EntityHolder[0]);
                    throw e;
                }
                Position[0] = Index;
                Skipped = SBJSON.skipWhitespaces(Text, Position, LastIndex);
                Index = Position[0];
                if (!Skipped) 
                    throw new EElJsonError("Invalid JSON object format at position %d");
                // Only ',' or ']' may follow an element. After ',' the blanks are skipped and
                // continue restarts the do-while at the next element. A ']' is consumed and the
                // break below ends the loop.
                switch (Text.charAt(Index - 1)) {
                    case ',' :
                        Index++;
                        Position[0] = Index;
                        Skipped = SBJSON.skipWhitespaces(Text, Position, LastIndex);
                        Index = Position[0];
                        if (!Skipped) 
                            throw new EElJsonError("Invalid JSON object format at position %d");
                        continue;
                    
                    case ']' :
                        Index++;
                        break;
                    
                    default:
                        throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{ ",]", new Character(Text.charAt(Index - 1)), Index }));
                
                }
                // Reached only through the ']' case, because the break inside the switch leaves
                // the switch, not the loop.
                break;
            }
            while (true);
        } catch(Throwable ex) { throw rethrow(ex); }
        finally {
            Index_ref[0] = Index;
        }
    }
    
    /**
     * Builds the text as one string. Unwrapped, items are joined by ',' with no blanks, so two
     * items a and b give "[a,b]". Wrapped at level 0 with two spaces per level, the result is "["
     * CRLF, two spaces, a, "," CRLF, two spaces, b, CRLF, "]". Nested entities receive level+1.
     */
    @Override 
    protected String write(boolean WrapLines, char IndentChar, byte CharsPerIndentLevelByte, short IndentLevelWord) {
        // both sizes are unsigned in the serialized form
        short CharsPerIndentLevel = (short) (CharsPerIndentLevelByte & 0xff);
        // Example: a byte of -1 gives 255 characters per level and a short of -1 gives level
        // 65535, so the counts are never negative.
        int IndentLevel = IndentLevelWord & 0xffff;
        String result = "";
        int Last = 0;
        int I = 0;
        
        TElJsonEntity Current = null;
        if (!WrapLines) 
            result = "[";
        else {
            // The opening bracket carries the current level's indent of
            // IndentLevel*CharsPerIndentLevel characters; level 2 with 4 characters per level
            // gives 8.
            result = (new StringBuilder()).append(SBUtils.stringOfChar(IndentChar, IndentLevel * CharsPerIndentLevel)).append("[").append("\r\n").toString();
        }
        // Printed in place of null slots, and freed in the finally block whether or not a nested
        // write throws.
        TElJsonValue NullValue = new TElJsonValue();
        try {
            Last = getLength() - 1;
            
            for (I = 0; I <= Last; I++) {
                Current = FItems[I];
                if (Current == null) 
                    Current = NullValue;
                if (!WrapLines) {
                    // Single-line mode passes a zero indent, so nested entities also print on one
                    // line.
                    result = (result + Current.write(false, (char) 0x00, (byte) 0, (short) 0));
                    if (Last > I) 
                        result = (result + ",");
                }
                else {
                    // Only plain values get the child indent here. A nested array adds its own
                    // indent at IndentLevel+1 in its opening line, so adding it here as well would
                    // double it.
                    if (Current instanceof TElJsonValue) {
                        result = (result + SBUtils.stringOfChar(IndentChar, CharsPerIndentLevel * (IndentLevel + 1)));
                    }
                    result = (result + Current.write(true, IndentChar, (byte) CharsPerIndentLevel, (short) (IndentLevel + 1)));
                    // The last item ends with a bare CRLF and every other item with "," CRLF, so
                    // no trailing comma appears.
                    if (Last <= I) 
                        result = (result + "\r\n");
                    else 
                        result = (result + (new StringBuilder()).append(",").append("\r\n").toString());
                }
            }
        }
        finally {
            Object[] NullValueHolder = new Object[]{ NullValue };
            SBUtils.freeAndNil(NullValueHolder);
            NullValue = ((TElJsonValue) NullValueHolder[0]);
        }
        if (!WrapLines) 
            result = (result + "]");
        else {
            // The closing bracket matches the opening bracket's indent. No line break follows it;
            // the enclosing write adds the separator.
            result = (new StringBuilder()).append(result).append(SBUtils.stringOfChar(IndentChar, IndentLevel * CharsPerIndentLevel)).append("]").toString();
        }
        return result;
    }
    
    public TElJsonArray() {
        super();
    }
    
    /**
     * Copies the Original's entry references through assign; the entities themselves are not
     * duplicated.
     */
    public TElJsonArray(TElJsonArray Original) {
        this();
        assign(Original);
    }
    
    /**
     * Each string becomes a string value, in list order.
     */
    public TElJsonArray(TElStringList Values) {
        this();
        assignStringList(Values);
    }
    
    /**
     * Drops the references to the items before the base teardown. The items themselves are not
     * freed here.
     */
    @Override 
    public void Destroy() {
        clear();
        super.Destroy();
    }
    
    /**
     * Only another TElJsonArray is accepted; any other Source leaves this array unchanged. The
     * entry references are copied, so both arrays point at the same entity objects, and a change
     * made through one shows through the other.
     */
    @Override 
    public void assign(TElJsonEntity Source) {
        int I;
        TElJsonArray SourceArray = null;
        if (Source instanceof TElJsonArray) {
            clear();
            SourceArray = ((TElJsonArray) Source);
            setLength(SourceArray.getLength());
            for (I = 0; I <= getLength() - 1; I++) {
                FItems[I] = SourceArray.FItems[I];
            }
        }
    }
    
    /**
     * Shallow: the clone has its own slot array but holds the same entry objects.
     */
    @Override 
    public TElJsonEntity clone_2() {
        TElJsonEntity result = null;
         result = new TElJsonArray(this);
        return result;
    }
    
    /**
     * Replaces all content. For example, a list of "a" and "b" gives two string values at indexes
     * 0 and 1.
     */
    public final void assignStringList(TElStringList Values) {
        int I;
        TElJsonValue Value = null;
        clear();
        setLength(Values.getCount());
        for (I = 0; I <= getLength() - 1; I++) {
            Value = new TElJsonValue();
            Value.setAsString(Values.getString(I));
            FItems[I] = Value;
        }
    }
    
    /**
     * Resizes FItems to one more slot and stores Value there by reference, even if it is null. The
     * returned index is the old length, so the first append returns 0.
     */
    public final int append(TElJsonEntity Value) {
        int result = 0;
        result = ((FItems != null) ? FItems.length : 0);
        FItems = ((TElJsonEntity[]) system.fpc_setlength_dynarr_generic(FItems, new TElJsonEntity[result + 1], false, true));
        FItems[result] = Value;
        return result;
    }
    
    /**
     * Wraps the argument in a new TElJsonValue and returns its index, as the other typed overloads
     * below also do.
     */
    public final int append(int Value) {
        TElJsonValue Ent = null;
        int result = 0;
        Ent = new TElJsonValue(Value);
        result = append(Ent);
        return result;
    }
    
    public final int append(double Value) {
        TElJsonValue Ent = null;
        int result = 0;
        Ent = new TElJsonValue(Value);
        result = append(Ent);
        return result;
    }
    
    public final int append(boolean Value) {
        TElJsonValue Ent = null;
        int result = 0;
        Ent = new TElJsonValue(Value);
        result = append(Ent);
        return result;
    }
    
    public final int append(String Value) {
        TElJsonValue Ent = null;
        int result = 0;
        Ent = new TElJsonValue(Value);
        result = append(Ent);
        return result;
    }
    
    /**
     * Appends a new value that is explicitly marked with setIsNull(true).
     */
    public final int append() {
        TElJsonValue Ent = null;
        int result = 0;
        Ent = new TElJsonValue();
        Ent.setIsNull(true);
        result = append(Ent);
        return result;
    }
    
    /**
     * Replaces the storage with an empty array. The previous entries are not freed.
     */
    public final void clear() {
        FItems = new TElJsonEntity[0];
    }
    
    /**
     * An out-of-range Index throws before anything moves. Example with three items and delete(0):
     * L is 2, items 1 and 2 shift to slots 0 and 1, and the array shrinks to two slots.
     */
    public final void delete(int Index) {
        int L = 0;
        int I = 0;
        checkIndex(Index);
        L = ((FItems != null) ? FItems.length : 0) - 1;
        for (I = Index; I <= L - 1; I++) {
            FItems[I] = FItems[I + 1];
        }
        FItems = ((TElJsonEntity[]) system.fpc_setlength_dynarr_generic(FItems, new TElJsonEntity[L], false, true));
    }
    
    /**
     * Throws EElJsonError for a bad index or when the entry is not an array. A null slot also
     * throws, because instanceof is false for null.
     */
    public final TElJsonArray getArray(int Index) {
        try {
            TElJsonArray result = null;
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonArray)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonArray) Ent);
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Does not throw: returns null for a bad index or for any entry that is not an array.
     */
    public final TElJsonArray getArrayIfExists(int Index) {
        TElJsonArray result = null;
        result = null;
        if (isIndexValid(Index) && (FItems[Index] instanceof TElJsonArray)) 
            result = ((TElJsonArray) FItems[Index]);
        return result;
    }
    
    /**
     * Conversion is left to getAsBoolean, which decides whether a non-boolean value converts or
     * throws.
     */
    public final boolean getBooleanValue(int Index) {
        try {
            TElJsonEntity Ent = null;
            boolean result = false;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonValue) Ent).getAsBoolean();
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Falls back to Default for a bad index or a non-value entry. A real boolean is read straight
     * from FBoolean. Other values go through getAsBoolean, and any throw there also yields
     * Default.
     */
    public final boolean getBooleanValue(int Index, boolean Default) {
        boolean result = false;
        TElJsonEntity Ent = null;
        if (!isIndexValid(Index)) 
            result = Default;
        else {
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                result = Default;
            else 
                if (!((TElJsonValue) Ent).getIsBoolean()) {
                    try {
                        result = ((TElJsonValue) Ent).getAsBoolean();
                    }
                    catch(Throwable e) {
                        result = Default;
                    }
                }
                else 
                    result = ((TElJsonValue) Ent).FBoolean;
        }
        return result;
    }
    
    public final double getDoubleValue(int Index) {
        try {
            TElJsonEntity Ent = null;
            double result = 0.0;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonValue) Ent).getAsNumber();
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Same scheme as the defaulted boolean getter: a number is read from FNumber, and anything
     * else is converted or replaced by Default.
     */
    public final double getDoubleValue(int Index, double Default) {
        double result = 0.0;
        TElJsonEntity Ent = null;
        if (!isIndexValid(Index)) 
            result = Default;
        else {
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                result = Default;
            else 
                if (!((TElJsonValue) Ent).getIsNumber()) {
                    try {
                        result = ((TElJsonValue) Ent).getAsNumber();
                    }
                    catch(Throwable e) {
                        result = Default;
                    }
                }
                else 
                    result = ((TElJsonValue) Ent).FNumber;
        }
        return result;
    }
    
    public final long getIntegerValue(int Index) {
        try {
            TElJsonEntity Ent = null;
            long result = 0;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonValue) Ent).getAsInteger();
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Unlike the other defaulted getters, this one has no type shortcut. Every value goes through
     * getAsInteger, and a throw gives Default.
     */
    public final long getIntegerValue(int Index, long Default) {
        long result = 0;
        TElJsonEntity Ent = null;
        if (!isIndexValid(Index)) 
            result = Default;
        else {
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                result = Default;
            else {
                try {
                    result = ((TElJsonValue) Ent).getAsInteger();
                }
                catch(Throwable e) {
                    result = Default;
                }
            }
        }
        return result;
    }
    
    public final TElJsonObject getObject(int Index) {
        try {
            TElJsonObject result = null;
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonObject)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonObject) Ent);
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Returns null rather than throwing, for a bad index or for any entry that is not an object.
     */
    public final TElJsonObject getObjectIfExists(int Index) {
        TElJsonObject result = null;
        result = null;
        if (isIndexValid(Index) && (FItems[Index] instanceof TElJsonObject)) 
            result = ((TElJsonObject) FItems[Index]);
        return result;
    }
    
    public final String getStringValue(int Index) {
        try {
            String result = "";
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            result = ((TElJsonValue) Ent).getAsString();
            return result;
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Strings are read from FValue directly. Other values are converted with getAsString, falling
     * back to Default on a throw.
     */
    public final String getStringValue(int Index, String Default) {
        String result = "";
        TElJsonEntity Ent = null;
        if (!isIndexValid(Index)) 
            result = Default;
        else {
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                result = Default;
            else 
                if (!((TElJsonValue) Ent).getIsString()) {
                    try {
                        result = ((TElJsonValue) Ent).getAsString();
                    }
                    catch(Throwable e) {
                        result = Default;
                    }
                }
                else 
                    result = ((TElJsonValue) Ent).FValue;
        }
        return result;
    }
    
    /**
     * Index may equal getLength() to insert at the end; any other Index must be valid, so
     * checkIndex runs only when L differs. Example with two items and Index 0: the array grows to
     * three, slots 1 and 0 move up to 2 and 1, and Value lands in slot 0.
     */
    public final void insert(int Index, TElJsonEntity Value) {
        int I = 0;
        int L = 0;
        L = getLength();
        if (L != Index) 
            checkIndex(Index);
        FItems = ((TElJsonEntity[]) system.fpc_setlength_dynarr_generic(FItems, new TElJsonEntity[L + 1], false, true));
        if (L > Index) {
            {
                for (I = L; Index + 1 <= I; I--) {
                    FItems[I] = FItems[I - 1];
                }
            }
        }
        FItems[Index] = Value;
    }
    
    /**
     * If insert throws on a bad index, the newly created value is freed before the error goes on.
     * The overloads below follow the same pattern.
     */
    public final void insert(int Index, int Value) {
        TElJsonValue Ent = null;
        Ent = new TElJsonValue(Value);
        try {
            insert(Index, ((TElJsonEntity) Ent));
        }
        catch(Throwable e) {
            Object[] EntHolder = new Object[]{ Ent };
            SBUtils.freeAndNil(EntHolder);
            Ent = ((TElJsonValue) EntHolder[0]);
            throw e;
        }
    }
    
    public final void insert(int Index, double Value) {
        TElJsonValue Ent = null;
        Ent = new TElJsonValue(Value);
        try {
            insert(Index, ((TElJsonEntity) Ent));
        }
        catch(Throwable e) {
            Object[] EntHolder = new Object[]{ Ent };
            SBUtils.freeAndNil(EntHolder);
            Ent = ((TElJsonValue) EntHolder[0]);
            throw e;
        }
    }
    
    public final void insert(int Index, boolean Value) {
        TElJsonValue Ent = null;
        Ent = new TElJsonValue(Value);
        try {
            insert(Index, ((TElJsonEntity) Ent));
        }
        catch(Throwable e) {
            Object[] EntHolder = new Object[]{ Ent };
            SBUtils.freeAndNil(EntHolder);
            Ent = ((TElJsonValue) EntHolder[0]);
            throw e;
        }
    }
    
    public final void insert(int Index, String Value) {
        TElJsonValue Ent = null;
        Ent = new TElJsonValue(Value);
        try {
            insert(Index, ((TElJsonEntity) Ent));
        }
        catch(Throwable e) {
            Object[] EntHolder = new Object[]{ Ent };
            SBUtils.freeAndNil(EntHolder);
            Ent = ((TElJsonValue) EntHolder[0]);
            throw e;
        }
    }
    
    /**
     * Inserts a default-constructed TElJsonValue. Unlike append(), it does not call setIsNull.
     */
    public final void insert(int Index) {
        TElJsonValue Ent = null;
        Ent = new TElJsonValue();
        try {
            insert(Index, ((TElJsonEntity) Ent));
        }
        catch(Throwable e) {
            Object[] EntHolder = new Object[]{ Ent };
            SBUtils.freeAndNil(EntHolder);
            Ent = ((TElJsonValue) EntHolder[0]);
            throw e;
        }
    }
    
    /**
     * Returns false for a bad index, a null slot, or any entry other than a value flagged null,
     * and does not throw.
     */
    public final boolean isNullValue(int Index) {
        boolean result = false;
        TElJsonEntity Ent = null;
        if (!isIndexValid(Index)) 
            result = false;
        else {
            Ent = FItems[Index];
            if ((!(Ent instanceof TElJsonValue)) || !((TElJsonValue) Ent).getIsNull()) 
                result = false;
            else 
                result = true;
        }
        return result;
    }
    
    /**
     * The setters change an existing value entity in place and throw for a bad index or for a
     * nested array or object. setItem replaces entries of any kind.
     */
    public final void setBooleanValue(int Index, boolean Value) {
        try {
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            ((TElJsonValue) Ent).setAsBoolean(Value);
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    public final void setDoubleValue(int Index, double Value) {
        try {
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            ((TElJsonValue) Ent).setAsNumber(Value);
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    public final void setIntegerValue(int Index, long Value) {
        try {
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            ((TElJsonValue) Ent).setAsInteger(Value);
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    public final void setNullValue(int Index) {
        try {
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            ((TElJsonValue) Ent).setIsNull(true);
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    public final void setStringValue(int Index, String Value) {
        try {
            TElJsonEntity Ent = null;
            Ent = getItem(Index);
            if (!(Ent instanceof TElJsonValue)) 
                throw new EElJsonError("Not expected type of the value");
            ((TElJsonValue) Ent).setAsString(Value);
        } catch(Throwable ex) { throw rethrow(ex); }
    }
    
    /**
     * Throws through checkIndex for a bad index. A valid index can still return null if that slot
     * holds null.
     */
    public final TElJsonEntity getItem(int Index) {
        TElJsonEntity result = null;
        checkIndex(Index);
        result = FItems[Index];
        return result;
    }
    
    /**
     * Stores Value by reference in an existing slot. It cannot extend the array; use append or
     * insert for that.
     */
    public final void setItem(int Index, TElJsonEntity Value) {
        checkIndex(Index);
        FItems[Index] = Value;
    }
    
    public final int getLength() {
        int result = 0;
        result = ((FItems != null) ? FItems.length : 0);
        return result;
    }
    
    /**
     * Leaves the array unchanged when the length already matches. Zero goes through clear, and any
     * other value resizes FItems.
     */
    public final void setLength(int Value) {
        int L = 0;
        L = ((FItems != null) ? FItems.length : 0);
        if (L != Value) {
            if (Value != 0) 
                FItems = ((TElJsonEntity[]) system.fpc_setlength_dynarr_generic(FItems, new TElJsonEntity[Value], false, true));
            else 
                clear();
        }
    }
    
    static {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // Callers write throw rethrow(ex) only so the compiler sees that path end.
        throw (T) thrown;
    }
}

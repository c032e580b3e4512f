/*
 * Holds a JSON object as an ordered list of names, each paired with a child entity that is an
 * object, an array or a scalar value, and moves it to and from text. `read` walks a shared cursor
 * through the text, hands each member's value to a new child entity that advances the same cursor,
 * and stores each finished child under its name. `write` rebuilds the text from the list, either
 * compact or indented, by asking each child to write itself. The typed getters and setters all go
 * through the one name lookup on `FValues`. They differ in whether a missing name or a wrong type
 * raises `EElJsonError`, falls back to a default, or replaces the entry. `assign`, `clone_2` and
 * the copy constructor copy deeply, because `appendWithFilter` clones every child it takes.
 */
package ObnoRix.Base;

import java.util.Date;

public class TElJsonObject extends TElJsonEntity
{
    /**
     * Names are the list's strings and the child entities are its attached objects, kept at the
     * same index, so a member's position is the same for `nameAtIndex`, `valueAtIndex`, `delete`
     * and `indexOf`.
     */
    protected TElStringList FValues =  new TElStringList();
    @Override
    protected void read(String Text, int[] Index, int LastIndex) 
    {
        // Every error, checked or not, is caught and passed on unchanged through `rethrow`, so the
        // method needs no throws clause; the same wrapper recurs in most methods below.
        try
        {
            String Name = "";

            TElJsonEntity Entity = null;
            // nothing left to parse
            if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                return;
            // `Index[0]` is a 1-based cursor shared with the caller and with the nested reads, so
            // the current character is always `charAt(Index[0] - 1)`; parsing must start on '{'
            // (char 123).
            if (Text.charAt((Index[0] - 1) + 0) != (char)123)
                throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{(char)123, Text.charAt((Index[0] - 1) + 0), Index[0]}));
            // Step past '{'; if only whitespace follows, the object is unterminated and is
            // rejected.
            Index[0]++;
            if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                throw new EElJsonError("Invalid JSON object format at position %d");
            // '}' (char 125) right after '{' is the empty object, handled by the else branch,
            // which just steps past it.
            if (Text.charAt((Index[0] - 1) + 0) != (char)125)
            {
                while (true)
                {
                    // Each member starts with a quoted name, read at the cursor. A zero-length or
                    // null name is refused, so `""` can never be a key that `read` creates.
                    Name = SBJSON.extractQuotedString(Text, Index,LastIndex);
                    if (((Name != null) ? Name.length() : 0) == 0)
                        throw new EElJsonError("Empty value name not allowed");
                    if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                        throw new EElJsonError("Invalid JSON object format at position %d");
                    // A ':' (char 58) must separate the name from its value; the cursor then moves
                    // past it and over any whitespace to the value's first character.
                    if (Text.charAt((Index[0] - 1) + 0) != (char)58)
                        throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{(char)58, Text.charAt((Index[0] - 1) + 0), Index[0]}));
                    Index[0]++;
                    if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                        throw new EElJsonError("Invalid JSON object format at position %d");
                    // The value's first character picks the child type: '[' (char 91) makes an
                    // array and '{' a nested object. Anything else, such as a quote, digit or
                    // literal, goes to `TElJsonValue`, which parses it itself.
                    switch (Text.charAt((Index[0] - 1) + 0))
                    {
                        case (char)91:
                        {
                            Entity = new TElJsonArray();
                            break;
                        }
                        case (char)123:
                        {
                            Entity = new TElJsonObject();
                            break;
                        }
                        default:
                        {
                            Entity = new TElJsonValue();
                        }
                    }
                    try 
                    {
                        // The child reads from the same cursor and leaves it just after its own
                        // text. Only a fully read child is added to the list.
                        Entity.read(Text, Index,LastIndex);
                        FValues.addObject(Name, Entity);
                    }
                    catch (Throwable e) 
                    {
                        // If reading or adding fails, the child built for this member is released
                        // through `freeAndNil` and the error is thrown on; members read before it
                        // stay in `FValues`.
                        Object[] Holder = new Object[]{Entity};
                        SBUtils.freeAndNil(Holder);
                        Entity = (TElJsonEntity) Holder[0];
                        throw e;
                    }
                    if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                        throw new EElJsonError("Invalid JSON object format at position %d");
                    // After a member only ',' (char 44) or '}' may follow. A comma loops back to
                    // read the next name, and '}' ends the object.
                    switch (Text.charAt((Index[0] - 1) + 0))
                    {
                        case (char)44:
                        {
                            Index[0]++;
                            if (!SBJSON.skipWhitespaces(Text, Index,LastIndex))
                                throw new EElJsonError("Invalid JSON object format at position %d");
                            break;
                        }
                        case (char)125:
                        {
                            // Stepping past '}' leaves the cursor on the first character after
                            // this object, which is where an enclosing array or object continues
                            // parsing.
                            Index[0]++;

                            return;
                        }
                        default:
                        {
                            // The message lists both acceptable characters, ",}", as the expected
                            // text.
                            throw new EElJsonError(SBStrUtils.format("\"%s\" expected but \"%s\" found at position %d", new Object[]{new String(new char[]{(char)44, (char)125}), Text.charAt((Index[0] - 1) + 0), Index[0]}));
                        }
                    }
                }
            }
             else
                Index[0]++;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    @Override
    protected String write(boolean WrapLines, char IndentChar, byte CharsPerIndentLevelValue, short IndentLevelValue) 
    {
        // both parameters are unsigned
        short CharsPerIndentLevel = (short)(CharsPerIndentLevelValue & 0xff);
        int IndentLevel = IndentLevelValue & 0xffff;
        String result = "";
        String Indent = "";
        int I = 0;
        int Last = 0;
        TElJsonEntity Current = null;
        if (!WrapLines)
            result = "{";
         else
        {
            // Example with `IndentChar` ' ', 2 chars per level and `IndentLevel` 3: the opening
            // brace gets 6 spaces and each member line gets 8.
            Indent = SBUtils.stringOfChar(IndentChar, (IndentLevel * CharsPerIndentLevel));
            // In wrapped mode the opening brace sits on its own line, ended by CR LF.
            result = (Indent + new String(new char[]{(char)123}) + "\r\n");
            Indent = (Indent + SBUtils.stringOfChar(IndentChar, CharsPerIndentLevel));
        }

        // `Last` is -1 for an empty object, so the loop is skipped and the output is just "{}" or
        // the two brace lines.
        Last = (FValues.getCount() - 1);
        for(I = 0;I <= Last;I++){
            Current = (TElJsonEntity)(FValues.getObject(I));
            if (!WrapLines)
            {
                // Compact form writes name:value with no spaces, and a comma only between members,
                // never after the last; children get zero indent arguments because they do not
                // wrap either.
                result = (result + SBJSON.quoteString(FValues.getString(I)) + ":" + Current.write(false, (char)0, (byte)(0), (short)(0)));
                if (Last > I)
                    result = (result + ",");
            }
             else
            {
                result = (result + Indent + SBJSON.quoteString(FValues.getString(I)) + ":");
                // Scalar values stay on the name's line after one space. Arrays and objects begin
                // on the next line, where they print their own indent.
                if (!(((Current) instanceof TElJsonValue)))
                    result = (result + "\r\n");
                 else
                    result = (result + " ");
                // Children are written two levels deeper than this object, for example at
                // `IndentLevel` 0 with 2 chars per level a nested object's brace gets 4 spaces.
                // That is one level more than this object's member names.
                result = (result + Current.write(true, IndentChar, (byte)CharsPerIndentLevel, (short)(IndentLevel + 2)));
                // Every member line in wrapped mode ends with CR LF, the last one included, so the
                // closing brace always starts a fresh line.
                if (Last > I)
                    result = (result + "," + "\r\n");
                 else
                    result = (result + "\r\n");
            }
        }
        if (!WrapLines)
            result = (result + new String(new char[]{(char)125}));
         else
            result = (result + SBUtils.stringOfChar(IndentChar, (IndentLevel * CharsPerIndentLevel)) + new String(new char[]{(char)125}));
        return result;
    }
    public TElJsonObject()
    {
        super();
        // Sorting starts off for a new object.
        FValues.setSorted(false);
    }
    public TElJsonObject(TElJsonObject Original)
    {
        this();
        // The copy starts empty and `assign` fills it with clones of each member of `Original`, so
        // later edits to either object do not touch the other.
        assign(Original);
    }
    @Override
    public void Destroy() 
    {
        // Members are cleared before the list itself is released, then the base class finishes
        // tearing down.
        clear();
        Object[] Holder = new Object[]{FValues};
        SBUtils.freeAndNil(Holder);
        FValues = (TElStringList) Holder[0];
        super.Destroy();
    }


    @Override
    public void assign(TElJsonEntity Source)
    {
        // Sources that are not JSON objects are ignored without error and leave this object
        // unchanged; for an object source, the current members are dropped before the source's are
        // copied in.
        if (((Source) instanceof TElJsonObject))
        {
            clear();
            append((TElJsonObject)(Source));
        }
    }

    @Override
    public TElJsonEntity clone_2()
    {
        TElJsonEntity result = null;
        TElJsonEntity Obj = null;
        // Built with the copy constructor, so the result is a deep copy holding cloned children.
        Obj = new TElJsonObject(this);
        result = Obj;
        return result;
    }

    public final void append(TElJsonObject Source)
    {
        appendWithFilter(Source, null);
    }

    /**
     * Copies members from `Source` into this object, cloning each value. A null `Filter` takes
     * every member; otherwise only names found in `Filter` are copied. A name already present is
     * removed and its clone is inserted back at the same position, so replacements keep their
     * place. New names go to the end. Example: this {a,b,c}, source {b:9,d:1}, no filter gives {a,
     * b:9, c, d:1}.
     */
    public final void appendWithFilter(TElJsonObject Source, TElStringList Filter)
    {
        int I = 0;
        int Index = 0;
        int stop;
        I = 0;
        stop = (Source.FValues.getCount() - 1);
        // The explicit check keeps the do-while from running once on an empty source, where `stop`
        // is -1.
        if (I <= stop)
          do
          {
            if ((Filter == null) || (Filter.indexOf(Source.FValues.getString(I)) >= 0))
            {
                Index = FValues.indexOf(Source.FValues.getString(I));
                // When the name exists, `delete` removes it first and the same `Index` is reused
                // for the insert below. Unlike the other index methods, `delete` itself rejects an
                // out-of-range index.
                if (Index >= 0)
                    delete(Index);
                if (Index < 0)
                    FValues.addObject(Source.FValues.getString(I), (TElJsonEntity)(((TElJsonEntity)(Source.FValues.getObject(I))).clone_2()));
                 else
                    FValues.insertObject(Index, Source.FValues.getString(I), (TElJsonEntity)(((TElJsonEntity)(Source.FValues.getObject(I))).clone_2()));
            }

              I++;
          }
          while (!(I > stop));
    }

    public final void clear()
    {
        FValues.clear();
    }

    public final void delete(int Index)
    {
        try
        {
            // Valid indexes are 0 to `getCount() - 1`; anything else, including on an empty
            // object, raises `EElJsonError` with the index in the message.
            if ((Index >= 0) && (FValues.getCount() > Index))
                FValues.removeAt(Index);
             else
                throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{Index}));
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final void deleteValue(String Name)
    {
        int Index = 0;
        // A missing name is silently ignored here, unlike `remove`, which raises an error.
        Index = indexOf(Name);
        if (Index >= 0)
            delete(Index);
    }

    public final TElJsonArray getArray(String Name)
    {
        try
        {
            TElJsonArray result = null;
            TElJsonEntity Ent = null;
            // `getValue` already raises `EElJsonError` for a missing name, and a member of another
            // type raises the "Not expected type" error.
            Ent = getValue(Name);
            if (!(((Ent) instanceof TElJsonArray)))
                throw new EElJsonError("Not expected type of the value");
            result = (TElJsonArray)(Ent);
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns null both when the name is missing and when it holds something other than an array,
     * so callers cannot tell those cases apart. Unlike `getObjectIfExists` it does not reject an
     * empty name.
     */
    public final TElJsonArray getArrayIfExists(String Name)
    {
        TElJsonArray result = null;
        int Index = 0;
        Object Obj = null;
        result = null;
        Index = FValues.indexOf(Name);
        if (Index >= 0)
        {
            Obj = FValues.getObject(Index);
            if ((((Obj) instanceof TElJsonArray)))
                result = (TElJsonArray)(Obj);
        }

        return result;
    }

    public final boolean getBooleanValue(String Name)
    {
        try
        {
            boolean result = false;
            TElJsonEntity Ent = null;
            // An empty name is rejected before any lookup; a missing name then fails inside
            // `getValue`, and non-scalar members fail the type check.
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Ent = getValue(Name);
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                result = ((TElJsonValue)(Ent)).getAsBoolean();
                return result;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns `Default` when the name is missing or holds an array or object. An empty name still
     * raises an error, because it is checked first.
     */
    public final boolean getBooleanValue(String Name, boolean Default)
    {
        try
        {
            boolean result = false;
            TElJsonEntity Entity = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Entity = getValueIfExists(Name);
                if ((Entity != null) && (((Entity) instanceof TElJsonValue)))
                {
                    // A stored boolean is read directly from its field. Any other scalar goes
                    // through `getAsBoolean`, whose failure gives `Default` unless
                    // `defaultExceptionHandler` says the exception must be rethrown.
                    if (!((TElJsonValue)(Entity)).getIsBoolean())
                        try 
                        {
                            result = ((TElJsonValue)(Entity)).getAsBoolean();
                        }
                        catch (Exception _e_) 
                        {
                            if (SBUtils.defaultExceptionHandler(_e_))
                              throw _e_; 
                            result = Default;

                        }
                     else
                        result = ((TElJsonValue)(Entity)).FBoolean;
                }
                 else
                    result = Default;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same lookup and checks as the strict boolean getter, converting through `getAsNumber`.
     */
    public final double getDoubleValue(String Name)
    {
        try
        {
            double result = (double)(0);
            TElJsonEntity Ent = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Ent = getValue(Name);
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                result = ((TElJsonValue)(Ent)).getAsNumber();
                return result;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final double getDoubleValue(String Name, double Default)
    {
        try
        {
            double result = (double)(0);
            TElJsonEntity Entity = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Entity = getValueIfExists(Name);
                if ((Entity != null) && (((Entity) instanceof TElJsonValue)))
                {
                    // Only a non-numeric scalar can fail to convert, so only that path is guarded.
                    // A number is read with the same `getAsNumber` call, unguarded.
                    if (!((TElJsonValue)(Entity)).getIsNumber())
                        try 
                        {
                            result = ((TElJsonValue)(Entity)).getAsNumber();
                        }
                        catch (Exception _e_) 
                        {
                            if (SBUtils.defaultExceptionHandler(_e_))
                              throw _e_; 
                            result = Default;

                        }
                     else
                        result = ((TElJsonValue)(Entity)).getAsNumber();
                }
                 else
                    result = Default;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final long getIntegerValue(String Name)
    {
        try
        {
            long result = (long)0L;
            TElJsonEntity Ent = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Ent = getValue(Name);
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                // `getAsInteger` supplies the value, and it is widened to the method's long
                // result.
                result =(long) ((TElJsonValue)(Ent)).getAsInteger();
                return result;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }




    public final long getIntegerValue(String Name, long Default)
    {
        try
        {
            long result = (long)(0);
            TElJsonEntity Entity = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Entity = getValueIfExists(Name);
                if ((Entity != null) && (((Entity) instanceof TElJsonValue)))
                {
                    // Mirrors the double getter: a non-number's failed conversion yields `Default`
                    // unless the exception handler demands a rethrow, and a number is converted
                    // directly.
                    if (!((TElJsonValue)(Entity)).getIsNumber())
                        try 
                        {
                            result = ((TElJsonValue)(Entity)).getAsInteger();
                        }
                        catch (Exception _e_) 
                        {
                            if (SBUtils.defaultExceptionHandler(_e_))
                              throw _e_; 
                            result = Default;

                        }
                     else
                        result = ((TElJsonValue)(Entity)).getAsInteger();
                }
                 else
                    result = Default;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same pattern as `getArray`, requiring the member to be a nested object.
     */
    public final TElJsonObject getObject(String Name)
    {
        try
        {
            TElJsonObject result = null;
            TElJsonEntity Ent = null;
            Ent = getValue(Name);
            if (!(((Ent) instanceof TElJsonObject)))
                throw new EElJsonError("Not expected type of the value");
            result = (TElJsonObject)(Ent);
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final TElJsonObject getObjectIfExists(String Name)
    {
        try
        {
            TElJsonObject result = null;
            int Index = 0;
            Object Obj = null;
            // Unlike `getArrayIfExists`, an empty name raises an error here rather than returning
            // null.
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                result = null;
                Index = FValues.indexOf(Name);
                if (Index >= 0)
                {
                    Obj = FValues.getObject(Index);
                    if ((((Obj) instanceof TElJsonObject)))
                        result = (TElJsonObject)(Obj);
                }

                return result;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final Date getNumericDateValue(String Name)
    {
        Date result = new Date();
    // The member is read as an integer Unix time and turned into a `Date`. A missing name or a
    // wrong type fails as in `getIntegerValue`.
    result = SBUtils.unixTimeToDateTime(getIntegerValue(Name));
        return result;
    }

    public final Date getNumericDateValue(String Name, Date Default)
    {
        Date result = new Date();
    // `Default` is turned into Unix time and used as the integer default, so a missing or
    // unconvertible value gives `Default` back after a round trip through Unix time.
    result = SBUtils.unixTimeToDateTime(getIntegerValue(Name, SBUtils.dateTimeToUnixTime(Default)));
        return result;
    }

    public final String getStringValue(String Name)
    {
        try
        {
            String result = "";
            TElJsonEntity Ent = null;
            if (!SBStrUtils.stringIsEmpty(Name))
            {
                Ent = getValue(Name);
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                // The conversion is left to `getAsString`, so non-string scalars are returned in
                // whatever text form it produces.
                result = ((TElJsonValue)(Ent)).getAsString();
                return result;
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Falls back to `Default` for a missing name, an array or object member, or an explicit JSON
     * null. It has no empty-name check, so an empty name simply finds nothing unless such a key
     * exists.
     */
    public final String getStringValue(String Name, String Default)
    {
        String result = "";
        TElJsonEntity Ent = null;
        Ent = getValueIfExists(Name);
        if ((Ent != null) && (((Ent) instanceof TElJsonValue)))
        {
            if (!((TElJsonValue)(Ent)).getIsNull())
                result = ((TElJsonValue)(Ent)).getAsString();
             else
                result = Default;
        }
         else
            result = Default;
        return result;
    }

    /**
     * Returns null for a missing name instead of raising; most setters use this to choose between
     * updating an existing member and adding a new one.
     */
    public final TElJsonEntity getValueIfExists(String Name)
    {
        TElJsonEntity result = null;
        int i = 0;
        i = FValues.indexOf(Name);
        if (i < 0)
            result = null;
         else
            result = (TElJsonEntity)(FValues.getObject(i));
        return result;
    }

    public final int indexOf(String Name)
    {
        int result = 0;
        result = FValues.indexOf(Name);
        return result;
    }

    public final boolean isNullValue(String Name)
    {
        boolean result = false;
        TElJsonEntity Ent = null;
        Ent = getValueIfExists(Name);
        // False for a missing name or a non-scalar member; true only for a scalar flagged as null.
        if ((!(((Ent) instanceof TElJsonValue))) || (!((TElJsonValue)(Ent)).getIsNull()))
            result = false;
         else
            result = true;
        return result;
    }

    /**
     * Returns the position the member occupied before removal, and raises `EElJsonError` when the
     * name is absent.
     */
    public final int remove(String Name)
    {
        try
        {
            int result = 0;
            result = FValues.indexOf(Name);
            if (result >= 0)
                FValues.removeAt(result);
             else
                throw new EElJsonError(SBStrUtils.format("Name \"%s\" was not found", new Object[]{Name}));
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final String nameAtIndex(int Index)
    {
        try
        {
            String result = "";
            // Same 0 to `getCount() - 1` bounds rule as `delete`; the name is read without
            // removing anything.
            if ((Index >= 0) && (FValues.getCount() > Index))
                result = FValues.getString(Index);
             else
                throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{Index}));
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final TElJsonEntity valueAtIndex(int Index)
    {
        try
        {
            TElJsonEntity result = null;
            // Returns the stored child itself, not a copy, so changes to it change this object.
            if ((Index >= 0) && (FValues.getCount() > Index))
                result = (TElJsonEntity)(FValues.getObject(Index));
             else
                throw new EElJsonError(SBStrUtils.format("Value index out of bounds: %d", new Object[]{Index}));
            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final boolean valueExists(String Name)
    {
        boolean result = false;
        if (FValues.indexOf(Name) < 0)
            result = false;
         else
            result = true;
        return result;
    }

    /**
     * An existing array member is refilled in place from `Value` through `assign`. A missing name
     * gets a new array built from `Value` at the end. A member of another type raises an error and
     * is left as it was.
     */
    public final void setArray(String Name, TElJsonArray Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            TElJsonArray Arr = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonArray)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonArray)(Ent))).assign(Value);
            }
             else
            {
                Arr = new TElJsonArray(Value);
                FValues.addObject(Name, Arr);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same as the array overload, but the contents come from a string list through
     * `assignStringList` or the matching constructor.
     */
    public final void setArray(String Name, TElStringList Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            TElJsonArray Arr = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonArray)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonArray)(Ent))).assignStringList(Value);
            }
             else
            {
                Arr = new TElJsonArray(Value);
                FValues.addObject(Name, Arr);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * An existing scalar is overwritten in place, keeping its position, while an array or object
     * under this name raises an error. A new name is appended.
     */
    public final void setBooleanValue(String Name, boolean Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonValue)(Ent))).setAsBoolean(Value);
            }
             else
            {
                Ent = new TElJsonValue(Value);
                FValues.addObject(Name, Ent);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same update-or-append rule as `setBooleanValue`, storing a number.
     */
    public final void setDoubleValue(String Name, double Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonValue)(Ent))).setAsNumber(Value);
            }
             else
            {
                Ent = new TElJsonValue(Value);
                FValues.addObject(Name, Ent);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Unlike the typed setters, this never raises a type error. An array or object under the name
     * is swapped for a fresh scalar at the same index, and the scalar is then flagged as null.
     */
    public final void setNullValue(String Name)
    {
        TElJsonEntity Ent = null;
        int Index = 0;
        Index = FValues.indexOf(Name);
        if (Index < 0)
        {
            Ent = new TElJsonValue();
            FValues.addObject(Name, Ent);
        }
         else
        {
            Ent = (TElJsonEntity)(FValues.getObject(Index));
            if (!(((Ent) instanceof TElJsonValue)))
            {
                Ent = new TElJsonValue();
                FValues.setObject(Index, Ent);
            }

        }

        (((TElJsonValue)(Ent))).setIsNull(true);
    }

    /**
     * Same update-or-append rule as the other scalar setters, storing an integer.
     */
    public final void setIntegerValue(String Name, long Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonValue)(Ent))).setAsInteger(Value);
            }
             else
            {
                Ent = new TElJsonValue(Value);
                FValues.addObject(Name, Ent);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }


    public final void setNumericDateValue(String Name, Date Value)
    {
        // Dates are stored as integer Unix time, the form `getNumericDateValue` reads back.
        setIntegerValue(Name, SBUtils.dateTimeToUnixTime(Value));
    }

    /**
     * An existing object member is replaced in content through `assign`, which clears it and
     * clones `Value`'s members into it. A missing name gets a deep copy of `Value` appended.
     */
    public final void setObject(String Name, TElJsonObject Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            TElJsonObject Obj = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonObject)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonObject)(Ent))).assign(Value);
            }
             else
            {
                Obj = new TElJsonObject(Value);
                FValues.addObject(Name, Obj);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same update-or-append rule as the other scalar setters, storing a string.
     */
    public final void setStringValue(String Name, String Value)
    {
        try
        {
            TElJsonEntity Ent = null;
            Ent = getValueIfExists(Name);
            if (Ent != null)
            {
                if (!(((Ent) instanceof TElJsonValue)))
                    throw new EElJsonError("Not expected type of the value");
                (((TElJsonValue)(Ent))).setAsString(Value);
            }
             else
            {
                Ent = new TElJsonValue(Value);
                FValues.addObject(Name, Ent);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Strict lookup: returns the stored child for the name, or raises `EElJsonError` naming the
     * missing key.
     */
    public final TElJsonEntity getValue(String Name) {
        try {
            TElJsonEntity result = null;
            int i = 0;
            i = FValues.indexOf(Name);
            if (i >= 0) result = (TElJsonEntity) FValues.getObject(i);
            else throw new EElJsonError(SBStrUtils.format("Name \"%s\" was not found", new Object[]{Name}));
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Stores `AValue` itself, not a copy. It replaces whatever entity held the name, of any type,
     * at the same index, or is appended for a new name. Empty names and null values are refused.
     */
    public final void setValue(String Name, TElJsonEntity AValue) 
    {
        try
        {
            int Index = 0;
            if (((Name != null) ? Name.length() : 0) != 0)
            {
                if (AValue != null)
                {
                    Index = FValues.indexOf(Name);
                    if (Index >= 0)
                        FValues.setObject(Index, AValue);
                     else
                        FValues.addObject(Name, AValue);
                }
                 else
                    throw new EElJsonError("Nil values not allowed");
            }
             else
                throw new EElJsonError("Empty value name not allowed");
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    public final int getCount()
    {
        int result = 0;
        result = FValues.getCount();
        return result;
    }

    /**
     * Reports the list's sorting flag, which the constructor turns off.
     */
    public final boolean getSortValues()
    {
        boolean result = false;
        result = FValues.getSorted();
        return result;
    }

    /**
     * Sets the list's sorting flag; the order that index-based methods and `write` see comes from
     * the list.
     */
    public final void setSortValues(boolean Value)
    {
        FValues.setSorted(Value);
    }

    public final String getText()
    {
        String result = "";
        // Text is produced by the inherited parameterless `write`.
        result = write();
        return result;
    }

    public final void setText(String Value)
    {
        try
        {
            TElJsonEntity Obj = null;
            // The text is parsed into a temporary entity first. If parsing fails, this object's
            // current members stay untouched.
            Obj = TElJsonEntity.<TElJsonEntity>read(TElJsonEntity.class, Value);
            try 
            {
                // Only a top-level object is accepted. `assign` then deep-copies its members here,
                // so the temporary can be released in the finally block, which runs on success and
                // on the type error alike.
                if (!(((Obj) instanceof TElJsonObject)))
                    throw new EElJsonError("Not expected type of the value");
                assign((TElJsonObject)(Obj));
            }
            finally 
            {
                Object[] Holder = new Object[]{Obj};
                SBUtils.freeAndNil(Holder);
                Obj = (TElJsonEntity) Holder[0];
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Empty; the static initializer below calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper() {}

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // At each call site T is inferred as an unchecked type, so the cast is never checked and
        // the original throwable, checked or not, leaves unchanged. The `RuntimeException` return
        // type lets callers write `throw rethrow(e)` so the compiler sees every path end.
        throw (T) thrown;
    }

    static  
    {
        // Runs once at class load; the helper it calls does nothing.
        fpc_init_typed_consts_helper();
    }
}

/*
 * Keeps an ordered list of TElGeneralName objects that it owns: it creates each entry in add, and
 * frees entries in remove, clear and Destroy. The set tests contains, equals and hasCommon compare
 * entries with TElGeneralName.equals. assign copies another list entry by entry. findNameByType
 * supports type-filtered scans such as the address search. loadFromTag and saveToTag move the list
 * to and from a constrained ASN.1 tag, one field per name.
 */
package ObnoRix.Base;

public class TElGeneralNames extends TSBBaseObject {
    ArrayList FNames;

    public final int getCount() {
        int Result = 0;
        Result = FNames.getCount();
        return Result;
    }

    public final TElGeneralName getName(int Index) {
        TElGeneralName Result = null;
        Result = ((TElGeneralName) (FNames.getItem(Index)));
        return Result;
    }

    /**
     * Subset test: returns true when every name in Other equals some name here, and stops with
     * false at the first unmatched one. Multiplicity is ignored, so this {A,B} contains Other
     * {A,A}. An empty Other gives true.
     */
    public final boolean contains(TElGeneralNames Other) {
        boolean Result = false;
        int i = 0;
        int j = 0;
        TElGeneralName OthersName = null;
        boolean found = false;

        Result = true;;

        int stop = Other.getCount() - 1;
        for (int _i = 0; _i <= stop; _i ++) {
            i = _i;
            OthersName = Other.getName(i);
            found = false;

            int stop_ = getCount() - 1;
            for (int _j = 0; _j <= stop_; _j ++) {
                j = _j;
                if (OthersName.equals(getName(j))) {
                    found = true;
                    break;
                }

            }

            if (!(found)) {
                Result = false;;
                return Result;
            }

        }
        return Result;
    }

    @Override
    public void Destroy() {
        // Clearing first frees each owned name. freeAndNil works on a one-element array, so FNames
        // is set back to whatever the call leaves in the slot.
        clear();
        Object[] tempVar = new Object[1];
        tempVar[0] = FNames;
        SBUtils.freeAndNil(tempVar);
        FNames = ((ArrayList) (tempVar[0]));;
        super.Destroy();
    }

    /**
     * clear empties the list, so the index of each newly added entry matches the loop index, and
     * getName(index) reaches the fresh entry. A null Source fails the instanceof test and throws.
     * Any Throwable is passed on unwrapped through sneakyRethrow.
     */
    public final void assign(TElGeneralNames Source) {
        try {
            int index = 0;
            if ((Source instanceof TElGeneralNames)) {
                clear();
                int stop = Source.getCount() - 1;
                for (int _index = 0; _index <= stop; _index ++) {
                    index = _index;
                    add();
                    getName(index).assign(Source.getName(index));
                }

            } else {
                throw new EElCertificateError("Invalid type cast");
            }

        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    public final void assignTo(TElGeneralNames Dest) {
        try {
            if ((Dest instanceof TElGeneralNames)) {
                Dest.assign(this);
            } else {
                throw new EElCertificateError("Invalid type cast");
            }

        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Counts must match and each list must contain the other. Duplicates are still not counted one
     * by one: {A,A,B} and {A,B,B} both have 3 names and contain each other, so they are equal.
     */
    public final boolean equals(TElGeneralNames Other) {
        boolean Result = false;;
        if (Other.getCount() != getCount() || !contains(Other) || !Other.contains(this)) {
            Result = false;
        } else {
            Result = true;;
        }

        return Result;
    }

    /**
     * Returns true at the first pair of equal names. It is false when either list is empty.
     */
    public final boolean hasCommon(TElGeneralNames Other) {
        boolean Result = false;
        int i = 0;
        int j = 0;
        TElGeneralName Name = null;

        Result = false;;

        int stop = getCount() - 1;
        for (int _i = 0; _i <= stop; _i ++) {
            i = _i;
            Name = getName(i);

            int stop_ = Other.getCount() - 1;
            for (int _j = 0; _j <= stop_; _j ++) {
                j = _j;
                if (Name.equals(Other.getName(j))) {
                    Result = true;;
                    return Result;
                }

            }

        }
        return Result;
    }

    /**
     * Appends a new, empty name. The value from add_2 is used by loadFromTag as the new entry's
     * index.
     */
    public final int add() {
        int Result = 0;;
        Result = FNames.add_2(new TElGeneralName());
        return Result;
    }

    public final void remove(int Index) {
        try {
            // The entry is freed before it is taken out of the list, because the list owns it.
            if (((Index >= 0) && (FNames.getCount() > Index))) {
                ((TElGeneralName) (FNames.getItem(Index))).Free();
                FNames.removeAt(Index);
            } else {
                throw new EElCertificateError("List index out of bounds");
            }

        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    public final void clear() {
        int index = 0;

        int stop = FNames.getCount() - 1;
        for (int _index = 0; _index <= stop; _index ++) {
            index = _index;
            ((TElGeneralName) (FNames.getItem(index))).Free();
        }

        FNames.clear();
    }

    public final boolean containsEmailAddress(String Addr) {
        boolean Result = false;
        int CurrIndex = 0;

        // Starting at -1 makes the first search begin at index 0. Each pass resumes just after the
        // last match, and the loop ends when findNameByType returns -1. Both sides are lowercased,
        // so the match ignores case.
        CurrIndex = -1;
        Result = false;

        while (true) {
            CurrIndex = findNameByType(TSBGeneralName.gnRFC822Name, CurrIndex + 1);

            if (!((CurrIndex >= 0))) {
                break;
            }

            if (SBUtils.compareStr(SBStrUtils.lowerCase(getName(CurrIndex).getRFC822Name()), SBStrUtils.lowerCase(Addr)) == 0) {
                Result = true;;
                return Result;
            }

        }

        return Result;
    }

    /**
     * Linear scan from StartIndex that compares type ordinals. For example, with types [directory,
     * rfc822, rfc822], StartIndex 2 gives 2 and StartIndex 3 gives -1. A StartIndex at or past
     * getCount returns -1 without reading any entry.
     */
    public final int findNameByType(TSBGeneralName NameType, int StartIndex) {
        int Result = 0;
        int i = 0;

        i = StartIndex;

        while (true) {
            if (!((getCount() > i) && (NameType.fpcOrdinal() != getName(i).getNameType().fpcOrdinal())))
                break;
            i ++;
        }

        if (getCount() <= i) // there is no such item
        {
            Result = -1;
        } else {
            Result = i;
        }

        return Result;
    }

    public final boolean loadFromTag(TElASN1ConstrainedTag Tag, boolean AllowRDN) {
        boolean Result = false;
        int index = 0;
        int Index = 0;

        clear();
        Result = true;

        int stop = Tag.getCount() - 1;
        for (int _index = 0; _index <= stop; _index ++) {
            index = _index;
            Index = add();

            // When the field does not parse as a general name, it is kept only if AllowRDN is set
            // and the field has type 48. In that case it is read as a directory name. Otherwise
            // the entry is removed, Result becomes false, and the loop still goes on to the next
            // field.
            if (!(getName(Index).loadFromTag(Tag.getField(index)))) {
                if (!(AllowRDN && Tag.getField(index).checkType((byte) 48, true))) {
                    remove(Index);
                    Result = false;
                } else {
                    getName(Index).getDirectoryName().loadFromTag(((TElASN1ConstrainedTag) (Tag.getField(index))), false);
                    getName(Index).setNameType(TSBGeneralName.gnDirectoryName);
                }

            }

        }

        return Result;
    }

    public final boolean saveToTag(TElASN1ConstrainedTag Tag) {
        boolean Result = false;
        int index = 0;
        TElASN1SimpleTag STag = null;
        int Index = 0;

        int stop = getCount() - 1;
        for (int _index = 0; _index <= stop; _index ++) {
            index = _index;
            Index = Tag.addField(false);
            STag = ((TElASN1SimpleTag) (Tag.getField(Index)));
            // A name that fails to save has its field removed. The result is still true, so
            // callers cannot detect dropped names.
            if (!(getName(index).saveToTag(STag))) {
                Tag.removeField(Index);
            }

        }

        // The tag id is set after the fields are added, and is set even when the list is empty.
        Tag.setTagId((byte) 48);

        Result = true;;
        return Result;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public TElGeneralNames() {
        FNames = new ArrayList();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    /**
     * The cast to the type parameter T lets a checked Throwable be thrown from callers that do not
     * declare it. The method never returns normally, so its return type only lets callers write
     * "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

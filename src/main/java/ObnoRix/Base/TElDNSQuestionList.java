/*
 * Keeps an ordered list of TElDNSQuestion objects and owns them. add and insert construct and
 * store new questions, while clear, delete and Destroy free them through SBUtils.freeAndNil.
 * remove only unlinks an entry and leaves freeing to the caller. assign rebuilds the list as
 * field-by-field copies of another list's questions.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSQuestionList extends TSBBaseObject {
    /**
     * Entries belong to this list: clear, delete and Destroy free them, and remove does not.
     */
    ArrayList FList = new ArrayList();

    public final int getCount() {
        int i = 0;
        int result = FList.getCount();
        return result;
    }

    public final TElDNSQuestion getItem(int Index) {
        TElDNSQuestion result = null;
        result = (TElDNSQuestion) (FList.getItem(Index));
        return result;
    }

    @Override
    public void Destroy() {
        // clear runs first so every question is freed before the list object itself is freed.
        clear();
        Object[] holder = new Object[1];
        holder[0] = FList;
        SBUtils.freeAndNil(holder);
        FList = (ArrayList) holder[0];
        super.Destroy();
    }

    /**
     * The new question is stored and returned for the caller to fill in. If storing it throws, the
     * question is freed and the exception rethrown, so nothing is left half-added.
     */
    public final TElDNSQuestion add() {
        TElDNSQuestion result = null;
        Object o = null;
        result = new TElDNSQuestion();
        try {
            FList.add_2(result);
        } catch (Throwable e) {
            Object[] holder = new Object[1];
            holder[0] = result;
            SBUtils.freeAndNil(holder);
            result = (TElDNSQuestion) holder[0];
            throw e;
        }

        return result;
    }

    public void assign(TElDNSQuestionList Source) {
        int I = 0;
        clear();
        int i = Source.getCount() - 1;
        I = 0;
        if (i >= I) {
            --I;
            do {
                ++I;
                add().assign(Source.getItem(I));
            } while (i > I);
        }

    }

    public final void clear() {
        int I = 0;
        TElDNSQuestion Item = null;
        if (FList.getCount() > 0) {
            I = FList.getCount() - 1;
            if (I >= 0) {
                ++I;

                do {
                    --I;
                    if (FList.getItem(I) != null) {
                        Item = (TElDNSQuestion) FList.getItem(I);
                        FList.setItem(I, null);
                        Object[] holder = new Object[1];
                        holder[0] = Item;
                        SBUtils.freeAndNil(holder);
                        Item = (TElDNSQuestion) holder[0];
                    }
                } while (I > 0);
            }

            FList.clear();
        }

    }

    /**
     * The entry is unlinked first and then freed, so the list never holds a freed question.
     */
    public final void delete(int Index) {
        TElDNSQuestion Item = null;
        Item = (TElDNSQuestion) FList.getItem(Index);
        FList.removeAt(Index);
        Object[] holder = new Object[1];
        holder[0] = Item;
        SBUtils.freeAndNil(holder);
        Item = (TElDNSQuestion) holder[0];
    }

    /**
     * A negative result means the question is absent, which remove relies on.
     */
    public final int indexOf(TElDNSQuestion Question) {
        int i = 0;
        int result = FList.indexOf(Question);
        return result;
    }

    /**
     * Works like add but places the new question at Index, and frees it if insertion throws.
     */
    public final TElDNSQuestion insert(int Index) {
        TElDNSQuestion result = null;
        Object o = null;
        result = new TElDNSQuestion();
        try {
            FList.insert(Index, result);
        } catch (Throwable e) {
            Object[] holder = new Object[1];
            holder[0] = result;
            SBUtils.freeAndNil(holder);
            result = (TElDNSQuestion) holder[0];
            throw e;
        }

        return result;
    }

    /**
     * Unlinks without freeing, so the caller becomes owner. Returns the former position, or a
     * negative value when the question was not in the list.
     */
    public final int remove(TElDNSQuestion Question) {
        int i = 0;
        int result = FList.indexOf(Question);
        if (result >= 0) {
            FList.removeAt(result);
        }

        return result;
    }

    /**
     * Ignores c and always constructs a plain TElDNSQuestionList.
     */
    public static TElDNSQuestionList create__fpcvirtualclassmethod__(Class<? extends TElDNSQuestionList> c) {
        TElDNSQuestionList result = null;
        Object o = null;
        result = new TElDNSQuestionList();
        return result;
    }

    /**
     * Binds create__fpcvirtualclassmethod__ on c into a CreateProc, copies that binding into proc
     * with fpcDeepCopy, and invokes it to obtain the new list.
     */
    public static TElDNSQuestionList create(Class<? extends TElDNSQuestionList> c) {
        TElDNSQuestionList.CreateProc proc = new TElDNSQuestionList.CreateProc();
        TElDNSQuestionList result = null;
        Object o = null;
        Class[] cs = new Class[1];
        cs[0] = Class.class;
        ((TElDNSQuestionList.CreateProc) (new TElDNSQuestionList.CreateProc(c, "create__fpcvirtualclassmethod__", cs))).fpcDeepCopy(proc);
        result = ((TElDNSQuestionList.CreateProc) proc).invoke();
        return result;
    }

    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {

    }

    private static final class CreateProc extends FpcBaseProcVarType {

        public CreateProc() {
        }

        public CreateProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateProc(TMethod meth) {
            super(meth);
        }

        /**
         * Calls the bound method with an empty argument array and casts its result to the list
         * type.
         */
        public final TElDNSQuestionList invoke() {
            TElDNSQuestionList result = null;
            Object[] args = new Object[0];
            Object[] argsCopy = args;
            result = (TElDNSQuestionList) (this.invokeObjectFunc(args));
            return result;
        }
    }
}

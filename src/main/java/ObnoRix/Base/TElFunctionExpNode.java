/*
 * Represents a function call in an expression tree: argument nodes are added in order through
 * addArgument, and getValue evaluates each one before asking the owning evaluator for the named
 * function's result.
 */
package ObnoRix.Base;

class TElFunctionExpNode extends TElCustomExpNode
{
    TElCustomExpressionEvaluator FEvaluator;

    String FName;

    ArrayList FArguments;

    static {
        fpc_init_typed_consts_helper();
    }

    public TElFunctionExpNode(TElCustomExpressionEvaluator aEvaluator, String aName)
    {
        super();
        this.FEvaluator = aEvaluator;
        this.FName = aName;
        this.FArguments = new ArrayList();
    }

    /**
     * Frees every argument node along with this node, so the node owns its arguments and they must
     * not be freed elsewhere.
     */
    public void Destroy()
    {
        int Index = 0;

        for (Index = 0; Index <= FArguments.getCount() - 1; Index++)
        {
            ((TElCustomExpNode)FArguments.getItem(Index)).Free();
        }
        super.Destroy();
    }

    public final void addArgument(TElCustomExpNode Argument)
    {
        FArguments.add_2(Argument);
    }

    public Object getValue()
    {
        Object[] Arguments = null;
        int Index = 0;

        Arguments = new Object[FArguments.getCount()];
        // Arguments are evaluated left to right in the order they were added, and a call with no
        // arguments passes an empty array to the evaluator.
        for (Index = 0; Index <= FArguments.getCount() - 1; Index++)
        {
            Arguments[Index] = ((TElCustomExpNode)FArguments.getItem(Index)).getValue();
        }
        return FEvaluator.getFunctionResult(FName, Arguments);
    }

    public String getName()
    {
        return FName;
    }

    public void setName(String __fpc_newval__)
    {
        FName = __fpc_newval__;
    }

    public TElFunctionExpNode()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}

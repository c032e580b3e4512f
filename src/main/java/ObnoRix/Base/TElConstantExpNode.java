package ObnoRix.Base;

/** A literal of the expression: a number (Double), a string, true, false or null. */
class TElConstantExpNode extends TElCustomExpNode
{
    Object FValue;

    public TElConstantExpNode(Object aValue)
    {
        super();
        FValue = aValue;
    }

    @Override
    public Object getValue()
    {
        return FValue;
    }
}

package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/** A node of a parsed expression tree: constants, variables, function calls and operations. */
public abstract class TElCustomExpNode extends TObject
{
    public abstract Object getValue();
}

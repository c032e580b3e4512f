package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** Frame of TElOperationExpNode.getValue shared with its nested boolFunctions and mathFunctions. */
class $SBExprEval$$_fpc_nestedvars$229 extends FpcBaseRecordType
{
    TElOperationExpNode $self;
    Object Left;
    Object Right;
    double DL;
    double DR;
    String SL;
    String SR;
    boolean BL;
}

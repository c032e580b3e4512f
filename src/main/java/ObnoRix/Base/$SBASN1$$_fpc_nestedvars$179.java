package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of SBASN1.writeGeneralizedTime for its nested intToStr2; it holds no variables.
 */
final class $SBASN1$$_fpc_nestedvars$179 extends FpcBaseRecordType
{
    public $SBASN1$$_fpc_nestedvars$179() {}
}

package ObnoRix.PKI;

/** Frame of TElCMSCommitmentTypeIndication.formatCommitmentType (the nested routine keeps no variables). */
public class FormatNestedVars
{
}

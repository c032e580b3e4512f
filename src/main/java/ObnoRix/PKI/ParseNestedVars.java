package ObnoRix.PKI;

/** Frame of TElCMSCommitmentTypeIndication.unformatCommitmentType (the nested routine keeps no variables). */
public class ParseNestedVars
{
}

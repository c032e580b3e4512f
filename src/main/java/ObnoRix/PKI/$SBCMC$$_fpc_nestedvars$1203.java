package ObnoRix.PKI;

/** Frame of TElOptionalValidity.saveToTag for its nested fixTagId (it shares nothing). */
final class $SBCMC$$_fpc_nestedvars$1203
{
}

package ObnoRix.PKI;

/** Frame of TElPKCS11AttributeList.toString for its nested getAttributeNameByID (it shares nothing). */
final class $SBPKCS11Base$$_fpc_nestedvars$164
{
}

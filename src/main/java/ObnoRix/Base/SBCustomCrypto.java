/*
 * Holds the shared message for operations that are not implemented.
 */
package ObnoRix.Base;

final public class SBCustomCrypto {

    final static String SNotImplemented = "Not implemented";
}

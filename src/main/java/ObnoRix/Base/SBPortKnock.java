/*
 * Holds the message text reported when a knock rule cannot be parsed.
 */
package ObnoRix.Base;

public final class SBPortKnock {

	final static String SErrorParsingKnockRules = "Error occured when trying to parse the knock rule";

}

/*
 * Record holding two raw EnumSet fields, both null until they are assigned.
 */
package ObnoRix.Base;

import java.util.EnumSet;

import org.freepascal.rtl.FpcBaseRecordType;

final class UtilsFrameB extends FpcBaseRecordType
{
    public EnumSet TrialPackages;
    public EnumSet OpenPackages;

    public UtilsFrameB() {}
}

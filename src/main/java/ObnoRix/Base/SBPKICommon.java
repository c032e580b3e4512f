/*
 * Declares numeric constants for PKI processing: validation options, PKI status values and
 * failure-info codes, with no behaviour of their own.
 */
package ObnoRix.Base;

public final class SBPKICommon
{
    /**
     * The cvo options are distinct powers of two meant to be OR-ed together; for example,
     * validating chains and times together is 2 | 4 = 6, and an option is tested by checking its
     * bit.
     */
    public static final short cvoRecursiveValidation = 1;
    public static final short cvoValidateChains = 2;
    public static final short cvoValidateTimes = 4;
    public static final short cvoCheckRevocationStatus = 8;
    public static final short cvoRequireTimestamps = 16;
    public static final short cvoIgnoreLocalTimestamps = 32;
    public static final short cvoValidateTrusts = 64;
    /**
     * The ps values are plain consecutive numbers from 0, not bit flags, so a variable holds
     * exactly one status.
     */
    public static final short psGranted = 0;
    public static final short psGrantedWithMods = 1;
    public static final short psRejection = 2;
    public static final short psWaiting = 3;
    public static final short psRevocationWarning = 4;
    public static final short psRevocationNotification = 5;
    public static final short psKeyUpdateWarning = 6;
    /**
     * The pfi codes are also consecutive from 0, so OR-ing them gives a different code:
     * pfiBadMessageCheck | pfiBadRequest is 1 | 2 = 3, which is pfiBadTime.
     */
    public static final short pfiBadAlg = 0;
    public static final short pfiBadMessageCheck = 1;
    public static final short pfiBadRequest = 2;
    public static final short pfiBadTime = 3;
    public static final short pfiBadCertId = 4;
    public static final short pfiBadDataFormat = 5;
    public static final short pfiWrongAuthority = 6;
    public static final short pfiIncorrectData = 7;
    public static final short pfiMissingTimeStamp = 8;
    public static final short pfiBadPOP = 9;

}

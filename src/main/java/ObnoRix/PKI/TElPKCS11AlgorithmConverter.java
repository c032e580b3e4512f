/*
 * Keeps a table of algorithm-info rows and answers lookups against it. Each row pairs a mechanism
 * number and a key mechanism number with capability flags, an algorithm number, a mode, a padding
 * flag and a sign-hash algorithm number. The constructor fills the table through
 * addKnownAlgorithmInfos, which calls addAlgorithmInfo once per row. Callers then search it with
 * the find overloads or findSignatureAlgorithmInfo and read rows back by index. Adding and
 * clearing take the write side of FCS, the int-returning find and findSignatureAlgorithmInfo take
 * the read side, and Destroy frees both the lock and the list, so no lookup may follow it.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.JNI;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TSBBoolean;

import org.freepascal.rtl.TObject;

/**
 * Indexes returned by the lookups are positions in FAlgorithmInfos, so they stay meaningful only
 * until the table is cleared.
 */
public class TElPKCS11AlgorithmConverter extends TObject 
{

  /**
   * Rows are kept in insertion order. The lookups scan from index 0 upward and stop at the first
   * match, so the order of calls in addKnownAlgorithmInfos decides which row wins when several
   * fit.
   */
  protected ArrayList FAlgorithmInfos = new ArrayList(); 
  /**
   * Reader/writer guard for FAlgorithmInfos. Each waitToWrite or waitToRead here is paired with
   * done in a finally block, so the lock is released even if the body throws.
   */
  protected TElSharedResource FCS = new TElSharedResource();
    
  /**
   * Builds one row from its arguments and appends it under the write lock. Nothing checks for an
   * existing row with the same values, so a repeated call adds a second row, and the first-match
   * lookups keep returning the earlier one.
   */
  protected final void addAlgorithmInfo(long Mechanism, long KeyMechanism, boolean CanGenerate, boolean CanEncrypt, boolean CanSign, boolean CanSignRecover, boolean CanDigest, boolean CanWrap, boolean CanDerive, int Algorithm, int Mode, boolean PaddingUsed, int SignHashAlgorithm) 
  {
	  TElPKCS11AlgorithmInfo Obj = null;
	  FCS.waitToWrite();
	  try {
		  Obj = new TElPKCS11AlgorithmInfo();

		  Obj.FCanGenerate = CanGenerate;
		  Obj.FCanEncrypt = CanEncrypt;
		  Obj.FCanSign = CanSign;
		  Obj.FCanSignRecover = CanSignRecover;
		  Obj.FCanDigest = CanDigest;
		  Obj.FCanWrap = CanWrap;
		  Obj.FCanDerive = CanDerive;
		  Obj.FAlgorithm = Algorithm;
		  Obj.FMechanism = Mechanism;
		  Obj.FKeyMechanism = KeyMechanism;
		  Obj.FMode = Mode;
		  Obj.FPaddingUsed = PaddingUsed;
		  Obj.FSignHashAlgorithm = SignHashAlgorithm;

		  // Appending at the end leaves the index of every earlier row unchanged.
		  FAlgorithmInfos.add(Obj);
	  } finally {
		  FCS.done();
	  }
  }
  
  /**
   * Seeds the table with a fixed list of rows. Rows that share an algorithm number differ only in
   * the flags, mode, padding or sign hash that the lookups test; a typical group has a mode 0
   * generate row, a mode 5 row, a mode 2 row without padding and a mode 2 row with padding.
   */
  protected final void addKnownAlgorithmInfos() 
  {
    addAlgorithmInfo(0L, 0L,
      true, false, false, false, false, false, false, 29697, 0, false, 32767);

    addAlgorithmInfo(1L, 0L,
      false, true, true, true, false, true, false, 29697, 0, false, 32767);

    addAlgorithmInfo(3L, 0L,
      false, true, true, true, false, true, false, 29697, 0, false, 32767);

    // From here, sign rows for the same algorithm are told apart by SignHashAlgorithm. When 29697
    // passes isPublicKeyAlgorithm, findSignatureAlgorithmInfo(29697, 28931) returns this row's
    // index, 3, because the two earlier sign rows for 29697 carry 32767.
    addAlgorithmInfo(4L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28931);

    addAlgorithmInfo(5L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28930);

    addAlgorithmInfo(6L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28929);

    addAlgorithmInfo(7L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 32767);

    addAlgorithmInfo(8L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28937);

    addAlgorithmInfo(64L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28932);

    addAlgorithmInfo(65L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28933);

    addAlgorithmInfo(66L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28934);

    addAlgorithmInfo(9L, 0L,
      false, true, false, false, false, true, false, 29697, 0, false, 32767);

    addAlgorithmInfo(13L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 32767);

    // Same algorithm and sign hash as the row with mechanism 6, which comes first, so
    // findSignatureAlgorithmInfo returns that earlier row for this pair.
    addAlgorithmInfo(14L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28929);

    addAlgorithmInfo(67L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28932);

    addAlgorithmInfo(68L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28933);

    addAlgorithmInfo(69L, 0L,
      false, false, true, false, false, false, false, 29697, 0, false, 28934);

    addAlgorithmInfo(16L, 1L,
      true, false, false, false, false, false, false, 29698, 0, false, 32767);

    addAlgorithmInfo(17L, 1L,
      false, false, true, false, false, false, false, 29698, 0, false, 32767);

    addAlgorithmInfo(18L, 1L,
      false, false, true, false, false, false, false, 29698, 0, false, 32767);

    addAlgorithmInfo(32L, 2L,
      true, false, false, false, false, false, false, 29703, 0, false, 32767);

    addAlgorithmInfo(33L, 2L,
      false, false, false, false, false, false, true, 29703, 0, false, 32767);

    addAlgorithmInfo(256L, 17L,
      true, false, false, false, false, false, false, 28676, 0, false, 32767);

    addAlgorithmInfo(257L, 17L,
      false, true, false, false, false, true, false, 28676, 5, false, 32767);

    addAlgorithmInfo(258L, 17L,
      false, true, false, false, false, true, false, 28676, 2, false, 32767);

    addAlgorithmInfo(261L, 17L,
      false, true, false, false, false, true, false, 28676, 2, true, 32767);

    addAlgorithmInfo(272L, 18L,
      true, false, false, false, false, false, false, 28673, 0, false, 32767);

    addAlgorithmInfo(273L, 18L,
      false, true, false, false, false, false, false, 28673, 0, false, 32767);

    addAlgorithmInfo(288L, 19L,
      true, false, false, false, false, false, false, 28674, 0, false, 32767);

    addAlgorithmInfo(289L, 19L,
      false, true, false, false, false, true, false, 28674, 5, false, 32767);

    addAlgorithmInfo(290L, 19L,
      false, true, false, false, false, true, false, 28674, 2, false, 32767);

    addAlgorithmInfo(293L, 19L,
      false, true, false, false, false, true, false, 28674, 2, true, 32767);

    addAlgorithmInfo(305L, 21L,
      true, false, false, false, false, false, false, 28675, 0, false, 32767);

    addAlgorithmInfo(306L, 21L,
      false, true, false, false, false, true, false, 28675, 5, false, 32767);

    addAlgorithmInfo(307L, 21L,
      false, true, false, false, false, true, false, 28675, 2, false, 32767);

    addAlgorithmInfo(310L, 21L,
      false, true, false, false, false, true, false, 28675, 2, true, 32767);

    // Every row in this block through mechanism 576 shares one key mechanism value and sets only
    // CanDigest or only CanSign. The hash branch of the int-returning find ignores flags and takes
    // the first row with the algorithm number whenever Operation is 7.
    addAlgorithmInfo(512L, 2147483648L,
      false, false, false, false, true, false, false, 28931, 0, false, 32767);

    addAlgorithmInfo(528L, 2147483648L,
      false, false, false, false, true, false, false, 28930, 0, false, 32767);

    addAlgorithmInfo(529L, 2147483648L,
      false, false, true, false, false, false, false, 29446, 0, false, 32767);

    addAlgorithmInfo(530L, 2147483648L,
      false, false, true, false, false, false, false, 29446, 0, false, 32767);

    addAlgorithmInfo(544L, 2147483648L,
      false, false, false, false, true, false, false, 28929, 0, false, 32767);

    addAlgorithmInfo(545L, 2147483648L,
      false, false, true, false, false, false, false, 29441, 0, false, 32767);

    addAlgorithmInfo(546L, 2147483648L,
      false, false, true, false, false, false, false, 29441, 0, false, 32767);

    addAlgorithmInfo(592L, 2147483648L,
      false, false, false, false, true, false, false, 28932, 0, false, 32767);

    addAlgorithmInfo(593L, 2147483648L,
      false, false, true, false, false, false, false, 29443, 0, false, 32767);

    addAlgorithmInfo(594L, 2147483648L,
      false, false, true, false, false, false, false, 29443, 0, false, 32767);

    addAlgorithmInfo(608L, 2147483648L,
      false, false, false, false, true, false, false, 28933, 0, false, 32767);

    addAlgorithmInfo(609L, 2147483648L,
      false, false, true, false, false, false, false, 29444, 0, false, 32767);

    addAlgorithmInfo(610L, 2147483648L,
      false, false, true, false, false, false, false, 29444, 0, false, 32767);

    addAlgorithmInfo(624L, 2147483648L,
      false, false, false, false, true, false, false, 28934, 0, false, 32767);

    addAlgorithmInfo(625L, 2147483648L,
      false, false, true, false, false, false, false, 29445, 0, false, 32767);

    addAlgorithmInfo(626L, 2147483648L,
      false, false, true, false, false, false, false, 29445, 0, false, 32767);

    addAlgorithmInfo(576L, 2147483648L,
      false, false, false, false, true, false, false, 28937, 0, false, 32767);

    addAlgorithmInfo(800L, 24L,
      true, false, false, false, false, false, false, 28691, 0, false, 32767);

    addAlgorithmInfo(800L, 24L,
      true, false, false, false, false, false, false, 28691, 0, false, 32767);

    addAlgorithmInfo(801L, 24L,
      false, true, false, false, false, true, false, 28691, 5, false, 32767);

    addAlgorithmInfo(801L, 24L,
      false, true, false, false, false, true, false, 28691, 5, false, 32767);

    addAlgorithmInfo(802L, 24L,
      false, true, false, false, false, true, false, 28691, 2, false, 32767);

    addAlgorithmInfo(802L, 24L,
      false, true, false, false, false, true, false, 28691, 2, false, 32767);

    addAlgorithmInfo(805L, 24L,
      false, true, false, false, false, true, false, 28691, 2, true, 32767);

    addAlgorithmInfo(805L, 24L,
      false, true, false, false, false, true, false, 28691, 2, true, 32767);

    addAlgorithmInfo(832L, 26L,
      true, false, false, false, false, false, false, 28692, 0, false, 32767);

    addAlgorithmInfo(833L, 26L,
      false, true, false, false, false, true, false, 28692, 5, false, 32767);

    addAlgorithmInfo(834L, 26L,
      false, true, false, false, false, true, false, 28692, 2, false, 32767);

    addAlgorithmInfo(837L, 26L,
      false, true, false, false, false, true, false, 28692, 2, true, 32767);

    addAlgorithmInfo(848L, 16L,
      true, false, false, false, false, false, false, 28706, 0, false, 32767);

    addAlgorithmInfo(4160L, 3L,
      true, false, false, false, false, false, false, 29702, 0, false, 32767);

    addAlgorithmInfo(4160L, 3L,
      true, false, false, false, false, false, false, 29702, 0, false, 32767);

    addAlgorithmInfo(4161L, 3L,
      false, false, true, false, false, false, false, 29702, 0, false, 32767);

    addAlgorithmInfo(4162L, 3L,
      false, false, true, false, false, false, false, 29702, 0, false, 32767);

    // These reuse the mechanism numbers of the four rows above under a different algorithm number.
    // A mechanism can therefore appear under more than one algorithm, while each algorithm-keyed
    // lookup sees only its own rows.
    addAlgorithmInfo(4160L, 3L,
      true, false, false, false, false, false, false, 29701, 0, false, 32767);

    addAlgorithmInfo(4160L, 3L,
      true, false, false, false, false, false, false, 29701, 0, false, 32767);

    addAlgorithmInfo(4161L, 3L,
      false, false, true, false, false, false, false, 29701, 0, false, 32767);

    addAlgorithmInfo(4162L, 3L,
      false, false, true, false, false, false, false, 29701, 0, false, 32767);

    addAlgorithmInfo(4224L, 31L,
      true, false, false, false, false, false, false, 28677, 0, false, 32767);

    addAlgorithmInfo(4225L, 31L,
      false, true, false, false, false, true, false, 28677, 5, false, 32767);

    addAlgorithmInfo(4226L, 31L,
      false, true, false, false, false, true, false, 28677, 2, false, 32767);

    addAlgorithmInfo(4229L, 31L,
      false, true, false, false, false, true, false, 28677, 2, true, 32767);

    addAlgorithmInfo(8192L, 1L,
      true, false, false, false, false, false, false, 29698, 0, false, 32767);

    addAlgorithmInfo(8193L, 2L,
      true, false, false, false, false, false, false, 29703, 0, false, 32767);

    addAlgorithmInfo(4176L, 3L,
      false, false, false, false, false, false, true, 29705, 0, false, 32767);

    addAlgorithmInfo(4177L, 3L,
      false, false, false, false, false, false, true, 29705, 0, false, 32767);
  }
  
  /**
   * Empties the list under the write lock. Afterwards getAlgorithmInfoCount returns 0 and every
   * lookup returns -1 or adds nothing.
   */
  protected final void clearAlgorithmInfos() 
  {
		FCS.waitToWrite();
		try {
			FAlgorithmInfos.clear();
		} finally {
			FCS.done();
		}
  }
  
  /**
   * Index should come from a lookup or lie below getAlgorithmInfoCount(); out-of-range handling is
   * left to ArrayList.getItem.
   */
  public final TElPKCS11AlgorithmInfo getAlgorithmInfo(int Index) 
  {
	  TElPKCS11AlgorithmInfo result = null;
	  result = (TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(Index);
	  return result;
  }
    
  public final int getAlgorithmInfoCount()
  {
	  int result = 0;
	  result = FAlgorithmInfos.getCount();
	  return result;
  }
  
  /**
   * Fills the table while the object is built, so lookups work without any further setup call.
   */
  public TElPKCS11AlgorithmConverter()
  {
	  addKnownAlgorithmInfos();
  }
  
  @Override
  public void Destroy() {
		Object[] stemp = new Object[1];
		// The list is cleared first because clearAlgorithmInfos takes FCS, which must still exist;
		// only then are the lock and the list freed.
		clearAlgorithmInfos();
		stemp[0] = FCS;
		// freeAndNil works on a one-element array so it can replace the reference it frees. The
		// field is reassigned from the array afterwards, so it holds whatever freeAndNil left
		// there.
		SBUtils.freeAndNil(stemp);
		FCS = (TElSharedResource)stemp[0];
		stemp[0] = FAlgorithmInfos;
		SBUtils.freeAndNil(stemp);
		FAlgorithmInfos = (ArrayList)stemp[0];
		super.Destroy();
	}
  
  /**
   * Returns the index of the first row whose algorithm equals Algorithm and whose flags suit
   * Operation, or -1. The algorithm's class picks the test. For a hash or MAC algorithm that is
   * neither symmetric nor public-key, only Operation 7 matches. For a public-key algorithm,
   * operations 1 and 2 need CanEncrypt, 3 to 6 need CanSign, 8 needs CanGenerate, and 9 needs
   * CanDerive, CanWrap or CanEncrypt. Mode and PaddingUsed count only for symmetric algorithms.
   */
  public final int find(int Algorithm, int Mode, int Operation, boolean PaddingUsed) 
  {
	int result = 0;
	boolean IsSym = false;
	boolean IsPK = false;
	boolean IsHash = false;
	// -1 is what the caller gets when no row matches, including an unknown algorithm or an
	// operation the branch does not handle.
	result = -1;
	IsSym = SBConstants.isSymmetricKeyAlgorithm(Algorithm);
	IsPK = SBConstants.isPublicKeyAlgorithm(Algorithm);
	if (SBConstants.isHashAlgorithm(Algorithm) || SBConstants.isMACAlgorithm(Algorithm)) {
		IsHash = true;
	} else {
		IsHash = false;
	}
	FCS.waitToRead();
	try {
		boolean cycle = true;
		// Clearing cycle ends the loop on the first match, so when several rows fit the earliest
		// one is returned.
		for (int I = 0, stop = FAlgorithmInfos.getCount() - 1; I <= stop && cycle; I++) {
			if (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FAlgorithm == Algorithm) {
				boolean condition = !IsSym;
				if (condition) {
					condition = !IsPK;
					if (condition) {
						condition = IsHash && (Operation == 7);
						if (condition) {
							result = I;
							cycle = false;
						}
					} else if ((Operation == 1 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanEncrypt)
						|| (Operation == 2 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanEncrypt)
						|| (Operation == 3 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanSign) 
						|| (Operation == 4 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanSign) 
						|| (Operation == 5 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanSign)
						|| (Operation == 6 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanSign)
						|| (Operation == 8 && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanGenerate) 
						|| (Operation == 9 && (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanDerive
							|| ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanWrap 
							|| ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FCanEncrypt)) 
					) {
						result = I;
						cycle = false;
					}
				} else {
					// mode 0 also matches entries registered with mode 2
					if ((((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getMode() == Mode) 
							|| ((Mode == 0) && (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getMode() == 2))) {
						// Padding is compared only for modes 0 and 2; for another mode, such as 5,
						// PaddingUsed is ignored. Example: with rows (mode 5), (mode 2, no
						// padding) and (mode 2, padding), a call with Mode 0, Operation 1 and
						// PaddingUsed true passes the mode test only on the two mode 2 rows, fails
						// the padding test on the first of them and returns the padded row.
						if ((Mode != 0 && Mode != 2) 
								|| (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FPaddingUsed == PaddingUsed)) {
							// Only operations 1 and 2 are selected through mode and padding; any
							// other operation gets nothing from this block.
							if ((Operation == 1)
								|| (Operation == 2)) {
								if (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getCanEncrypt()) {
									result = I;
									cycle = false;
								}
							}
						}
					}
					
					// Generation is tested apart from the mode test, so for a symmetric algorithm
					// Operation 8 returns the first row with CanGenerate whatever Mode and
					// PaddingUsed are.
					if (Operation == 8) {
						if (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getCanGenerate()) {
							result = I;
							cycle = false;
						}
					}
				}
			}
		}
	} finally {
		FCS.done();
	}
	return result;
  }
  
  /**
   * Appends to Infos every row with the given algorithm number, in table order, without clearing
   * Infos first. For a symmetric algorithm a row is kept only when its mode equals Mode, or when
   * its mode is 2 and Mode is 0. For other algorithms Mode is ignored. Infos receives the same row
   * objects the table holds, and it must not be null once any row matches.
   */
  public final void find(int Algorithm, int Mode, ArrayList Infos) 
  {
	boolean Sym = false;
	Sym = SBConstants.isSymmetricKeyAlgorithm(Algorithm);
	for (int I = 0, stop = FAlgorithmInfos.getCount() - 1; I <= stop; I++) {
		if (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FAlgorithm == Algorithm) {
			if (!Sym || (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getMode() == Mode
					|| ((((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getMode() == 2) 
					&& (Mode == 0)))) {
				Infos.add((Object)FAlgorithmInfos.getItem(I));
			}
		}
	}
  }
  
  /**
   * Returns the index of the first row for Algorithm that has CanSign and the given sign hash, or
   * -1. An algorithm that fails isPublicKeyAlgorithm returns -1 at once, without taking the lock.
   * Passing 32767 as HashAlgorithm matches the sign rows added with that value, such as the row
   * with mechanism 1 for 29697.
   */
  public final int findSignatureAlgorithmInfo(int Algorithm, int HashAlgorithm) 
  {
	  int result = 0;
	  result = -1;
	  if (SBConstants.isPublicKeyAlgorithm(Algorithm)) {
		  FCS.waitToRead();
		  try {
			  for (int I = 0, stop = FAlgorithmInfos.getCount() - 1; I <= stop; I++) {
				  if (((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).FAlgorithm == Algorithm 
					  && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getCanSign() 
					  && ((TElPKCS11AlgorithmInfo)FAlgorithmInfos.getItem(I)).getSignHashAlgorithm() == HashAlgorithm) {
					  result = I;
					  break;
				  }
			  }
		  } finally {
			  FCS.done();
		  }
	  }
	  return result;
  }
  
  public final int getAlgorithmByPKCS11Mechanism(long Mech, int[] Mode, TSBBoolean Gen) 
  {
	  int result = 0;
	  result = -1;
	  return result;
  }
  
  public final boolean getPKCS11MechanismByAlgorithm(int Algorithm, int Mode, JNI.CK_MECHANISM[] Mech) 
  {
	  boolean result = false;
	  result = false;
	  return result;
  }

  static {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }

}

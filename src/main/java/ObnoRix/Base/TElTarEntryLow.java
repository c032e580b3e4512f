package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/** One tar header as its raw fields: the base (pre-POSIX) part and the UStar part. */
public final class TElTarEntryLow extends FpcBaseRecordType
{
  public TElBaseTarHeaderLow Base = new TElBaseTarHeaderLow();
  public TElUStarTarHeaderLow UStar = new TElUStarTarHeaderLow();

  @Override
  public final void fpcDeepCopy(FpcBaseRecordType result)
  {
    TElTarEntryLow res = (TElTarEntryLow)result;
    Base.fpcDeepCopy(res.Base);
    UStar.fpcDeepCopy(res.UStar);
  }
}

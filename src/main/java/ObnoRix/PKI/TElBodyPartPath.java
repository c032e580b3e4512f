package ObnoRix.PKI;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;

import org.freepascal.rtl.TObject;

/**
 * A CMC BodyPartPath (RFC 5272 section 3.2.1.3): SEQUENCE OF BodyPartID, the path of body part
 * identifiers from the outer PKIData down to the referenced one.
 */
public class TElBodyPartPath extends TObject
{
	int[] FPath = new int[0];

	public void loadFromTag(TElASN1CustomTag Tag)
	{
		if (!Tag.checkType((byte)48, true))
			throw rethrow(new EElCertificateRequestError("Invalid body part path"));
		TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)Tag;
		int[] Path = new int[CTag.getCount()];
		for (int i = 0; i < Path.length; i++)
		{
			if (!CTag.getField(i).checkType((byte)2, false))
				throw rethrow(new EElCertificateRequestError("Invalid body part path"));
			Path[i] = SBASN1Tree.asn1ReadInteger((TElASN1SimpleTag)CTag.getField(i));
		}
		FPath = Path;
	}

	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		Tag.setTagId((byte)48);
		for (int Id : FPath)
			SBASN1Tree.asn1WriteInteger((TElASN1SimpleTag)Tag.getField(Tag.addField(false)), Id);
	}

	// Rethrows any exception, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}

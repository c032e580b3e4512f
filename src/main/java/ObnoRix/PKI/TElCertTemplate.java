package ObnoRix.PKI;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;

import java.util.ArrayList;
import java.util.List;

import org.freepascal.rtl.TObject;

/**
 * A CRMF CertTemplate (RFC 4211 section 5): a SEQUENCE of optional fields tagged [0] version ..
 * [9] extensions, in tag order, each at most once. The validity [4] is read and written by
 * TElOptionalValidity; the other fields are kept as their DER encodings.
 */
public class TElCertTemplate extends TObject
{
	/** The fields present, in order: their encodings; the validity's slot holds null. */
	private final List<byte[]> FFields = new ArrayList<byte[]>();
	private TElOptionalValidity FValidity = null;

	public void loadFromTag(TElASN1ConstrainedTag Tag)
	{
		if (!Tag.checkType((byte)48, true))
			throw rethrow(new EElCertificateRequestError("Invalid certificate template"));
		List<byte[]> Fields = new ArrayList<byte[]>();
		TElOptionalValidity Validity = null;
		int LastNum = -1;
		for (int i = 0; i < Tag.getCount(); i++)
		{
			TElASN1CustomTag Field = Tag.getField(i);
			int Id = Field.getTagId() & 0xFF;
			// context-specific [0]..[9], in increasing order
			if (((Id & 0xC0) != 0x80) || ((Id & 0x1F) > 9) || ((Id & 0x1F) <= LastNum))
				throw rethrow(new EElCertificateRequestError("Invalid certificate template"));
			LastNum = Id & 0x1F;
			if (LastNum == 4)
			{
				if (!Field.getIsConstrained())
					throw rethrow(new EElCertificateRequestError("Invalid certificate template"));
				Validity = new TElOptionalValidity();
				Validity.loadFromTag((TElASN1ConstrainedTag)Field);
				Fields.add(null);
			}
			else
				Fields.add(SBCMS.encode(Field));
		}
		FFields.clear();
		FFields.addAll(Fields);
		FValidity = Validity;
	}

	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		Tag.setTagId((byte)48);
		for (byte[] Field : FFields)
		{
			TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
			if (Field == null)
			{
				FValidity.saveToTag(CTag);
				CTag.setTagId((byte)0xA4);
			}
			else
			{
				// a tag without header that holds the field's element writes the element as it is
				CTag.setWriteHeader(false);
				CTag.loadFromBuffer(Field, 0, Field.length);
			}
		}
	}

	@Override
	public void Destroy()
	{
		if (FValidity != null)
			FValidity.Free();
		FValidity = null;
		super.Destroy();
	}

	// Rethrows any exception, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}

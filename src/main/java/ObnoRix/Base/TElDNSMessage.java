/*
 * Models a DNS message: header flags, a question list, answer, authority and additional record
 * sets, and EDNS extension settings. read clears the message, decodes the 12-byte header (ID,
 * flags, four section counts), then parses each section in order by threading one offset through
 * readQuestion and readResourceRecord via one-element arrays. It finally moves the first OPT-type
 * additional record into the extensions. write goes the other way: it packs the header with
 * packFlags, writes every section into a temporary memory stream, appends a built extensions
 * record when enabled, and copies the finished bytes to the caller's stream.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElDNSMessage extends TSBBaseObject
{

	protected boolean FAuthenticated;
	protected boolean FAuthoritative;
	protected boolean FCheckingDisabled;
	protected TElDNSMessageExtensions FExtensions;
	protected short FID;
	/**
	 * Numeric response code paired with FResponseCode; after read it can also hold bits merged in
	 * from the OPT record, so it may exceed the four bits the header carries.
	 */
	protected short FRCode;
	/**
	 * Numeric opcode paired with FOperation; the setters and unpackFlags keep the two in step.
	 */
	protected byte FOpCode;
	protected TSBDNSOperationCode FOperation;
	protected boolean FRecursionAvailable;
	protected boolean FRecursionDesired;
	protected TSBDNSResponseCode FResponseCode;
	protected boolean FTruncated;
	protected TSBDNSMessageType FType;
	protected TElDNSQuestionList FQuestions;
	protected TElDNSResourceRecordSet FAnswers;
	protected TElDNSResourceRecordSet FAuthorities;
	protected TElDNSResourceRecordSet FAdditionals;
	protected boolean FZ;
	/**
	 * Builds the 16-bit header flags word. Response type is bit 0x8000, opcode bits 11-14, then
	 * authoritative 0x400, truncated 0x200, recursion desired 0x100, recursion available 0x80, Z
	 * 0x40, authenticated 0x20, checking disabled 0x10, and rcode in the low four bits. For
	 * example, a response with opcode 0, both recursion flags and rcode 3 gives
	 * 0x8000|0x100|0x80|3 = 0x8183.
	 */
	protected short packFlags()
	{
		int result = 0;
		int Value = 0;
		Value = 0;
		// ordinal 1 is a response message
		if (FType.fpcOrdinal() == 1)
		{
			Value = Value | 0x8000;
			Value = Value & 0xffff;
		}
		// Only the low four opcode bits fit; opcode 5 becomes 5 << 11 = 0x2800.
		Value = Value | ((FOpCode & 0xff & 0xf) << 11);
		Value = Value & 0xffff;
		if (FAuthoritative)
			Value = Value | 0x400;
		Value = Value & 0xffff;
		if (FTruncated)
			Value = Value | 0x200;
		Value = Value & 0xffff;
		if (FRecursionDesired)
			Value = Value | 0x100;
		Value = Value & 0xffff;
		if (FRecursionAvailable)
			Value = Value | 0x80;
		if (FZ)
			Value = Value | 0x40;
		Value = Value & 0xffff;
		if (FAuthenticated)
			Value = Value | 0x20;
		Value = Value & 0xffff;
		if (FCheckingDisabled)
			Value = Value | 0x10;
		Value = Value & 0xffff;
		// Any rcode bits above the low four are dropped here, so extended codes merged in by read
		// are not written back into the header.
		Value = Value | (FRCode & 0xffff & 0xf);
		Value = Value & 0xffff;
		result = Value;
		return (short) result;
	}

	/**
	 * Inverse of packFlags: each mask selects one flag, and the opcode and rcode are also mapped
	 * to their enum forms so both representations agree. 0x8183 decodes to a response, opcode 0,
	 * recursion desired and available, rcode 3.
	 */
	protected void unpackFlags(short flags)
	{
		int Value = 0;
		Value = flags & 0xffff;
		if ((Value & 0x8000) != 0)
			FType = TSBDNSMessageType .dnsResponse;
		else
			FType = TSBDNSMessageType .dnsQuery;
		// Masking before the unsigned shift limits the opcode to 0..15.
		FOpCode = (byte)((Value & 0x7800) >>> 11);
		FOperation = SBDNSSECUtils.opCodeToOperationCode((byte) (FOpCode & 0xff));
		if ((Value & 0x400) == 0)
			FAuthoritative = false;
		else
			FAuthoritative = true;
		if ((Value & 0x200) == 0)
			FTruncated = false;
		else
			FTruncated = true;
		if ((Value & 0x100) == 0)
			FRecursionDesired = false;
		else
			FRecursionDesired = true;
		if ((Value & 0x80) == 0)
			FRecursionAvailable = false;
		else
			FRecursionAvailable = true;
		/* reserved Z bit of the flags */
		if ((Value & 0x40) == 0)
			FZ = false;
		else
			FZ = true;
		if ((Value & 0x20) == 0)
			FAuthenticated = false;
		else
			FAuthenticated = true;
		if ((Value & 0x10) == 0)
			FCheckingDisabled = false;
		else
			FCheckingDisabled = true;
		FRCode = (short) (Value & 0xf);
		FResponseCode = SBDNSSECUtils.rCodeToResponseCode((short) (FRCode & 0xffff), true);
	}

	/**
	 * Appends the new question to FQuestions first and then lets it parse itself in place, so the
	 * list grows even before its data is read. The offset goes through a fresh one-element array
	 * and is copied back so the caller continues after the question.
	 */
	protected void readQuestion(byte[] Buffer, short[] offsetRef)
	{
		TElDNSQuestion Question = null;
		Question = FQuestions.add();
		short[] innerOffset = new short[1];
		innerOffset[0] = (short) (offsetRef[0] & 0xffff);
		Question.read(Buffer, innerOffset);
		offsetRef[0] = (short) (innerOffset[0] & 0xffff);
	}

	/**
	 * Reads the record header (owner name, two-byte type, two-byte class, four-byte TTL), moving
	 * Offset past each field after a bounds check. The offset stays an unsigned 16-bit value in a
	 * short, so positions wrap at 65536.
	 */
	protected void readResourceRecord(byte[] Buffer, short[] Offset, TElDNSResourceRecordSet Records)
	{
		String Name = "";
		int RT = 0;
		int RC = 0;
		int TTL = 0;
		TElDNSResourceRecord Resource = null;
		SBDNSSECUtils.checkBufferBounds(Buffer, (short) (Offset[0] & 0xffff));
		short[] innerOffset = new short[1];
		innerOffset[0] = (short) (Offset[0] & 0xffff);
		Name = SBDNSSECUtils.readDomainName(Buffer, innerOffset);
		Offset[0] = (short) (innerOffset[0] & 0xffff);
		SBDNSSECUtils.checkBufferBounds(Buffer, (short) (Offset[0] & 0xffff));
		RT = SBUtils.swapUInt16(Buffer, Offset[0] & 0xffff) & 0xffff;
		Offset[0] = (short) ((Offset[0] & 0xffff) + 2 & 0xffff);
		SBDNSSECUtils.checkBufferBounds(Buffer, (short) (Offset[0] & 0xffff));
		RC = SBUtils.swapUInt16(Buffer, Offset[0] & 0xffff) & 0xffff;
		Offset[0] = (short) ((Offset[0] & 0xffff) + 2 & 0xffff);
		SBDNSSECUtils.checkBufferBounds(Buffer, (short) (Offset[0] & 0xffff));
		TTL = SBUtils.swapUInt32(Buffer, Offset[0] & 0xffff);
		Offset[0] = (short) ((Offset[0] & 0xffff) + 4 & 0xffff);
		// Only type 41 or class 1 records are built and added to Records; any other record is
		// skipped by reading its data length and jumping past the data.
		if ((RT == 41) || (RC == 1))
		{
			/* OPT record or class IN: parse the record, otherwise skip its data */
			Resource = Records.add(SBDNSSECUtils.resourceCodeToType((short) RT));
			Resource.setName(Name);
			Resource.setResourceClass((short) RC);
			Resource.setResourceCode((short) RT);
			Resource.setTimeToLive(TTL);
			short[] resourceOffset = new short[1];
			resourceOffset[0] = (short) (Offset[0] & 0xffff);
			Resource.read(Buffer, resourceOffset);
			Offset[0] = (short) (resourceOffset[0] & 0xffff);
			Resource = null;
		}
		else
		{
			SBDNSSECUtils.checkBufferBounds(Buffer, (short) (Offset[0] & 0xffff));
			// RT is reused to hold the two-byte data length. At offset 50 with a length of 4, the
			// offset moves to 52 and then to 56.
			RT = SBUtils.swapUInt16(Buffer, Offset[0] & 0xffff) & 0xffff;
			Offset[0] = (short) ((Offset[0] & 0xffff) + 2 & 0xffff);
			Offset[0] = (short) ((Offset[0] & 0xffff) + RT & 0xffff);
		}
		String[] nameRef = new String[1];
		nameRef[0] = Name;
		SBUtils.releaseString(nameRef);
		Name = nameRef[0];
	}

	/**
	 * Each section setter copies the contents into the collection the message already owns instead
	 * of replacing the reference, so references returned earlier by the getters stay in use.
	 */
	public final void setAdditionals(TElDNSResourceRecordSet Value)
	{
		FAdditionals.assign(Value);
	}

	public final void setAnswers(TElDNSResourceRecordSet Value)
	{
		FAnswers.assign(Value);
	}

	public final void setAuthorities(TElDNSResourceRecordSet Value)
	{
		FAuthorities.assign(Value);
	}

	public final void setExtensions(TElDNSMessageExtensions Value)
	{
		FExtensions.assign(Value);
	}

	public final void setQuestions(TElDNSQuestionList Value)
	{
		FQuestions.assign(Value);
	}

	/**
	 * Changing the numeric opcode also remaps FOperation. Setting the current value does nothing.
	 */
	public final void setOpCode(byte b)
	{
		short Value = (short) (b & 0xff);
		if ((FOpCode & 0xff) != Value)
		{
			FOperation = SBDNSSECUtils.opCodeToOperationCode((byte) Value);
			FOpCode = (byte) Value;
		}
	}

	/**
	 * Mirror of setOpCode: the enum drives the numeric code, and only a different ordinal causes
	 * an update.
	 */
	public final void setOperation(TSBDNSOperationCode Value)
	{
		if (Value.fpcOrdinal() != FOperation.fpcOrdinal())
		{
			FOpCode = (byte) (SBDNSSECUtils.operationCodeToOpCode(Value) & 0xff);
			FOperation = Value;
		}
	}

	/**
	 * Accepts the full 16-bit value, although packFlags sends only its low four bits.
	 */
	public final void setRCode(short s)
	{
		int Value = s & 0xffff;
		if ((FRCode & 0xffff) != Value)
		{
			FResponseCode = SBDNSSECUtils.rCodeToResponseCode((short) Value, true);
			FRCode = (short) Value;
		}
	}

	public final void setResponseCode(TSBDNSResponseCode Value)
	{
		if (Value.fpcOrdinal() != FResponseCode.fpcOrdinal())
		{
			FRCode = (short) (SBDNSSECUtils.responseCodeToRCode(Value) & 0xffff);
			FResponseCode = Value;
		}
	}

	/**
	 * Starts as a standard query with no error. clear() instead sets the unknown operation and
	 * response codes, so a cleared message differs from a new one.
	 */
	public TElDNSMessage()
	{
		super();
		FID = 0;
		FAuthoritative = false;
		FOperation = TSBDNSOperationCode .dnsStandardQuery;
		FRecursionAvailable = false;
		FRecursionDesired = false;
		FResponseCode = TSBDNSResponseCode .dnsNoError;
		FTruncated = false;
		FType = TSBDNSMessageType .dnsQuery;
		FExtensions = new TElDNSMessageExtensions();
		FQuestions = new TElDNSQuestionList();
		FAnswers = new TElDNSResourceRecordSet();
		FAuthorities = new TElDNSResourceRecordSet();
		FAdditionals = new TElDNSResourceRecordSet();
		FZ = false;
	}

	/**
	 * Clears first, then frees each owned collection through a one-element holder that freeAndNil
	 * updates, and finally runs the base teardown.
	 */
	@Override
	public void Destroy()
	{
		clear();
		Object[] extHolder = new Object[1];
		extHolder[0] = FExtensions;
		SBUtils.freeAndNil(extHolder);
		FExtensions = (TElDNSMessageExtensions)extHolder[0];
		Object[] addHolder = new Object[1];
		addHolder[0] = FAdditionals;
		SBUtils.freeAndNil(addHolder);
		FAdditionals = (TElDNSResourceRecordSet)addHolder[0];
		Object[] authsHolder = new Object[1];
		authsHolder[0] = FAuthorities;
		SBUtils.freeAndNil(authsHolder);
		FAuthorities = (TElDNSResourceRecordSet)authsHolder[0];
		Object[] answHolder = new Object[1];
		answHolder[0] = FAnswers;
		SBUtils.freeAndNil(answHolder);
		FAnswers = (TElDNSResourceRecordSet)answHolder[0];
		Object[] qHolder = new Object[1];
		qHolder[0] = FQuestions;
		SBUtils.freeAndNil(qHolder);
		FQuestions = (TElDNSQuestionList)qHolder[0];
		super.Destroy();
	}

	/**
	 * Copies the header values and each section's contents into this message's own collections;
	 * Source keeps its own instances.
	 */
	public void assign(TElDNSMessage Source)
	{
		FAuthenticated = Source.FAuthenticated;
		FAuthoritative = Source.FAuthoritative;
		FCheckingDisabled = Source.FCheckingDisabled;
		FExtensions.assign(Source.FExtensions);
		FID = (short) (Source.FID & 0xffff);
		FOpCode = (byte) (Source.FOpCode & 0xff);
		FOperation = Source.FOperation;
		FRCode = (short) (Source.FRCode & 0xffff);
		FRecursionAvailable = Source.FRecursionAvailable;
		FRecursionDesired = Source.FRecursionDesired;
		FResponseCode = Source.FResponseCode;
		FTruncated = Source.FTruncated;
		FType = Source.FType;
		FQuestions.assign(Source.FQuestions);
		FAnswers.assign(Source.FAnswers);
		FAuthorities.assign(Source.FAuthorities);
		FAdditionals.assign(Source.FAdditionals);
	}

	/**
	 * Empties all sections and resets the header. The numeric codes become 0 while the enum codes
	 * become unknown.
	 */
	public void clear()
	{
		FAuthenticated = false;
		FAuthoritative = false;
		FCheckingDisabled = false;
		FExtensions.clear();
		FID = 0;
		FOpCode = 0;
		FOperation = TSBDNSOperationCode .dnsUnknownOperation;
		FRCode = 0;
		FRecursionAvailable = false;
		FRecursionDesired = false;
		FResponseCode = TSBDNSResponseCode .dnsUnknownResponse;
		FTruncated = false;
		FType = TSBDNSMessageType .dnsQuery;
		FQuestions.clear();
		FAnswers.clear();
		FAuthorities.clear();
		FAdditionals.clear();
	}

	/**
	 * Any throwable, including one from the helpers, leaves through rethrow unchanged. Because
	 * clear runs first, a failed parse leaves whatever sections were read before the failure.
	 */
	public void read(byte[] Buffer)
	{
		try
		{
			int QuestionsCount = 0;
			int AnswersCount = 0;
			int AuthoritiesCount = 0;
			int AdditionalsCount = 0;
			int exitCond1 = 0;
			int exitCond2 = 0;
			int i = 0;
			int Offset = 0;
			clear();
			// A null or short buffer cannot hold the 12-byte header, so it raises EElDNSSECError
			// with code 42801 and the actual length.
			if (((Buffer != null) ? Buffer.length : 0) >= 12)
			{
				// QuestionsCount briefly holds the ID and then the flags word before it receives
				// the real question count.
				QuestionsCount = (short) (SBUtils.swapUInt16(Buffer, 0) & 0xffff);
				FID = (short) QuestionsCount;
				QuestionsCount = (short) (SBUtils.swapUInt16(Buffer, 2) & 0xffff);
				unpackFlags((short) QuestionsCount);
				QuestionsCount = SBUtils.swapUInt16(Buffer, 4) & 0xffff;
				AnswersCount = SBUtils.swapUInt16(Buffer, 6) & 0xffff;
				AuthoritiesCount = SBUtils.swapUInt16(Buffer, 8) & 0xffff;
				AdditionalsCount = SBUtils.swapUInt16(Buffer, 10) & 0xffff;
				// Section data starts right after the fixed 12-byte header.
				Offset = 12;
				if (QuestionsCount > 0)
				{
					for (i = 0, exitCond1 = QuestionsCount - 1; i <= exitCond1; i++)
					{
						/* first, check if we are still within the buffer */
						SBDNSSECUtils.checkBufferBounds(Buffer, (short) Offset);
						short[] offsetRef = new short[1];
						offsetRef[0] = (short) Offset;
						readQuestion(Buffer, offsetRef);
						// Masking turns the short back into an unsigned offset, so offsets above
						// 32767 are not read as negative.
						Offset = offsetRef[0] & 0xffff;
					}
				}
				if (AnswersCount > 0)
				{
					for (i = 0, exitCond1 = AnswersCount - 1; i <= exitCond1; i++)
					{
						SBDNSSECUtils.checkBufferBounds(Buffer, (short) Offset);
						short[] offsetRef = new short[1];
						offsetRef[0] = (short) Offset;
						readResourceRecord(Buffer, offsetRef, FAnswers);
						Offset = offsetRef[0] & 0xffff;
					}
				}
				if (AuthoritiesCount > 0)
				{
					for (i = 0, exitCond1 = AuthoritiesCount - 1; i <= exitCond1; i++)
					{
						SBDNSSECUtils.checkBufferBounds(Buffer, (short) Offset);
						short[] offsetRef = new short[1];
						offsetRef[0] = (short) Offset;
						readResourceRecord(Buffer, offsetRef, FAuthorities);
						Offset = offsetRef[0] & 0xffff;
					}
				}
				if (AdditionalsCount > 0)
				{
					for (i = 0, exitCond1 = AdditionalsCount - 1; i <= exitCond1; i++)
					{
						SBDNSSECUtils.checkBufferBounds(Buffer, (short) Offset);
						short[] offsetRef = new short[1];
						offsetRef[0] = (short) Offset;
						readResourceRecord(Buffer, offsetRef, FAdditionals);
						Offset = offsetRef[0] & 0xffff;
					}

					/* Move the first EDNS0 OPT record (resource type ordinal 13) from
					   the additionals into the extensions */
					for (i = 0, exitCond2 = FAdditionals.getCount() - 1; i <= exitCond2; i++)
					{
						if (FAdditionals.getItem(i).getResourceType().fpcOrdinal() == 13)
						{
							FExtensions.assign((TElDNSExtensionsRecord)FAdditionals.getItem(i));
							int extensionCode = FExtensions.getResponseCode() & 0xffff;
							FRCode = (short) ((FRCode & 0xffff) | extensionCode);
							FExtensions.setResponseCode((short) (FRCode & 0xffff));
							FAdditionals.delete(i);
							return;
						}
					}
				}
			}
			else
			{
				Object[] os = new Object[1];
				os[0] = (Buffer != null) ? Buffer.length : 0;
				throw new EElDNSSECError(SBStrUtils.format("Invalid DNS message size: %d (expected at least 12 bytes)", os), 42801);
			}
		}
		catch (Throwable thrown)
		{
			// Passes the original throwable on without wrapping or declaring it.
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds the whole message in Temp before copying it, so a failure partway leaves Stream
	 * untouched. Each header field goes through a holder array because swapUInt16 supplies the
	 * two-byte buffer that is then written.
	 */
	public void write(TElStream Stream)
	{
		byte[] Buffer = new byte[0];
		int i = 0;
		int exitCond = 0;
		TElDNSExtensionsRecord ExtRecord = null;
		Buffer = SBUtils.emptyArray();
		TElStream Temp = new TElMemoryStream();
		try {
			short id = (short) (FID & 0xffff);
			byte[][] idHolder = new byte[1][];
			idHolder[0] = Buffer;
			SBUtils.swapUInt16(id, idHolder);
			Buffer = idHolder[0];
			Temp.write(Buffer, 0, 2);
			short flags = (short) (packFlags() & 0xffff);
			byte[][] flagsHolder = new byte[1][];
			flagsHolder[0] = Buffer;
			SBUtils.swapUInt16(flags, flagsHolder);
			Buffer = flagsHolder[0];
			Temp.write(Buffer, 0, 2);
			// Section counts are cut to 16 bits, so more than 65535 items would wrap.
			short questionCount = (short) (FQuestions.getCount() & 0xffff);
			byte[][] qCountHolder = new byte[1][];
			qCountHolder[0] = Buffer;
			SBUtils.swapUInt16(questionCount, qCountHolder);
			Buffer = qCountHolder[0];
			Temp.write(Buffer, 0, 2);
			short answerCount = (short) (FAnswers.getCount() & 0xffff);
			byte[][] aCountHolder = new byte[1][];
			aCountHolder[0] = Buffer;
			SBUtils.swapUInt16(answerCount, aCountHolder);
			Buffer = aCountHolder[0];
			Temp.write(Buffer, 0, 2);
			short authorityCount = (short) (FAuthorities.getCount() & 0xffff);
			byte[][] auCountHolder = new byte[1][];
			auCountHolder[0] = Buffer;
			SBUtils.swapUInt16(authorityCount, auCountHolder);
			Buffer = auCountHolder[0];
			Temp.write(Buffer, 0, 2);
			// When extensions are enabled the additional count is one higher, for the extensions
			// record appended after the real additionals.
			if (!FExtensions.getEnabled())
			{
				short additionalCount = (short) (FAdditionals.getCount() & 0xffff);
				byte[][] adCountHolder = new byte[1][];
				adCountHolder[0] = Buffer;
				SBUtils.swapUInt16(additionalCount, adCountHolder);
				Buffer = adCountHolder[0];
			}
			else
			{
				short additionalCount = (short) ((FAdditionals.getCount() + 1) & 0xffff);
				byte[][] adCountHolder = new byte[1][];
				adCountHolder[0] = Buffer;
				SBUtils.swapUInt16(additionalCount, adCountHolder);
				Buffer = adCountHolder[0];
			}
			Temp.write(Buffer, 0, 2);
			byte[][] releaseHolder = new byte[1][];
			releaseHolder[0] = Buffer;
			SBUtils.releaseArray(releaseHolder);
			Buffer = releaseHolder[0];
			for (i = 0, exitCond = FQuestions.getCount() - 1; i <= exitCond; i++)
				FQuestions.getItem(i).write(Temp);
			for (i = 0, exitCond = FAnswers.getCount() - 1; i <= exitCond; i++)
				FAnswers.getItem(i).write(Temp);
			for (i = 0, exitCond = FAuthorities.getCount() - 1; i <= exitCond; i++)
				FAuthorities.getItem(i).write(Temp);
			for (i = 0, exitCond = FAdditionals.getCount() - 1; i <= exitCond; i++)
				FAdditionals.getItem(i).write(Temp);
			// The extensions record is built fresh from the current extension settings and written
			// last, matching the raised count.
			if (FExtensions.getEnabled())
			{
				ExtRecord = new TElDNSExtensionsRecord();
				ExtRecord.setFlags((short) (FExtensions.getFlags() & 0xffff));
				ExtRecord.setPayloadSize((short) (FExtensions.getPayloadSize() & 0xffff));
				ExtRecord.setResponseCode((short) (FExtensions.getResponseCode() & 0xffff));
				ExtRecord.setVersion((byte) (FExtensions.getVersion() & 0xff));
				ExtRecord.write(Temp);
			}
			// Copies everything from Temp, starting at position 0, to the caller's stream in one
			// step.
			SBStreams.copyStream(Temp, Stream, 0L, Temp.getLength(), false);
		}
		finally
		{
			// Temp is freed whether or not serialization succeeded.
			Object[] os = new Object[1];
			os[0] = Temp;
			SBUtils.freeAndNil(os);
			Temp = (TElStream)os[0];
		}
	}

	public boolean getAuthenticated()
	{
		boolean result = false;
		result = FAuthenticated;
		return result;
	}

	public void setAuthenticated(boolean newValue)
	{
		FAuthenticated = newValue;
	}

	public boolean getAuthoritative()
	{
		boolean result = false;
		result = FAuthoritative;
		return result;
	}

	public void setAuthoritative(boolean newValue)
	{
		FAuthoritative = newValue;
	}

	public boolean getCheckingDisabled()
	{
		boolean result = false;
		result = FCheckingDisabled;
		return result;
	}

	public void setCheckingDisabled(boolean newValue)
	{
		FCheckingDisabled = newValue;
	}

	public TElDNSMessageExtensions getExtensions()
	{
		TElDNSMessageExtensions result = null;
		result = FExtensions;
		return result;
	}

	/**
	 * Returns the raw 16 bits as a signed short; callers needing 0..65535 must mask with 0xffff.
	 */
	public short getID()
	{
		int result = 0;
		result = FID & 0xffff;
		return (short) result;
	}

	public void setID(short id)
	{
		int newValue = id & 0xffff;
		FID = (short) newValue;
	}

	public TSBDNSMessageType getMessageType()
	{
		TSBDNSMessageType result =TSBDNSMessageType .dnsQuery;
		result = FType;
		return result;
	}

	public void setMessageType(TSBDNSMessageType newValue)
	{
		FType = newValue;
	}

	public byte getOpCode()
	{
		short result = 0;
		result = (short) (FOpCode & 0xff);
		return (byte) result;
	}

	public TSBDNSOperationCode getOperation()
	{
		TSBDNSOperationCode result = TSBDNSOperationCode .dnsUnknownOperation;
		result = FOperation;
		return result;
	}

	/**
	 * After read this may include extension bits beyond the four held in the header.
	 */
	public short getRCode()
	{
		int result = 0;
		result = FRCode & 0xffff;
		return (short) result;
	}

	public boolean getRecursionAvailable()
	{
		boolean result = false;
		result = FRecursionAvailable;
		return result;
	}

	public void setRecursionAvailable(boolean newValue)
	{
		FRecursionAvailable = newValue;
	}

	public boolean getRecursionDesired()
	{
		boolean result = false;
		result = FRecursionDesired;
		return result;
	}

	public void setRecursionDesired(boolean newValue)
	{
		FRecursionDesired = newValue;
	}

	public TSBDNSResponseCode getResponseCode()
	{
		TSBDNSResponseCode result = TSBDNSResponseCode .dnsUnknownResponse;
		result = FResponseCode;
		return result;
	}

	public boolean getTruncated()
	{
		boolean result = false;
		result = FTruncated;
		return result;
	}

	public void setTruncated(boolean newValue)
	{
		FTruncated = newValue;
	}

	public boolean getZ()
	{
		boolean result = false;
		result = FZ;
		return result;
	}

	public void setZ(boolean newValue)
	{
		FZ = newValue;
	}

	public TElDNSQuestionList getQuestions()
	{
		TElDNSQuestionList result = null;
		result = FQuestions;
		return result;
	}

	public TElDNSResourceRecordSet getAnswers()
	{
		TElDNSResourceRecordSet result = null;
		result = FAnswers;
		return result;
	}

	public TElDNSResourceRecordSet getAuthorities()
	{
		TElDNSResourceRecordSet result = null;
		result = FAuthorities;
		return result;
	}

	public TElDNSResourceRecordSet getAdditionals()
	{
		TElDNSResourceRecordSet result = null;
		result = FAdditionals;
		return result;
	}

	/**
	 * Target that create resolves by name. It constructs a message with the default constructor.
	 */
	public static TElDNSMessage create__fpcvirtualclassmethod__(final Class<? extends TElDNSMessage> c)
	{
		TElDNSMessage result = null;
		Object obj = null;
		result = new TElDNSMessage();
		return result;
	}

	/**
	 * Looks up the named factory method on class c, deep-copies the bound reference into procVar,
	 * and invokes it with no arguments.
	 */
	public static TElDNSMessage create(final Class<? extends TElDNSMessage> c)
	{
		TElDNSMessage result = null;
		VirtualClassMethodProcVar procVar = new VirtualClassMethodProcVar();
		Object obj = null;
		// resolved by name on the given class
		new VirtualClassMethodProcVar(c, "create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
		result = (procVar).invoke();
		return result;
	}

	/**
	 * Has no body, so the static initializer below adds no setup.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * The unchecked cast lets a checked throwable leave undeclared. The declared return type
	 * exists only so callers can write throw rethrow(...); the method itself never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}


	/**
	 * Wraps a method reference so that invoke can call it and return the result typed as
	 * TElDNSMessage.
	 */
	private final static class VirtualClassMethodProcVar extends FpcBaseProcVarType
	{
		public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualClassMethodProcVar(TMethod meth)
		{
			super(meth);
		}

		public VirtualClassMethodProcVar()
		{

		}
		
		/**
		 * Calls the bound method with an empty argument array and casts the result.
		 */
		public final TElDNSMessage invoke()
		{
			TElDNSMessage result = null;
			Object[] os = new Object[0];
			result = (TElDNSMessage)invokeObjectFunc(os);
			return result;
		}

	}

}

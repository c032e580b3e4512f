/*
 * Holds a certificate revocation list in memory and moves it between bytes and fields. Loading
 * goes through loadFromBuffer, which accepts raw, base64 or base64-unicode input and walks the
 * outer structure. It hands the to-be-signed part to parseCertList and parseRevokedCertificates,
 * then keeps the signed bytes, the signature and the whole encoding. The PEM and stream loaders
 * read into a byte array and end in loadFromBuffer, and detectCRLFileFormat probes a scratch
 * instance the same way. Saving copies back the stored encoding rather than re-encoding the
 * fields, while add, remove and indexOf match certificates by issuer attributes and serial, and
 * validate checks the stored signature with a certificate's key.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElCertificateRevocationList extends TSBBaseObject 
{
	/**
	 * Issuer name read from the to-be-signed part; add, remove, indexOf and validate match
	 * certificates against each of its attributes.
	 */
	protected TElRelativeDistinguishedName FIssuer = new TElRelativeDistinguishedName();

	/**
	 * Set by parseCertList from a tag 23 field through utcTimeToDateTime or a tag 24 field through
	 * generalizedTimeToDateTime.
	 */
	protected Date FThisUpdate;

	/**
	 * Holds dateTimeFromOADate(0) when the list has no next-update field; saveCertList compares
	 * against that value to decide whether to write one.
	 */
	protected Date FNextUpdate;

	/**
	 * loadFromBuffer resets this to 0; parseCertList sets it to 2 when a version field is present,
	 * and only then are entry or list extensions accepted.
	 */
	protected int FVersion;

	/**
	 * Plain text kept beside the list; it is not part of the encoding, so assign copies it on its
	 * own.
	 */
	protected String FLocation;

	/**
	 * Owns its TElRevocationItem objects: every removal path in this class frees the item before
	 * removing it from the list.
	 */
	protected ArrayList FItems;

	/**
	 * Signature bytes from the outer signature field, with a leading zero byte dropped.
	 */
	protected byte[] FSignature;

	/**
	 * Algorithm read inside the to-be-signed part; loadFromBuffer accepts the list only if the
	 * outer algorithm equals it, and validate picks its crypto engine by it.
	 */
	protected TElAlgorithmIdentifier FSignatureAlgorithm = null;

	/**
	 * List-level extensions, created in the constructor; parseCertList loads into it, saveCertList
	 * writes it and sameCRL reads its included flags.
	 */
	protected TElCRLExtensions FExtensions;

	/**
	 * Exact bytes of the to-be-signed part as they appear in the decoded input; validate verifies
	 * the signature over these.
	 */
	protected byte[] FTBS;

	/**
	 * Whole encoding from the last successful load, cut to the length of the first top-level
	 * element; empty after clear or a failed load, and it is what saveToBuffer, getCRLSize and
	 * getCRLHash use.
	 */
	protected byte[] FCRLBinary;

	/**
	 * Reads the fields of the to-be-signed part in order, moving Index past each one that is
	 * present: optional version, algorithm, issuer, this-update, then optional next-update,
	 * revoked list and extensions. Returns 0 on success, 8706 when the algorithm cannot be built,
	 * 8709 for extensions without a version field, the code from parseRevokedCertificates, or 8705
	 * for other structural errors.
	 */
	protected final int parseCertList(TElASN1ConstrainedTag Tag)
	{
		int result = 0;
		int Index = 0;
		// 8705 stays the answer for every early return until the required fields have been read.
		result = 8705;
		// The tag must be 48 with at least one field; otherwise 8705 comes back at once.
		if ((Tag.getTagId() & 0xFF) == 48 && Tag.getCount() >= 1)
		{
			Index = 0;
			/* Detect version */
			if (!Tag.getField(Index).getIsConstrained())
			{
				// A simple first field is taken as the version and must carry tag 2.
				if ((Tag.getField(Index).getTagId() & 0xFF) != 2)
				{
					return result;
				}

				byte[] content = ((TElASN1SimpleTag )(Tag.getField(Index))).getContent();
				// The version content must be exactly one byte holding 1 or 2, and either value
				// sets FVersion to 2. When the first field is constrained there is no version:
				// FVersion stays 0 and Index stays 0 for the algorithm.
				if ((content != null ? content.length : 0) 
						!= 1 || (((TElASN1SimpleTag )(Tag.getField(Index))).getContent()[0] 
								& 0xFF) != 2 && (((TElASN1SimpleTag )(Tag.getField(Index))).getContent()[0] 
										& 0xFF) != 1)
				{
					return result;
				}

				FVersion = 2;
				Index++;
			}

			/* Read algorithm */
			if (FSignatureAlgorithm != null)
			{
				{Object[] T = new Object[1]; T[0] = FSignatureAlgorithm; SBUtils.freeAndNil(T); FSignatureAlgorithm = (TElAlgorithmIdentifier)T[0]; T = null;};
			}

			try 
			{
				// Any algorithm left from an earlier load was freed just above, so each parse
				// builds a fresh one. A failure that the default handler does not claim gives
				// 8706; otherwise the exception is rethrown.
				FSignatureAlgorithm = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)(Tag.getField(Index)));
			} 
			catch (Exception e)
			{
				if (!SBUtils.defaultExceptionHandler(e))
				{
					result = 8706;
					return result;
				}
				else throw e;
			}

			result = 8705;
			Index++;
			/* Read Issuer. */
			if (Tag.getCount() > Index)
			{
				// The issuer must be present and constrained, and loadFromTag must accept it, else
				// 8705.
				if (Tag.getField(Index).getIsConstrained())
				{
					if (FIssuer.loadFromTag((TElASN1ConstrainedTag)(Tag.getField(Index)), false))
					{
						Index++;
					}
					else
					{
						return result;
					}
				}
				else
				{
					return result;
				}
			}
			else
			{
				return result;
			}

			/* ThisUpdate (required). */
			if (Tag.getCount() > Index)
			{
				// This-update is required and must be a simple tag 23 or 24; anything else, or
				// running out of fields, returns 8705.
				if (Tag.getField(Index).getIsConstrained())
				{
					return result;
				}

				if ((Tag.getField(Index).getTagId() & 0xFF) == 23)
				{
					FThisUpdate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(Tag.getField(Index))).getContent()), false);
				}
				else
				{
					if ((Tag.getField(Index).getTagId() & 0xFF) == 24)
					{
						FThisUpdate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(Tag.getField(Index))).getContent()));
					}
					else
					{
						return result;
					}
				}

				Index++;
			}
			else
			{
				return result;
			}

			// From here every field is optional, so the early returns below report success.
			result = 0;
			if (Tag.getCount() > Index)
			{
				// A simple field here is the next-update time. A constrained field means it is
				// absent: FNextUpdate gets the zero-date sentinel and Index does not move, so the
				// same field is tried as the revoked list.
				if (!Tag.getField(Index).getIsConstrained())
				{
					if ((Tag.getField(Index).getTagId() & 0xFF) == 23)
					{
						FNextUpdate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(Tag.getField(Index))).getContent()), false);
					}
					else
					{
						if ((Tag.getField(Index).getTagId() & 0xFF) == 24)
						{
							FNextUpdate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(Tag.getField(Index))).getContent()));
						}
						else
						{
							return result;
						}
					}

					Index++;
				}
				else
				{
					FNextUpdate = SBUtils.dateTimeFromOADate(0);
				}

				if (Tag.getCount() > Index)
				{
					/* Revoked certificates (optional). */
					if (Tag.getField(Index).getIsConstrained() && (Tag.getField(Index).getTagId() & 0xFF) == 48)
					{
						result = parseRevokedCertificates((TElASN1ConstrainedTag)(Tag.getField(Index)));
						Index++;
					}

					/* Extensions (optional). */
					if (Tag.getCount() > Index)
					{
						// Tag 0xA0 holds the list extensions; they are allowed only when a version
						// field was seen, otherwise the result is 8709.
						if (Tag.getField(Index).getIsConstrained() && (Tag.getField(Index).getTagId() & 0xFF) == 0xA0)
						{
							if (FVersion == 2)
							{
								FExtensions.loadFromTag((TElASN1ConstrainedTag)(Tag.getField(Index)));
								result = 0;
							}
							else
							{
								result = 8709;
							}
						}
					}
				}
			}
			else
			{
				// No fields follow this-update, so next-update gets the zero-date sentinel.
				FNextUpdate = SBUtils.dateTimeFromOADate(0);
			}
		}
		else
		{
			return result;
		}

		return result;
	}

	/**
	 * Turns each entry of the revoked list into a TElRevocationItem appended to FItems. Each entry
	 * must be a constrained tag 48 with a tag 2 serial, a tag 23 or 24 date and an optional third
	 * field for extensions. Any deviation returns 8705, and items read before it stay in FItems.
	 */
	protected final int parseRevokedCertificates(TElASN1ConstrainedTag Tag)
	{
		TSBInteger Sz = new TSBInteger();
		byte[] Serial = new byte[0];
		byte[] Encoded = new byte[0];
		int result = 0;
		int I = 0;
		TElASN1ConstrainedTag TagSeq = null;
		Object o = null;
		TElRevocationItem Item = null;
		Date RevDate = new Date(0);
		result = 8705;
		{
			int i, stop;
			if ((Tag.getTagId() & 0xFF) == 48)
			{
				for (i = 0, stop = Tag.getCount() - 1; i <= stop; i++)
				{
					/* (should contain sequence) */
					if (Tag.getField(I).getIsConstrained())
					{
						if ((Tag.getField(I).getTagId() & 0xFF) != 48)
						{
							return result;
						}
					}
					else
					{
						return result;
					}

					TagSeq = (TElASN1ConstrainedTag)(Tag.getField(I));
					// An entry needs at least a serial and a date.
					if (TagSeq.getCount() >= 2)
					{
						// Sz is zeroed and passed with a null buffer, the array is sized from Sz,
						// then the entry is written into it; these bytes become the item's
						// FEncoded.
						TSBInteger.assign(0).fpcDeepCopy(Sz);
						TagSeq.saveToBuffer(null, 0, Sz);
						Encoded = (byte[])system.fpc_setlength_dynarr_generic(Encoded, new byte[TSBInteger.assign(Sz)], false, true);
						TagSeq.saveToBuffer(Encoded, 0, Sz);
						Encoded = (byte[])system.fpc_setlength_dynarr_generic(Encoded, new byte[TSBInteger.assign(Sz)], false, true);
					}
					else
					{
						return result;
					}

					/* Read serial number. */
					if (!TagSeq.getField(0).getIsConstrained())
					{
						if ((TagSeq.getField(0).getTagId() & 0xFF) != 2)
						{
							return result;
						}

						Serial = ((TElASN1SimpleTag )(TagSeq.getField(0))).getContent();
					}
					else
					{
						return result;
					}

					/* Read date. */
					if (!TagSeq.getField(1).getIsConstrained() && (TagSeq.getField(1).getTagId() & 0xFF) == 23)
					{
						RevDate = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(TagSeq.getField(1))).getContent()), false);
					}
					else
					{
						if (!TagSeq.getField(1).getIsConstrained() && (TagSeq.getField(1).getTagId() & 0xFF) == 24)
						{
							RevDate = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(((TElASN1SimpleTag )(TagSeq.getField(1))).getContent()));
						}
						else
						{
							return result;
						}
					}

					/* Read extensions (optional). */
					if (TagSeq.getCount() == 3)
					{
						// A third field is legal only when the list declared a version; otherwise
						// 8709 ends the parse.
						if (FVersion != 2)
						{
							result = 8709;
							return result;
						}
					}

					Item = new TElRevocationItem();
					if (TagSeq.getCount() == 3)
					{
						// A non-zero code from loading the entry extensions is returned as is, and
						// the new item is not added to FItems.
						result = Item.getExtensions().loadFromTag((TElASN1ConstrainedTag)(TagSeq.getField(2)));
						if (result != 0)
						{
							return result;
						}
					}

					Item.setSerialNumber(Serial);
					Item.setRevocationDate(RevDate);
					Item.FEncoded = Encoded;
					FItems.add_2(Item);
					I++;
				}

				result = 0;
			}
			else
			{
				return result;
			}
		}
		return result;
	}

	/**
	 * Builds the to-be-signed structure into Tag in the order parseCertList reads it; Certificate
	 * is not read. The version is always written as the one-byte value 1. Each time goes out as
	 * tag 24 when its year is 2050 or later and as tag 23 before that, so a this-update in 2049 is
	 * written as tag 23 and one in 2050 as tag 24.
	 */
	protected final void saveCertList(TElASN1ConstrainedTag Tag, TElX509Certificate Certificate)
	{
		byte[] TmpBuf = new byte[0];
		TElASN1SimpleTag STag = null;
		TElASN1ConstrainedTag CTag = null;
		Tag.setTagId((byte)48);

		/* Version. */
		STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		STag.setTagId((byte)2);
		TmpBuf = SBUtils.getByteArrayFromByte((byte)(0x01));
		STag.setContent(TmpBuf);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};


		/* Algorithm. */
		CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
		FSignatureAlgorithm.saveToTag(CTag);

		/* Issuer name. */
		CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
		FIssuer.saveToTag(CTag);

		/* ThisUpdate. */
		STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
		if (SBCRL.getYear(FThisUpdate) >= 2050)
		{
			STag.setTagId((byte)24);
			TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FThisUpdate));
			STag.setContent(TmpBuf);
			{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

		}
		else
		{
			STag.setTagId((byte)23);
			TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(FThisUpdate, false));
			STag.setContent(TmpBuf);
			{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

		}

		/* NextUpdate. */
		if (FNextUpdate.compareTo(SBUtils.dateTimeFromOADate(0)) != 0)
		{
			// Next-update is written only when it differs from the zero-date sentinel that
			// parseCertList sets when the field is missing.
			STag = (TElASN1SimpleTag)(Tag.getField(Tag.addField(false)));
			if (SBCRL.getYear(FNextUpdate) >= 2050)
			{
				STag.setTagId((byte)24);
				TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(FNextUpdate));
				STag.setContent(TmpBuf);
				{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

			}
			else
			{
				STag.setTagId((byte)23);
				TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(FNextUpdate, false));
				STag.setContent(TmpBuf);
				{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

			}

		}

		/* Items. */
		if (FItems.getCount() > 0)
		{
			// An empty item list writes no revoked-list field at all.
			CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
			saveRevokedCertificates(CTag);
		}

		/* Extensions. */
		if (FExtensions.getIncluded() != 0 || FExtensions.getOtherCount() > 0)
		{
			// Extensions are written when any known one is flagged in getIncluded or other
			// extensions exist; they sit in a tag 0xA0 wrapper holding one constrained child that
			// FExtensions fills.
			CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
			CTag.setTagId((byte)(0xA0));
			CTag = (TElASN1ConstrainedTag)(CTag.getField(CTag.addField(true)));
			FExtensions.saveToTag(CTag);
		}

	}

	/**
	 * Writes one tag 48 entry per item in list order: serial as tag 2, date as tag 24 from year
	 * 2050 on and tag 23 before, then an extensions field only when the item has any.
	 */
	protected final void saveRevokedCertificates(TElASN1ConstrainedTag Tag)
	{
		byte[] TmpBuf = new byte[0];
		int I = 0;
		TElASN1ConstrainedTag CTag = null;
		TElASN1ConstrainedTag ExtTag = null;
		TElASN1SimpleTag STag = null;
		Tag.setTagId((byte)48);
		{
			int stop;
			for (I = 0, stop = FItems.getCount() - 1; I <= stop; I++)
			{
				CTag = (TElASN1ConstrainedTag)(Tag.getField(Tag.addField(true)));
				CTag.setTagId((byte)48);
				/* Serial number. */
				STag = (TElASN1SimpleTag)(CTag.getField(CTag.addField(false)));
				STag.setTagId((byte)2);
				STag.setContent(((TElRevocationItem)FItems.getItem(I)).getSerialNumber());
				/* Date. */
				STag = (TElASN1SimpleTag)(CTag.getField(CTag.addField(false)));
				if (SBCRL.getYear(((TElRevocationItem)FItems.getItem(I)).getRevocationDate()) >= 2050)
				{
					STag.setTagId((byte)24);
					TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(((TElRevocationItem)FItems.getItem(I)).getRevocationDate()));
					STag.setContent(TmpBuf);
					{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

				}
				else
				{
					STag.setTagId((byte)23);
					TmpBuf = SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(((TElRevocationItem)FItems.getItem(I)).getRevocationDate(), false));
					STag.setContent(TmpBuf);
					{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};

				}

				/* Extensions (optional). */
				if (((TElRevocationItem)FItems.getItem(I)).getExtensions().getIncluded() != 0 || ((TElRevocationItem)FItems.getItem(I)). 
				getExtensions().getOtherCount() > 0)
				{
					ExtTag = (TElASN1ConstrainedTag)(CTag.getField(CTag.addField(true)));
					((TElRevocationItem)FItems.getItem(I)).getExtensions().saveToTag(ExtTag);
				}

			}
		}
	}

	/**
	 * Frees items from the end backwards so removeAt never has later entries to shift, then
	 * empties FCRLBinary, after which getCRLSize is 0 and saveToBuffer returns 8719.
	 */
	protected final void clearList()
	{
		while (FItems.getCount() > 0)
		{
			((TElRevocationItem)FItems.getItem(FItems.getCount() - 1)).Free();
			FItems.removeAt(FItems.getCount() - 1);
		}

		FCRLBinary = new byte[0];
	}

	public final int getCount()
	{
		int i = 0;
		int result = FItems.getCount();
		return result;
	}

	/**
	 * Returns 32767 when no algorithm has been read, otherwise the algorithm's integer value.
	 */
	public final int getSignatureAlgorithm()
	{
		int result = 0;
		if (FSignatureAlgorithm == null)
		{
			result = 32767;
		}
		else
		{
			result = FSignatureAlgorithm.getAlgorithm();
		}

		return result;
	}

	/**
	 * Zero until a load succeeds, and zero again after clear or any failed load.
	 */
	public final int getCRLSize()
	{
		int result = 0;
		result = FCRLBinary != null ? FCRLBinary.length : 0;
		return result;
	}

	/**
	 * getItem and the generated accessor both resolve items through this cast.
	 */
	protected final TElRevocationItem getItems(int Index)
	{
		TElRevocationItem result = null;
		result = (TElRevocationItem)FItems.getItem(Index);
		return result;
	}

	/**
	 * The Owner argument is not stored. The item list and extensions are created here, while the
	 * issuer is created at field initialisation.
	 */
	public TElCertificateRevocationList(TObject Owner)
	{
		super();
		FItems = new ArrayList();
		FExtensions = new TElCRLExtensions();
	}

	public TElCertificateRevocationList()
	{
		this(null);
	}

	@Override
	public void Destroy()
	{

		super.Destroy();
	}

	/**
	 * Opens the file with mode 66 and probes it through the stream overload; the stream is freed
	 * in every case. An exception the default handler does not claim is swallowed, and 0 is
	 * returned.
	 */
	public static int detectCRLFileFormat(String FileName) throws IOException
	{
		int result = 0;
		TElFileStream Stream = null;
		result = 0;
		try 
		{
			Stream = new TElFileStream(FileName, 66);
			try 
			{
				result = detectCRLFileFormat(Stream);
			} 
			finally
			{
				{Object[] T = new Object[1]; T[0] = Stream; SBUtils.freeAndNil(T); Stream = (TElFileStream)T[0]; T = null;};
			}

		} catch (java.lang.Exception __e)  {
			if (SBUtils.defaultExceptionHandler(__e))
				throw __e;
		}
		return result;
	}

	/**
	 * Reads everything from the current position to the end, then puts the position back, so the
	 * caller's stream is left where it was.
	 */
	public static int detectCRLFileFormat(TElStream Stream)
	{
		byte[] TmpBuf = new byte[0];
		int i = 0;
		int SavePos = 0;
		int Size = 0;
		int result = 0;
		SavePos = (int)Stream.getPosition();
		Size = (int)(Stream.getLength() - Stream.getPosition());
		TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Size], false, true);
		Stream.read(TmpBuf, 0, Size);
		Stream.setPosition(SavePos);
		result = detectCRLFileFormat(TmpBuf);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};
		return result;
	}

	/**
	 * Returns 1 when loadFromBuffer leaves a non-empty encoding (raw or base64 input), 2 when the
	 * PEM load returns 7426 or leaves a non-empty encoding, and 0 otherwise. A scratch CRL is used
	 * and always freed. Exceptions the default handler does not claim are swallowed, so a failed
	 * first attempt still falls through to the PEM try.
	 */
	public static int detectCRLFileFormat(byte[] Buffer)
	{
		int result = 0;
		Object o = null;
		boolean Loaded = false;
		int err = 0;
		result = 0;
		TElCertificateRevocationList CRL = new TElCertificateRevocationList(null);
		try 
		{
			Loaded = false;
			try 
			{
				CRL.loadFromBuffer(Buffer);
				if (CRL.getCRLSize() > 0)
				{
					result = 1;
					Loaded = true;
				}

			} catch (java.lang.Exception __e)  {
				if (SBUtils.defaultExceptionHandler(__e))
					throw __e;
			}

			if (Loaded)
			{
				return result;
			}

			try 
			{
				err = CRL.loadFromBufferPEM(Buffer, "");
				// Any other non-zero PEM code goes to raisePEMError; the catch below then decides
				// whether it escapes.
				if (err != 0 && err != 7426)
				{
					SBPEM.raisePEMError(err);
				}

				if (err == 7426 || CRL.getCRLSize() > 0)
				{
					result = 2;
				}

			} catch (java.lang.Exception __e)  {
				if (SBUtils.defaultExceptionHandler(__e))
					throw __e;
			}

		} 
		finally
		{
			{Object[] T = new Object[1]; T[0] = CRL; SBUtils.freeAndNil(T); CRL = (TElCertificateRevocationList)T[0]; T = null;};
		}

		return result;
	}

	/**
	 * The class argument is not used; the stream is read with streamToBuffer using a count of 0
	 * and probed as bytes.
	 */
	public static int detectCRLFileFormat(Class<? extends TElCertificateRevocationList> c, InputStream Stream)
	{
		byte[] TmpBuf = new byte[0];
		int i = 0;
		TmpBuf = SBUtils.streamToBuffer(Stream, 0);
		int result = 0;
		result = detectCRLFileFormat(TmpBuf);
		return result;
	}

	/*
     * <p>Adds a new revoked certificate to the CRL.</p>
     * <p>If the CRL already contains the certificate being added, the return value is -1.</p>
     * <p>Note: all certificates newly added to a CRL are created as revoked on the current UTC date.</p>
     * @param Certificate certificate to add to the CRL
     * @return index of the certificatein the CRL or -1 if the certificate is already revoked.
     */
	public final int add(TElX509Certificate Certificate)
	{
		int result = 0;
		Object o = null;
		int I = 0;
		Object o1 = null;
		SBUtils.checkLicenseKey();
		result = -1;
		TElByteArrayList Lst = new TElByteArrayList();
		try 
		{
			{
				int stop;
				// Each issuer attribute of this CRL must be found among the certificate's issuer
				// values with the same OID, else -1; an empty issuer lets every certificate
				// through. Lst is freed in the finally block even on the early return.
				for (I = 0, stop = FIssuer.getCount() - 1; I <= stop; I++)
				{
					Certificate.getIssuerRDN().getValuesByOID(FIssuer.getOID(I), Lst);
					if (Lst.indexOf(FIssuer.getValue(I)) < 0)
					{
						result = -1;
						return result;
					}

				}
			}

		} 
		finally
		{
			{Object[] T = new Object[1]; T[0] = Lst; SBUtils.freeAndNil(T); Lst = (TElByteArrayList)T[0]; T = null;};
		}

		{
			int stop;
			for (I = 0, stop = FItems.getCount() - 1; I <= stop; I++)
			{
				// A serial that serialNumberCorresponds matches to an existing item returns -1 and
				// adds nothing.
				if (SBX509.serialNumberCorresponds(Certificate, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
				{
					result = -1;
					return result;
				}

			}
		}

		TElRevocationItem Item = new TElRevocationItem();
		Item.FSerialNumber = SBX509.getOriginalSerialNumber(Certificate);
		// The revocation date is the current local time converted to UTC; the returned index comes
		// from add_2.
		Item.FRevocationDate = SBUtils.localTimeToUTCTime(SBUtils.now());
		result = FItems.add_2(Item);
		return result;
	}

	/*
     * <p>Adds a new revoked certificate to the CRL.</p>
     * <p>If the CRL already contains the certificate being added, the return value is -1.</p>
     * <p>Note: all certificates newly added to a CRL are created as revoked on the current UTC date.</p>
     * @param SerialNumber serial number of the certificate to add to the CRL
     * @return index of the certificate in the CRL or -1 if the certificate is already revoked.
     */
	public final int add(byte[] SerialNumber)
	{
		int result = 0;
		int I = 0;
		Object o = null;
		result = -1;
		{
			int stop;
			// Unlike the certificate overload there is no issuer check; duplicates are found by
			// comparing serial bytes with compareContent.
			for (I = 0, stop = FItems.getCount() - 1; I <= stop; I++)
			{
				if (SBUtils.compareContent(((TElRevocationItem)FItems.getItem(I)).FSerialNumber, SerialNumber))
				{
					result = -1;
					return result;
				}

			}
		}

		TElRevocationItem Item = new TElRevocationItem();
		Item.FSerialNumber = SBUtils.cloneArray(SerialNumber);
		Item.FRevocationDate = SBUtils.localTimeToUTCTime(SBUtils.now());
		result = FItems.add_2(Item);
		return result;
	}

	/*
     * <p>Assigns all the contents of the given CRL object to this CRL.</p>
     * <p>Uses binary representation of the specified CRL to perform the operation.</p>
     * @param Source CRL to copy
     * @throws EElCRLError indicates that the specified CRL has invalid binary content. 
     */
	public final void assign(TElCertificateRevocationList Source)
	{
		// Round-trips through bytes: the source's stored encoding is loaded into this object,
		// replacing its items. If loadFromBuffer returns non-zero, EElCRLError is thrown and this
		// object keeps the cleared state a failed load leaves. sneakyThrow passes any throwable on
		// unchanged.
		try
		{
			byte[] Buf = new byte[0];
			byte[][] bs = new byte[1][];
			system.fpc_initialize_array_dynarr(bs, 0);
			bs[0] = Buf;
			Source.saveToBuffer(bs);
			Buf = bs[0];
			if (loadFromBuffer(Buf) == 0)
			{
				setLocation(Source.getLocation());
				bs[0] = Buf;
				SBUtils.releaseArray(bs);
				Buf = bs[0];
			}
			else
			{
				throw new EElCRLError("Invalid CRL");
			}
		}
		catch (Throwable undeclared)
		{
			throw sneakyThrow(undeclared);
		}

	}

	/*
     * <p>Deletes a certificate from a CRL (e.g. if it was added in error).</p>
     * @param Certificate certificate to be deleted from the CRL
     * @return true in case of success, false otherwise.
     */
	public final boolean remove(TElX509Certificate Certificate)
	{
		boolean result = false;
		Object o = null;
		int I = 0;
		result = false;
		TElByteArrayList Lst = new TElByteArrayList();
		try 
		{
			{
				int stop;
				// Same issuer filter as add; a certificate that fails it is reported as not found.
				for (I = 0, stop = FIssuer.getCount() - 1; I <= stop; I++)
				{
					Certificate.getIssuerRDN().getValuesByOID(FIssuer.getOID(I), Lst);
					if (Lst.indexOf(FIssuer.getValue(I)) < 0)
					{
						result = false;
						return result;
					}

				}
			}

		} 
		finally
		{
			{Object[] T = new Object[1]; T[0] = Lst; SBUtils.freeAndNil(T); Lst = (TElByteArrayList)T[0]; T = null;};
		}

		{
			int stop;
			for (I = 0, stop = FItems.getCount() - 1; I <= stop; I++)
			{
				// Only the first matching item is freed and removed.
				if (SBX509.serialNumberCorresponds(Certificate, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
				{
					((TElRevocationItem)FItems.getItem(I)).Free();
					FItems.removeAt(I);
					result = true;
					return result;
				}

			}
		}

		result = false;
		return result;
	}

	/*
     * <p>Deletes a certificate with a given index from a CRL (e.g. if it was added in error).</p>
     * @param Index index of the certificate to delete
     * @return true in case of success, false otherwise.
     */
	public final boolean remove(int Index)
	{
		boolean result = false;
		// Negative indexes and indexes at or past the count return false without touching the
		// list.
		if (Index < 0 || FItems.getCount() <= Index)
		{
			result = false;
		}
		else
		{
			((TElRevocationItem)FItems.getItem(Index)).Free();
			FItems.removeAt(Index);
			result = true;
		}

		return result;
	}

	/*
     * <p>Checks if the specified certificate is present in the CRL.</p>
     * <p>Applicable to check whether a certificate is revoked.</p>
     * @param Certificate certificate being checked for presence in the CRL
     * @return true if the certificate is revoked, and false otherwise.
     */
	public final boolean isPresent(TElX509Certificate Certificate)
	{
		boolean result = false;
		// True exactly when indexOf finds a match, so it carries the same issuer filter.
		if (indexOf(Certificate) < 0)
		{
			result = false;
		}
		else
		{
			result = true;
		}

		return result;
	}

	/*
     * <p>Determines if a certificate is in the Certificate Revocation List and, if so, retrieves its revocation item's index.</p>
     * <p>Returns -1 on error.</p>
     * @param Certificate certificate to check
     * @return index of the certificate if it is present in the list or -1 otherwise.
     */
	public final int indexOf(TElX509Certificate Certificate)
	{
		int result = 0;
		Object o = null;
		int I = 0;
		result = -1;
		TElByteArrayList Lst = new TElByteArrayList();
		try 
		{
			{
				int stop;
				// Returns -1 as soon as an issuer attribute is missing from the certificate's
				// issuer; otherwise the index of the first item whose serial corresponds.
				for (I = 0, stop = FIssuer.getCount() - 1; I <= stop; I++)
				{
					Certificate.getIssuerRDN().getValuesByOID(FIssuer.getOID(I), Lst);
					if (Lst.indexOf(FIssuer.getValue(I)) < 0)
					{
						return result;
					}

				}
			}

		} 
		finally
		{
			{Object[] T = new Object[1]; T[0] = Lst; SBUtils.freeAndNil(T); Lst = (TElByteArrayList)T[0]; T = null;};
		}

		{
			int stop;
			for (I = 0, stop = FItems.getCount() - 1; I <= stop; I++)
			{
				if (SBX509.serialNumberCorresponds(Certificate, ((TElRevocationItem)FItems.getItem(I)).FSerialNumber))
				{
					result = I;
					return result;
				}

			}
		}

		return result;
	}

	/*
     * <p>Clears the entire list of revoked certificates.</p>
     */
	public final void clear()
	{
		// Empties the stored encoding as well as the items.
		clearList();
	}

	/*
     * <p> Loads a Certificate Revocation List from a storage.</p>
     * @param Buffer the buffer where the CRL is stored
     * @return 0, if the CRL is loaded successfully; non-zero otherwise.
     */
	public final int loadFromBuffer(byte[] Buffer)
	{
		byte[] TmpBuf = new byte[0];
		int result = 0;
		Object o = null;
		TElASN1ConstrainedTag CTag = null;
		int TmpBufSize = 0;
		TElAlgorithmIdentifier RealSigAlgorithm = null;
		int CrlLen = 0;
		SBUtils.checkLicenseKey();
		// State is reset before parsing, so after any failure the items are gone and getCRLSize is
		// 0.
		FVersion = 0;
		FCRLBinary = new byte[0];
		clearList();
		TmpBufSize = Buffer != null ? Buffer.length : 0;
		TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
		// Input is taken as base64-unicode, then plain base64, else copied raw; each decoder
		// reports the decoded length back through pi.
		if (!(SBPEM.isBase64UnicodeSequence(Buffer)))
		{
			if (!(SBPEM.isBase64Sequence(Buffer)))
			{
				SBUtils.sbMove(Buffer, 0, TmpBuf, 0, TmpBufSize);
			}
			else
			{
				{
					byte[][] T = new byte[1][]; 
					system.fpc_initialize_array_dynarr(T, 0);
					byte[][] pb = T;
					pb[0] = TmpBuf;
					int[] pi = new int[1];
					pi[0] = TmpBufSize;
					SBEncoding.base64Decode(Buffer, pb, pi);
					TmpBuf = pb[0];
					TmpBufSize = pi[0];
				}
			}

		}
		else
		{
			{
				byte[][] T = new byte[1][]; 
				system.fpc_initialize_array_dynarr(T, 0);
				byte[][] pb = T;
				pb[0] = TmpBuf;
				int[] pi = new int[1];
				pi[0] = TmpBufSize;
				SBEncoding.base64UnicodeDecode(Buffer, pb, pi);
				TmpBuf = pb[0];
				TmpBufSize = pi[0];
			}
		}

		TElASN1ConstrainedTag Tag = TElASN1ConstrainedTag.createInstance();
		try 
		{
			result = 8705;
			// The outer element must parse as one constrained tag 48 with exactly three fields and
			// a constrained first field; otherwise 8705. CrlLen, returned by loadFromBufferSingle,
			// later bounds FCRLBinary.
			CrlLen = Tag.loadFromBufferSingle(TmpBuf);
			if (CrlLen == -1 || Tag.getCount() != 1)
			{
				return result;
			}

			if (!Tag.getField(0).getIsConstrained())
			{
				return result;
			}

			CTag = (TElASN1ConstrainedTag)(Tag.getField(0));
			if (!(CTag.getIsConstrained()) || (CTag.getTagId() & 0xFF) != 48 || CTag.getCount() != 3 || CTag. 
			getField(0).getIsConstrained() == false)
			{
				return result;
			}

			result = parseCertList((TElASN1ConstrainedTag)(CTag.getField(0)));
			if (result != 0)
			{
				return result;
			}

			// The to-be-signed bytes are copied straight from the decoded input using the field's
			// offset and size, so FTBS matches the bytes that were signed.
			FTBS = (byte[])system.fpc_setlength_dynarr_generic(FTBS, new byte[(int)CTag.getField(0).getTagSize()], false, true);
			SBUtils.sbMove(TmpBuf, (int)CTag.getField(0).getTagOffset(), FTBS, 0, FTBS != null ? FTBS.length : 0);
			// From here failures report 8708 unless a step sets another code.
			result = 8708;
			if (CTag.getField(1).getIsConstrained() == false)
			{
				return result;
			}

			try 
			{
				// The outer algorithm must be constrained and must build; a build failure the
				// default handler does not claim returns 8708.
				RealSigAlgorithm = TElAlgorithmIdentifier.createFromTag(TElAlgorithmIdentifier.class, (TElASN1ConstrainedTag)(CTag.getField(1)));
			} 
			catch (Exception e)
			{
				if (!SBUtils.defaultExceptionHandler(e))
				{
					return result;
				}
				else throw e;
			}

			// If it differs from the algorithm inside the to-be-signed part the result stays 8708;
			// either way the temporary object is freed.
			if (!RealSigAlgorithm.equals(FSignatureAlgorithm))
			{
				{Object[] T = new Object[1]; T[0] = RealSigAlgorithm; SBUtils.freeAndNil(T); RealSigAlgorithm = (TElAlgorithmIdentifier)T[0]; T = null;};
			}
			else
			{
				{Object[] T = new Object[1]; T[0] = RealSigAlgorithm; SBUtils.freeAndNil(T); RealSigAlgorithm = (TElAlgorithmIdentifier)T[0]; T = null;};
				// The signature field must be a simple tag 3, else 8705. Content 00 A1 B2 becomes
				// A1 B2, while content starting with a non-zero byte is kept whole. Only then is
				// FCRLBinary set and 0 returned.
				if (!(CTag.getField(2).getIsConstrained()) && (CTag.getField(2).getTagId() & 0xFF) == 3)
				{
					FSignature = ((TElASN1SimpleTag )(CTag.getField(2))).getContent();
					/* Skip the leading unused-bits byte of the bit string. */
					if ((FSignature != null ? FSignature.length : 0) > 0 && (FSignature[0] & 0xFF) == 0)
					{
						FSignature = SBUtils.cloneArray(FSignature, 1, (FSignature != null ? FSignature.length : 0) - 1);
					}

					FCRLBinary = SBUtils.cloneArray(TmpBuf, 0, CrlLen);
					result = 0;
				}
				else
				{
					result = 8705;
				}

			}

		} 
		finally
		{
			{Object[] T = new Object[1]; T[0] = Tag; SBUtils.freeAndNil(T); Tag = (TElASN1ConstrainedTag)T[0]; T = null;};
			{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = TmpBuf; SBUtils.releaseArray(T); TmpBuf = T[0]; T = null;};
		}

		return result;
	}

	/*
     * <p> Saves a CRL to a storage.</p>
     * @param Buffer the storage to save the CRL to
     * @return 0, if the CRL is saved successfully; non-zero otherwise.
     */
	public final int saveToBuffer(byte[][] Buffer)
	{
		// Two calls: the first, with a null buffer and size 0, learns the needed size from the
		// 8717 answer; the array is then sized and filled. For a 300-byte encoding the first call
		// sets the size to 300 and the second copies 300 bytes and returns 0. With no stored
		// encoding both calls return 8719 and Buffer ends as an empty array.
		Buffer[0] = null;
		int i = 0;
		int Sz = 0;
		int result = 0;
		Sz = 0;
		int[] pi = new int[1];
		pi[0] = Sz;
		saveToBuffer(Buffer[0], pi);
		Sz = pi[0];
		Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
		pi[0] = Sz;
		result = saveToBuffer(Buffer[0], pi);
		Sz = pi[0];
		if (result != 0)
		{
			Buffer[0] = new byte[0];
		}
		else
		{
			Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
		}

		return result;
	}

	/*
     * <p> Saves a CRL to a storage.</p>
     * @param Buffer the storage to save the CRL to
     * @param Size size of <i>Buffer</i> (in bytes)
     * @return 0, if the CRL is saved successfully; non-zero otherwise.
     */
	public final int saveToBuffer(byte[] Buffer, int[] Size)
	{
		int result = 0;
		// A buffer smaller than the stored encoding gets 8717 with Size set to the needed length;
		// an empty stored encoding gives 8719 and leaves Size as passed; otherwise the bytes are
		// copied and Size is set to their count.
		if ((FCRLBinary != null ? FCRLBinary.length : 0) != 0 && (FCRLBinary != null ? FCRLBinary.length : 0) > Size[0])
		{
			Size[0] = FCRLBinary != null ? FCRLBinary.length : 0;
			result = 8717;
		}
		else
		{
			if ((FCRLBinary != null ? FCRLBinary.length : 0) == 0)
			{
				result = 8719;
			}
			else
			{
				Size[0] = FCRLBinary != null ? FCRLBinary.length : 0;
				SBUtils.sbMove(FCRLBinary, 0, Buffer, 0, Size[0]);
				result = 0;
			}

		}

		return result;
	}

	/*
     * <p>Loads a CRL from a storage.</p>
     * <p>If a non-zero result is returned, the CRL cannot be loaded correctly.</p>
     * @param Buffer the storage containing the CRL data
     * @param Passphrase passphrase for the encrypted CRL
     * @return 0 if the CRL is loaded successfully; non-zero otherwise.
     */
	public final int loadFromBufferPEM(byte[] Buffer, String Passphrase)
	{
		String Header = "";
		byte[] Buf = new byte[0];
		int result = 0;
		int OutSize = 0;
		int i = 0;
		int PemResult = 0;
		// Decodes twice: the first call fills OutSize, the array is sized to it, and the second
		// call's code decides the outcome. A non-zero PEM code is returned as is without calling
		// loadFromBuffer; on success the decoded bytes are loaded as usual.
		OutSize = 0;
		{
			byte[][] T = new byte[1][]; 
			system.fpc_initialize_array_dynarr(T, 0);
			byte[][] pb = T;
			pb[0] = Buf;
			int[] pi = new int[1];
			pi[0] = OutSize;
			String[] ps = new String[1];
			system.fpc_initialize_array_unicodestring(ps, 0);
			ps[0] = Header;
			SBPEM.decode(Buffer, pb, Passphrase, pi, ps);
			Buf = pb[0];
			OutSize = pi[0];
			Header = ps[0];
		}
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize], false, true);
		{
			byte[][] T = new byte[1][]; 
			system.fpc_initialize_array_dynarr(T, 0);
			byte[][] pb = T;
			pb[0] = Buf;
			int[] pi = new int[1];
			pi[0] = OutSize;
			String[] ps = new String[1];
			system.fpc_initialize_array_unicodestring(ps, 0);
			ps[0] = Header;
			PemResult = SBPEM.decode(Buffer, pb, Passphrase, pi, ps);
			Buf = pb[0];
			OutSize = pi[0];
			Header = ps[0];
		}
		if (PemResult == 0)
		{
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[OutSize], false, true);
			result = loadFromBuffer(Buf);
			{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = Buf; SBUtils.releaseArray(T); Buf = T[0]; T = null;};
		}
		else
		{
			result = PemResult;
		}

		return result;
	}

	/*
     * <p>Saves a CRL to a storage.</p>
     * @param Buffer the storage to save the CRL to
     * @param Passphrase passphrase for the encrypted CRL
     * @return 0, if the CRL is saved successfully; non-zero otherwise.
     */
	public final int saveToBufferPEM(byte[][] Buffer, String Passphrase)
	{
		// Same two-call sizing as the byte[][] form of saveToBuffer, relying on the sized overload
		// to put the needed length in pi on the first call; a non-zero final code leaves Buffer as
		// an empty array.
		Buffer[0] = null;
		int i = 0;
		int Sz = 0;
		int result = 0;
		Sz = 0;
		int[] pi = new int[1];
		pi[0] = Sz;
		saveToBufferPEM(Buffer[0], pi, Passphrase);
		Sz = pi[0];
		Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
		pi[0] = Sz;
		result = saveToBufferPEM(Buffer[0], pi, Passphrase);
		Sz = pi[0];
		if (result != 0)
		{
			Buffer[0] = new byte[0];
		}
		else
		{
			Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Sz], false, true);
		}

		return result;
	}

	/*
     * <p>Saves a CRL to a storage.</p>
     * @param Buffer the storage to save the CRL to
     * @param Size size of <i>Buffer</i> (in bytes)
     * @param Passphrase passphrase for the encrypted CRL
     * @return 0, if the CRL is saved successfully; non-zero otherwise.
     */
	public final int saveToBufferPEM(byte[] Buffer, int[] Size, String Passphrase)
	{
		byte[] Buf = new byte[0];
		int i = 0;
		int result = 0;
		byte[][] bs = new byte[1][];
		system.fpc_initialize_array_dynarr(bs, 0);
		bs[0] = Buf;
		// Takes the stored encoding through saveToBuffer and wraps it with SBPEM.encode under the
		// header text X509 CRL; a false from encode gives 8716.
		result = saveToBuffer(bs);
		Buf = bs[0];
		if (result == 0)
		{
			boolean r = false;
			bs[0] = Buffer;
			r = SBPEM.encode(Buf, bs, Size, "X509 CRL", false, Passphrase);
			Buffer = bs[0];
			if (!r)
			{
				result = 8716;
			}

			bs[0] = Buf;
			SBUtils.releaseArray(bs);
			Buf = bs[0];
		}

		return result;
	}

	public final int saveToBuffer(byte[] Buffer, TSBInteger Size)
	{
		int i = 0;
		int result = 0;
		int[] pi = new int[1];
		// Adapts a TSBInteger size to the int[] overload and copies the final size back.
		pi[0] = Size.value;
		result = saveToBuffer(Buffer, pi);
		Size.value = pi[0];
		return result;
	}

	public final int saveToBufferPEM(byte[] Buffer, TSBInteger Size, String Passphrase)
	{
		int i = 0;
		int result = 0;
		int[] pi = new int[1];
		// Same adaptation as the plain overload, with the passphrase passed through.
		pi[0] = Size.value;
		result = saveToBufferPEM(Buffer, pi, Passphrase);
		Size.value = pi[0];
		return result;
	}

	public final int loadFromStream(InputStream Stream, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		int i = 0;
		int Size = 0;
		// Count goes to streamToBuffer unchanged, and the bytes it returns are loaded as raw,
		// base64 or base64-unicode input.
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBuffer(Buf);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = Buf; SBUtils.releaseArray(T); Buf = T[0]; T = null;};
		return result;
	}

	public final int loadFromStreamPEM(InputStream Stream, String Passphrase, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		int i = 0;
		// Reads with streamToBuffer and passes the bytes to the PEM loader with the passphrase.
		Buf = SBUtils.streamToBuffer(Stream, Count);
		result = loadFromBufferPEM(Buf, Passphrase);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = Buf; SBUtils.releaseArray(T); Buf = T[0]; T = null;};
		return result;
	}

	public final int loadFromStream(TElStream Stream, int Count)
	{
		byte[] Buf = new byte[0];
		int i = 0;
		int Size = 0;
		int result = 0;
		// Count 0 means everything from the current position; a larger count is clipped to what
		// remains. With 100 bytes left, Count 40 reads 40 bytes and Count 500 reads 100.
		if (Count != 0)
		{
			Count = (int)(SBUtils.min(Count, Stream.getLength() - Stream.getPosition()));
		}
		else
		{
			Count = (int)(Stream.getLength() - Stream.getPosition());
		}

		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
		Size = Stream.read(Buf, 0, Count);
		// The array is cut to the bytes actually read before parsing.
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
		result = loadFromBuffer(Buf);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = Buf; SBUtils.releaseArray(T); Buf = T[0]; T = null;};
		return result;
	}

	public final int loadFromStreamPEM(TElStream Stream, String Passphrase, int Count)
	{
		int result = 0;
		byte[] Buf = new byte[0];
		int i = 0;
		// Count 0 means the rest of the stream; a non-zero count is used as given, and the array
		// keeps its full length whatever read returns.
		if (Count == 0)
		{
			Count = (int)(Stream.getLength() - Stream.getPosition());
		}

		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Count], false, true);
		Stream.read(Buf, 0, Buf != null ? Buf.length : 0);
		result = loadFromBufferPEM(Buf, Passphrase);
		{byte[][] T = new byte[1][]; system.fpc_initialize_array_dynarr(T, 0); T[0] = Buf; SBUtils.releaseArray(T); Buf = T[0]; T = null;};
		return result;
	}

	public final boolean sameCRL(TElCertificateRevocationList CRL, boolean CheckUpdateTime)
	{
		boolean result = false;
		boolean nb = false;
		TElIssuingDistributionPointCRLExtension IDP1 = null;
		TElIssuingDistributionPointCRLExtension IDP2 = null;
		result = false;
		// Lists with different issuers never match.
		if (!SBRDN.compareRDN(this.getIssuer(), CRL.getIssuer()))
		{
			return result;
		}

		/* 0x10: issuing distribution point extension flag. */
		if (((this.getExtensions().getIncluded() & 0x10) == 0) && 
				((CRL.getExtensions().getIncluded() & 0x10) == 0))
		{
			nb = true;
		}
		else
		{
			nb = false;
		}

		if (nb)
		{
			// Neither list has the issuing-distribution-point flag: they match on issuer alone, or
			// also need equal this-update and next-update times when CheckUpdateTime is set.
			result = !CheckUpdateTime || Objects.equals(CRL.getThisUpdate(), this.getThisUpdate()) && Objects.equals(CRL.getNextUpdate(), this.getNextUpdate());
		}
		else
		{
			// When only one list has the flag, neither branch sets the result, so it stays false.
			if (((this.getExtensions().getIncluded() & 0x10) == 0x10) && 
					((CRL.getExtensions().getIncluded() & 0x10) == 0x10))
			{
				nb = true;
			}
			else
			{
				nb = false;
			}

			if (nb)
			{
				IDP1 = this.getExtensions().getIssuingDistributionPoint();
				IDP2 = CRL.getExtensions().getIssuingDistributionPoint();
				if (IDP1 == null || IDP2 == null)
				{
					return result;
				}

				// Both have the flag: reason flags, the three only-contains flags and the indirect
				// flag must agree, then the distribution points must be equal, and last the times
				// when CheckUpdateTime is set.
				if (!(IDP2.FReasonFlags == IDP1.FReasonFlags) || !(IDP2.FOnlyContainsUserCerts == IDP1.FOnlyContainsUserCerts) || !(IDP2.FOnlyContainsCACerts == IDP1.FOnlyContainsCACerts) || 
						!(IDP2.FOnlyContainsAttributeCerts == IDP1.FOnlyContainsAttributeCerts) || !(IDP2.FIndirectCRL == IDP1.FIndirectCRL))
				{
					return result;
				}

				result = IDP1.FDistributionPoint.equals(IDP2.FDistributionPoint);
				if (!CheckUpdateTime || !result)
				{
					return result;
				}

				if (!Objects.equals(CRL.getThisUpdate(), this.getThisUpdate()) || !Objects.equals(CRL.getNextUpdate(), this.getNextUpdate()))
				{
					result = false;
				}
				else
				{
					result = true;
				}

			}

		}

		return result;
	}

	/**
	 * Checks the stored signature with the public key of Certificate, whose subject must carry
	 * every CRL issuer attribute, else 8707. A null certificate gives 8711, no crypto engine or no
	 * key material 8710, a key or parameter loading failure 8711, empty FTBS 8718, a failed
	 * verification 8708, a verification exception 8716, and success 0.
	 */
	public final int validate(TElX509Certificate Certificate)
	{
		int result = 0;
		int I = 0;
		Object o = null;
		TElPublicKeyCrypto Crypto = null;
		TElKeyMaterial KeyMaterial = null;
		TElPublicKeyCryptoFactory Factory = null;
		SBUtils.checkLicenseKey();
		if (Certificate != null)
		{
			TElByteArrayList Lst = new TElByteArrayList();
			try 
			{
				result = 0;
				{
					int stop;
					for (I = 0, stop = FIssuer.getCount() - 1; I <= stop; I++)
					{
						Certificate.getSubjectRDN().getValuesByOID(FIssuer.getOID(I), Lst);
						if (Lst.indexOf(FIssuer.getValue(I)) < 0)
						{
							result = 8707;
							return result;
						}

					}
				}

			} 
			finally
			{
				{Object[] T = new Object[1]; T[0] = Lst; SBUtils.freeAndNil(T); Lst = (TElByteArrayList)T[0]; T = null;};
			}

			if (result == 0)
			{
				Crypto = null;
				try 
				{
					// The engine is chosen from FSignatureAlgorithm's algorithm; a creation
					// exception the default handler does not claim leaves Crypto null and so gives
					// 8710.
					Factory = new TElPublicKeyCryptoFactory(null);
					try 
					{
						Crypto = Factory.createInstance(FSignatureAlgorithm.getAlgorithm());
					} 
					finally
					{
						{Object[] T = new Object[1]; T[0] = Factory; SBUtils.freeAndNil(T); Factory = (TElPublicKeyCryptoFactory)T[0]; T = null;};
					}

				} catch (java.lang.Exception __e)  {
					if (SBUtils.defaultExceptionHandler(__e))
						throw __e;
				}

				if (Crypto == null)
				{
					result = 8710;
				}

				if (result == 0)
				{
					try 
					{
						// RSA engines are switched to use the algorithm prefix before parameters
						// and key are loaded.
						if (Crypto instanceof TElRSAPublicKeyCrypto)
						{
							((TElRSAPublicKeyCrypto)Crypto).setUseAlgorithmPrefix(true);
						}

						try 
						{
							KeyMaterial = Certificate.getKeyMaterial();
							if (KeyMaterial == null)
							{
								result = 8710;
								return result;
							}

							// Parameters come from the CRL's algorithm and the key from the
							// certificate; the key material is cast to public key material.
							Crypto.loadParameters(FSignatureAlgorithm);
							Crypto.setKeyMaterial((TElPublicKeyMaterial)KeyMaterial);
						} catch (java.lang.Exception __e)  {
							if (SBUtils.defaultExceptionHandler(__e))
								throw __e;
							else
							{
								result = 8711;
								return result;
							}

						}

						if ((FTBS != null ? FTBS.length : 0) == 0)
						{
							result = 8718;
						}
						else
						{
							try 
							{
								// verifyDetached checks FSignature over FTBS; any non-zero ordinal
								// counts as failure.
								if (Crypto.verifyDetached(FTBS, 0, FTBS != null ? FTBS.length : 0, FSignature, 0, FSignature != null ? FSignature.length : 0).fpcOrdinal() 
										!= 0)
								{
									result = 8708;
								}
								else
								{
									result = 0;
								}

							} catch (java.lang.Exception __e)  {
								if (SBUtils.defaultExceptionHandler(__e))
									throw __e;
								else
								{
									result = 8716;
								}

							}

						}

					} 
					finally
					{
						{Object[] T = new Object[1]; T[0] = Crypto; SBUtils.freeAndNil(T); Crypto = (TElPublicKeyCrypto)T[0]; T = null;};
					}

				}

			}

		}
		else
		{
			result = 8711;
		}

		return result;
	}

	/*
     * <p>Gets CRL's hash.</p>
     * @param Alg algorithm identifier
     * @return CRL's hash.
     */
	public final byte[] getCRLHash(int Alg)
	{
		byte[] result = new byte[0];
		// Hashes the stored encoding with algorithm Alg; after clear or a failed load that input
		// is empty.
		result = TElHashFunction.hash(TElHashFunction.class, Alg, FCRLBinary, 0, FCRLBinary != null ? FCRLBinary.length 
				: 0);
		return result;
	}

	public String getLocation()
	{
		String result = "";
		result = FLocation;
		return result;
	}

	public void setLocation(String __fpc_newval__)
	{
		FLocation = __fpc_newval__;
	}

	/*
     * <p>Gets the issuer distinguished name.</p>
     * @return CRL issuer.
     */
	public TElRelativeDistinguishedName getIssuer()
	{
		TElRelativeDistinguishedName result = null;
		result = FIssuer;
		return result;
	}

	/*
     * <p>Gets or sets the date and time of this CRL update.</p>
     * @return Date of this CRL update
     */
	public Date getThisUpdate()
	{
		Date result = null;
		result = FThisUpdate;
		return result;
	}

	public void setThisUpdate(Date __fpc_newval__)
	{
		FThisUpdate = __fpc_newval__;
	}

	/*
     * <p>Gets or sets the date and time of the next CRL update.</p>
     * @return Date of the next CRL update
     */
	public Date getNextUpdate()
	{
		Date result = null;
		result = FNextUpdate;
		return result;
	}

	public void setNextUpdate(Date __fpc_newval__)
	{
		// Setting dateTimeFromOADate(0) here makes saveCertList leave the next-update field out.
		FNextUpdate = __fpc_newval__;
	}

	/*
     * <p>Gets the signature algorithm identifier.</p>
     * @return Signature algorithm identifier.
     */
	public TElAlgorithmIdentifier getSignatureAlgorithmIdentifier()
	{
		TElAlgorithmIdentifier result = null;
		// The same object this CRL uses; the next parse frees and replaces it.
		result = FSignatureAlgorithm;
		return result;
	}

	/*
     * <p>Gets the CRL signature.</p>
     * @return CRL signature.
     */
	public byte[] getSignature()
	{
		byte[] result = new byte[0];
		// Returns the field's own array, not a copy.
		result = FSignature;
		return result;
	}

	/*
     * <p>Gets the TBS CRL bytes.</p>
     * @return TBS CRL bytes.
     */
	public byte[] getTBS()
	{
		byte[] result = new byte[0];
		result = FTBS;
		return result;
	}

	/*
     * <p>References to CRL revocation items.</p>
     * @param Index index of the requested object
     * @return CRL revocation item.
     */
	public final TElRevocationItem getItem(int Index)
	{
		Object o = null;
		// Same lookup as the generated accessor below, both through getItems.
		TElRevocationItem result = getItems(Index);
		return result;
	}

	/* Generated accessor for the public Items property. */
	public final TElRevocationItem tElCertificateRevocationList$Items$public$getter$336(int Index)
	{
		Object o = null;
		TElRevocationItem result = getItems(Index);
		return result;
	}

	public TElCRLExtensions getExtensions()
	{
		TElCRLExtensions result = null;
		result = FExtensions;
		return result;
	}

	/**
	 * Has an empty body; the static block runs it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/* Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast to T lets a checked exception leave assign without a throws clause;
		// the return type only lets callers write throw.
		throw (T) thrown;
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
}

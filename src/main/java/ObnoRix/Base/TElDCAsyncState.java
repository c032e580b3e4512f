/*
 * Carries the saved context of an asynchronous operation: a type name, subtype strings, a
 * generator string, opaque user bytes, a message batch and an optional nested state.
 * FReleaseInnerState decides whether the nested state is owned or borrowed, and clear, assign,
 * loadFromNode and Destroy free it only when it is owned. saveToNode and loadFromNode map the
 * fields to and from a TElDCNode tree, recursing into the nested state. The stream methods wrap
 * them with a temporary node that is always freed. clone_2 and assign make deep copies.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElDCAsyncState extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}


	protected TElDCBatchMessage FMessages;
	protected String FStateType;
	protected TElStringList FStateSubtypes;
	protected String FGenerator;
	protected byte[] FUserData;
	protected TElDCAsyncState FInnerState;
	/**
	 * When true, this object frees FInnerState itself; when false, the nested state is only
	 * referenced.
	 */
	protected boolean FReleaseInnerState;

	public final void setUserData( byte[] v)
	{
		// The array is cloned, so later changes to the caller's array do not reach the stored
		// data.
		FUserData = SBUtils.cloneArray(v);
	}

	public TElDCAsyncState()
	{
		super();
		FStateType = "State.Generic";
		FGenerator = "ObnoRix 15.0.295.0 (Java edition)";
		FMessages = new TElDCBatchMessage();
		FStateSubtypes = new TElStringList();
		FUserData = SBUtils.emptyArray();
		FInnerState = null;
		FReleaseInnerState = false;
	}

	public TElDCAsyncState( TElDCAsyncState anInnerState, boolean aReleaseInnerState)
	{
		this();
		// The nested state is owned only when aReleaseInnerState is true; otherwise freeing it
		// stays with the caller.
		FInnerState = anInnerState;
		FReleaseInnerState = aReleaseInnerState;
	}

	@Override
	public void Destroy()
	{
		// Each release call takes a one-element array as a by-reference slot, and the field is
		// read back from it afterwards; freeAndNil below uses the same pattern.
		String[] stateTypeRef = new String[1];
		system.fpc_initialize_array_unicodestring(stateTypeRef, 0);
		stateTypeRef[0] = FStateType;
		SBUtils.releaseString(stateTypeRef);
		FStateType = stateTypeRef[0];
		String[] generatorRef = new String[1];
		system.fpc_initialize_array_unicodestring(generatorRef, 0);
		generatorRef[0] = FGenerator;
		SBUtils.releaseString(generatorRef);
		FGenerator = generatorRef[0];
		byte[][] userDataRef = new byte[1][];
		system.fpc_initialize_array_dynarr(userDataRef, 0);
		userDataRef[0] = FUserData;
		SBUtils.releaseArray(userDataRef);
		FUserData = userDataRef[0];
		{
			Object[] messagesRef = new Object[] { FMessages };
			SBUtils.freeAndNil(messagesRef);
			FMessages = (TElDCBatchMessage) messagesRef[0];
		}
		{
			Object[] subtypesRef = new Object[] { FStateSubtypes };
			SBUtils.freeAndNil(subtypesRef);
			FStateSubtypes = (TElStringList) subtypesRef[0];
		}
		// A borrowed nested state is left alone so its owner can still use it.
		if (FReleaseInnerState)
		{
			Object[] innerStateRef = new Object[] { FInnerState };
			SBUtils.freeAndNil(innerStateRef);
			FInnerState = (TElDCAsyncState) innerStateRef[0];
		}
		super.Destroy();
	}

	// does the overall cleanup of the whole structure
	public final void clear()
	{
		// Unlike the constructor, this resets the type to an empty string rather than
		// State.Generic; the message and subtype objects are emptied but kept.
		FStateType = "";
		FGenerator = "";
		FUserData = SBUtils.emptyArray();
		FMessages.clear();
		FStateSubtypes.clear();
		if (!FReleaseInnerState)
		{
			FInnerState = null;
		}
		else
		{
			Object[] innerStateRef = new Object[] { FInnerState };
			SBUtils.freeAndNil(innerStateRef);
			FInnerState = (TElDCAsyncState) innerStateRef[0];
		}
	}

	/**
	 * The nested state is cloned recursively, and the copy always owns it, so freeing the copy
	 * never frees the source's objects.
	 */
	public final TElDCAsyncState clone_2()
	{
		TElDCAsyncState result = null;
		result = new TElDCAsyncState();
		result.FMessages.assign(FMessages);
		result.FStateType = FStateType;
		result.FStateSubtypes.assign(FStateSubtypes);
		result.FGenerator = FGenerator;
		result.FUserData = SBUtils.cloneArray(FUserData);
		if (FInnerState != null)
		{
			result.FInnerState = FInnerState.clone_2();
		}
		result.FReleaseInnerState = true;
		return result;
	}

	public final void assign( TElDCAsyncState value, boolean copyMessages)
	{
		// clear runs first, so when copyMessages is false the messages end up empty rather than
		// kept.
		this.clear();
		FStateType = value.FStateType;
		FStateSubtypes.assign(value.FStateSubtypes);
		FGenerator = value.FGenerator;
		FUserData = SBUtils.cloneArray(value.FUserData);
		if (value.FInnerState == null)
		{
			FReleaseInnerState = false;
		}
		else
		{
			if ((FInnerState != null) && (FReleaseInnerState))
			{
				Object[] innerStateRef = new Object[] { FInnerState };
				SBUtils.freeAndNil(innerStateRef);
				FInnerState = (TElDCAsyncState) innerStateRef[0];
			}
			// A new owned object is filled recursively with the same copyMessages choice, so
			// source and target never share a nested state.
			FInnerState = new TElDCAsyncState();
			FInnerState.assign(value.FInnerState, copyMessages);
			FReleaseInnerState = true;
		}
		if (copyMessages)
		{
			FMessages.assign(value.FMessages);
		}
	}

	public final void saveToNode( TElDCNode node)
	{
		int i = 0;
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
		{
			SBDC.tickCounter();
		}
		// Children are written as Type, Subtypes (one Subtype entry per string), Generator,
		// UserData as text, RootMessage, and InnerState only when present; loadFromNode finds them
		// by name.
		node.addNode("Type", FStateType);
		node.addNode("Subtypes", FStateSubtypes, "Subtype");
		node.addNode("Generator", FGenerator);
		node.addNode("UserData", SBUtils.binaryToString(FUserData));
		i = node.addNode();
		node.getNode(i).setName("RootMessage");
		FMessages.saveToNode(node.getNode(i));
		if (FInnerState != null)
		{
			i = node.addNode();
			node.getNode(i).setName("InnerState");
			FInnerState.saveToNode(node.getNode(i));
		}
	}

	public final void saveToStream( TElStream stream, TElDCEncoding encoding)
	{
		TElDCNode node = null;
		node = new TElDCNode();
		try
		{
			node.setName("ObnoRixAsyncState");
			saveToNode(node);
			node.saveToStream(stream, encoding);
		}
		finally
		{
			Object[] nodeRef = new Object[] { node };
			SBUtils.freeAndNil(nodeRef);
			node = (TElDCNode) nodeRef[0];
		}

	}

	public final void loadFromNode( TElDCNode node)
	{
		int i = 0;
		if ((SBUtils.getVersion() != 0) || (system.fpc_unicodestr_compare_equal(SBUtils.getUserName(), SBUtils.getCompanyName()) != 0))
		{
			SBDC.tickCounter();
		}
		// Root names are compared in lower case; any other root throws EElDCAsyncStateError before
		// any field changes.
		if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getName()), "obnorixasyncstate") == 0)
		{
			if (FReleaseInnerState)
			{
				Object[] innerStateRef = new Object[] { FInnerState };
				SBUtils.freeAndNil(innerStateRef);
				FInnerState = (TElDCAsyncState) innerStateRef[0];
			}
			// A missing Type falls back to State.Generic, and a missing Generator or UserData
			// falls back to empty values.
			FStateType = node.readString("Type", "State.Generic", false);
			node.readStringList("Subtypes", FStateSubtypes, false);
			FGenerator = node.readString("Generator", "", false);
			FUserData = SBEncoding.base16DecodeString(node.readString("UserData", "", false));
			{
				int lastIndex = node.getNodeCount() - 1;
				// Only the first RootMessage child is loaded; if there is none, the current
				// messages stay as they are.
				for (i = 0; i <= lastIndex; i++)
				{
					if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getNode(i).getName()), "rootmessage") == 0)
					{
						FMessages.loadFromNode(node.getNode(i));
						break;
					}
				}
			}
			{
				int lastIndex = node.getNodeCount() - 1;
				for (i = 0; i <= lastIndex; i++)
				{
					if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getNode(i).getName()), "innerstate") == 0)
					{
						// A found InnerState becomes a new owned object loaded recursively, e.g. a
						// saved chain of two states yields two nesting levels again.
						FInnerState = new TElDCAsyncState();
						FReleaseInnerState = true;
						FInnerState.loadFromNode(node.getNode(i));
						break;
					}
				}
			}
		}
		else
		{
			throw sneakyThrow(new EElDCAsyncStateError("Bad asynchronous state format"));
		}

	}

	public final void loadFromStream( TElStream stream, TElDCEncoding encoding)
	{
		TElDCNode node = null;
		node = new TElDCNode();
		try
		{
			node.loadFromStream(stream, 0, encoding);
			loadFromNode(node);
		}
		finally
		{
			// Runs whether parsing or loading throws, so the temporary node is always freed.
			Object[] nodeRef = new Object[] { node };
			SBUtils.freeAndNil(nodeRef);
			node = (TElDCNode) nodeRef[0];
		}

	}

	public final boolean subtypePresent( String subtype)
	{
		boolean result = false;
		int i = 0;
		result = false;
		{
			int lastIndex = FStateSubtypes.getCount() - 1;
			for (i = 0; i <= lastIndex; i++)
			{
				// Both sides are lowercased, so "Sign" matches "sign"; an empty list gives false.
				if ((SBUtils.compareStr(SBStrUtils.lowerCase(FStateSubtypes.getString(i)), SBStrUtils.lowerCase(subtype)) == 0))
				{
					result = true;
					return result;
				}
			}
		}
		return result;
	}

	public final TElDCBaseMessage findMessageByType( Class<? extends TElDCBaseMessage> msgType)
	{
		TElDCBaseMessage result = null;
		int i = 0;
		result = null;
		{
			int lastIndex = getMessages().getCount() - 1;
			for (i = 0; i <= lastIndex; i++)
			{
				// isInstance also accepts subclasses of msgType; the first match is returned, or
				// null when there is none.
				if (msgType.isInstance(getMessages().getMessage(i)))
				{
					result = getMessages().getMessage(i);
					return result;
				}
			}
		}
		return result;
	}

	public final TElDCBaseMessage findMessageByName( String name)
	{
		TElDCBaseMessage result = null;
		int i = 0;
		result = null;
		{
			int lastIndex = getMessages().getCount() - 1;
			for (i = 0; i <= lastIndex; i++)
			{
				// Names match regardless of letter case; the first match wins, and null is
				// returned when there is none.
				if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(getMessages().getMessage(i).getName()), SBStrUtils.lowerCase(name)) == 0)
				{
					result = getMessages().getMessage(i);
					return result;
				}
			}
		}
		return result;
	}

	public TElDCBatchMessage getMessages()
	{
		TElDCBatchMessage result = null;
		result = FMessages;
		return result;
	}

	public String getStateType()
	{
		String result = "";
		result = FStateType;
		return result;
	}

	public void setStateType( String newValue)
	{
		FStateType = newValue;
	}

	public TElStringList getStateSubtypes()
	{
		TElStringList result = null;
		result = FStateSubtypes;
		return result;
	}

	public byte[] getUserData()
	{
		byte[] result = new byte[0];
		// Returns the stored array itself, so changes made by the caller alter this state's data,
		// unlike setUserData, which copies.
		result = FUserData;
		return result;
	}

	public String getGenerator()
	{
		String result = "";
		result = FGenerator;
		return result;
	}

	public TElDCAsyncState getInnerState()
	{
		TElDCAsyncState result = null;
		result = FInnerState;
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

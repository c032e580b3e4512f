/*
 * Holds one OTP user's identifier, secret bytes and password length, and writes them to and reads
 * them from XML. saveToXML puts a "Type" attribute plus UserID, KeySecret (base64) and PasswordLen
 * children on a given node, and loadFromXML reads those children back from a USER node.
 * loadFromStream and saveToStream wrap these calls with a temporary XML document that is freed in
 * finally, even when parsing or writing throws. The class-level getName and create call their
 * "virtual class method" counterparts through small proc-var wrappers bound to a class. clone_2
 * builds its copy through createInstance, which in this class throws EElOTPError.
 */
package ObnoRix.PKI;

import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.XML.TElXMLDOMDocument;
import ObnoRix.XML.TElXMLDOMElement;
import ObnoRix.XML.TElXMLDOMNode;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElOTPUser extends TSBBaseObject
{
	protected void loadFromXML(TElXMLDOMNode Node)
	{
		TElXMLDOMNode ChildNode = null;
		// The tag name is upper-cased before the comparison, so "User" and "user" also match; any
		// other node, or one with no children, leaves every field unchanged.
		if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(Node.getNodeName()),"USER") && Node.hasChildNodes())
		{
			int last = Node.getChildNodes().getLength() - 1;
			for (int i = 0; i <= last; i++)
			{
				// Each child is checked against all three names on its own, so unknown children
				// are skipped and a repeated child overwrites the earlier value.
				ChildNode = Node.getChildNodes().getItem(i);
				try
				{
					if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(ChildNode.getNodeName()),"USERID"))
						FUserID = ((TElXMLDOMElement)ChildNode).getTextContent();
					if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(ChildNode.getNodeName()),"KEYSECRET"))
						FKeySecret = SBEncoding.base64DecodeArray(((TElXMLDOMElement)ChildNode).getTextContent());
					if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(ChildNode.getNodeName()),"PASSWORDLEN"))
						FPasswordLen = SBStrUtils.strToInt(((TElXMLDOMElement)ChildNode).getTextContent());
				}
				catch (Exception e)
				{
					// An exception from one child is rethrown only when defaultExceptionHandler
					// returns true; otherwise it is dropped and the loop goes on to the next
					// child.
					if (SBUtils.defaultExceptionHandler(e))
						throw e;
				}
			}
		}
	}

	protected void saveToXML(TElXMLDOMNode Node)
	{
		TElXMLDOMNode Child = null;
		((TElXMLDOMElement)Node).setAttribute("Type",getName(this.getClass()));
		((TElXMLDOMElement)Node.appendChild(Node.getOwnerDocument().createElement("UserID"))).setTextContent(FUserID);
		Child = Node.appendChild(Node.getOwnerDocument().createElement("KeySecret"));
		((TElXMLDOMElement)Child).setTextContent(SBEncoding.base64EncodeArray(FKeySecret, false));
		Child = Node.appendChild(Node.getOwnerDocument().createElement("PasswordLen"));
		((TElXMLDOMElement)Child).setTextContent(SBStrUtils.intToStr(FPasswordLen));
	}

	protected byte[] FKeySecret;	/*
	    Secret, which is used to generate One-Time Passwords for this user
	*/

	public final byte[] getKeySecret()
	{
		// Returns the stored array itself, so a caller that changes its bytes changes this user's
		// secret.
		byte[] result = new byte[0];
		result = FKeySecret;
		return result;
	}

	public final void setKeySecret(byte[] Value)
	{
		// Stores the result of cloneArray rather than the caller's array reference.
		FKeySecret = SBUtils.cloneArray(Value);
	}

	protected static String getName__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c) // virtual class method
	{
		String result = "";
		// The base class name "OTPUser" is what saveToXML writes as the Type attribute for a plain
		// TElOTPUser.
		result = "OTPUser";
		return result;
	}

	private static final class NameProcVar extends FpcBaseProcVarType
	{
		public NameProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst,methodName,argTypes);
		}

		public NameProcVar(TMethod meth)
		{
			super(meth);
		}

		public NameProcVar()
		{
		}

		public final String invoke()
		{
			String result = "";
			Object[] args = new Object[0];
			result = (String)invokeObjectFunc(args);
			return result;
		}
	}

	public TElOTPUser()	/* constructor */
	{
		super();
		// Starting with an empty array keeps getKeySecret and saveToXML from seeing null on a new
		// object.
		FKeySecret = new byte[0];
	}

	@Override
	public void Destroy()	/* destructor */
	{
		// The one-element holder lets releaseArray replace the array, and whatever it leaves
		// behind is written back to FKeySecret.
		final byte[][] secretHolder = new byte[1][];
		system.fpc_initialize_array_dynarr(secretHolder,0);
		secretHolder[0] = FKeySecret;
		SBUtils.releaseArray(secretHolder);
		FKeySecret = secretHolder[0];
		super.Destroy();
	}

	public void assign(TElOTPUser Source)
	{
		// Source must be non-null; the two plain values are copied directly and the secret through
		// cloneArray.
		FUserID = Source.FUserID;
		FPasswordLen = Source.FPasswordLen;
		FKeySecret = (byte[])SBUtils.cloneArray(Source.FKeySecret);
	}

	public void clear()
	{
		FUserID = SBStrUtils.EmptyString;
		FKeySecret = SBUtils.emptyArray();
		FPasswordLen = 0;
	}

	public TElOTPUser clone_2()
	{
		TElOTPUser result = null;
		// The copy's class comes from createInstance and its fields from assign, in that order.
		result = this.createInstance();
		result.assign(this);
		return result;
	}

	public TElOTPUser createInstance()
	{
		TElOTPUser result = null;
		result = null;
		// The null assignment is never returned, because rethrow always throws.
		throw rethrow(new EElOTPError("Not implemented"));
	}

	public final void loadFromStream(TElStream Stream)
	{
		TElXMLDOMDocument XMLDocument = null;
		XMLDocument = new TElXMLDOMDocument();
		try
		{
			XMLDocument.loadFromStream(Stream);
			// Only the document's first child node is passed on; if it is not named USER,
			// loadFromXML leaves the fields unchanged.
			loadFromXML(XMLDocument.getChildNodes().getItem(0));
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{XMLDocument});
			XMLDocument = (TElXMLDOMDocument)(Object)null;
		}
	}

	public final void saveToStream(TElStream Stream)
	{
		TElXMLDOMDocument XMLDocument = null;
		TElXMLDOMNode Node = null;
		XMLDocument = new TElXMLDOMDocument();
		try
		{
			// The root element is named USER, which is what loadFromStream and loadFromXML look
			// for.
			Node = XMLDocument.appendChild(XMLDocument.createElement("USER"));
			saveToXML(Node);
			XMLDocument.saveToStream(Stream);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{XMLDocument});
			XMLDocument = (TElXMLDOMDocument)(Object)null;
		}
	}

	protected String FUserID = SBStrUtils.EmptyString;	/* 
 		Identifier of TElOTPUser object
	*/

	public String getUserID()
	{
		String result = "";
		result = FUserID;
		return result;
	}

	public void setUserID(String __fpc_newval__)
	{
		FUserID = __fpc_newval__;
	}

	protected int FPasswordLen;	/* 
 		Length of password, generated by OTP method
	*/

	public int getPasswordLen()
	{
		int result = 0;
		result = FPasswordLen;
		return result;
	}

	public void setPasswordLen(int __fpc_newval__)
	{
		FPasswordLen = __fpc_newval__;
	}

	public static TElOTPUser create__fpcvirtualclassmethod__(Class<? extends TElOTPUser> c) // virtual class constructor
	{
		TElOTPUser result = null;
		// The class argument c is not read, so this always builds a plain TElOTPUser.
		result = new TElOTPUser();
		return result;
	}

	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst,methodName,argTypes);
		}

		public CreateProcVar(TMethod meth)
		{
			super(meth);
		}

		public CreateProcVar()
		{
		}

		public final TElOTPUser invoke()
		{
			TElOTPUser result = null;
			Object[] args = new Object[0];
			result = (TElOTPUser)invokeObjectFunc(args);
			return result;
		}
	}

	protected static String getName(Class<? extends TElOTPUser> c)
	{
		String result = "";
		NameProcVar procVar = new NameProcVar();
		// A blank NameProcVar receives a deep copy of one bound to c and the named method, and
		// then invoke casts its result to String.
		new NameProcVar(c,"getName__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(procVar);
		result = procVar.invoke();
		return result;
	}

	public static TElOTPUser create(Class<? extends TElOTPUser> c)
	{
		TElOTPUser result = null;
		CreateProcVar procVar = new CreateProcVar();
		// Works like getName, but the invoked method's result is cast to TElOTPUser.
		new CreateProcVar(c,"create__fpcvirtualclassmethod__",new Class[]{Class.class}).fpcDeepCopy(procVar);
		result = procVar.invoke();
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	// Rethrows any exception, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}

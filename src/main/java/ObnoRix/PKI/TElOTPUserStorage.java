/*
 * Keeps a list of OTP users and stores them as one XML document with a USER element for each user.
 * loadFromStream rebuilds users through the factory, using each element's Type attribute to choose
 * the class. remove, clear and Destroy free the user objects they take out of the list.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.XML.TElXMLDOMDocument;
import ObnoRix.XML.TElXMLDOMElement;
import ObnoRix.XML.TElXMLDOMNode;

import org.freepascal.rtl.system;

public class TElOTPUserStorage extends TSBBaseObject
{
	ArrayList FList;	/* List of TElOTPUser objects */
	TElOTPUserFactory FOTPUserFactory;	/* Object the OTP user type factory */

	public final int getCount()
	{
		int result = 0;
		result = FList.getCount();
		return result;
	}

	protected final TElOTPUser getUser(int Index)
	{
		TElOTPUser result = null;
		// An index equal to or above the count returns null instead of raising.
		if (FList.getCount() <= Index)
			result = null;
		else
			result = (TElOTPUser)FList.getItem(Index);
		return result;
	}

	public TElOTPUserStorage()	/* constructor */
	{
		super();
		FList = new ArrayList();
		FOTPUserFactory = new TElOTPUserFactory();
	}

	@Override
	public void Destroy()	/* destructor */
	{
		clear();
		SBUtils.freeAndNil(new Object[]{FList});
		FList = (ArrayList)(Object)null;
		SBUtils.freeAndNil(new Object[]{FOTPUserFactory});
		FOTPUserFactory = (TElOTPUserFactory)(Object)null;
		super.Destroy();
	}

	public final void add(TElOTPUser User)
	{
		// A null user is ignored; otherwise a clone_2 copy is stored, so the caller keeps its own
		// object, and a user already present is added again.
		if (User != null)
			FList.add(User.clone_2());
	}

	public final void remove(int Index)
	{
		TElOTPUser User = null;
		// An index equal to or above the count does nothing.
		if (FList.getCount() > Index)
		{
			User = (TElOTPUser)FList.getItem(Index);
			FList.removeAt(Index);
			if (User != null)
			{
				SBUtils.freeAndNil(new Object[]{User});
				User = (TElOTPUser)(Object)null;
			}
		}
	}

	public final void clear()
	{
		TElOTPUser User = null;
		while (FList.getCount() > 0)
		{
			// Always takes item 0, so the loop ends when the list is empty, and each removed user
			// is freed.
			User = (TElOTPUser)FList.getItem(0);
			FList.removeAt(0);
			if (User == null)
				continue;
			SBUtils.freeAndNil(new Object[]{User});
			User = (TElOTPUser)(Object)null;
		}
	}

	public final int indexOf(TElOTPUser User)
	{
		int result = -1;
		// User must be non-null. For example, an HOTP user with ID "u1" matches only a stored user
		// with ID "u1" whose class name is also the HOTP name; with no match the result is -1.
		String FindUserId = User.FUserID;
		String FindUserType = TElOTPUser.getName(User.getClass());
		int last = getCount() - 1;
		for (int I = 0; I <= last; I++)
		{
			TElOTPUser Current = (TElOTPUser)FList.getItem(I);
			// a user matches when both its identifier and its type name match
			if (system.fpc_unicodestr_compare_equal(Current.FUserID,FindUserId) == 0
				&& system.fpc_unicodestr_compare_equal(TElOTPUser.getName(Current.getClass()),FindUserType) == 0)
			{
				result = I;
				return result;
			}
		}
		return result;
	}

	public final void saveToStream(TElStream Stream)
	{
		TElXMLDOMNode Node = null;
		TElXMLDOMDocument Doc = new TElXMLDOMDocument();
		try
		{
			int last = FList.getCount() - 1;
			for (int i = 0; i <= last; i++)
			{
				// Each user gets its own USER element appended directly to the document, then
				// writes its fields into it.
				Node = Doc.appendChild(Doc.createElement("USER"));
				((TElOTPUser)FList.getItem(i)).saveToXML(Node);
			}
			Doc.saveToStream(Stream);
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{Doc});
			Doc = (TElXMLDOMDocument)(Object)null;
		}
	}

	public final void loadFromStream(TElStream Stream)
	{
		String UserType = "";
		TElXMLDOMNode Node = null;
		TElOTPUser NewUser = null;
		TElXMLDOMDocument Doc = new TElXMLDOMDocument();
		try
		{
			Doc.loadFromStream(Stream);
			int last = Doc.getChildNodes().getLength() - 1;
			for (int i = 0; i <= last; i++)
			{
				Node = Doc.getChildNodes().getItem(i);
				// Every top-level node named USER, in any letter case, is read. Users already in
				// the list are kept, and the loaded ones are added after them.
				if (SBStrUtils.stringEquals(SBStrUtils.stringToUpper(Node.getNodeName()),"USER"))
				{
					// the "Type" attribute selects the registered user class
					UserType = ((TElXMLDOMElement)Node).getAttribute("Type");
					NewUser = FOTPUserFactory.createInstance(UserType);
					// An unregistered Type makes the factory return null, and that element is
					// skipped without an error.
					if (NewUser != null)
					{
						NewUser.loadFromXML(Node);
						// The new user is stored directly, not cloned, so the storage owns it from
						// here on.
						FList.add(NewUser);
					}
				}
			}
		}
		finally
		{
			SBUtils.freeAndNil(new Object[]{Doc});
			Doc = (TElXMLDOMDocument)(Object)null;
		}
	}

	public final TElOTPUser getUsers(int Index)
	{
		TElOTPUser result = getUser(Index);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

}

/*
 * Keeps an ordered list of OTP user classes, filled with TElHOTPUser and TElTOTPUser at
 * construction, and turns a type name into a new user. createInstance compares each class's
 * getName result with the given name.
 */
package ObnoRix.PKI;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElOTPUserFactory extends TObject
{
	ArrayList FRegisteredClasses;	/* 
 		Contains references to all classes, used to store users.
	*/

	final void registerDefaultClasses()
	{
		registerClass(TElHOTPUser.class);
		registerClass(TElTOTPUser.class);
	}

	public final Class getRegisteredClass(int Index)
	{
		Class<? extends TElOTPUser> result = null;
		result = (Class)FRegisteredClasses.getItem(Index);
		return result;
	}

	public final int getRegisteredClassCount()
	{
		int result = FRegisteredClasses.getCount();
		return result;
	}

	public TElOTPUserFactory()	/* constructor */
	{
		super();
		FRegisteredClasses = new ArrayList();
		registerDefaultClasses();
	}

	@Override
	public void Destroy()	/* destructor */
	{
		SBUtils.freeAndNil(new Object[]{FRegisteredClasses});
		FRegisteredClasses = (ArrayList)(Object)null;
		super.Destroy();
	}

	public final void registerClass(Class<? extends TElOTPUser> cls)
	{
		// No duplicate check is made, so a class registered twice appears twice in the count.
		FRegisteredClasses.add(cls);
	}

	public final TElOTPUser createInstance(String Name)
	{
		TElOTPUser result = null;
		Class<? extends TElOTPUser> Cls = null;
		int last = FRegisteredClasses.getCount() - 1;
		// The first class whose name equals Name wins, and later entries with the same name are
		// never reached; with no match the result stays null.
		for (int i = 0; i <= last; i++)
		{
			Cls = (Class)FRegisteredClasses.getItem(i);
			if (system.fpc_unicodestr_compare_equal(TElOTPUser.getName(Cls),Name) == 0)
			{
				result = TElOTPUser.create(Cls);
				return result;
			}
		}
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

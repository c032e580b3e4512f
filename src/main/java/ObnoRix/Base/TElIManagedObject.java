package ObnoRix.Base;

/**
 * Implemented by objects that can be returned to their starting state.
 */
public interface TElIManagedObject
{	
	//Resets the object.
	void reset();
}

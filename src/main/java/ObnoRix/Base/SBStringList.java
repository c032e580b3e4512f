package ObnoRix.Base;

public final class SBStringList {
	static final String SSortedListError = "Insertion not allowed on sorted list. Use Add instead.";
}

/*
 * Base for a global logger: logEntry forwards to internalLogEntry only while enabled, and the base
 * internalLogEntry drops every entry, so a subclass overrides it to write entries. A new logger
 * starts disabled with level glmNone, and logEntry itself never checks the level.
 */
package ObnoRix.Base;

public class TElCustomGlobalLogger extends TSBBaseObject {
	protected boolean FEnabled;
	protected TSBGlobalLoggerLevel FLogLevel;

	static {
		fpc_init_typed_consts_helper();
	}

	/**
	 * Receives only entries that passed the enabled check in logEntry.
	 */
	protected void internalLogEntry(TSBGlobalLoggerLevel Level, String Source, String Line)
	{
	}

	public void setEnabled(boolean Value)
	{
		FEnabled = Value;
	}

	public TElCustomGlobalLogger()
	{
		super();
		TElCustomGlobalLogger __frame__ = this;
		FEnabled = false;
		FLogLevel = TSBGlobalLoggerLevel.glmNone;
	}

	public void Destroy()
	{
		super.Destroy();
	}

	public final void logEntry(TSBGlobalLoggerLevel Level, String Source, String Line)
	{
		if (FEnabled)
			internalLogEntry(Level, Source, Line);
	}

	public boolean getEnabled() {
		boolean result = false;
		result = FEnabled;
		return result;
	}

	public TSBGlobalLoggerLevel getLogLevel() {
		TSBGlobalLoggerLevel result = null;
		result = FLogLevel;
		return result;
	}

	public void setLogLevel(TSBGlobalLoggerLevel __fpc_newval__) {
		FLogLevel = __fpc_newval__;
	}

	public static void fpc_init_typed_consts_helper() {}

}

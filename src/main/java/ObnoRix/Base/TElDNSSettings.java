/*
 * Holds DNS resolution settings and three event handlers, and uses them in resolveHostName. When
 * disabled, it defers to SBSocket. When enabled, it tries InetAddress.getByName first. A resolver
 * created from these settings then queries IPv6 address records (when requested) and then IPv4
 * ones. Each answer is reported through OnResolve and accepted only if SBSocket.checkLookupResult
 * allows it under the security flag and the allowed-status mask. Key callbacks arrive through the
 * handle methods and reach the do methods, which fire the matching event only when a handler is
 * attached.
 */
package ObnoRix.Base;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.freepascal.rtl.TObject;

public class TElDNSSettings extends TObject {

	public byte FAllowStatuses;
	public boolean FEnabled;
	public short FPort;
	public TElStringList FServers;
	public short FQueryTimeout;
	public short FTotalTimeout;
	public boolean FUseIPv6;
	public boolean FUseSecurity;
	public TSBDNSKeyNeededEvent FOnKeyNeeded;
	public TSBDNSKeyValidateEvent FOnKeyValidate;
	public TSBDNSResolveEvent FOnResolve;

	public final void handleKeyNeeded(TObject Sender, String Owner,
			short keyTag, byte algorithm, TElDNSPublicKeyRecord[] Key,
			TSBBoolean ReleaseKey) {
		// The masks and casts pass keyTag and algorithm through unchanged; Sender is dropped, and
		// the event reports this object as sender.
		int KeyTag = keyTag & 0xFFFF;
		short Algorithm = (short) (algorithm & 0xFF);
		doKeyNeeded(Owner, (short) KeyTag, (byte) Algorithm, Key, ReleaseKey);
	}

	public final void handleKeyValidate(TObject Sender, TElDNSPublicKeyRecord Key,
			TSBBoolean Valid) {
		doKeyValidate(Key, Valid);
	}

	public final void setServers(TElStringList Value) {
		// Contents are copied into the owned list rather than replacing it, so the list stays the
		// one this object created and frees.
		FServers.assign(Value);
	}

	protected void doKeyNeeded(String Owner, short keyTag, byte algorithm,
			TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey) {
		int KeyTag = keyTag & 0xFFFF;
		short Algorithm = (short) (algorithm & 0xFF);
		// The event fires only when its method pointer is set; with no handler, Key and ReleaseKey
		// stay as the caller passed them.
		if (((TSBDNSKeyNeededEvent) FOnKeyNeeded).method.code != null) {
			((TSBDNSKeyNeededEvent) FOnKeyNeeded).invoke(this, Owner,
					(short) KeyTag, (byte) Algorithm, Key, ReleaseKey);
		}
	}

	protected void doKeyValidate(TElDNSPublicKeyRecord Key, TSBBoolean Valid) {
		if (((TSBDNSKeyValidateEvent) FOnKeyValidate).method.code != null) {
			((TSBDNSKeyValidateEvent) FOnKeyValidate).invoke(this, Key, Valid);
		}
	}

	protected void doResolve(String HostName, TElDNSResourceRecordSet Response,
			int ResolveResult, byte status) {
		short SecurityStatus = (short) (status & 0xFF);
		if (((TSBDNSResolveEvent) FOnResolve).method.code != null) {
			((TSBDNSResolveEvent) FOnResolve).invoke(this, HostName, Response,
					ResolveResult, (byte) SecurityStatus);
		}
	}

	protected TSBDNSKeyNeededEvent getOnKeyNeeded() {
		// A copy of the handler is returned, so changing it does not alter the stored event.
		TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
		((TSBDNSKeyNeededEvent) FOnKeyNeeded).fpcDeepCopy(((TSBDNSKeyNeededEvent) result));
		return result;
	}

	/**
	 * The value is copied into the existing event object, which keeps its identity.
	 */
	protected void setOnKeyNeeded(TSBDNSKeyNeededEvent value) {
		((TSBDNSKeyNeededEvent) value).fpcDeepCopy(((TSBDNSKeyNeededEvent) FOnKeyNeeded));
	}

	protected TSBDNSKeyValidateEvent getOnKeyValidate() {
		TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
		((TSBDNSKeyValidateEvent) FOnKeyValidate).fpcDeepCopy(((TSBDNSKeyValidateEvent) result));
		return result;
	}

	protected void setOnKeyValidate(TSBDNSKeyValidateEvent value) {
		((TSBDNSKeyValidateEvent) value).fpcDeepCopy(((TSBDNSKeyValidateEvent) FOnKeyValidate));
	}

	protected TSBDNSResolveEvent getOnResolve() {
		TSBDNSResolveEvent result = new TSBDNSResolveEvent();
		((TSBDNSResolveEvent) FOnResolve).fpcDeepCopy(((TSBDNSResolveEvent) result));
		return result;
	}

	protected void setOnResolve(TSBDNSResolveEvent value) {
		((TSBDNSResolveEvent) value).fpcDeepCopy(((TSBDNSResolveEvent) FOnResolve));
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public TElDNSSettings() {
		super();
		FOnKeyNeeded = new TSBDNSKeyNeededEvent();
		FOnKeyValidate = new TSBDNSKeyValidateEvent();
		FOnResolve = new TSBDNSResolveEvent();
		// Port 53 is the standard DNS port. FUseSecurity starts true and FEnabled false, so the
		// resolver path in resolveHostName is off until enabled.
		FAllowStatuses = 11;
		FEnabled = false;
		FPort = (short) (53 & 0xFFFF);
		FServers = new TElStringList();
		FQueryTimeout = (short) (3000 & 0xFFFF);
		FTotalTimeout = (short) (15000 & 0xFFFF);
		FUseIPv6 = false;
		FUseSecurity = true;
	}

	@Override
	public void Destroy() {
		// FServers is read back from the holder, so the field shows what freeAndNil left there
		// before the base destructor runs.
		Object[] serversRef = new Object[] { FServers };
		SBUtils.freeAndNil(serversRef);
		FServers = (TElStringList) serversRef[0];
		super.Destroy();
	}

	/**
	 * Copies every setting except the three event handlers; the server list is copied by content.
	 */
	public void assign(TElDNSSettings Source) {
		FAllowStatuses = (byte) (Source.FAllowStatuses & 0xFF);
		FEnabled = Source.FEnabled;
		FPort = (short) (Source.FPort & 0xFFFF);
		FServers.assign(Source.FServers);
		FQueryTimeout = (short) (Source.FQueryTimeout & 0xFFFF);
		FTotalTimeout = (short) (Source.FTotalTimeout & 0xFFFF);
		FUseIPv6 = Source.FUseIPv6;
		FUseSecurity = Source.FUseSecurity;
	}

	public final InetAddress resolveHostName(String HostName, boolean UseIPv6)
			throws UnknownHostException {
		InetAddress result = null;
		int LookupResult = 0;
		TElDNSResolver Resolver = null;
		TElDNSResourceRecordSet Response = null;
		short Status = 0;

		// With this object disabled, resolution is delegated entirely to SBSocket.resolveHostName.
		if (!FEnabled) {
			result = SBSocket.resolveHostName(HostName, UseIPv6);
		} else {
			try {
				// A plain lookup is tried first. An IPv6 result when IPv6 was not requested is
				// discarded, and the resolver below is used instead.
				result = InetAddress.getByName(HostName);
				if (SBSocket.isIPv6Address(result) && !UseIPv6) {
					result = null;
				} else {
					return result;
				}
			} catch (Exception e) {
				// defaultExceptionHandler decides whether a failure propagates; otherwise the
				// resolver path is tried.
				if (SBUtils.defaultExceptionHandler(e)) {
					throw e;
				}
				result = null;
			}
			result = null;
			Resolver = null;
			try {
				// The resolver is built from these settings; both it and the response set are
				// freed in the finally blocks on every exit.
				Resolver = SBSocket.createResolver(this);
				Response = new TElDNSResourceRecordSet();
				try {
					// With UseIPv6, an IPv6 lookup runs first. If its status check or address
					// conversion fails, control falls through to the IPv4 lookup, which reuses the
					// same response set.
					if (UseIPv6) {
						TSBDNSResourceType dnsIPv6Address = TSBDNSResourceType.dnsIPv6Address;
						byte[] statusHolder = new byte[1];
						LookupResult = Resolver.lookup(HostName,
								dnsIPv6Address, Response, statusHolder);
						Status = (short) (statusHolder[0] & 0xFF);
						// Each lookup is reported through OnResolve before its result is checked,
						// so the handler also sees rejected answers.
						doResolve(HostName, Response, LookupResult,
								(byte) Status);
						if (SBSocket.checkLookupResult(FUseSecurity,
								(byte) (FAllowStatuses & 0xFF), LookupResult,
								(byte) Status)) {
							try {
								// Only the first record of the response is used as the address.
								result = InetAddress
										.getByName(((TElDNSIPv6AddressRecord) Response
												.getItem(0)).getAddress());
								return result;
							} catch (Exception e) {
								if (SBUtils.defaultExceptionHandler(e)) {
									throw e;
								}
								result = null;
							}
						}
					}
					TSBDNSResourceType dnsIPv4Address = TSBDNSResourceType.dnsIPv4Address;
					byte[] statusHolder = new byte[1];
					LookupResult = Resolver.lookup(HostName, dnsIPv4Address,
							Response, statusHolder);
					Status = (short) (statusHolder[0] & 0xFF);
					doResolve(HostName, Response, LookupResult, (byte) Status);
					if (SBSocket.checkLookupResult(FUseSecurity,
							(byte) (FAllowStatuses & 0xFF), LookupResult,
							(byte) Status)) {
						try {
							result = InetAddress
									.getByName(((TElDNSIPv4AddressRecord) Response
											.getItem(0)).getAddress());
							return result;
						} catch (Exception e) {
							if (SBUtils.defaultExceptionHandler(e)) {
								throw e;
							}
							result = null;
						}
					}
				} finally {
					SBUtils.freeAndNil(new Object[] { Response });
				}
			} finally {
				SBUtils.freeAndNil(new Object[] { Resolver });
			}
		}
		// Null is returned when every attempt is rejected or fails without being rethrown.
		return result;
	}

	public byte getAllowStatuses() {
		short result = 0;
		result = (short) (FAllowStatuses & 0xFF);
		return (byte) (result & 0xFF);
	}

	public void setAllowStatuses(byte value) {
		FAllowStatuses = (byte) (value & 0xFF);
	}

	public boolean getEnabled() {
		boolean result = false;
		result = FEnabled;
		return result;
	}

	public void setEnabled(boolean value) {
		FEnabled = value;
	}

	public short getPort() {
		int result = 0;
		result = (short) (FPort & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setPort(short value) {
		FPort = (short) (value & 0xFFFF);
	}

	/**
	 * The owned list itself is returned, so edits through it change this object's servers.
	 */
	public TElStringList getServers() {
		TElStringList result = null;
		result = FServers;
		return result;
	}

	public short getQueryTimeout() {
		int result = 0;
		result = (short) (FQueryTimeout & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setQueryTimeout(short value) {
		FQueryTimeout = (short) (value & 0xFFFF);
	}

	public short getTotalTimeout() {
		int result = 0;
		result = (short) (FTotalTimeout & 0xFFFF);
		return (short) (result & 0xFFFF);
	}

	public void setTotalTimeout(short value) {
		FTotalTimeout = (short) (value & 0xFFFF);
	}

	public boolean getUseIPv6() {
		boolean result = false;
		result = FUseIPv6;
		return result;
	}

	public void setUseIPv6(boolean value) {
		FUseIPv6 = value;
	}

	public boolean getUseSecurity() {
		boolean result = false;
		result = FUseSecurity;
		return result;
	}

	public void setUseSecurity(boolean value) {
		FUseSecurity = value;
	}

	public static void fpc_init_typed_consts_helper() {
	}
}

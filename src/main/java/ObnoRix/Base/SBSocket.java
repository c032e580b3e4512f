package ObnoRix.Base;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.freepascal.rtl.TObject;

public final class SBSocket {
	public static final boolean isIPv6Address(InetAddress X) { 
		return ((X.getAddress() != null) ? X.getAddress().length : 0) == 16;

	}
	public static final int issNotASocket  =  0x0000;
	public static final int issInitializing  =  0x0001;
	public static final int issInitialized  =  0x0002;
	public static final int issBound  =  0x0003;
	public static final int issConnected  =  0x0004;
	public static final int issListening  =  0x0005;
	public static final int issConnecting  =  0x0006;
	public static final int istStream  =  0x0000;
	public static final int istDatagram  =  0x0001;
	public static final byte elSocks4 = 0;
	public static final byte elSocks5 = 0x01;
	public static final byte saNoAuthentication = 0;
	public static final byte saUsercode = 1;
	public static final byte wtaNoAuthentication = 0;
	public static final byte wtaBasic = 1;
	public static final byte wtaDigest = 2;
	public static final byte wtaNTLM = 3;
	public static final byte bpFlexible =  0;
	public static final byte bpStrict =  1;
	static final int clp2(int X) {
		int result = X - 1;
		result |= result >>> 1;
		result |= result >>> 2;
		result |= result >>> 4;
		result |= result >>> 8;
		result |= result >>> 16;
		return result + 1;
	}
	
	static final InetAddress resolveHostName(String HostName, boolean UseIPv6) throws UnknownHostException {
		InetAddress resultAddr = null;
		resultAddr = InetAddress.getByName(HostName);
		return resultAddr;	  
	}
	
	static final TElDNSResolver createResolver(final TElDNSSettings Settings) {
		try {
			TElDNSResolver result = null;
			result = new TElDNSResolver();
			result.setPort((short) (Settings.getPort() & 0xffff));
			result.getServers().assign(Settings.getServers());
			result.setQueryTimeout((short) (Settings.getQueryTimeout() & 0xffff));
			result.setTotalTimeout((short) (Settings.getTotalTimeout() & 0xffff));
			result.setUseIPv6(Settings.getUseIPv6());
			result.setUseSecurity(Settings.getUseSecurity());
			
			Class cls[] = {TObject.class, String.class, Short.TYPE, Byte.TYPE, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), TSBBoolean.class};
			result.setOnKeyNeeded(new TSBDNSKeyNeededEvent(Settings, "handleKeyNeeded", cls));
			Class cls2[] = {TObject.class, TElDNSPublicKeyRecord.class, TSBBoolean.class};
			result.setOnKeyValidate(new TSBDNSKeyValidateEvent(Settings, "handleKeyValidate", cls2));
			
		  return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	static final boolean checkLookupResult(boolean UseSecurity, byte AllowedSecurity, int LookupResult, byte SecurityStatus) {
		try {
		short AllowedStatuses = (short) (AllowedSecurity & 0xff);
	    short	SecStatus = (short) (SecurityStatus & 0xff);
		
			{
				boolean result = false;
				if (LookupResult == 42755) 
					throw new EElDNSSECTimeoutError();
				if ((UseSecurity) && (LookupResult != 42754) && ((AllowedStatuses & SecStatus) == 0)) 
					throw new EElDNSSECSecurityFailureError((byte) SecStatus);
				result = LookupResult == 0;
				return result;
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	static final int addressToInt(InetAddress X) { 
		int unusedResult = 0;
		int result = SBUtils.getUInt32(SBUtils.jByteArrayToByteArray(X.getAddress()), 0);
		return result;
	}
	
	public static final int ERROR_FACILITY_SOCKET = 94208;
	public static final short ERROR_SOCKET_PROTOCOL_ERROR_FLAG = 2048;
	public static final int SB_SOCKET_ERROR_WINSOCK_INIT_FAILED = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0001;
	public static final int SB_SOCKET_ERROR_WRONG_SOCKET_STATE = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0002;
	public static final int SB_SOCKET_ERROR_NOT_A_SOCKET = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0003;
	public static final int SB_SOCKET_ERROR_INVALID_ADDRESS = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0004;
	public static final int SB_SOCKET_ERROR_ACCEPT_FAILED = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0005;
	public static final int SB_SOCKET_ERROR_ADDRESS_FAMILY_MISMATCH = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0006;
	public static final int SB_SOCKET_ERROR_INVALID_SOCKET_TYPE =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0007;
	public static final int SB_SOCKET_ERROR_SOCKS_NEGOTIATION_FAILED =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0008;
	public static final int SB_SOCKET_ERROR_SOCKS_AUTH_FAILED =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x0009;
	public static final int SB_SOCKET_ERROR_SOCKS_FAILED_TO_RESOLVE_DESTINATION_ADDRESS =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x000A;
	public static final int SB_SOCKET_ERROR_DNS_SECURITY_FAILURE =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x000B;
	public static final int SB_SOCKET_ERROR_DNS_TIMEOUT =  ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x000C;
	public static final int SB_SOCKET_ERROR_WEBTUNNEL_NEGOTIATION_FAILED = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x000D;
	public static final int SB_SOCKET_ERROR_TIMEOUT = ERROR_FACILITY_SOCKET | ERROR_SOCKET_PROTOCOL_ERROR_FLAG | 0x000E;
	public static final byte SOCKET_ERROR = -1;
	public static Object INVALID_SOCKET = null;
	public static final short WSAETIMEDOUT = 10060;
	public static final short WSAEWOULDBLOCK = 10035;
	public static final short WSAECONNRESET = 10054;
	public static final short WSAEISCONN = 10056;
	public static final short WSAEADDRINUSE = 10048;
	public static final short WSAEINPROGRESS = 10036;
	public static final short WSAESHUTDOWN = 10058;
	public static final short SB_SOCKET_ERROR_CODE_TIMEDOUT = WSAETIMEDOUT;
	public static final short SB_SOCKET_ERROR_CODE_WOULDBLOCK = WSAEWOULDBLOCK;
	public static final short SB_SOCKET_ERROR_CODE_CONNRESET = WSAECONNRESET;
	public static final short SB_SOCKET_ERROR_CODE_ADDRINUSE = WSAEADDRINUSE;
	public static final short SB_SOCKET_ERROR_CODE_ISCONN = WSAEISCONN;
	public static final short SB_SOCKET_ERROR_CODE_INPROGRESS = WSAEINPROGRESS;
	public static final short SB_SOCKET_ERROR_CODE_SHUTDOWN = WSAESHUTDOWN;
	
	static final short DEF_BUFFER_SIZE = 16384;
	static final byte SD_RECEIVE = 0;
	static final byte SD_SEND = 1;
	static final byte SD_BOTH = 2;
	static final byte IP_MULTICAST_IF = 9;
	static final byte IP_MULTICAST_TTL = 10;
	static final byte IP_MULTICAST_LOOP = 11;
	static final byte IP_ADD_MEMBERSHIP = 12;
	static final byte IP_DROP_MEMBERSHIP = 13;
	
	static final String sDefaultUserAgent = "User-agent: ObnoRix";
	static final String sWinsockInitFailed = "Winsock initialization failed";
	static final String sNotASocket = "Not a socket";
	static final String sInvalidAddress = "Invalid address";
	static final String sAcceptFailed = "Accept failed";
	static final String sAddressFamilyMismatch = "Socket handle is IPv6 and could not be used with IPv4 address";
	static final String sSocksNegotiationFailed = "Socks negotiation failed";
	static final String sSocketNotConnected = "Socket not connected";
	static final String sTimeout = "Timeout";
	static final String sOperationFailed = "Operation failed";
	static final String sInternalError = "Internal error";
	
	static final String sWrongSocketState = "Wrong socket state %d in %s";
	static final String sInvalidSocketType = "Invalid socket type %d in %s";

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Resolves a DNS name and, when security is on, checks the DNSSEC signatures on the answer or on
 * the proof that the name or data is absent. lookup builds a DNS client and a key cache that last
 * only for one call, copies the server list and passes it to doLookup. doLookup queries servers
 * through queryServers and queryServer, follows canonical-name chains, collects matching answers
 * and hands the result to verify, verifyNonExistenceOfName or verifyNonExistenceOfData. Those
 * verifiers call doLookup again to fetch keys and delegation-signer records, so the calls recurse.
 * All of them share FCache, FTempServers, FTempOwner, FBypass and one time budget, which is passed
 * down and back as one-element arrays.
 */
package ObnoRix.Base;

import java.util.Collections;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDNSResolver extends TSBBaseObject 
{
    /**
     * Handler holders are created empty in the constructor and never replaced; the setters copy
     * into them, so each do* method can test method.code directly.
     */
    protected TSBDNSResolverErrorEvent FOnError;
	
    protected TSBDNSKeyNeededEvent FOnKeyNeeded;
	
    protected TSBDNSKeyValidateEvent FOnKeyValidate;
	
    protected TSBDNSResolverPrepareEvent FOnPrepare;
	
    protected TSBDNSResolverRequestEvent FOnRequest;
	
    protected TSBDNSResolverResponseEvent FOnResponse;
	
    /**
     * Set to true only while verifyNonExistenceOfData checks the SOA signature for ordinal 14;
     * verifyRecords reads it to skip fetching a zone's keys for a record the zone signs itself.
     */
    protected boolean FBypass;
	
    /**
     * Held as a signed short but always read through & 0xFFFF, so the bits count as an unsigned
     * 16-bit value; the default is 53.
     */
    protected short FPort;
	
    /**
     * Caller-owned configuration list; lookup copies it into a working list, so the rotation done
     * by queryServers never reorders this one.
     */
    protected TElStringList FServers;
	
    /**
     * Upper bound in milliseconds for one request; queryServer lowers it further to the time left
     * in the overall budget.
     */
    protected short FQueryTimeout;
	
    /**
     * Starting value of the TimeLeft budget for one lookup call, in milliseconds; the default of
     * 30000 fits in a signed short.
     */
    protected short FTotalTimeout;
	
    /**
     * Keys that have already been proven good; created at the start of lookup and freed at its
     * end, so nothing carries over between lookups.
     */
    protected TElDNSCache FCache;
	
    /**
     * Name whose name servers are held in FTempServers; doLookup compares it with the queried name
     * to decide which server list to use.
     */
    protected String FTempOwner;
	
    /**
     * Created, configured and freed inside each lookup call; queryServer points it at one server
     * at a time.
     */
    protected TElDNSClient FClient;
	
    /**
     * Name servers of a parent zone gathered by doDSWorkaround; while it is not null, doLookup may
     * send queries to these servers instead of the caller's list.
     */
    protected TElStringList FTempServers;
	
    protected boolean FUseIPv6;
	
    protected boolean FUseSecurity;

    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Reports a failed server query to OnError; queryServer calls it for each exception it catches
     * without rethrowing.
     */
    protected void doError(int ErrorCode, String ErrorMessage) 
    {
        if (FOnError.method.code != null)
            FOnError.invoke(this, ErrorCode, ErrorMessage);
    }

    /**
     * Key must have at least one element, because element 0 is copied to a temporary array and
     * back; the copy back is what returns the handler's key to verifyWithEvent. The key tag and
     * algorithm are masked to 16 and 8 bits before they are passed on.
     */
    protected void doKeyNeeded(TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord[] Key, TSBBoolean ReleaseKey) 
    {
        if (FOnKeyNeeded.method.code != null)
        {
        	TElDNSPublicKeyRecord[] _Key_ByRef_1 = new TElDNSPublicKeyRecord[1];
            System.arraycopy(Key, 0, _Key_ByRef_1, 0, 1);
            
            FOnKeyNeeded.invoke(this, Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), 
            		(byte) (Signature.getAlgorithm() & 0xFF), _Key_ByRef_1, ReleaseKey);
            
            System.arraycopy(_Key_ByRef_1, 0, Key, 0, 1);
        }
    }

    /**
     * Asks OnKeyValidate whether Key may be trusted. Result starts false, so a handler that leaves
     * it alone rejects the key. With no handler assigned it throws EElDNSSECError 42832.
     * verifyKeys calls it for every key it reaches in its second stage, so a key set that cached
     * keys cannot confirm needs this handler. Any Throwable leaves through rethrow unchanged.
     */
    @SuppressWarnings("UnusedAssignment")
    protected TSBBoolean doKeyValidate(TElDNSPublicKeyRecord Key) 
    {
        try
        {
            TSBBoolean Result = new TSBBoolean();
            TSBBoolean.assign(false).fpcDeepCopy(Result);

            if (FOnKeyValidate.method.code != null)
                FOnKeyValidate.invoke(this, Key, Result);
            else
                throw new EElDNSSECError("DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.", 42832);
            return Result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Masking the port into an int and casting it back gives the handler the same 16 bits that
     * FClient reported.
     */
    protected void doPrepare(String ServerName, String ServerAddress, short port, String Criteria, TSBDNSResourceType InfoType) 
    {
		int ServerPort;
		
        ServerPort = port & 0xFFFF;
        if (FOnPrepare.method.code != null)
            FOnPrepare.invoke(this, ServerName, ServerAddress, (short)ServerPort, Criteria, InfoType);
    }

    protected void doRequest(TElDNSMessage Request) 
    {
        if (FOnRequest.method.code != null)
            FOnRequest.invoke(this, Request);
    }

    protected void doResponse(TElDNSMessage Response) 
    {
        if (FOnResponse.method.code != null)
            FOnResponse.invoke(this, Response);
    }

    /**
     * lookup registers this method with FClient by its name and by the parameter types (TObject,
     * TElDNSMessage); renaming it or changing its signature breaks that registration.
     */
    protected final void clientSendingHandler(TObject Sender, TElDNSMessage Request) 
    {
        doRequest(Request);
    }

    /**
     * Fetches the delegation-signer records for Criteria from the name servers of the zone one
     * level up. That zone's NS records are queried first, and their hosts are stored in
     * FTempServers so that the nested doLookup asks them. verifyKeys calls this when its ordinary
     * DS lookup returns 42753. Returns 42752 for a name with no labels, 42754 when the parent's
     * servers cannot be found, and otherwise doLookup's result.
     */
    protected final int doDSWorkaround(TElStringList Servers, String Criteria, TElDNSResourceRecordSet Response, byte[] status, int[] TimeLeft) 
    {
		boolean FreeTempServers = false;
        String Owner = "";
        int I1 = 0;
        TElDNSMessage Msg = null;
		
        int R = 0;
        R = 0;
        status[0] = 0;
        // A name with zero labels has no parent to ask, so the method returns before it creates
        // any message.
        I1 = SBDNSSECUtils.labelCount(Criteria);
        if (I1 == 0)
        {
        	R = 42752;
            return R;
        }

        Msg = new TElDNSMessage();
        try
        {
			status[0] = 1;
			// Keeps I1-1 labels of Criteria; verifyNonExistenceOfName uses the same call to build
			// the wildcard one level up.
			Owner = SBDNSSECUtils.extractLabels(Criteria, I1 - 1);
			TSBDNSResourceType tempVar_1 = TSBDNSResourceType.dnsNameServer;
			{
				TElDNSMessage[] _Response_ByRef_1 = new TElDNSMessage[1];                    
				_Response_ByRef_1[0] = Msg;
	
				int[] _TimeLeft_ByRef_2 = new int[] {TimeLeft[0]};
									
				// The NS query goes to the caller's server list; Msg is replaced by the message
				// queryServers returns, and the finally block frees that one.
				R = queryServers(Servers, Owner, tempVar_1, _Response_ByRef_1, _TimeLeft_ByRef_2);
				Msg = _Response_ByRef_1[0];
				TimeLeft[0] = _TimeLeft_ByRef_2[0];
			}
	
			if (R == 0)
			{
				// Only a list this call creates is freed at the end; when an outer call already
				// owns FTempServers, the list is cleared and reused, and it stays alive for the
				// outer caller.
				FreeTempServers = FTempServers == null;
				try
				{
					if (FTempServers != null)
						FTempServers.clear();
					else
						FTempServers = new TElStringList();
	
					// FTempOwner is set before the nested doLookup, which compares it with
					// Criteria when it picks the server list.
					FTempOwner = Owner;
					// Uses the overload that takes NS records of any owner from the answer section
					// and looks up their addresses in the additional section.
					if (!extractNameServers(Msg.getAnswers(), Msg.getAdditionals(), FTempServers))
					{
						R = 42754;
						return R;
					}
					tempVar_1 = TSBDNSResourceType.dnsDelegationSigner;
					byte[] _status_ByRef_2 = new byte[1];                                                                                        
        			int[] _TimeLeft_ByRef_3 = new int[] {TimeLeft[0]};
					
					// Criteria is passed in full here while Owner went to the NS query, so the DS
					// records are asked of the parent's own servers.
					R = doLookup(Servers, Criteria, tempVar_1, Response, _status_ByRef_2, _TimeLeft_ByRef_3);
					status[0] = _status_ByRef_2[0];
					TimeLeft[0] = _TimeLeft_ByRef_3[0];
				}
				finally
				{
					// Reading slot 0 back after freeAndNil keeps FTempServers in step with what
					// freeAndNil leaves; doLookup's null test on this field then chooses the
					// caller's servers again.
					if (FreeTempServers)
					{
						Object[] objectsToBeFreed = { FTempServers };
						SBUtils.freeAndNil(objectsToBeFreed);
						FTempServers = (TElStringList) objectsToBeFreed[0];
					}
				}
			}
			else
			if (R != 42755)
			{
				// Every failure other than the time-out code 42755 is reported as 42754, so
				// verifyKeys sees either a timeout or a general failure.
				R = 42754;
			}
        }
        finally
        {
        	Object[] objectsToBeFreed = { Msg };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	Msg = (TElDNSMessage) objectsToBeFreed[0];
        }   
        return R;
    }

    /**
     * Runs one query and sorts the response into a result code, appends the matching records to
     * Response, and sets status when security is on. Codes set here: 0 for found records, 42753
     * when the name's records are not there, 42754 for a delegation or no usable answer, 42755 for
     * a timeout, including a timeout during verification. Other codes come from queryServer
     * unchanged. status stays 1 when no verification ran.
     */
    protected final int doLookup(TElStringList Servers, String Criteria, 
    		TSBDNSResourceType InfoType, TElDNSResourceRecordSet Response, byte[] status, int[] TimeLeft) 
    {
    	int result = 0;
		int I1 = 0;
		int R = 0;
        int CName = 0;
        TElDNSMessage Msg = null;

        status[0] = 0;

        CName = 42778;

        status[0] = 1;
        Msg = new TElDNSMessage();
        try
        {
            // The caller's Servers are used unless FTempServers exists and either the type ordinal
            // is 14 or Criteria equals FTempOwner; in those cases the parent-zone servers found by
            // doDSWorkaround are asked.
            if ((FTempServers == null)||((InfoType.fpcOrdinal() != 14)&&!SBStrUtils.sameText(FTempOwner, Criteria)))
            {
                TElDNSMessage[] _Response_ByRef_2 = new TElDNSMessage[1];                  
                _Response_ByRef_2[0] = Msg;
                
                int[] _TimeLeft_ByRef_4 = new int[] {TimeLeft[0]};                                    
                
                result = queryServers(Servers, Criteria, InfoType, _Response_ByRef_2, _TimeLeft_ByRef_4);
                
                Msg = _Response_ByRef_2[0];                                    
                TimeLeft[0] = _TimeLeft_ByRef_4[0];
            }
            else    //we have servers list from last DS request
            {
                TElDNSMessage[] _Response_ByRef_2 = new TElDNSMessage[1];
                _Response_ByRef_2[0] = Msg;
                
                int[] _TimeLeft_ByRef_4 = new int[] {TimeLeft[0]};                 
                
                result = queryServers(FTempServers, Criteria, InfoType, _Response_ByRef_2, _TimeLeft_ByRef_4);
                Msg = _Response_ByRef_2[0];
                
                TimeLeft[0] = _TimeLeft_ByRef_4[0];      
            }

            // a PTR query by address asks for the reverse name, which owns the records
            if ((InfoType.fpcOrdinal() == 6) && (Msg.getQuestions().getCount() > 0))
                Criteria = Msg.getQuestions().getItem(0).getName();

            // 42752 is what queryServer returns for response code ordinal 4; with security on, the
            // signed proof of absence is checked. The code stays 42752 and only status changes,
            // unless verification ran out of time.
            if ((result == 42752)&&FUseSecurity)
            {
            	int[] _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
                
                R = verifyNonExistenceOfName(Servers, Msg, Criteria, InfoType, _TimeLeft_ByRef_10);
                TimeLeft[0] = _TimeLeft_ByRef_10[0]; 

                // 42779 is the verifiers' out-of-time code; it becomes 42755 here, the code the
                // callers of doLookup test for a timeout.
                if (R != 42779)
                    status[0] = (byte) SBDNSSEC.vCodeToStatus(R);
                else
                    result = 42755;
            }

            if (result == 0)
            {
                if (Msg.getAnswers().getCount() > 0)
                {
                    // For every type except ordinal 3, the canonical-name chain in the answers is
                    // followed first, and Criteria becomes the chain's last name. For example, a
                    // query for n1 with CNAME n1→n2 collects the records owned by n2.
                    if (InfoType.fpcOrdinal() != 3)
                    {
                       String[] pascalVersion_Criteria = new String[1];
                       pascalVersion_Criteria[0] = Criteria;
                       
                       int[] _TimeLeft_ByRef_7 = new int[]{TimeLeft[0]};                                            
                       
                       CName = followCanonicalNames(Servers, Msg.getAnswers(), pascalVersion_Criteria, _TimeLeft_ByRef_7);
                       Criteria = pascalVersion_Criteria[0];
                       
                       TimeLeft[0] = _TimeLeft_ByRef_7[0];      
                    }

                    // Every answer owned by Criteria with the requested type is copied into
                    // Response; each find starts at I1 + 1, so no record is added twice.
                    I1 = Msg.getAnswers().find(Criteria, InfoType, 0);
                    if (I1 >= 0)
                    {
                        do
                        {
                            Response.addCopy(Msg.getAnswers().getItem(I1));
                            I1 = Msg.getAnswers().find(Criteria, InfoType, I1 + 1);
                        }
                        while (I1 >= 0);

                        if (FUseSecurity)
                        {
                        	int[] _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
                                                
                        	// Criteria is the name at the end of the chain, so the signatures
                        	// checked are those of the records just copied.
                        	R = verify(Servers, Msg.getAnswers(), Criteria, 
                        			InfoType, _TimeLeft_ByRef_10);
                        	
                            TimeLeft[0] = _TimeLeft_ByRef_10[0];                               
                            
                            if (R != 42779)
                            {
                                // CName still holding its start value 42778 means no chain was
                                // found; otherwise muxStatus joins the chain's status with the
                                // status of the final records, so a weak link in the chain shows
                                // in the result.
                                status[0] = (byte) SBDNSSEC.vCodeToStatus(R);

                                // employ status muxation
                                if (CName != 42778)
                                    status[0] = (byte) SBDNSSEC.muxStatus(status[0], (byte) SBDNSSEC.vCodeToStatus(CName));
                            }
                            else
                                result = 42755;
                        }
                    }
                    else
                    if (Msg.getAuthorities().getCount() > 0)
                    {
                        // The answers are for other names: an NS record among the authorities
                        // gives 42754, otherwise the data does not exist and, with security on,
                        // its absence must be proven.
                        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNameServer, 0);
                        if (I1 >= 0)
                            result = 42754;
                        else
                        {
                            result = 42753;
                            if (FUseSecurity)
                            {
                            	int[] _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
                                
                            	R = verifyNonExistenceOfData(Servers, Msg, Criteria, InfoType, _TimeLeft_ByRef_10);
                            	TimeLeft[0] = _TimeLeft_ByRef_10[0];       
                            	
                                if (R != 42779)
                                    status[0] = (byte) SBDNSSEC.vCodeToStatus(R);
                                else
                                    result = 42755;
                            }
                        }
                    }
                    else
                        result = 42753;
                }
                else
                if (Msg.getAuthorities().getCount() > 0)
                {
                    // No answers at all; the same delegation and no-data tests are applied as in
                    // the branch above.
                    I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNameServer, 0);
                    if (I1 >= 0)                                                                      // delegation
                        result = 42754;
                    else
                    {
                        result = 42753;
                        if (FUseSecurity)
                        {
                        	int[] _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
                        	
                        	R = verifyNonExistenceOfData(Servers, Msg, Criteria, InfoType, _TimeLeft_ByRef_10);
                        	TimeLeft[0] = _TimeLeft_ByRef_10[0];       
                        	
                            if (R != 42779)
                                status[0] = (byte) SBDNSSEC.vCodeToStatus(R);
                            else
                                result = 42755;
                        }
                    }
                }
                else
                    result = 42753;
            }
        }
        finally
        {
        	Object[] objectsToBeFreed = { Msg };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	Msg = (TElDNSMessage) objectsToBeFreed[0];
        }
        return result;
    }

    /**
     * Adds one entry per address of each NS host owned by Criteria: "host=address" for the first
     * AAAA record (only when FUseIPv6 is set) and for the first A record, or the bare host name
     * when neither is present. A host with both kinds of address gives two entries. Returns true
     * when at least one NS record was found, even if the list gained nothing new. FoundServers is
     * not cleared here.
     */
    protected final boolean extractNameServers(TElDNSResourceRecordSet Results, TElDNSResourceRecordSet Additionals, String Criteria, TElStringList FoundServers) {
        String S = "";
        boolean result = false;
        int I = 0;
        int J = 0;
        boolean Added = false;
        result = false;
        if (Results == null)
            return result;
        // Without a separate additional section, the addresses are looked up among the results
        // themselves.
        if (Additionals == null)
            Additionals = Results;

        I = Results.find(Criteria, TSBDNSResourceType.dnsNameServer, 0);
        while (I >= 0)
        {
            Added = false;
            result = true;
            S = ((TElDNSNameServerRecord)Results.getItem(I)).getHostName();
            if (FUseIPv6)
            {
                J = Additionals.find(S, TSBDNSResourceType.dnsIPv6Address, 0);
                if (J >= 0)
                {
                	String entry = "";
                    
                	String[] _TemporalStruct_Value_1;
                	String[] pascalVersion_entry = new String[1];
                	
                	String[] tempArray_4 = new String[3];                    	
                	
                	tempArray_4[0] = S;
                	String tempVar_1 = "=";                    	                       
                	tempArray_4[1] = tempVar_1;                                             
                	TElDNSIPv6AddressRecord tempVar_3 = (TElDNSIPv6AddressRecord)Additionals.getItem(J);                    	                        
                	tempArray_4[2] = tempVar_3.getAddress();                    	
                	                    	
                	pascalVersion_entry[0] = entry;                                             
                	
                	_TemporalStruct_Value_1 = tempArray_4;
                	
                	// Joins host, "=" and address into one entry; queryServer later splits it at
                	// the "=" back into the name for OnPrepare and the address to query.
                	system.fpc_unicodestr_concat_multi(pascalVersion_entry, _TemporalStruct_Value_1);
                	
                	entry = pascalVersion_entry[0];                    	
                			
                    FoundServers.add(entry);
                    Added = true;
                }
            }

            J = Additionals.find(S, TSBDNSResourceType.dnsIPv4Address, 0);
            if (J >= 0)
            {            	
                String entry = "";
            	
            	String[] _TemporalStruct_Value_1;
            	String[] pascalVersion_entry = new String[1];
            	
            	String[] tempArray_4 = new String[3];
            	
            	tempArray_4[0] = S;
            	String tempVar_1 = "=";                    	                       
            	tempArray_4[1] = tempVar_1;                                             
            	TElDNSIPv4AddressRecord tempVar_3 = (TElDNSIPv4AddressRecord)Additionals.getItem(J);                    	                        
            	tempArray_4[2] = tempVar_3.getAddress();
            	                    	
            	pascalVersion_entry[0] = entry;                                             
            		
            	_TemporalStruct_Value_1 = tempArray_4;
            	system.fpc_unicodestr_concat_multi(pascalVersion_entry, _TemporalStruct_Value_1);
            	
            	entry = pascalVersion_entry[0];                    	                    	
            			
                FoundServers.add(entry);
                Added = true;
            }

            // A bare host name is used by queryServer as the address itself, with an empty server
            // name.
            if (!Added)
                FoundServers.add(S);
            I = Results.find(Criteria, TSBDNSResourceType.dnsNameServer, I + 1);
        }

        // The entries are ordered by NameServersComparer, so the order in which queryServers tries
        // them is decided there and not by the order of the records.
        if (FoundServers.getCount() > 0) {
        	Collections.sort(FoundServers, new NameServersComparer());            
        }
        
        return result;
    }

    /**
     * Same as the four-argument overload except that NS records of any owner are taken (findAny);
     * doDSWorkaround uses it on an NS response for the parent zone.
     */
    protected final boolean extractNameServers(TElDNSResourceRecordSet Results, TElDNSResourceRecordSet Additionals, TElStringList FoundServers) 
    {
        String S = "";
        boolean result = false;
        int I = 0;
        int J = 0;
        boolean Added = false;
        result = false;
        if (Results == null)
            return result;
        if (Additionals == null)
            Additionals = Results;

        I = Results.findAny(TSBDNSResourceType.dnsNameServer, 0);
        while (I >= 0)
        {
            Added = false;
            result = true;
            S = ((TElDNSNameServerRecord)Results.getItem(I)).getHostName();
            if (FUseIPv6)
            {
                J = Additionals.find(S, TSBDNSResourceType.dnsIPv6Address, 0);
                if (J >= 0)
                {
                	String entry = "";
                    
                	String[] _TemporalStruct_Value_1;
                	String[] pascalVersion_entry = new String[1];
                	
                	String[] tempArray_4 = new String[3];                    	
                	
                	tempArray_4[0] = S;
                	String tempVar_1 = "=";                    	                       
                	tempArray_4[1] = tempVar_1;                                             
                	TElDNSIPv6AddressRecord tempVar_3 = (TElDNSIPv6AddressRecord)Additionals.getItem(J);                    	                        
                	tempArray_4[2] = tempVar_3.getAddress();
                	                    	
                	pascalVersion_entry[0] = entry;                                             
                		
                	_TemporalStruct_Value_1 = tempArray_4;
                	
                	system.fpc_unicodestr_concat_multi(pascalVersion_entry, _TemporalStruct_Value_1);
                	entry = pascalVersion_entry[0];                    	
                	
                    FoundServers.add(entry);
                    Added = true;
                }
            }

            J = Additionals.find(S, TSBDNSResourceType.dnsIPv4Address, 0);
            if (J >= 0)
            {
            	String entry = "";
                
            	String[] _TemporalStruct_Value_1;
            	String[] pascalVersion_entry = new String[1];
            	
            	String[] tempArray_4 = new String[3];
            	
            	tempArray_4[0] = S;
            	String tempVar_1 = "=";                    	                       
            	tempArray_4[1] = tempVar_1;                                             
            	TElDNSIPv4AddressRecord tempVar_3 = (TElDNSIPv4AddressRecord)Additionals.getItem(J);                    	                        
            	tempArray_4[2] = tempVar_3.getAddress();
            	                    	
            	pascalVersion_entry[0] = entry;                                             
            		
            	_TemporalStruct_Value_1 = tempArray_4;
            	
            	system.fpc_unicodestr_concat_multi(pascalVersion_entry, _TemporalStruct_Value_1);
            	entry = pascalVersion_entry[0];
            	                    	
            	FoundServers.add(entry);
                Added = true;
            }

            if (!Added)
                FoundServers.add(S);
            I = Results.findAny(TSBDNSResourceType.dnsNameServer, I + 1);
        }

        if (FoundServers.getCount() > 0)
        	Collections.sort(FoundServers, new NameServersComparer());
        
        return result;
    }

    /**
     * Follows CNAME records in RRset from Criteria[0] to the end of the chain and leaves the last
     * name in Criteria[0]. Returns 42778 when there is no CNAME at all, 42780 for each link when
     * security is off, and otherwise the worst result of verifying each link.
     */
    protected final int followCanonicalNames(TElStringList Servers, TElDNSResourceRecordSet RRset, 
    			String[] Criteria, int[] TimeLeft) 
    {
        int result = 0;
		int I1 = 0;
        int R = 0;
        int Hops = 0;
        result = 42778;

        do
        {
            // When no CNAME is owned by the current name, the chain has ended and Criteria[0]
            // holds the target name.
            I1 = RRset.find(Criteria[0], TSBDNSResourceType.dnsCanonicalName, 0);
            if (I1 < 0)
                break;
            // A chain longer than the number of records in RRset must loop back on itself.
            Hops++;
            if (Hops > RRset.getCount())
                break;
            if (!FUseSecurity)
            {
                result = 42780;
            }
            else
            {
            	String _Criteria_ByRef_4 = Criteria[0];
            	
            	TSBDNSResourceType _ByRef_5 = TSBDNSResourceType.dnsCanonicalName;
            	int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
            	
                R = verify(Servers, RRset, _Criteria_ByRef_4, _ByRef_5, _TimeLeft_ByRef_6);
                TimeLeft[0] = _TimeLeft_ByRef_6[0];                   
                
                // A timeout stops the walk at once; Criteria[0] then keeps the name reached so
                // far.
                if (R == 42779)
                {
                    result = 42779;
                    break;
                }
                else
                if (result == 42778)
                    result = R;
                else
                if (R >= 42780)
                {
                    // The first verified link gives the starting result; later links can only make
                    // it worse: 42782 beats everything, 42780 beats 42781, and 42781 replaces only
                    // 0. Example: links returning 0, 42781, 42780 give 0, then 42781, then 42780;
                    // a later 0 changes nothing.
                    switch (R - 42780)
                    {
                        case 0:
                            if (result != 42782)
                                result = 42780;
                            break;
                        case 1:
                            if (result == 0)
                                result = 42781;
                            break;
                        case 2:
                            result = 42782;
                            break;
                    }
                }
            }

            // The walk moves on to the CNAME target, so the next find looks for a record owned by
            // that name.
            Criteria[0] = ((TElDNSCanonicalNameRecord)RRset.getItem(I1)).getDomain();
        }
        while (true);

        return result;
    }

    /**
     * Sends one query to Server and converts the reply into a code: 0 for response code ordinal 1,
     * 42752 for ordinal 4, 42755 when no time is left, and 42754 in every other case. The time the
     * call takes, failures included, is taken off TimeLeft[0].
     */
    protected final int queryServer(String Server, String Criteria, TSBDNSResourceType InfoType, TElDNSMessage[] Response, int[] TimeLeft) 
    {
        try
        {
            String ServerName = "";
            String ServerAddress = "";
            int result = 0;
    		int StartTicks = 0;
            int I1 = 0;
            
            StartTicks = (int) SBUtils.getTickCount();
            try
            {
                // The budget is checked before any network work; the finally block still subtracts
                // the few ticks spent here.
                if (TimeLeft[0] <= 0)
                {
                    result = 42755;
                    return result;
                }

                // 42754 is the default, so a failed request, a rejected response or an unlisted
                // response code all leave it.
                result = 42754;
                // Character 61 is "=", the separator that extractNameServers puts between host and
                // address; with no separator, the whole entry counts as an address.
                I1 = SBStrUtils.stringIndexOf(Server, (char) 61);
                if (I1 >= 1)
                {
                    ServerName = SBStrUtils.stringSubstring(Server, 1, I1 - 1);
                    ServerAddress = SBStrUtils.stringSubstring(Server, I1 + 1);
                }
                else
                {
                    ServerName = SBStrUtils.EmptyString;
                    ServerAddress = Server;
                }
                    
                FClient.setAddress(ServerAddress);
                // The per-request timeout is the smaller of FQueryTimeout and the time left; for
                // example, 5000 and 3200 ms left give a 3200 ms request.
                FClient.setTimeout((short)SBUtils.min((long) (FQueryTimeout & 0xFFFF), (long) TimeLeft[0]));
                
                // OnPrepare runs after the address and timeout are set and before the request goes
                // out.
                doPrepare(ServerName, ServerAddress, (short)FClient.getPort(), Criteria, InfoType);

                try
                {
                	TElDNSMessage[] _Response_ByRef_5 = new TElDNSMessage[]{Response[0]};

					FClient.lookup(Criteria, InfoType, _Response_ByRef_5);
					
					Response[0] = _Response_ByRef_5[0];
					              
                    // OnResponse fires for every response received, including ones the checks
                    // below reject.
                    doResponse(Response[0]);

                    // truncated responses and non-authoritative responses without recursion are not accepted
                    if (!Response[0].getTruncated()
                    		&& (Response[0].getRecursionAvailable() || Response[0].getAuthoritative()))
                    {
                        if (Response[0].getResponseCode().fpcOrdinal() == 4)
                            result = 42752;
                        else
                        if (Response[0].getResponseCode().fpcOrdinal() == 1)
                            result = 0;
                    }
                }
                catch (EObnoRixError ex)
                {
                    // Library errors are reported through OnError and the next server is tried;
                    // only error code 42832 is thrown on to the caller.
                    doError(ex.getErrorCode(), ex.getMessage());
                    if (ex.getErrorCode() == 42832)
                    	throw ex;
                }
                catch (Exception ex)
                {
                	// defaultExceptionHandler decides whether another exception is thrown on;
                	// otherwise it is reported as OnError with code 0.
                	if (SBUtils.defaultExceptionHandler(ex))
                		throw ex;
                    doError(0, ex.getMessage());
                }
            }
            finally
            {
                // TimeLeft[0] can go below zero; the next queryServer call then returns 42755
                // straight away.
                TimeLeft[0] -= SBUtils.tickDiff(StartTicks, (int) SBUtils.getTickCount());
            }

            return result;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }

    /**
     * Tries the servers in turn until one gives a result other than 42754, and stops at once on
     * any other code, including the timeout 42755. An empty list returns 42754 without a query.
     * Servers is reordered in place.
     */
    protected final int queryServers(TElStringList Servers, String Criteria, 
    		TSBDNSResourceType InfoType, TElDNSMessage[] Response, int[] TimeLeft) 
    {
        int result = 0;
		int Done = 0;
        result = 42754;
        Done = 0;
        // Done counts attempts, so each server is asked at most once even though the list is
        // rotated.
        while (Servers.getCount() > Done)
        {
        	// The server at index 0 is always asked; the rotation below moves the next one there.
        	// Example: [A,B,C], A fails, giving [B,C,A]; B answers, so the loop stops and B stays
        	// first for later queries in this lookup.
        	String _lpServer_ByRef_4 = Servers.getString(0);
        	
        	TElDNSMessage[] _Response_ByRef_5 = new TElDNSMessage[] {Response[0]};
        	
        	int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
        	
            result = queryServer(_lpServer_ByRef_4, Criteria, InfoType, _Response_ByRef_5, _TimeLeft_ByRef_6);
            
            Response[0] = _Response_ByRef_5[0];
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0];            
            
            Done++;
            if (result != 42754)
                break;
            if (Servers.getCount() > 1)
            {
                // rotate servers in the list
                Servers.add(Servers.getString(0));
                Servers.removeAt(0);
            }
        }

        return result;
    }

    /**
     * Ordinal 17 goes to verifyKeys, which checks the set's dnsPublicKey records against their own
     * signatures, the cache, DS records or upper-level keys; every other type goes to
     * verifyRecords.
     */
    protected final int verify(TElStringList Servers, TElDNSResourceRecordSet RRset, 
    		String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) 
    {
        int result = 0;
		if (InfoType.fpcOrdinal() != 17)
        {
        	String _Criteria_ByRef_5 = Criteria;
        	
        	TSBDNSResourceType _ByRef_6 = InfoType;
        	int[] _TimeLeft_ByRef_7 = new int[] {TimeLeft[0]};
        	
            result = verifyRecords(Servers, RRset, 
            		_Criteria_ByRef_5, _ByRef_6, _TimeLeft_ByRef_7);
            
            TimeLeft[0] = _TimeLeft_ByRef_7[0];            
        }
        else
        {
        	String _Criteria_ByRef_5 = Criteria;                      
            int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
        	
            result = verifyKeys(Servers, RRset, 
            		_Criteria_ByRef_5, _TimeLeft_ByRef_6);
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0];                        
        }
        return result;
    }

    /**
     * Tries to establish trust in the dnsPublicKey records owned by Criteria in four stages: a
     * cached key, a key accepted by OnKeyValidate, a key confirmed by the parent's DS records, and
     * a key signed by an upper-level zone's key. The first success copies every key of the set
     * into FCache and returns 0. The third stage sets a fallback code that the fourth may change.
     */
    protected final int verifyKeys(final TElStringList Servers, final TElDNSResourceRecordSet RRset, String Criteria, int[] TimeLeft)
    {
        int result = 0;
		int I1 = 0;
		int J = 0;
        int K = 0;
        int R = 0;
        TElDNSPublicKeyRecord Key = null;
        TElDNSSignatureRecord Signature = null;
        TElDNSDelegationSignerRecord DS = null;
        TElDNSResourceRecordSet RequestResult = null;
        TElDNSResourceRecordSet UpperLevelKeys = null;
        short Status = 0;
        
        // The holder bundles this, Criteria and RRset for the static addKeysToCache helper.
        $SBDNSSEC$$_fpc_nestedvars$341 verifyKeysnewVar_Self = new $SBDNSSEC$$_fpc_nestedvars$341();
        verifyKeysnewVar_Self.$self = this;
        verifyKeysnewVar_Self.Criteria = Criteria;
        verifyKeysnewVar_Self.RRset = RRset; 
        
        // A key set with no signature over it cannot be verified at all, so the method returns
        // 42780 before any other stage runs.
        I1 = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
        if (I1 < 0)
        {
            result = 42780;
            return result;
        }

        // keys signed by a cached key
        while (I1 >= 0)
        {        
            Signature = (TElDNSSignatureRecord) verifyKeysnewVar_Self.RRset.getItem(I1);
            // findKey matches on signer name, key tag and algorithm; each matching cached key is
            // tried against the signature until one verifies.
            J = verifyKeysnewVar_Self.$self.FCache.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), 0);
            while (J >= 0)
            {                
                Key = (TElDNSPublicKeyRecord) verifyKeysnewVar_Self.$self.FCache.getItem(J);
                R = verifyKeysnewVar_Self.RRset.verify(Signature, Key);
                if (R == 0)
                {                	
                    $verifyKeys$911$addKeysToCache(verifyKeysnewVar_Self);
                    result = 0;
                    return result;
                }
                J = verifyKeysnewVar_Self.$self.FCache.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), J + 1);
            }                     
            
            I1 = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, I1 + 1);
        } 
        
        // keys accepted by the OnKeyValidate handler
        I1 = verifyKeysnewVar_Self.RRset.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
        while (I1 >= 0)
        {
            Key = (TElDNSPublicKeyRecord) verifyKeysnewVar_Self.RRset.getItem(I1);
            J = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, Key, 0);
            
            boolean _And1 = J >= 0;
            // doKeyValidate runs for every key the loop reaches, even one with no self-signature,
            // because both operands are computed before the and; an unassigned handler therefore
            // throws here.
            TSBBoolean _And2 = verifyKeysnewVar_Self.$self.doKeyValidate(Key);
            if (TSBBoolean.and(_And1, _And2))
            {
                do
                {
                    R = verifyKeysnewVar_Self.RRset.verify((TElDNSSignatureRecord) verifyKeysnewVar_Self.RRset.getItem(J), Key);
                    if (R != 0)
                    {
                    	J = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, Key, J + 1);
                    	
                        continue;
                    }
                    
                    $verifyKeys$911$addKeysToCache(verifyKeysnewVar_Self);
                    result = 0;
                    return result;                    
                }
                while (J >= 0);
            }
            I1 = verifyKeysnewVar_Self.RRset.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, I1 + 1);
        }
        
        // keys confirmed by DS records of the parent zone
        RequestResult = new TElDNSResourceRecordSet();
        try
        {
            // Without a self-signed key there is nothing a DS record could confirm; result becomes
            // 42780 and the method goes on to the upper-level stage.
            I1 = verifyKeysnewVar_Self.RRset.findSelfSignedSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
            if (I1 < 0)
            {
                result = 42780;
            }
            else
            {
                byte[] _Status_ByRef_1 = new byte[1];
                int[] _TimeLeft_ByRef_2 = new int[] {TimeLeft[0]};

                R = verifyKeysnewVar_Self.$self.doLookup(Servers, verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsDelegationSigner, RequestResult, _Status_ByRef_1, _TimeLeft_ByRef_2);

                Status = (short) (_Status_ByRef_1[0] & 0xFF);
                TimeLeft[0] = _TimeLeft_ByRef_2[0];

                // 42753 from the normal lookup leads to asking the parent zone's own servers
                // through doDSWorkaround.
                if (R == 42753)
                {
                    byte[] _Status_ByRef_3 = new byte[1];
                    int[] _TimeLeft_ByRef_4 = new int[] {TimeLeft[0]};

                    R = verifyKeysnewVar_Self.$self.doDSWorkaround(Servers, verifyKeysnewVar_Self.Criteria, RequestResult, _Status_ByRef_3, _TimeLeft_ByRef_4);

                    Status = (short) (_Status_ByRef_3[0] & 0xFF);
                    TimeLeft[0] = _TimeLeft_ByRef_4[0];
                }

                if (R == 42755)
                {
                    result = 42779;
                    return result;
                }

                // The DS lookup's code and status are mapped in this order: 42752 or status 4
                // gives 42782; 42754 or status 2 gives 42781; 42753 with status 8 gives 42781;
                // status 1 gives 42780. Only what is left goes on to match DS records with keys.
                if ((R == 42752) || (Status == 4))
                    result = 42782;
                else
                if ((R == 42754) || (Status == 2))
                    result = 42781;
                else
                if ((R == 42753) && (Status == 8))
                    result = 42781;
                else
                if (Status == 1)
                    result = 42780;
                else
                {
                    // A key is trusted only if a DS record validates it and one of the set's
                    // signatures made by that key verifies.
                    I1 = RequestResult.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsDelegationSigner, 0);
                    while (I1 >= 0)
                    {
                        DS = (TElDNSDelegationSignerRecord) RequestResult.getItem(I1);
                        J = verifyKeysnewVar_Self.RRset.findKey(DS.getName(), (short)(DS.getKeyTag() & 0xFFFF), (byte) (DS.getAlgorithm() & 0xFF), 0);
                        while (J >= 0)
                        {
                            Key = (TElDNSPublicKeyRecord) verifyKeysnewVar_Self.RRset.getItem(J);
                            if (DS.validate(Key) == 0)
                            {                            	
                                K = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, Key, 0);
                                while (K >= 0)
                                {
                                    Signature = (TElDNSSignatureRecord) verifyKeysnewVar_Self.RRset.getItem(K);
                                    if (verifyKeysnewVar_Self.RRset.verify(Signature, Key) == 0)
                                    {                                            
                                        $verifyKeys$911$addKeysToCache(verifyKeysnewVar_Self);
                                        result = 0;
                                        return result;
                                    }
                                    K = verifyKeysnewVar_Self.RRset.findSignature(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, Key, K + 1);                                    
                                }
                            }
                            J = verifyKeysnewVar_Self.RRset.findKey(DS.getName(), (short)(DS.getKeyTag() & 0xFFFF), (byte) (DS.getAlgorithm() & 0xFF), J + 1);
                        }     
                        I1 = RequestResult.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsDelegationSigner, I1 + 1);
                    } 

                    // DS records were found but none confirmed a signing key.
                    result = 42782;
                }
            }
        }
        finally
        {
            Object[] objectsToBeFreed = { RequestResult };
            SBUtils.freeAndNil(objectsToBeFreed);
            RequestResult = (TElDNSResourceRecordSet) objectsToBeFreed[0];
        }

        // keys signed by a key of an upper-level zone
        UpperLevelKeys = new TElDNSResourceRecordSet();
        try
        {
            I1 = verifyKeysnewVar_Self.RRset.findSignatureByUpperLevel(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
            while (I1 >= 0)
            {
                Signature = (TElDNSSignatureRecord) verifyKeysnewVar_Self.RRset.getItem(I1);
                // UpperLevelKeys holds the keys of the last signer fetched; a new fetch happens
                // only when it is empty or lacks keys of this signature's signer, which saves
                // repeated lookups for signatures by one signer.
                J = UpperLevelKeys.find(Signature.getSigner(), TSBDNSResourceType.dnsPublicKey, 0);
                if ((UpperLevelKeys.getCount() == 0) || (J < 0))
                {
                    UpperLevelKeys.clear();

                    byte[] _Status_ByRef_5 = new byte[1];
                    int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};

                    R = verifyKeysnewVar_Self.$self.doLookup(Servers, Signature.getSigner(), TSBDNSResourceType.dnsPublicKey, UpperLevelKeys, _Status_ByRef_5, _TimeLeft_ByRef_6);

                    Status = (short) (_Status_ByRef_5[0] & 0xFF);
                    TimeLeft[0] = _TimeLeft_ByRef_6[0];

                    if (R == 42755)
                    {
                        result = 42779;
                        return result;
                    }

                    // The codes only ever get worse here: once 42782 is set, later signatures
                    // cannot bring it back to 42781, and 42780 replaces only 0.
                    if ((R == 42752) || (Status == 4))
                        result = 42782;
                    else
                    if ((R == 42754) || (Status == 2))
                    {
                        if (result != 42782)
                            result = 42781;
                    }
                    else
                    if ((R == 42753) && (Status == 8))
                    {
                        if (result != 42782)
                            result = 42781;
                    }
                    else
                    if ((Status == 1) && (result == 0))
                        result = 42780;
                }

                J = UpperLevelKeys.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), 0);
                while (J >= 0)
                {
                    Key = (TElDNSPublicKeyRecord) UpperLevelKeys.getItem(J);
                    // Status is that of the most recent fetch of this signer's keys; a key from
                    // the parent zone counts only when that fetch reported status 8.
                    if ((Status == 8) && (verifyKeysnewVar_Self.RRset.verify(Signature, Key) == 0))
                    {
                        $verifyKeys$911$addKeysToCache(verifyKeysnewVar_Self);
                        result = 0;
                        return result;
                    }
                    J = UpperLevelKeys.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), J + 1);
                }

                I1 = verifyKeysnewVar_Self.RRset.findSignatureByUpperLevel(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, I1 + 1);
            }
        }
        finally
        {
            Object[] objectsToBeFreed = { UpperLevelKeys };
            SBUtils.freeAndNil(objectsToBeFreed);
            UpperLevelKeys = (TElDNSResourceRecordSet) objectsToBeFreed[0];
        }
        // No stage succeeded; the result is the last code set by the DS or upper-level stage.
        return result;
    }
    
    /**
     * Copies every dnsPublicKey record owned by the verified name into FCache, so later
     * verifyRecords and verifyKeys calls in the same lookup find them through findKey without
     * another query.
     */
    public static final void $verifyKeys$911$addKeysToCache($SBDNSSEC$$_fpc_nestedvars$341 verifyKeysnewVar_Self)
    {
        // adds all public keys of the verified set to the cache
        int II = verifyKeysnewVar_Self.RRset.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
        while (II >= 0)
        {
            verifyKeysnewVar_Self.$self.FCache.addCopy(verifyKeysnewVar_Self.RRset.getItem(II));
            II = verifyKeysnewVar_Self.RRset.find(verifyKeysnewVar_Self.Criteria, TSBDNSResourceType.dnsPublicKey, II + 1);
        }
    }
    
    /**
     * Checks the proof that Criteria has no records of InfoType: the SOA among the authorities
     * must verify, and then NSEC records are tried first and NSEC3 records after. A missing SOA
     * gives 42782.
     */
    protected final int verifyNonExistenceOfData(final TElStringList Servers, final TElDNSMessage Msg, final String Criteria, final TSBDNSResourceType InfoType, int[] TimeLeft)
    {
        int result = 0;
		String ZoneName = "";
        int I1 = 0;

        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsStartOfAuthority, 0);
        if (I1 < 0)
        {
            result = 42782;
            return result;
        }

        ZoneName = ((TElDNSStartOfAuthorityRecord) Msg.getAuthorities().getItem(I1)).getName();

        // For ordinal 14 the SOA check runs with FBypass set, and the finally block clears it
        // again even if verification throws, so no later verifyRecords call sees it.
        if (InfoType.fpcOrdinal() == 14)
            FBypass = true;
        
        TSBDNSResourceType tempVar_InfoType_ByRef = TSBDNSResourceType.dnsStartOfAuthority;
        int[] _TimeLeft_ByRef_4 = new int[] {TimeLeft[0]};
        
        try
        {
            result = verifyRecords(Servers, Msg.getAuthorities(), ZoneName, 
            		tempVar_InfoType_ByRef, _TimeLeft_ByRef_4);
        }
        finally
        {
            FBypass = false;
        }
          
        TimeLeft[0] = _TimeLeft_ByRef_4[0]; 
        // A failed or timed-out SOA check is returned at once; the denial records below are only
        // examined under a verified zone.
        if (result != 0)                        		
            return result;

        int[] _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
        int[] tempVar0 = new int[] {result};
        // Each helper returns whether its kind of record was present, and leaves its verification
        // code in the one-element array.
        boolean tempVar1 = verifyNonExistenceOfDataUsingNSEC(Servers, Msg, Criteria, ZoneName, InfoType, _TimeLeft_ByRef_10, tempVar0);
        TimeLeft[0] = _TimeLeft_ByRef_10[0]; 
        result = tempVar0[0];
        
        if (!(tempVar1))
        {
            _TimeLeft_ByRef_10 = new int[] {TimeLeft[0]};
            tempVar0 = new int[] {result};
            tempVar1 = verifyNonExistenceOfDataUsingNSEC3(Servers, Msg, Criteria, ZoneName, InfoType, _TimeLeft_ByRef_10, tempVar0);
            TimeLeft[0] = _TimeLeft_ByRef_10[0];                                       
            result = tempVar0[0];
            
            if (!(tempVar1))
                result = 42780; // there were no NSEC or NSEC3 records, so there's no way to provide proof.
        }

        return result;
    }
	
    /**
     * Returns true when the authorities hold any NSEC record; VResult[0] then holds 0 when the
     * proof holds, or a failure code. The proof is either an NSEC owned by Criteria whose type
     * list lacks InfoType and whose signature is not a wildcard expansion, or both a covering NSEC
     * and a wildcard NSEC.
     */
    protected final boolean verifyNonExistenceOfDataUsingNSEC(
    		final TElStringList Servers, final TElDNSMessage Msg, final String Criteria,
    		final String ZoneName, final TSBDNSResourceType InfoType, int[] TimeLeft, int[] VResult)    		
    {
        boolean result = false;
		int I1 = 0;
        int J = 0;
        boolean Specific = false;
        boolean Wildcard = false;
        
        result = false;
        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0);

        if (I1 < 0)return result;
        result = true;

        // NSEC record owned by the queried name itself
        I1 = Msg.getAuthorities().find(Criteria, TSBDNSResourceType.dnsNextSecure, 0);
        // An NSEC owned by the queried name itself must verify and must not list the requested
        // type.
        if (I1 >= 0)
        {
        	int[] _TimeLeft_ByRef_5 = new int[] {TimeLeft[0]};
        	
            VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Criteria, TSBDNSResourceType.dnsNextSecure, _TimeLeft_ByRef_5);
            
            TimeLeft[0] = _TimeLeft_ByRef_5[0];             
            
            if (VResult[0] != 0)
                return result;
            
            if (((TElDNSNextSecureRecord) Msg.getAuthorities().getItem(I1)).getResourceByType(InfoType))
            {
                VResult[0] = 42782; // NSEC indicates that record of the requested type does exist.
                return result;
            }

            // the signature label count equals the label count of the NSEC owner: not a wildcard expansion
            J = Msg.getAuthorities().findSignature(Criteria, TSBDNSResourceType.dnsNextSecure, 0);
            // VResult 0 means verifyRecords found a verifying signature for this owner and type,
            // so findSignature has one to return. Matching label counts settle the proof;
            // otherwise the NSEC came from a wildcard and the search below must also succeed.
            if ((((TElDNSSignatureRecord) Msg.getAuthorities().getItem(J)).getLabels() & 0xFF)
            		== SBDNSSECUtils.labelCount(((TElDNSNextSecureRecord) Msg.getAuthorities().getItem(I1)).getName())) {
                return result;
            }
        }

        Specific = false;
        Wildcard = false;
        
        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0);
        while (I1 >= 0)
        {
            // NSEC record covering the queried name
            if ((!Specific)
            		&& (SBDNSSECUtils.compareDomainNames(Msg.getAuthorities().getItem(I1).getName(), Criteria) < 0)
            		&& ((SBStrUtils.sameText(((TElDNSNextSecureRecord) Msg.getAuthorities().getItem(I1)).getNextDomainName(), ZoneName))
            		|| (SBDNSSECUtils.compareDomainNames(Criteria, ((TElDNSNextSecureRecord) Msg.getAuthorities().getItem(I1)).getNextDomainName()) < 0)))
            {
            	int[] _TimeLeft_ByRef_5 = new int[] {TimeLeft[0]};
            	
                // The first covering NSEC whose owner sorts before Criteria, and whose next name
                // sorts after it or wraps to the zone apex, must verify; Specific stops later
                // records from being checked for this role.
                VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(I1).getName(), TSBDNSResourceType.dnsNextSecure, _TimeLeft_ByRef_5);
                
                TimeLeft[0] = _TimeLeft_ByRef_5[0]; 
                
                if (VResult[0] != 0)
                {
                    return result;
                }
                Specific = true;
            }

            // wildcard NSEC record
            if (!Wildcard)
            {
                // An owner that starts with character 42, "*", is a wildcard NSEC; the first one
                // found must verify and must not list the requested type.
                if ((Msg.getAuthorities().getItem(I1).getName() != null ? Msg.getAuthorities().getItem(I1).getName().length() : 0) > 0)
                {
                    if (Msg.getAuthorities().getItem(I1).getName().charAt(0) == 42) {
                    	
                    	int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                    	
                        VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(I1).getName(), TSBDNSResourceType.dnsNextSecure, _TimeLeft_ByRef_6
                            );
                        
                        TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
                        
                        if (VResult[0] != 0) {
                            return result;
                        }
                        Wildcard = true;

                        if (((TElDNSNextSecureRecord) Msg.getAuthorities().getItem(I1)).getResourceByType(InfoType))
                        {
                            VResult[0] = 42782;
                            return result;
                        }
                    }
                }
            }
            I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, I1 + 1);
        }

        // The proof counts only when both a covering record and a wildcard record were found and
        // verified.
        if (Specific && Wildcard)
            VResult[0] = 0;
        else
            VResult[0] = 42782;
        return result;
    }
	
    /**
     * Returns true when an NSEC3 record with hash algorithm 1 is present; VResult[0] then holds
     * the outcome. The hash parameters (salt and iterations) are taken from the first such record.
     * A matching hash must not list the type or CNAME. Otherwise a closest-encloser proof is
     * required: for ordinal 14 the record covering the next closer name must have opt-out set; for
     * other types a matching wildcard record must verify and must not list the type.
     */
    protected final boolean verifyNonExistenceOfDataUsingNSEC3(
    		final TElStringList Servers, final TElDNSMessage Msg, final String Criteria, 
    		final String ZoneName, final TSBDNSResourceType InfoType, int[] TimeLeft, int[] VResult)
    {
        boolean result = false;
		String ClosestEncloser = "";
        String S = "";
        TElNSEC3Hash Zone = null;
        int I1 = 0;
        int J = 0;
        
        result = false;
        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, 0);
        while (I1 >= 0)
        {
            // only records with hash algorithm 1 are processed
            if ((((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getAlgorithm() & 0xFF)
            		== 1)
            {
                break;
            }

            I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, I1 + 1);
        }

        if (I1 < 0)
        {
            return result;
        }

        result = true;
        Zone = new TElNSEC3Hash(ZoneName, ZoneName, 
        		((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getSalt(), 
        		(short)(((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getIterations()
        			& 0xFFFF));
        try
        {
            // Criteria is hashed with the zone's salt and iterations and turned into an owner name
            // under ZoneName, so records owned by that hash can be found with find.
            I1 = Msg.getAuthorities().find(SBDNSSEC.nsec3HashToDomainName(SBDNSSEC.hashNSEC3ToBuffer(Criteria, Zone.getSalt(), Zone.getIterations() & 0xFFFF), ZoneName, true
                ), TSBDNSResourceType.dnsNextSecure3, 0);

            if (I1 >= 0)
            {
                // zone contains a record with this hashed name
                int[] _TimeLeft_ByRef_60 = new int[] {TimeLeft[0]};               

                VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(I1).getName(), 
                		TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_60);
                
                TimeLeft[0] = _TimeLeft_ByRef_60[0]; 
                
                if (VResult[0] != 0)
                {                	
                    return result;
                }

                // A matching hashed owner that lists InfoType or CNAME means the data may exist,
                // so the proof fails; if it lists neither, VResult stays 0 from the verification.
                if (((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getResourceByType(InfoType)
                		|| ((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getResourceByType(TSBDNSResourceType.dnsCanonicalName))
                {
                    VResult[0] = 42782;
                }
                return result;
            }

            // zone does not contain any record for this hashed name; look for the closest encloser
            String[] _ClosestEncloser_ByRef_7 = new String[1];
            int[] _I1_ByRef_8 = new int[1];
            int[] _J_ByRef_9 = new int[1];
            
        	// findClosestEncloser returns the encloser's name and two record indices: I1 for the
        	// record matching the encloser and J for the one covering the next closer name; both
        	// are verified below.
        	boolean ClosestEncloserFound = SBDNSSEC.findClosestEncloser(Msg.getAuthorities(), Zone, Criteria, _ClosestEncloser_ByRef_7, _I1_ByRef_8, _J_ByRef_9);
        	
        	ClosestEncloser = _ClosestEncloser_ByRef_7[0];        		
        	I1 = _I1_ByRef_8[0]; 
        	J = _J_ByRef_9[0]; 
        	
            if (!ClosestEncloserFound) {
                VResult[0] = 42782;
                return result;
            }

            // verify coverage hash for the Closest Encloser.
            int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                        
            VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(I1).getName(), TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0];
            
            if (VResult[0] != 0) {
                return result;
            }

            // verify coverage hash for the Next Closest Encloser.
            _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};            
            VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(J).getName(), TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
            
            if (VResult[0] != 0) {
                return result;
            }

            // For types other than ordinal 14, the wildcard at the closest encloser is hashed:
            // encloser "zone.test" gives "*.zone.test", an empty encloser gives "*". For ordinal
            // 14 only the opt-out flag of record J is tested.
            if (InfoType.fpcOrdinal() != 14)
            {
                S = "";
                
                if ((ClosestEncloser != null) && (ClosestEncloser.length() != 0)) {
                    S = "*." + ClosestEncloser;
                }
                else {
                    S = "*";
                }                
                
                S = SBDNSSEC.nsec3HashToDomainName(SBDNSSEC.hashNSEC3ToBuffer(S, Zone.getSalt(), Zone.getIterations() & 0xFFFF), ZoneName, true);
                J = Msg.getAuthorities().find(S, TSBDNSResourceType.dnsNextSecure3, 0);
                do
                {
                    if (J < 0) {
                        VResult[0] = 42782; // no NSEC3 record for the wildcard
                        return result;
                    }

                    // Records with the wildcard's hashed owner but another hash algorithm are
                    // skipped; reaching the end of the list fails the proof.
                    if ((((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(J)).getAlgorithm() & 0xFF)
                    		!= 1)
                    {
                        J = Msg.getAuthorities().find(S, TSBDNSResourceType.dnsNextSecure3, J + 1);                        
                        
                        continue;
                    }
                    break;
                }
                while (true);

                _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};               
                VResult[0] = verifyRecords(Servers, Msg.getAuthorities(), S, TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);
                
                TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
                
                if (VResult[0] != 0) {
                    return result;
                }                

                if (((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(J)).getResourceByType(InfoType)
                		|| ((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(J)).getResourceByType(TSBDNSResourceType.dnsCanonicalName)) {
                    VResult[0] = 42782; // the wildcard indeed owns a record of the requested type.
                } 
            }
            else if (!((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(J)).getOptOut()) {
                VResult[0] = 42782;
            }
        }
        finally
        {
        	// Zone is freed on every return path, including the early returns inside the try.
        	Object[] objectsToBeFreed = { Zone };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	Zone = (TElNSEC3Hash) objectsToBeFreed[0];
        }
        return result;
    }
    	
    /**
     * Checks the proof that Criteria does not exist. The SOA must verify. With NSEC records, one
     * must cover Criteria and one must cover the wildcard just above it, and both must verify.
     * Otherwise an NSEC3 record with algorithm 1 must be present, the closest encloser and the
     * next closer name must be proven, and a record covering the encloser's wildcard must verify.
     * 42780 means neither kind of record was present.
     */
    protected final int verifyNonExistenceOfName(final TElStringList Servers, final TElDNSMessage Msg, 
    		final String Criteria, final TSBDNSResourceType InfoType, int[] TimeLeft) 		
    {
        int result = 0;
        String ClosestEncloser = "";
        String Wildcard = "";
        int I1 = 0;
        int J = 0;
        TElNSEC3Hash ZoneHash = null;

		// The holder carries ZoneName into the static findCoveringNSEC helper, which needs it to
		// recognise the last NSEC in the chain.
		$SBDNSSEC$$_fpc_nestedvars$345 verifyNonExistenceOfNamenewVar_Self = new $SBDNSSEC$$_fpc_nestedvars$345();
        
        verifyNonExistenceOfNamenewVar_Self.$hiddenZoneName = "";

        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsStartOfAuthority, 0);

        if (I1 < 0) {
            result = 42782;
            return result;
        }

        verifyNonExistenceOfNamenewVar_Self.ZoneName = ((TElDNSStartOfAuthorityRecord) Msg.getAuthorities().getItem(I1)).getName();

        TSBDNSResourceType tempVar_InfoType_ByRef = TSBDNSResourceType.dnsStartOfAuthority;
        int[] _TimeLeft_ByRef_4 = new int[] {TimeLeft[0]};
        
        result = verifyRecords(Servers, Msg.getAuthorities(), 
        		verifyNonExistenceOfNamenewVar_Self.ZoneName, 
        		tempVar_InfoType_ByRef, _TimeLeft_ByRef_4);
        
        TimeLeft[0] = _TimeLeft_ByRef_4[0]; 
        
        if (result != 0)
        {
            return result;
        }

        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure, 0);
        if (I1 >= 0) {
            // proof using NSEC records
            I1 = $verifyNonExistenceOfName$942$findCoveringNSEC(verifyNonExistenceOfNamenewVar_Self, Msg.getAuthorities(), Criteria);
            if (I1 < 0) {
                result = 42782; // Criteria is not within the NSEC coverage
                return result;
            }

            int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                        
            result = verifyRecords(Servers, Msg.getAuthorities(), 
            		Msg.getAuthorities().getItem(I1).getName(),
            		TSBDNSResourceType.dnsNextSecure, _TimeLeft_ByRef_6);

            TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
        	 
        	if (result != 0) return result;
            
        	// The wildcard sits one level above the name: "x.zone.test" with 3 labels gives
        	// "*.zone.test", and a one-label name gives "*".
        	int Labels = SBDNSSECUtils.labelCount(Criteria);
            if (Labels != 1)
            {
            	J = $verifyNonExistenceOfName$942$findCoveringNSEC(verifyNonExistenceOfNamenewVar_Self,
            			Msg.getAuthorities(), 
            			("*." + SBDNSSECUtils.extractLabels(Criteria, Labels - 1)));
            }
            else {
                J = $verifyNonExistenceOfName$942$findCoveringNSEC(verifyNonExistenceOfNamenewVar_Self, 
                		Msg.getAuthorities(), "*");
            }
            
            if (J >= 0)
            {
	            // When one NSEC covers both the name and the wildcard, it was verified above and
	            // is not checked again; result then stays 0.
	            if (I1 != J) 
	            {
	                int[] _TimeLeft_ByRef_8 = new int[] {TimeLeft[0]};
	                result = verifyRecords(Servers, 
	                		Msg.getAuthorities(), 
	                		Msg.getAuthorities().getItem(J).getName(),
	                		TSBDNSResourceType.dnsNextSecure, _TimeLeft_ByRef_8);
	                 
	                TimeLeft[0] = _TimeLeft_ByRef_8[0]; 
	            }
            } 
            else {
                result = 42782; // the wildcard is not covered by any NSEC record
            }
            return result;
        }
        
        //step 2: NSEC3
        I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, 0);
        while (I1 >= 0)
        {
            // only records with hash algorithm 1 are processed
            if ((((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getAlgorithm() & 0xFF)
            		== 1)
            {
                break;
            }
            
            I1 = Msg.getAuthorities().findAny(TSBDNSResourceType.dnsNextSecure3, I1 + 1);
        }

        // No NSEC and no NSEC3 record with algorithm 1 means there is no proof to check.
        if (I1 < 0)
        {
            result = 42780;
            return result;
        }

        // Hash parameters come from the first NSEC3 record with algorithm 1 and are used for every
        // hash computed below.
        ZoneHash = new TElNSEC3Hash(verifyNonExistenceOfNamenewVar_Self.ZoneName,
        		verifyNonExistenceOfNamenewVar_Self.ZoneName, 
        		((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getSalt(), 
        		(short)(((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getIterations()
        			&  0xFFFF));
        try
        {
        	String[] _ClosestEncloser_ByRef_7 = new String[1];
        	int[] _I1_ByRef_8 = new int[1];
        	int[] _J_ByRef_9 = new int[1];
        	
        	boolean ClosestEncloserFound = SBDNSSEC.findClosestEncloser(Msg.getAuthorities(), ZoneHash, Criteria, 
        			_ClosestEncloser_ByRef_7, _I1_ByRef_8, _J_ByRef_9);
        	
        	ClosestEncloser = _ClosestEncloser_ByRef_7[0];
        	I1 = _I1_ByRef_8[0];
        	J = _J_ByRef_9[0];
        	
            if (!ClosestEncloserFound)
            {
                result = 42782;
                return result;
            }

            // An encloser record listing type code 39 or listing NS without SOA cannot prove
            // absence below it, so the proof fails before any signature is checked.
            if (((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getResourceByCode((short) 39))
            {
                result = 42782;
                return result;
            }

            if (((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getResourceByType(TSBDNSResourceType.dnsNameServer)
            		&& !((TElDNSNextSecure3Record) Msg.getAuthorities().getItem(I1)).getResourceByType(TSBDNSResourceType.dnsStartOfAuthority))
            {
                result = 42782;
                return result;
            }

            // verify coverage hash for the Closest Encloser.            
            int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                        
            result = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(I1).getName(), TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
            
            if (result != 0)                                         
                return result;

            // verify coverage hash for the Next Closest Encloser.
            _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                        
            result = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(J).getName(), TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);
            
            TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
            
            if (result != 0)                                         
                return result;

            Wildcard = "";
            if (ClosestEncloser != null ? ClosestEncloser.length() != 0 : false)
            {
                Wildcard = "*." + ClosestEncloser;
            }
            else {
                Wildcard = "*";
            }          

            // wildcard coverage proof for the provided hash
            J = SBDNSSEC.findCoveringNSEC3(Msg.getAuthorities(), Wildcard, ZoneHash);
	        // The wildcard must be covered as well; the proof then stands or falls with that
	        // record's verification, and with no covering record it fails.
	        if (J >= 0)
	        {
                _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                            
                result = verifyRecords(Servers, Msg.getAuthorities(), Msg.getAuthorities().getItem(J).getName(), TSBDNSResourceType.dnsNextSecure3, _TimeLeft_ByRef_6);                
                
                TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
	            return result;
	        }

	        result = 42782;
	        
	        return result;
        }
        finally
        {
        	Object[] objectsToBeFreed = { ZoneHash };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	ZoneHash = (TElNSEC3Hash) objectsToBeFreed[0];
        }
    }
	
    /**
     * Returns the index of the first NSEC in RRset whose owner sorts before Name under
     * compareDomainNames and whose next name sorts after it, or -1. A next name equal to the zone
     * name marks the last record of the chain, which covers every name after its owner. Example:
     * owner "a.zone", next "m.zone", Name "f.zone" counts as covered.
     */
    public static final int $verifyNonExistenceOfName$942$findCoveringNSEC(
    		$SBDNSSEC$$_fpc_nestedvars$345 verifyNonExistenceOfNamenewVar_Self,
    		TElDNSResourceRecordSet RRset, String Name)    	
    {
        int result = 0;
		TElDNSNextSecureRecord NSec = null;
        result = RRset.findAny(TSBDNSResourceType.dnsNextSecure, 0);
        while (result >= 0)
        {
            NSec = (TElDNSNextSecureRecord) RRset.getItem(result);
            if ((SBDNSSECUtils.compareDomainNames(NSec.getName(), Name) < 0)
					&& ((SBStrUtils.sameText(NSec.getNextDomainName(), 
							verifyNonExistenceOfNamenewVar_Self.ZoneName))
					|| (SBDNSSECUtils.compareDomainNames(Name, NSec.getNextDomainName()) < 0)))
            {                     
                break;
            }
            result = RRset.findAny(TSBDNSResourceType.dnsNextSecure, result + 1);
        }
        return result;
    }
	
    /**
     * Checks the signatures over the records of InfoType owned by Criteria and returns 0 when one
     * verifies with a trusted key. Keys are tried in this order: cached keys, a key from
     * OnKeyNeeded, then the signer's own key set fetched with doLookup, which is verified in turn.
     * 42780 means no signature was found; 42779 means time ran out.
     */
    protected final int verifyRecords(TElStringList Servers, TElDNSResourceRecordSet RRset, 
    		String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) 
    {
        int result = 0;
		int I1 = 0;
		int J = 0;
        int R = 0;
        TElDNSSignatureRecord Signature = null;

        short Status = 0;

        TElDNSPublicKeyRecord Key = null;
        TElDNSResourceRecordSet Keys = null;

        Status = 1;

        Keys = null;
        try
        {
            result = 42780;
            
            I1 = RRset.findSignature(Criteria, InfoType, 0);            
            while (I1 >= 0)
            {
                Signature = (TElDNSSignatureRecord) RRset.getItem(I1);
                // validate checks the signature record itself before any key is tried; invalid
                // ones are dealt with in the else branch below.
                R = Signature.validate();
                
                if (R == 0)
                {
                    // try the cached keys first
                    J = FCache.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), 0);
                    while (J >= 0)
                    {
                        Key = (TElDNSPublicKeyRecord) FCache.getItem(J);
                        if (RRset.verify(Signature, Key) == 0)
                        {
                            result = 0;
                            return result;
                        }
                        J = FCache.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), J + 1);
                    }

                    int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft[0]};
                                            
                    // A key from OnKeyNeeded that verifies ends the search; 42779 means the
                    // handler loop used up the time. Any other code (42774 when no key was
                    // supplied) falls through to fetching keys.
                    R = verifyWithEvent(RRset, Signature, _TimeLeft_ByRef_6);
                    TimeLeft[0] = _TimeLeft_ByRef_6[0]; 
                    
                    if ((R == 0) || (R == 42779))                           
                    {
                    	result = R;
                    	break;
                    }

                    // The signer's keys are fetched once and reused for later signatures; findKey
                    // filters by signer, tag and algorithm, so a signature by another signer finds
                    // no key in that set.
                    if (Keys == null)
                    {
                        // With FBypass set during the no-data check, a signature by the record's
                        // own owner for ordinal 4 yields 42781 without fetching keys; Keys stays
                        // null, so the next signature is checked the same way.
                        if ((InfoType.fpcOrdinal() == 4) && FBypass && SBStrUtils.sameText(Criteria, Signature.getSigner()))
                        {
                            // the record is signed by its own zone
                            result = 42781;
                            // continue skips the advance at the bottom of the loop, so the next
                            // signature is found here.
                            I1 = RRset.findSignature(Criteria, InfoType, I1 + 1);
                            continue;                                
                        }
                        Keys = new TElDNSResourceRecordSet();

                        byte[] _Status_ByRef_4 = new byte[1];
                        int[] _TimeLeft_ByRef_8 = new int[] {TimeLeft[0]};
                        
                        // Fetching the signer's dnsPublicKey set runs doLookup's own verification
                        // when security is on, which recurses through verify, and its outcome
                        // comes back in Status.
                        R = doLookup(Servers, Signature.getSigner(), TSBDNSResourceType.dnsPublicKey, Keys, _Status_ByRef_4, _TimeLeft_ByRef_8
                            );
                        
                        Status = (short) (_Status_ByRef_4[0] & 0xFF);
                        TimeLeft[0] = _TimeLeft_ByRef_8[0];							
                        
                        // The fetch codes are mapped in this order: 42755 to 42779, 42754 to
                        // 42781, any other non-zero code to 42782, and a successful fetch with
                        // status 4 to 42782. Each ends the loop.
                        if (R == 42755)
                        {
                            result = 42779;
                            break;
                        }
                        else
                        if (R == 42754)
                        {
                            result = 42781;
                            break;
                        }
                        else
                        if (R != 0)
                        {
                            result = 42782;
                            break;
                        }
                        else
                        if (Status == 4)
                        {
                            result = 42782;
                            break;
                        }
                    }

                    J = Keys.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() & 0xFF), 0);
                    while (J >= 0)
                    {
                        Key = (TElDNSPublicKeyRecord) Keys.getItem(J);
                        R = RRset.verify(Signature, Key);
                        // A key that verifies counts only with status 8; with status 2 the result
                        // is 42781 and the search goes on, and with any other status the result is
                        // left as it was.
                        if (R != 0)
                        {
                            result = 42782;
                        }
                        else
                        {
                            if (Status == 8)
                            {
                                result = 0;
                                return result;
                            }
                            else
                            if (Status == 2)
                            {
                                result = 42781;
                            }
                        }
                        J = Keys.findKey(Signature.getSigner(), (short)(Signature.getKeyTag() & 0xFFFF), (byte) (Signature.getAlgorithm() &0xFF), J + 1);                            
                    }                        
                }
                else {
                    // An invalid signature changes the result only while nothing better has been
                    // found: codes other than 42771 and 42772 turn 42780 into 42782.
                    if (result == 42780)
                    {
                        if ((R != 42771) && (R != 42772))
                            result = 42782;                        
                    }
                }
                
                I1 = RRset.findSignature(Criteria, InfoType, I1 + 1);
            }
            
        }
        finally
        {
        	Object[] objectsToBeFreed = { Keys };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	Keys = (TElDNSResourceRecordSet) objectsToBeFreed[0];
        }        
        
        return result;
    }

    /**
     * Asks OnKeyNeeded for a key and verifies the signature with it, asking again after each key
     * that fails for as long as time is left. Returns 0 on success, 42774 when no key is supplied
     * (no handler, or a handler that leaves it null), and 42779 when the time runs out while keys
     * keep failing.
     */
    @SuppressWarnings("UnusedAssignment")
    protected final int verifyWithEvent(TElDNSResourceRecordSet RRset, TElDNSSignatureRecord Signature, int[] TimeLeft) 
    {
        TSBBoolean ReleaseKey = new TSBBoolean();
    	int result = 0;
		int StartTicks = 0;
        TElDNSPublicKeyRecord Key = null;
        int R = 0;
        boolean Done = false;
        result = 42774;

        do
        {
            StartTicks = (int) SBUtils.getTickCount();
            Done = true;
            try
            {
                Key = null;
                // ReleaseKey is reset each round, so a handler must set it every time it wants the
                // key it handed over to be freed.
                TSBBoolean.assign(false).fpcDeepCopy(ReleaseKey);
                try
                {
                	TElDNSPublicKeyRecord[] _Key_ByRef_1 = new TElDNSPublicKeyRecord[1];                    
                    _Key_ByRef_1[0] = Key;
                	
                    doKeyNeeded(Signature, _Key_ByRef_1, ReleaseKey);
                    
                    Key = _Key_ByRef_1[0];
                }
                catch (Exception ex)
                {
                	// A handler exception is thrown on only if defaultExceptionHandler says so;
                	// otherwise Key stays null and the method returns 42774.
                	if (SBUtils.defaultExceptionHandler(ex))
                		throw ex;
                }
                if (Key != null)
                {
                    R = RRset.verify(Signature, Key);
                    // The key is freed after use only when the handler asked for it; otherwise it
                    // stays with the handler.
                    if (TSBBoolean.assign(ReleaseKey))
                    {
						Object[] objectToBeFreed = { Key };
                    	SBUtils.freeAndNil(objectToBeFreed);
                    	Key = (TElDNSPublicKeyRecord) objectToBeFreed[0];
                    }

                    // the supplied key did not match; ask again while time is left
                    if (R != 0)
                        Done = false;
                    else
                        result = 0;
                }
            }            
            finally
            {
                // Each round's time is taken off the shared budget, so this loop cannot run past
                // the time left.
                TimeLeft[0] -= SBUtils.tickDiff(StartTicks, (int) SBUtils.getTickCount());
            }

            if (Done)
                return result;
        }
        while (TimeLeft[0] > 0);

        result = 42779;

        return result;
    }

    /**
    <p>List of names of servers that will be used during lookup.</p>
    */
    public final void setServers(TElStringList Value) 
    {
        // FServers keeps its own list object; Value is passed to that list's assign.
        FServers.assign(Value);
    }

    /**
     * Defaults: port 53, 5000 ms per request, 30000 ms in total, DNSSEC on, IPv6 off, and no user
     * server list, in which case lookup asks the system for name servers.
     */
    public TElDNSResolver() 
    {
    	super();
    	
    	FOnError = new TSBDNSResolverErrorEvent();
    	FOnKeyNeeded = new TSBDNSKeyNeededEvent();
    	FOnKeyValidate = new TSBDNSKeyValidateEvent();
    	FOnPrepare = new TSBDNSResolverPrepareEvent();
    	FOnRequest = new TSBDNSResolverRequestEvent();
    	FOnResponse = new TSBDNSResolverResponseEvent();
    	
        FBypass = false;
        FPort = 53;
        FServers = new TElStringList();
        FQueryTimeout = 5000;
        FTotalTimeout = 30000;
        FTempServers = null;
        FUseSecurity = true;
        FUseIPv6 = false;
    }

    /**
     * Only FServers needs freeing here; FCache and FClient are freed by lookup before it returns.
     */
    @Override
    public void Destroy() 
    {
		Object[] objectsToBeFreed = { FServers };
		
        SBUtils.freeAndNil(objectsToBeFreed);
        FServers = (TElStringList) objectsToBeFreed[0];
        super.Destroy();
    }

    /** Copies the settings of Source to this DNS resolver. */
    public void assign(TElDNSResolver Source) 
    {
        // Copies port, server list, both timeouts and both flags; event handlers are not copied.
        FPort = (short) (Source.FPort & 0xFFFF);
        FServers.assign(Source.FServers);
        FQueryTimeout = (short) (Source.FQueryTimeout & 0xFFFF);
        FTotalTimeout = (short) (Source.FTotalTimeout & 0xFFFF);
        FUseIPv6 = Source.getUseIPv6();
        FUseSecurity = Source.FUseSecurity;
    }

    /**
    Main method of the resolver. Queries DNS servers from the Servers list looking for the name.
    @param Criteria Name to be searched.
    @param InfoType Type of information to request.
    @param FoundInfo On return contains records of the requested type.
    @param status On return contains the security status of the result.
    */
    public final int lookup(String Criteria, TSBDNSResourceType InfoType, TElDNSResourceRecordSet FoundInfo, byte[] status) 
    {
        // Returns 0 when records were found; doLookup's codes otherwise, or 42754 when no name
        // server is known. Records are appended to FoundInfo, which is not cleared here. Calls
        // must not overlap on one instance, since FCache and FClient are instance fields that each
        // call replaces and frees.
        int result = 0;
		TElStringList Servers = null;
        int TimeLeft = 0;
        
        status[0] = 0;
        result = 0;
        Servers = null;
        
        status[0] = 1;
        // A fresh cache per call means keys trusted in one lookup are checked again in the next.
        FCache = new TElDNSCache();
        try
        {
            FClient = new TElDNSClient();
            try
            {
                // Recursion is always requested, and queryServer accepts only responses that offer
                // recursion or are authoritative.
                FClient.setPort((short)(FPort & 0xFFFF));
                FClient.setUseIPv6(FUseIPv6);
                FClient.setUseRecursion(true);
                FClient.setUseSecurity(FUseSecurity);
                
                Class[] tmpClasses = new Class[2];
                tmpClasses[0] = TObject.class;
                tmpClasses[1] = TElDNSMessage.class;
                
        		// Binds clientSendingHandler by name and parameter types, so OnRequest fires for
        		// each message the client sends.
        		FClient.setOnSending(new TSBDNSClientSendingEvent(this, "clientSendingHandler", tmpClasses));                        
                
                Servers = new TElStringList();                
                
                try
                {
                    // A working copy is used because queryServers rotates the list it is given;
                    // with no configured servers, the system's name servers are read.
                    if (FServers.getCount() != 0)
                        Servers.assign(FServers);
                    else
                        SBDNSSEC.getSystemNameServers(Servers, FUseIPv6);

                    // The masked FTotalTimeout becomes the budget that every nested query and
                    // verification draws on.
                    TimeLeft = (int)(FTotalTimeout & 0xFFFF);
                    if (Servers.getCount() == 0)
                    {
                        result = 42754;
                    }
                    else
                    {
                        byte[] _Status_ByRef_5 = new byte[1];
                        int[] _TimeLeft_ByRef_6 = new int[] {TimeLeft};
                        
                        result = doLookup(Servers, Criteria, InfoType, FoundInfo, _Status_ByRef_5, _TimeLeft_ByRef_6);
                        
                        status[0] = _Status_ByRef_5[0];
                        TimeLeft = _TimeLeft_ByRef_6[0];
                    }
                }
                
                finally
                {
                	Object[] objectsToBeFreed = { Servers };
                	SBUtils.freeAndNil(objectsToBeFreed);
                	Servers = (TElStringList) objectsToBeFreed[0];
                }
            }
            
            finally
            {
            	// The client is deactivated before it is freed, and the finally blocks free the
            	// server list, the client and the cache even when doLookup throws.
            	FClient.deactivate();
            	Object[] objectsToBeFreed = { FClient };
            	SBUtils.freeAndNil(objectsToBeFreed);
            	FClient = (TElDNSClient) objectsToBeFreed[0];
            }
        }
        
        finally
        {
        	FCache.clear();
        	Object[] objectsToBeFreed = { FCache };
        	SBUtils.freeAndNil(objectsToBeFreed);
        	FCache = (TElDNSCache) objectsToBeFreed[0];
        }
        
        return result;
    }

    /**
    Port on which DNS servers listen for incoming requests.
    */
    public short getPort() 
    {
        int result = 0;
        // Returns the stored bits unchanged; callers that need the unsigned value must mask with
        // 0xFFFF themselves.
        result = FPort & 0xFFFF;
        
        return (short) result;
    }

    public void setPort(short port) 
    {
    	int newValue = port & 0xFFFF;
        FPort = (short)newValue;
    }

    /**
    List of names of servers that will be used during lookup.
    */
    public TElStringList getServers() 
    {
        TElStringList result = null;
        // Returns the live list, so a caller can edit the servers in place instead of calling
        // setServers.
        result = FServers;
        return result;
    }

    /**
    Timeout, in milliseconds, to be used with each DNS request.
    */
    public short getQueryTimeout() 
    {
        int result = 0;
        // The stored value is masked as unsigned when read and cast back to short, giving the same
        // bits as stored.
        result = FQueryTimeout & 0xFFFF;        
        
        return (short) result;
    }

    public void setQueryTimeout(short timeout) 
    {
    	// Masking and casting back keeps the argument's bits unchanged; queryServer reads them as
    	// unsigned, so a short of -1 counts as 65535 ms.
    	int newValue = timeout & 0xFFFF;
    	
        FQueryTimeout = (short)newValue;
    }

    /**
    Timeout, in milliseconds, to be used in total to perform the name lookup.
    */
    public short getTotalTimeout() 
    {
        int result = 0;
        result = (FTotalTimeout & 0xFFFF);
        return (short) result;
    }

    public void setTotalTimeout(short timeout) 
    {    	
    	// As with the query timeout, a negative short is read as its unsigned value when lookup
    	// sets up the budget.
    	int newValue = timeout & 0xFFFF;    	
        
    	FTotalTimeout = (short)newValue;
    }

    /**
    Use IPv6.
    Set this flag to True if you want to receive and request IPv6 addresses during lookup.
    */
    public boolean getUseIPv6() 
    {
        boolean result = false;
        result = FUseIPv6;
        return result;
    }

    public void setUseIPv6(boolean value) 
    {
        FUseIPv6 = value;
    }

    /**
    <p>Use DNSSEC.</p>
    <p>When enabled, the signatures of the received records are verified.</p>
    */
    public boolean getUseSecurity() 
    {
        boolean result = false;
        result = FUseSecurity;
        return result;
    }

    public void setUseSecurity(boolean value) 
    {
        FUseSecurity = value;
    }

    /**
    This event is fired when an error occurs while querying a server.
    */
    public TSBDNSResolverErrorEvent getOnError() 
    {
    	// Returns a copy of the handler holder, so changing the returned object does not change
    	// the resolver; setOnError is the only way to change it.
    	TSBDNSResolverErrorEvent result = new TSBDNSResolverErrorEvent();
    	
    	FOnError.fpcDeepCopy(result);
        return result;
    }

    public void setOnError(TSBDNSResolverErrorEvent value) 
    {
        // Copies into the existing holder, which doError tests, rather than replacing it.
        value.fpcDeepCopy(FOnError);
    }

    /**
    This event is fired when the resolver needs the public key used to sign received data. The event is fired only when security is enabled.
    */
    public TSBDNSKeyNeededEvent getOnKeyNeeded() 
    {
    	TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
    	
    	FOnKeyNeeded.fpcDeepCopy(result);
        return result;
    }

    public void setOnKeyNeeded(TSBDNSKeyNeededEvent value) 
    {
        value.fpcDeepCopy(FOnKeyNeeded);
    }

    /**
    This event is fired when a public key to be used in DNSSEC operations has to be confirmed.
    */
    public TSBDNSKeyValidateEvent getOnKeyValidate() 
    {
    	TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
        
    	FOnKeyValidate.fpcDeepCopy(result);
        return result;
    }

    public void setOnKeyValidate(TSBDNSKeyValidateEvent value) 
    {
        value.fpcDeepCopy(FOnKeyValidate);
    }

    /**
    This event is fired before a single DNS request is sent to a server.
    */
    public TSBDNSResolverPrepareEvent getOnPrepare() 
    {
    	TSBDNSResolverPrepareEvent result = new TSBDNSResolverPrepareEvent();
        
    	FOnPrepare.fpcDeepCopy(result);
        return result;
    }

    public void setOnPrepare(TSBDNSResolverPrepareEvent value) 
    {
        value.fpcDeepCopy(FOnPrepare);
    }

    /**
    This event is fired when a single DNS request is about to be sent to the servers.
    */
    public TSBDNSResolverRequestEvent getOnRequest() 
    {
    	TSBDNSResolverRequestEvent result = new TSBDNSResolverRequestEvent();
    	
    	FOnRequest.fpcDeepCopy(result);
        return result;
    }

    public void setOnRequest(TSBDNSResolverRequestEvent value) 
    {
        value.fpcDeepCopy(FOnRequest);
    }

    /**
    This event is fired when a single DNS response is received from the servers.
    */
    public TSBDNSResolverResponseEvent getOnResponse() 
    {
    	TSBDNSResolverResponseEvent result = new TSBDNSResolverResponseEvent();
        
    	FOnResponse.fpcDeepCopy(result);
        return result;
    }

    public void setOnResponse(TSBDNSResolverResponseEvent value) 
    {
        value.fpcDeepCopy(FOnResponse);
    }
    
    /**
     * Factory that create reaches by name; it always builds a plain TElDNSResolver whatever class
     * Self names.
     */
    public static TElDNSResolver create__fpcvirtualclassmethod__(Class<? extends TElDNSResolver> Self) {
        TElDNSResolver result = null;

        result = new TElDNSResolver();
        return result;
    }

    /**
     * Binds a procedure variable to create__fpcvirtualclassmethod__ by its name and its Class
     * parameter and invokes it; renaming the factory or changing its signature breaks this lookup.
     */
    public static TElDNSResolver create(Class<? extends TElDNSResolver> Self) {
    	final class VirtualCreateProcVar extends FpcBaseProcVarType {       

            public VirtualCreateProcVar(TMethod meth) 
            {
                super(meth);
            }

            public VirtualCreateProcVar(Object inst, String methodName, Class[] argTypes) 
            {
                super(inst, methodName, argTypes);
            }

            public VirtualCreateProcVar() 
            {
                super();
            }

			public final TElDNSResolver invoke() {
                TElDNSResolver result = null;
                
                Object[] temporalStruct_Result = new Object[0];
                
                result = (TElDNSResolver)invokeObjectFunc(temporalStruct_Result);
                return result;
            }
        }

        VirtualCreateProcVar pv = new VirtualCreateProcVar();
        
        new VirtualCreateProcVar(Self, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(pv);

        return pv.invoke();
    }
    
    public static void fpc_init_typed_consts_helper() 
    {
    }

    /**
     * Throws any Throwable, checked or not, unchanged and unwrapped; callers write "throw
     * rethrow(x)" so that Java sees the statement cannot complete, though this method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

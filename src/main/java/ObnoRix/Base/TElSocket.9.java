package ObnoRix.Base;
import java.net.InetAddress;
import org.freepascal.rtl.system;

public class TElSocket extends TSBBaseObject
{
	  protected boolean FUseIPv6;
	  
	  /**
	   * Runs the server side of a SOCKS4/4a or SOCKS5 handshake on this socket. It reads the
	   * greeting, negotiates authentication through the supplied events, reads the CONNECT request
	   * and sends the reply. Failures go through reportError, and the socket is closed first when
	   * CloseConnectionOnError is set.
	   */
	  public final void socksAccept(final int Timeout, 
			  final TSBSocksAuthMethodChooseEvent authMethodChooseEvent, 
			  final TSBSocksAuthPasswordEvent authPasswordEvent, 
			  final TSBSocksConnectEvent connectEvent, 
			  final boolean CloseConnectionOnError, 
			  final boolean ResolveAddress)
	  {
	    try
	    {
	    final TSBBoolean Cancel = new TSBBoolean();
	    final TSBBoolean AuthSucceeded = new TSBBoolean();
	    final TSBBoolean Allow = new TSBBoolean();
	    new TSBInteger();
	    $SBSocket$$_fpc_nestedvars$303 nestedVars = new $SBSocket$$_fpc_nestedvars$303();
	    final TSBSocksAuthMethodChooseEvent OnAuthMethodChoose = new TSBSocksAuthMethodChooseEvent();
	    authMethodChooseEvent.fpcDeepCopy(OnAuthMethodChoose);
	    final TSBSocksAuthPasswordEvent OnAuthPassword = new TSBSocksAuthPasswordEvent();
	    authPasswordEvent.fpcDeepCopy(OnAuthPassword);
	    final TSBSocksConnectEvent OnConnect = new TSBSocksConnectEvent();
	    connectEvent.fpcDeepCopy(OnConnect);
	    byte[] Buf = new byte[0];
	    byte[] Addr = new byte[0];
	    byte[] UserCode = new byte[0];
	    byte[] Pass = new byte[0];
	    byte[] DN = new byte[0];
	    String AddrStr = "";
	    nestedVars.$hiddenAuthMethods = new int[0];
	    nestedVars.$hiddenErr = 0;
	    int Port = 0;
	    int AddrLen = 0;
	    int ChosenAuth = 0;
	    int I1 = 0;
	    int AuthMethod = 0;
	    InetAddress IPAddr = null;
	    nestedVars.$self = this;
	    nestedVars.Timeout = Timeout;
	    try
	    {
	    try
	    {
	      AddrStr = "";
	      // Method 1 is preselected, so it stays chosen whenever no method-choose handler is
	      // assigned, even if the SOCKS5 client never offered it.
	      AuthMethod = 1;
	      UserCode = new byte[0];
	      Pass = new byte[0];
	      DN = new byte[0];
	      
	      Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	      
	      // The one-element array carries Err into the helper and back out. The same pattern
	      // repeats for every read below.
	      int[] errCode = new int[] { nestedVars.Err };
	      Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, true, 96264);
	      nestedVars.Err = errCode[0];
	      // The first greeting byte is the protocol version. Only 4 and 5 are handled, and
	      // anything else is rejected at the final else.
	      if ((Buf[0] & 0xFF) == 4)
	      {
	        // SOCKS4: only the CONNECT command is supported
	        if ((Buf[1] & 0xFF) != 1)
	        {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        else
	        {
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 6, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          // The port is big-endian, so bytes 0x1F 0x90 give 8080.
	          Port = ((Buf[0] & 0xFF) << 8 | Buf[1] & 0xFF);
	          Addr = (byte[])system.fpc_setlength_dynarr_generic(Addr, new byte[4], false, true);
	          SBUtils.sbMove(Buf, 2, Addr, 0, 4);
	          
	          errCode = new int[] { nestedVars.Err };
	          UserCode = $socksAccept$1072$readUntilNullFromSocket(nestedVars, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          // an address of the form 0.0.0.x means a SOCKS4a request with a host name following the user id
	          if (((Addr[0] & 0xFF) != 0) || ((Addr[1] & 0xFF) != 0) || ((Addr[2] & 0xFF) != 0))
	          {
	            AddrStr = SBStrUtils.intToStr(Addr[0] & 0xFF) + "." + SBStrUtils.intToStr(Addr[1] & 0xFF) + "." + SBStrUtils.intToStr(Addr[2] & 0xFF) + "." + SBStrUtils.intToStr(Addr[3] & 0xFF);
	          }
	          else
	          {
	            try
	            {
	              errCode = new int[] { nestedVars.Err };
	              DN = $socksAccept$1072$readUntilNullFromSocket(nestedVars, errCode, true, 96264);
	              nestedVars.Err = errCode[0];
	              if (!ResolveAddress)
	              {
	                AddrStr = SBStrUtils.utf8ToStr(DN);
	              }
	              else
	              {
	                try
	                {
	                  // SOCKS4a passes false here, while the SOCKS5 path passes FUseIPv6. An empty
	                  // result counts as a resolution failure.
	                  AddrStr = nestedVars.$self.ipFromHost(SBStrUtils.utf8ToStr(DN), false);
	                  IPAddr = InetAddress.getByName(AddrStr);
	                  Addr = SBUtils.jByteArrayToByteArray(IPAddr.getAddress());
	                  if ((AddrStr == null ? 0 : AddrStr.length()) == 0) {
	                    throw new EElSocketError("");
	                  }
	                }
	                catch (Exception e)
	                {
	                  if (SBUtils.defaultExceptionHandler(e)) {
	                    throw e;
	                  }
	                  $socksAccept$1072$reportError(nestedVars, 96266);
	                }
	              }
	            }
	            catch (Exception e)
	            {
	              // Both branches rethrow. Only when the handler returns false is a rejection
	              // status sent first, so the client still gets a reply.
	              if (!SBUtils.defaultExceptionHandler(e))
	              {
	                $socksAccept$1072$sendV4Status(nestedVars, false);
	                throw e;
	              }
	              throw e;
	            }
	          }
	          
	          TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	          if (OnAuthMethodChoose.method.code != null)
	          {
	            // SOCKS4 has no method negotiation, so the handler is offered both internal
	            // methods 0 and 1.
	            nestedVars.AuthMethods = (int[])system.fpc_setlength_dynarr_generic(nestedVars.AuthMethods, new int[2], false, true);
	            nestedVars.AuthMethods[0] = 0;
	            nestedVars.AuthMethods[1] = 1;
	            int[] authMethodRef = new int[] { AuthMethod };
	            OnAuthMethodChoose.invoke(
	              nestedVars.$self, nestedVars.AuthMethods, 
	              authMethodRef, 
	              Cancel);
	            AuthMethod = authMethodRef[0];
	          }
	          
	          TSBBoolean.assign(false).fpcDeepCopy(AuthSucceeded);
	          // Without cancel and with any method other than 1, the client is accepted at once,
	          // and with cancel it is refused. Only method 1 without cancel consults the password
	          // handler, with the user id and an empty password. If no handler is assigned,
	          // authentication fails.
	          if (!TSBBoolean.not(Cancel) || AuthMethod != 1)
	          {
	            if (TSBBoolean.not(Cancel)) {
	              TSBBoolean.assign(true).fpcDeepCopy(AuthSucceeded);
	            }
	          }
	          else if (OnAuthPassword.method.code != null)
	          {
	            OnAuthPassword.invoke(
	              nestedVars.$self, 
	              SBStrUtils.utf8ToStr(UserCode), "", AuthSucceeded);
	          }
	          if (TSBBoolean.not(AuthSucceeded))
	          {
	            $socksAccept$1072$sendV4Status(nestedVars, false);
	            
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	          TSBBoolean.assign(true).fpcDeepCopy(Allow);
	          if (OnConnect.method.code != null) {
	            OnConnect.invoke(nestedVars.$self, AddrStr, Port, Allow);
	          }
	          // The status goes out before reportError, so a refused client still sees the
	          // rejection.
	          $socksAccept$1072$sendV4Status(nestedVars, TSBBoolean.assign(Allow));
	          if (TSBBoolean.not(Allow)) {
	            $socksAccept$1072$reportError(nestedVars, 96264);
	          }
	        }
	      }
	      else if ((Buf[0] & 0xFF) == 5)
	      {
	        // SOCKS5: read the list of offered authentication methods
	        errCode = new int[] { nestedVars.Err };
	        // Buf[1] of the greeting is the number of offered methods, and that many method bytes
	        // follow. A count of zero leaves the list empty.
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, Buf[1] & 0xFF, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        int stop1 = (Buf != null ? Buf.length : 0) - 1;
	        for (I1 = 0; I1 <= stop1; I1++)
	        {
	          // Wire codes map to internal ones: 0 (no auth) to 0, and 2 (username/password) to 1.
	          // Other codes are ignored. The switch below maps them back.
	          if ((Buf[I1] & 0xFF) == 0)
	          {
	            $socksAccept$1072$addAuthMethod(nestedVars, 0);
	          }
	          else if ((Buf[I1] & 0xFF) == 2)
	          {
	            $socksAccept$1072$addAuthMethod(nestedVars, 1);
	          }
	        }
	        TSBBoolean.assign(false).fpcDeepCopy(Cancel);
	        if (OnAuthMethodChoose.method.code != null)
	        {
	          int[] authMethodRef = new int[] { AuthMethod };
	          OnAuthMethodChoose.invoke(
	            nestedVars.$self, nestedVars.AuthMethods, 
	            authMethodRef, 
	            Cancel);
	          AuthMethod = authMethodRef[0];
	        }
	        // 255 means that no acceptable method was chosen
	        ChosenAuth = 255;
	        if (TSBBoolean.not(Cancel))
	        {
	          switch (AuthMethod)
	          {
	          case 0: 
	            ChosenAuth = 0;
	            break;
	          case 1: 
	            ChosenAuth = 2;
	          }
	          
	        }
	        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	        Buf[0] = 5;
	        Buf[1] = ((byte)(ChosenAuth & 0xFF));
	        // The selection reply is sent even for 255, so the client learns of the rejection
	        // before reportError.
	        nestedVars.Err = $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, 2, 
	          true, 
	          96264);
	        
	        if (ChosenAuth == 2)
	        {
	          // username/password sub-negotiation
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, false, 0);
	          nestedVars.Err = errCode[0];
	          // Err is checked directly here, together with sub-negotiation version 1.
	          if ((nestedVars.Err != 0) || ((Buf[0] & 0xFF) != 1)) {
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	          
	          errCode = new int[] { nestedVars.Err };
	          // The user name and the following password-length byte are read together. With ULEN
	          // 5, six bytes are read: five bytes of name and then PLEN.
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 
	            (Buf[1] & 0xFF) + 1, 
	            errCode, 
	            true, 
	            96265);
	          nestedVars.Err = errCode[0];
	          UserCode = (byte[])system.fpc_setlength_dynarr_generic(UserCode, new byte[(Buf != null ? Buf.length : 0) - 1], false, true);
	          
	          SBUtils.sbMove(Buf, 0, UserCode, 0, UserCode != null ? UserCode.length : 0);
	          
	          errCode = new int[] { nestedVars.Err };
	          // The last byte of that read is the password length.
	          Pass = $socksAccept$1072$readNBytesFromSocket(nestedVars, 
	            Buf[((Buf != null ? Buf.length : 0) - 1)] & 0xFF, 
	            errCode, 
	            true, 
	            96265);
	          nestedVars.Err = errCode[0];
	          
	          TSBBoolean.assign(false).fpcDeepCopy(AuthSucceeded);
	          if (OnAuthPassword.method.code != null) {
	            OnAuthPassword.invoke(
	              nestedVars.$self, 
	              SBStrUtils.utf8ToStr(UserCode), 
	              SBStrUtils.utf8ToStr(Pass), 
	              AuthSucceeded);
	          }
	          // Status 0 means success and any other value means failure. It is sent before
	          // reportError.
	          Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
	          Buf[0] = 1;
	          if (!TSBBoolean.assign(AuthSucceeded)) {
	            Buf[1] = 1;
	          } else {
	            Buf[1] = 0;
	          }
	          nestedVars.Err = $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, 2, 
	            true, 
	            96265);
	          
	          if (TSBBoolean.not(AuthSucceeded)) {
	            $socksAccept$1072$reportError(nestedVars, 96265);
	          }
	        }
	        else if (ChosenAuth != 0)
	        {
	          $socksAccept$1072$reportError(nestedVars, 96265);
	        }
	        
	        // request header: version, command (only CONNECT), reserved, address type
	        errCode = new int[] { nestedVars.Err };
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 4, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        // The header must hold version 5, command 1 (CONNECT) and reserved 0.
	        if (((Buf[0] & 0xFF) != 5) || ((Buf[1] & 0xFF) != 1) || ((Buf[2] & 0xFF) != 0)) {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        AddrLen = 0;
	        
	        switch (Buf[3] & 0xFF)
	        {
	        case 1: 
	          errCode = new int[] { nestedVars.Err };
	          Addr = $socksAccept$1072$readNBytesFromSocket(nestedVars, 4, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          AddrStr = SBStrUtils.intToStr(Addr[0] & 0xFF) + "." + SBStrUtils.intToStr(Addr[1] & 0xFF) + "." + SBStrUtils.intToStr(Addr[2] & 0xFF) + "." + SBStrUtils.intToStr(Addr[3] & 0xFF);
	          
	          AddrLen = 4;
	          break;
	        case 3: 
	          errCode = new int[] { nestedVars.Err };
	          Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 1, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          errCode = new int[] { nestedVars.Err };
	          // A domain name is one length byte followed by that many bytes, with no terminator.
	          DN = $socksAccept$1072$readNBytesFromSocket(nestedVars, Buf[0] & 0xFF, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          
	          if (!ResolveAddress)
	          {
	            AddrStr = SBStrUtils.utf8ToStr(DN);
	            // Domain names set AddrLen to 4, so the reply uses address type 1.
	            AddrLen = 4;
	          }
	          else {
	            try
	            {
	              AddrStr = nestedVars.$self.ipFromHost(SBStrUtils.utf8ToStr(DN), nestedVars.$self.FUseIPv6);
	              if ((AddrStr == null ? 0 : AddrStr.length()) == 0)
	              {
	                throw new EElSocketError("");
	              }
	            }
	            catch (Exception e)
	            {
	              if (SBUtils.defaultExceptionHandler(e)) {
	                throw e;
	              }
	              // Reply code 4 (host unreachable) is sent before the error is reported.
	              $socksAccept$1072$sendV5Error(nestedVars, (byte)4);
	              
	              $socksAccept$1072$reportError(nestedVars, 96266);
	            }
	            AddrLen = 4;
	          }
	          break;
	        case 4: 
	          errCode = new int[] { nestedVars.Err };
	          Addr = $socksAccept$1072$readNBytesFromSocket(nestedVars, 16, errCode, true, 96264);
	          nestedVars.Err = errCode[0];
	          AddrStr = "";
	          for (I1 = 0; I1 <= 7; I1++)
	          {
	            // Each group is two bytes in hex. Groups are never shortened or zero-compressed,
	            // so the result always has eight groups.
	            AddrStr = AddrStr + SBUtils.intToHex((Addr[(I1 * 2)] & 0xFF), 2) + SBUtils.intToHex((Addr[(I1 * 2 + 1)] & 0xFF), 2) + ":";
	          }
	          
	          // drop the trailing ':'
	          AddrStr = AddrStr.substring(0, AddrStr.length() - 1);
	          AddrLen = 16;
	          break;
	        default: 
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	        
	        errCode = new int[] { nestedVars.Err };
	        Buf = $socksAccept$1072$readNBytesFromSocket(nestedVars, 2, errCode, true, 96264);
	        nestedVars.Err = errCode[0];
	        Port = ((Buf[0] & 0xFF) << 8 | Buf[1] & 0xFF);
	        TSBBoolean.assign(true).fpcDeepCopy(Allow);
	        if (OnConnect.method.code != null) {
	          OnConnect.invoke(nestedVars.$self, AddrStr, Port, Allow);
	        }
	        // The reply holds VER, REP, RSV and ATYP, then AddrLen address bytes and 2 port bytes,
	        // all zero except as set below. That makes 10 bytes for IPv4 and 22 for IPv6.
	        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[AddrLen + 6], false, true);
	        
	        SBUtils.fillChar(Buf, Buf != null ? Buf.length : 0, (byte)0, 0);
	        Buf[0] = 5;
	        if (TSBBoolean.not(Allow)) {
	          // REP 2 means "not allowed by ruleset", while a zero byte left in place means
	          // success.
	          Buf[1] = 2;
	        }
	        // An AddrLen of 16 gives type 4 (IPv6), and 4 gives type 1 (IPv4).
	        if (AddrLen != 4) {
	          Buf[3] = 4;
	        } else
	          Buf[3] = 1;
	        $socksAccept$1072$sendNBytesToSocket(nestedVars, Buf, Buf != null ? Buf.length : 0, 
	          true, 
	          96264);
	        if (TSBBoolean.not(Allow)) {
	          $socksAccept$1072$reportError(nestedVars, 96264);
	        }
	      }
	      else
	      {
	        $socksAccept$1072$reportError(nestedVars, 96264);
	      }
	    }
	    catch (Exception e)
	    {
	      // The error is always rethrown. A failure while closing is swallowed unless the handler
	      // asks for it to be thrown, so the original error normally wins.
	      if (!SBUtils.defaultExceptionHandler(e))
	      {
	        if (CloseConnectionOnError) {
	          try
	          {
	            nestedVars.$self.close(true);
	          } catch (Exception closeError) {
	        	  if (SBUtils.defaultExceptionHandler(closeError)) {
	        		  throw closeError;
	        	  }
	          }
	        }
	        
	        throw e;
	      }
	      throw e;
	    }
	    }
	    finally
	    {
	      // Every byte buffer, including the user id and password, is passed to releaseArray, and
	      // AuthMethods is emptied. This happens on success and on failure alike.
	      byte[][] bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); byte[][] bytes2 = bytes; bytes2[0] = Buf;
	      SBUtils.releaseArray(bytes2); Buf = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = Addr;
	      SBUtils.releaseArray(bytes2); Addr = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = UserCode;
	      SBUtils.releaseArray(bytes2); UserCode = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = Pass;
	      SBUtils.releaseArray(bytes2); Pass = bytes2[0];bytes = new byte[1][]; 
	      system.fpc_initialize_array_dynarr(bytes, 0); bytes2 = bytes; bytes2[0] = DN;
	      SBUtils.releaseArray(bytes2); DN = bytes2[0];
	      
	      nestedVars.AuthMethods = new int[0];
	    }
	    }
	    catch (Throwable thrown)
	    {
	      throw rethrow$(thrown);
	    }
	  }
}

package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Set;

public class TElSocket extends TSBBaseObject {
  protected Socket FSocket;
  protected DatagramSocket FDgrSocket;
  protected ServerSocket FServerSocket;
  protected boolean FUseIPv6;
  protected boolean FUsingIPv6;
  protected boolean FAutoAdjustBuffersSize;
  protected int FMaxBufferSize;
  protected int FRecvBufferSize;
  protected int FSendBufferSize;
  protected int FSktType;
  protected int FState;
  protected TElDNSSettings FDNS;
  protected java.lang.String FRemoteAddress;
  protected int FRemotePort;
  protected java.lang.String FBoundAddress;
  protected int FBoundPort;
  protected TElClientSocketBinding FLocalBinding;
  protected TElClientSocketBinding FListenBinding;
  public int LastNetError;


  /**
   * Polls the server socket for a pending connection without accepting it. Returns false when
   * there is no server socket, nothing arrives in time, or the poll fails and the default handler
   * does not ask for a rethrow.
   */
  public final boolean canAccept(int WaitTime)
  {
    boolean result;
    Selector ASelector;
    SelectionKey ksktKey;
    ServerSocketChannel sktChannel;
    boolean blocking;

    result = false;

    ASelector = null;
    ksktKey = null;
    sktChannel = null;
    blocking = false;

    if ( FServerSocket != null )
    {
		try
		{
        	try
        	{
	          ASelector = Selector.open();

	          // A selector only takes non-blocking channels, so the current mode is saved here and
	          // restored in the finally block.
	          sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
	          blocking = sktChannel.isBlocking();
			  sktChannel.configureBlocking(false);

	          ksktKey = (SelectionKey)sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );


	          try
	          {
	            // A zero timeout passed to select would wait with no limit, so zero is turned into
	            // a 1 ms poll.
	            if ( WaitTime == 0 )
	            	WaitTime = 1;

	            result = ASelector.select(WaitTime) > 0 && ksktKey.isAcceptable();
	          }
	          finally
	          {
	            // Cancelling the key and restoring the blocking mode before closing the selector
	            // leaves the server socket as it was found, even when select throws.
	            ksktKey.cancel();
	            sktChannel.configureBlocking(blocking);
	            ASelector.close();
	          }
        	}
           	catch ( Exception e )
           	{
              if ( SBUtils.defaultExceptionHandler(e) )
                throw e;
              result = false;
    		}
		}
		catch ( Throwable throwable )
		{	
			throw rethrow$(throwable);	
		}
	}
	else
		result = false;
    return result;
  }



  public final int bind()
  {
    int result;
    result = bind(false);
    return result;
  }


  public final int bind(boolean Outgoing)
  {
    int result;
    result = bind( Outgoing, false );

    return result;
  }

  /**
   * Outgoing picks FLocalBinding, otherwise FListenBinding. Returns 0 and moves to state 3 on
   * success, or -1 if opening or binding fails. A wrong state or an address that cannot be
   * resolved throws instead.
   */
  public final int bind(boolean Outgoing, boolean ReuseAddress)
  {
   try
   {
    int result;
    java.lang.String AddrToBind;
    InetAddress BindAddr;
    InetAddress TempIP;
    int PortToBind;
    boolean UseIPv6;

    result = 0;
    BindAddr = null;
    TempIP = null;

    // binding is allowed only for an initialized or undefined socket
    if ( FState == 0 || FState == 2 )
    {
      PortToBind = 0;

      if ( !Outgoing )
        AddrToBind = FListenBinding.getLocalIntfAddress();
      else
        AddrToBind = FLocalBinding.getLocalIntfAddress();

      if ( (AddrToBind==null?0:AddrToBind.length()) != 0 )
      {
        try
        {
          BindAddr = SBSocket.resolveHostName(AddrToBind, FUseIPv6);
        }
        catch ( Exception e )
        {
          if ( SBUtils.defaultExceptionHandler(e) )
             throw e; 
          else
        	  throw new EElSocketError("Invalid address", 96260);
        }
        UseIPv6 = SBSocket.isIPv6Address(BindAddr);
      }
      else
      {
        UseIPv6 = FUseIPv6;
        BindAddr = InetAddress.getByName("0.0.0.0");
      }

      // Only state 0 has no underlying socket yet, so init runs only here; state 2 keeps its
      // socket.
      if ( FState == 0 )
      {
        if ( Outgoing && UseIPv6 )
        {
          TempIP = FDNS.resolveHostName(FRemoteAddress, true);

          // An outgoing IPv6 bind requires the remote address to resolve first.
          if ( TempIP == null )
            throw new EElSocketError("Invalid address", 96260);

          UseIPv6 = SBSocket.isIPv6Address(BindAddr);

          if ( !UseIPv6 )
            if( (AddrToBind==null?0:AddrToBind.length()) == 0 )
              BindAddr = InetAddress.getByName("0.0.0.0");
        }

        if ( init(UseIPv6) != 0 )
          throw new EElSocketError("Not a socket", 96259);
      }

      try
      {
        if ( !Outgoing )
        {
          // When no fixed port is set but a range is, the start of the range is bound, raised to
          // at least 1. For example, port 0 with range 0..100 binds port 1, and port 0 with range
          // 0..0 binds port 0.
          if ( FListenBinding.getPort() == 0 &&
            ( FListenBinding.getPortRangeFrom() != 0 || FListenBinding.getPortRangeTo() != 0 )
          )
            PortToBind = (int)SBUtils.max( FListenBinding.getPortRangeFrom(), 1L );
          else
            PortToBind = FListenBinding.getPort();
        }
        else
        {
          if ( FLocalBinding.getPort() == 0 &&
            ( FLocalBinding.getPortRangeFrom() != 0 || FLocalBinding.getPortRangeTo() != 0 )
          )
            PortToBind = (int)SBUtils.max( FLocalBinding.getPortRangeFrom(), 1L );
          else
            PortToBind = FLocalBinding.getPort();
        }

        result = 0;
        try
        {
          switch ( FSktType )
          {
            // stream socket
            case 0:
            {
                // Created through a channel so that getChannel() returns non-null later in
                // canAccept and accept; a plain ServerSocket has no channel. The backlog is 128
                // pending connections.
                FServerSocket = ServerSocketChannel.open().socket();

                if ( ReuseAddress )
                	FServerSocket.setReuseAddress(true);

                FServerSocket.bind(new InetSocketAddress(BindAddr, PortToBind), 128);
              break;
            }
            // datagram socket
            case 1:
            {
                // Created through a channel for the same reason as the stream case.
                FDgrSocket = DatagramChannel.open().socket();

                if ( ReuseAddress )
                	FDgrSocket.setReuseAddress(true);

                FDgrSocket.bind(new InetSocketAddress(BindAddr, PortToBind));
              break;
            }
          }

        }
        catch ( Throwable throwable  )
        {
          throw throwable;
        }
        // The address and port are read back from the socket, so binding port 0 records the port
        // the system chose.
        switch ( FSktType )
        {
          case 0:
          {
              FBoundAddress = FServerSocket.getInetAddress().getHostAddress();
              FBoundPort = FServerSocket.getLocalPort();
            break;
          }
          case 1:
          {
              FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
              FBoundPort = FDgrSocket.getLocalPort();
            break;
          }
        }

        result = 0;
      }
      catch ( Throwable fpd  )
      {
        // Any failure to open or bind gives -1 and leaves FState unchanged.
        result = -1;
      }

      // the socket is now bound
      if ( result == 0 )
        FState = 3;
    }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Bind"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }

  /**
   * Only changes the state. The bind call has already set the backlog, so no further system call
   * is made here.
   */
  public final int listen()
  {
   try
   {
    int result;
    result = 0;

    // only a bound socket can start listening
    if ( getState() == 3 )
    {
      FState = 5;
      result = 0;
    }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Listen"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }

  /**
   * Accepts into this object and replaces FSocket. Returns 0 and moves to state 4 on success.
   * Returns -1 on timeout or failure, with the state still 5.
   */
  public final int accept(int Timeout )
  {
   try
   {
	 int result;
	 Socket SupSocket;
	 Selector ASelector;
     SelectionKey ksktKey;
     ServerSocketChannel sktChannel;
     boolean blocking;
     boolean accepted;

     SupSocket = null;
     ASelector = null;
     ksktKey = null;
     sktChannel = null;
     blocking = false;
     accepted = false;
    
     result = 0;

    // accepting requires a listening socket
    if ( getState() == 5 )
    {
      try
    	{
      		result = -1;        
      		ASelector = Selector.open();
          
      		sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
      		blocking = sktChannel.isBlocking();
      		sktChannel.configureBlocking(false);

      		ksktKey = sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );

      		try
          {
      			if ( Timeout == 0 )
      				Timeout = 1;  
            
      			if ( ASelector.select(Timeout) <= 0 || !ksktKey.isAcceptable() )
      			{
      				result = -1;
              }
      			else
      			{
      				SupSocket = sktChannel.accept().socket();
                  
            if( SupSocket == null )
            	throw new Exception("");
            
            // The previously held connection is closed before it is replaced, so it is not left
            // open.
            if ( FSocket != null )
            {
                FSocket.close();
            }

            FSocket = SupSocket;
            FBoundAddress = FSocket.getLocalAddress().getHostAddress();
            FBoundPort = FSocket.getLocalPort();
            FRemoteAddress = FSocket.getInetAddress().getHostAddress();
            FRemotePort = FSocket.getPort();
            accepted = true;
      			}
          }
          finally
          {
            ksktKey.cancel();
            sktChannel.configureBlocking( blocking );
            ASelector.close();
          }
      		// On timeout, -1 is returned and the socket stays in the listening state.
      		if ( !accepted )
      			return result;
      		result = 0;
    	}
      	catch ( Throwable e )
      	{
      		result = -1;
      	} 

        if ( result == 0 )
        	FState = 4;
      }
    else
    {
      throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Accept"}), 96258);
    }

    return result;
   }
   catch ( Throwable undeclared )
   {
     throw rethrow$(undeclared);
   }
  }
  
	/**
	 * Unlike accept(int), this leaves the listener in state 5 and hands the connection back as a
	 * new TElSocket in Res.
	 */
	public final void accept(int Timeout, TSBObject Res) {
	  try {
		TElSocket NewSocket;
		Socket SupSocket;
		Selector ASelector;
	    SelectionKey ksktKey;
	    ServerSocketChannel sktChannel;
	    boolean blocking;
	      
	    NewSocket = null;
	    SupSocket = null;
	    ASelector = null;
	    ksktKey = null;
	    sktChannel = null;
	    blocking = false;	      
        
	    // Res.value is assigned in the finally block, so it is null after a timeout, a failure or
	    // a wrong-state error.
	    Res.value = null;
		
		try {
			if ( getState() == 5 )
			{        
	            ASelector = Selector.open();
	            
	            sktChannel = (ServerSocketChannel)FServerSocket.getChannel();
	            blocking = sktChannel.isBlocking();
	            sktChannel.configureBlocking(false);

	            ksktKey = sktChannel.register( ASelector, SelectionKey.OP_ACCEPT );
	            try
	            {
	              if ( Timeout == 0 )
	              	Timeout = 1;
	            
	              if ( ASelector.select(Timeout) <= 0 || !ksktKey.isAcceptable() )
	              {
	              }
	              else
	              {
	              	SupSocket = FServerSocket.accept();
	                
	              	if( SupSocket == null )
	                	throw new Exception("");
	                
	              	NewSocket = new TElSocket();    
	                NewSocket.FState = 4;
	                NewSocket.FSocket = SupSocket;
	                NewSocket.FUseIPv6 = FUseIPv6;
	                NewSocket.FUsingIPv6 = FUsingIPv6;                
				    NewSocket.FBoundAddress = SupSocket.getLocalAddress().getHostAddress();
	                NewSocket.FBoundPort = SupSocket.getLocalPort();
	                NewSocket.FRemoteAddress = SupSocket.getInetAddress().getHostAddress();
	                NewSocket.FRemotePort = SupSocket.getPort();				  
	              }
	            }
	            finally
	            {
	              ksktKey.cancel();
	              sktChannel.configureBlocking( blocking );
	              ASelector.close();
	            }
	            if ( NewSocket != null )
	            {
	            	// A positive configured size is always applied. Otherwise FMaxBufferSize is
	            	// used only when auto-adjust is on, and the system default is kept when it is
	            	// off.
	            	if ( FSendBufferSize <= 0 )
	            	{	            	
	            		if ( FAutoAdjustBuffersSize )
	            			NewSocket.setSocketSendBufferSize(FMaxBufferSize);
	            	}
	            	else
	            		NewSocket.setSocketSendBufferSize(FSendBufferSize);

	            	if ( FRecvBufferSize <= 0 )
	            	{	            		
	            		if ( FAutoAdjustBuffersSize )
	            			NewSocket.setSocketRecvBufferSize(FMaxBufferSize);
	            	}
	            	else
	            		NewSocket.setSocketRecvBufferSize(FRecvBufferSize);
	            }
			}
		else
		{
		  throw new EElSocketError(SBStrUtils.format("Wrong socket state %d in %s", new Object[]{getState(), "Accept"}), 96258);
		}
		} finally {
			Res.value = NewSocket;
		}		      
	  } catch ( Throwable undeclared ) {
		throw rethrow$(undeclared);
	  }
	}
  

  /**
   * Connects while watching SecondarySocket; the secondary event gets the ready directions and may
   * set cancel to abort. Returns 0 once connected (state 4), LastNetError when select fails, -1 on
   * cancel, and 10060 when the loop ends without a connection.
   */
  public final int asyncConnectEx(int Timeout, TElSocket SecondarySocket, boolean SecSend, boolean SecRecv, TElSocketSecondaryEvent event)
      throws IOException
  {
    int result=0;
    int Dir=0;
    int time_val, Elapsed;
    Date Start;
    Selector ASelector;
    SelectionKey ksktKey1, ksktKey2;
    SocketChannel sktChannel1, sktChannel2;
    int ops;
    boolean blocking1, blocking2;
    TSBBoolean cancel = new TSBBoolean();
    TElSocketSecondaryEvent secEvent = new TElSocketSecondaryEvent();
    // The event is copied, so the loop calls secEvent rather than the caller's object.
    event.fpcDeepCopy(secEvent);

	$SBSocket$$_fpc_nestedvars$302 nestedVars = new $SBSocket$$_fpc_nestedvars$302();
    time_val=0;
    Start=null;
    Elapsed=0;
	ASelector = null;
    ksktKey1=null;
	ksktKey2=null;
	sktChannel1 = null;
    sktChannel2 = null;
	blocking1 = false;
	blocking2 = false;
	ops = 0;
	int selectRes = 0;
	byte sktState;

    // bind to the local interface first unless the socket is already bound
    if ( !SBStrUtils.stringIsEmpty(FLocalBinding.getLocalIntfAddress()) && FState != 3 )
      result=bind(true,FLocalBinding.getReuseAddress());
    else
      result=0;

    if ( result==0 )
    {
      startAsyncConnect();
      Elapsed=0;

      do
      {
        // continue while the connection is in progress and the timeout is not exceeded
        if (!(getState()==6 && (Timeout > Elapsed || Timeout==0)) )
          break;

        byte connected;
      	ASelector = Selector.open();
      	try
      	{        			
      		sktChannel1 = (SocketChannel)FSocket.getChannel();
            blocking1 = sktChannel1.isBlocking();
            sktChannel1.configureBlocking(false);

            ksktKey1 = (SelectionKey)sktChannel1.register( ASelector, SelectionKey.OP_WRITE );
            sktChannel2 = (SocketChannel)SecondarySocket.FSocket.getChannel();
            blocking2 = sktChannel2.isBlocking();
            ops = 0;


            if ( SecSend )
              ops = ops | SelectionKey.OP_WRITE;

            if ( SecRecv )
              ops = ops | SelectionKey.OP_READ;

            sktChannel2.configureBlocking(false);
            ksktKey2 = (SelectionKey)sktChannel2.register( ASelector, ops );

            if ( Timeout == 0 )
            {
            	// no timeout: wait indefinitely
            	time_val = -1;
            }
            else
            {
                // Each wait uses only the time remaining: Timeout minus Elapsed.
                time_val = (Timeout-Elapsed)*1000;
            }
                
	        Start = SBUtils.utcNow();
	        try	            	
	        {   	            		
		        selectRes = -1;
		        try
		        {
		           	// A zero wait would make select block with no limit, so it becomes 1.
		           	if ( time_val == 0 )
		           		time_val = 1;

		           	if ( time_val < 0 )
		           		ASelector.select();
		           	else
		           		ASelector.select(time_val);
		           	selectRes = ASelector.selectedKeys().size();
		        }
		        catch ( Exception e )
		        {
		          if ( SBUtils.defaultExceptionHandler(e) )
		            throw e;
		          selectRes = -1;
		    	}	          	
	            	
	           	if ( selectRes <= 0 )
	           	{
	           		// Zero ready keys means the wait ran out and the loop goes on. -1 means select
	           		// failed, which resets the state to 2.
	           		if ( selectRes != -1)
	           			connected = 0;
	           		else
	           		{
	           			connected = 2;
	           			FState=2;
	           			result= this.LastNetError;
	           		}
	           	}
	           	else
	           	{
	                // cancel is cleared before each poll, so a cancel set in an earlier round does
	                // not carry over.
	                TSBBoolean.assign(false).fpcDeepCopy(cancel);

	                // secondary socket
	                if ( $asyncConnectEx$1065$fd_ISSET(nestedVars, SecondarySocket.FSocket, ASelector.selectedKeys()) )
	                {
	                  Dir=0;
	                      
	                  // 1 - readable, 4 - writable
	                  if ( ksktKey2.isReadable() )	                      
	                   	  Dir = Dir | 1;
	                      
	                  if ( ksktKey2.isWritable() )
	                   	  Dir = Dir | 4;

	                  TSBBoolean.assign(false).fpcDeepCopy(cancel);
	                  if ( secEvent.method.code != null )
	                    secEvent.invoke(this,SecondarySocket,Dir,cancel);
	                }

	                // primary socket; the secondary event is called before checking it
			    	if ( $asyncConnectEx$1065$fd_ISSET(nestedVars, FSocket, ASelector.selectedKeys()) )
	                {	                    	
			    		connected = 4;
	                }
			    	else
	                   	if ( TSBBoolean.assign(cancel) )		// may become true in the event
	                   	{
	                   		connected = 2;
	                   		FState = 2;
	                   		close(true);
	                   		result =-1;
	                   	}
	                   	else
	                   	{
	                   		connected = 0;
	                   	}
	           	}

	        }
            finally
            {
	            ksktKey1.cancel();
	                
	            if ( ksktKey2 != null )
	               	ksktKey2.cancel();

	            sktChannel1.configureBlocking( blocking1 );
	            sktChannel2.configureBlocking( blocking2 );
	            ASelector.close();
            }
                		
           	if ( connected == 0 )
           		sktState=(byte)0;
           	else              	
           		if ( connected == 2 )
           			sktState=(byte)2;
           		else
           			sktState=(byte)4;
      	}
      	finally
      	{
            ASelector.close();
      	}
      		
        if( sktState == 0 )
        {
       	 // The wall-clock time of this poll is added to Elapsed, rounded, and checked against
       	 // Timeout at the top of the loop.
       	 float f = (float) 0.5; 
       	 Elapsed = Elapsed + java.lang.Math.round( SBUtils.utcNow().getTime() - Start.getTime() + f );
        }
        else if( sktState == 2 )
        {
       	  return result;
        }
      } while(true);

      if ( getState() == 4 )
        result = 0;
      else
      {
        // Leaving the loop without state 4 is treated as a timeout.
        FState=2;
        LastNetError=10060;

        result = LastNetError;
      }

      // doAfterConnect runs only after a connection has been established.
      if ( FState == 4 )
        doAfterConnect();
    }

    return result;
  }

  public static final boolean $asyncConnectEx$1065$fd_ISSET($SBSocket$$_fpc_nestedvars$302 parentFrame, Socket ASocket, Set ASet)
  {
    // The check is a plain membership test of the socket in the given set.
    boolean result = ASet.contains(ASocket);
    return result;
  }

}

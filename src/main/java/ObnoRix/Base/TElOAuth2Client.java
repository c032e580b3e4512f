/*
 * Runs an OAuth 2.0 client as a step machine that never does network I/O itself: each step returns
 * a request description (method code, URL, headers, body) for the caller to send, and the caller
 * feeds the raw reply back in. The public start builds the first request for the chosen grant
 * type. Each reply goes to process, which parses it as a redirect (URL query or fragment) or a
 * JSON token reply and either finishes or builds the next request. refresh builds a refresh-token
 * request. The fields hold configuration and results, and their values decide which branch the
 * next call takes, so calls must follow start, then process until complete, then refresh and
 * process.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public class TElOAuth2Client extends TSBBaseObject
{

	protected String FAccessToken;
	protected String FAuthURL;
	protected String FClientID;
	protected String FClientSecret;
	/**
	 * Authorization code taken from the redirect. When it is non-empty, the next
	 * authorization-code process call treats the reply as the token exchange answer instead of a
	 * redirect.
	 */
	protected String FCode;
	/**
	 * Set true only once a reply has been fully parsed into an access token. start and refresh
	 * reset it.
	 */
	protected boolean FComplete;
	/**
	 * Stays null until a parameter with a non-empty value is set, and returns to null when the
	 * list becomes empty. Its entries are appended in order to every request that start and
	 * refresh build.
	 */
	protected TElStringList FCustomParams;
	/**
	 * Holds UTC now plus one year until the server reports expires_in. Only then is it set to the
	 * real expiry time.
	 */
	protected Date FExpiresAt;
	protected int FExpiresIn;
	protected TSBOAuth2GrantType FGrantType;
	protected String FPassword;
	protected String FRedirectURL;
	/**
	 * Decides how process reads the next reply: while it is non-empty, process treats the reply as
	 * the answer to a refresh request, whatever the grant type.
	 */
	protected String FRefreshToken;
	protected String FScope;
	/**
	 * Sent in authorization and code exchange requests. When non-empty, every reply must echo it
	 * exactly or parsing fails.
	 */
	protected String FState;
	protected String FTokenType;
	protected String FTokenURL;
	/**
	 * Chooses how client credentials reach the token endpoint in start: false sends them in an
	 * HTTP Basic Authorization header, true sends them as form fields.
	 */
	protected boolean FUseURLParams;
	protected String FUserName;
	/**
	 * Walks the list by index from 0 to getCount()-1 and appends each name/value pair through
	 * appendParam, keeping list order. A null or empty list appends nothing.
	 */
	protected final void appendCustomParams(StringBuilder SB)
	{
		String Name = "";
		String Value = "";
		int I = 0;
		if (FCustomParams != null)
		{

			int count = FCustomParams.getCount() - 1;
			I = 0;
			if (count >= I)
			{
				I--;
				do
				{
					I++;
					Name = FCustomParams.name(I);
					Value = FCustomParams.value(I);
					appendParam(SB, Name, Value);
				}
				while (!(count <= I));
			}

		}

	}

	protected final void appendParam(StringBuilder SB, String Name, String Value)
	{
		int i = 0;
		int L = SB.length();
		if (L != 0 && SB.charAt(L - 1) != '?')
			SB.append ((char)38);
		SB.append (Name);
		SB.append ((char)61);
		SB.append (SBEncoding.urlEncode(Value));
	}

	/**
	 * Accepts the body only if Content-Type is one of five JSON or JavaScript media types, then
	 * parses it and requires an object at the root. The caller owns the returned object and must
	 * free it.
	 */
	protected final TElJsonObject parseJsonResponse(TElStringList ResponseHeader, byte[] ResponseBody)
	{
		try
		{
			String S = "";
			TElJsonObject result = null;
			TElJsonEntity Root = null;
			S = SBOAuth2.getHeaderByName(ResponseHeader, "Content-Type");
			if (!SBStrUtils.stringIsEmpty(S))
			{
				// Reduces the header value to the part the helper returns for an empty parameter
				// name, so that part alone is compared against the allowed types.
				S = SBOAuth2.getHeaderParam(S, SBStrUtils.EmptyString);
				if (!SBStrUtils.stringEquals(S, "application/js", true) && !SBStrUtils.stringEquals(S, "application/json", true) && !SBStrUtils.stringEquals(S, "application/javascript", true) && !SBStrUtils.stringEquals(S, "application/x-javascript", true) && !SBStrUtils.stringEquals(S, "text/javascript", true))
					throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { String.format("Invalid response content type: %s", new Object[] { S }) }), 14593);
				try
				{
					Root = TElJsonEntity.read(TElJsonEntity.class, ResponseBody);
					if (!(Root instanceof TElJsonObject))
					{
						Object[] os = new Object[] { Root };
						// A non-object root is freed here before the error is raised, because no
						// caller receives it.
						SBUtils.freeAndNil(os);
						Root = (TElJsonEntity)os[0];
						throw new EElOAuth2Error("JSON root entity must be an object", 14593);
					}

					result = (TElJsonObject)Root;
				}
				catch (Exception E)
				{
					// Every exception raised in the try, including the non-object root error,
					// reaches this handler: if defaultExceptionHandler returns false it is wrapped
					// as a format error, otherwise it is rethrown unchanged.
					if (!SBUtils.defaultExceptionHandler(E))
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", E.getMessage());
					else
						throw E;
				}


			}
			else
				throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "No content type specified in the response header" }), 14593);
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Reads a JSON token reply into the fields. Checks run in this order: state echo, server
	 * error, the required access_token and token_type strings, then the optional expires_in,
	 * refresh_token and scope. An optional key that is absent leaves its field as it was, and a
	 * key that is present with the wrong type fails the whole reply.
	 */
	protected final void processJsonResponse(TElStringList ResponseHeader, byte[] ResponseBody)
	{
		try
		{
			int I = 0;
			TElJsonEntity Value = null;
			TElJsonObject Root = parseJsonResponse(ResponseHeader, ResponseBody);
			try
			{
				// The state is checked before the error key, so a server error reply with a wrong
				// or missing state is reported as a state mismatch, not as the server error.
				if (!SBStrUtils.stringIsEmpty(FState))
				{
					I = Root.indexOf("state");
					if (I < 0)
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid state parameter value");
					Value = Root.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid state parameter value");
					if (!SBStrUtils.stringEquals(((TElJsonValue)Value).getAsString(), FState))
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid state parameter value");
				}

				if (Root.indexOf("error") >= 0)
					raiseJsonError(Root);
				I = Root.indexOf("access_token");
				if (I < 0)
					throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "No access token returned by authorization server");
				Value = Root.valueAtIndex(I);
				if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
					throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid access token value type");
				FAccessToken = ((TElJsonValue)Value).getAsString();
				I = Root.indexOf("token_type");
				if (I < 0)
					throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "No token type returned by authorization server");
				Value = Root.valueAtIndex(I);
				if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
					throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid token type value type");
				FTokenType = ((TElJsonValue)Value).getAsString();
				I = Root.indexOf("expires_in");
				if (I >= 0)
				{
					Value = Root.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue))
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid expires value type");
					try
					{
						// The number is rounded to whole seconds: 3599.6 becomes 3600, and
						// FExpiresAt below becomes UTC now plus 3600 seconds.
						FExpiresIn = (int)system.fpc_round_real(((TElJsonValue)Value).getAsNumber());
					}
					catch (Exception E)
					{
						if (!SBUtils.defaultExceptionHandler(E))
							throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid expires value type");
						else
							throw E;
					}

					FExpiresAt = SBUtils.dateTimeAddSeconds(SBUtils.dateTimeUtcNow(), FExpiresIn);
				}

				I = Root.indexOf("refresh_token");
				if (I >= 0)
				{
					Value = Root.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid refresh token value type");
					FRefreshToken = ((TElJsonValue)Value).getAsString();
				}

				I = Root.indexOf("scope");
				if (I >= 0)
				{
					Value = Root.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
						throw new EElOAuth2Error(14593, "Invalid OAuth response format: %s", "Invalid scope value type");
					FScope = ((TElJsonValue)Value).getAsString();
				}

			}
			finally
			{
				// Root is freed in finally whether parsing succeeds or throws. Every value kept
				// was copied out as a string or int first.
				Object[] os = new Object[] { Root };
				SBUtils.freeAndNil(os);
				Root = (TElJsonObject)os[0];
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}

	}

	/**
	 * Reads an authorization redirect from the first header line and pulls code or token fields
	 * from its query or fragment. An HTTP status line must carry 302, and the URL then comes from
	 * the Location header. A request line starting with "GET " yields its request target. Any
	 * other first line is used whole as the URL.
	 */
	protected final void processUrlResponse(TElStringList ResponseHeader)
	{
		try
		{
			String S = "";
			String Params = "";
			int I1 = 0;
			int I2 = 0;
			int HttpResult = 0;
			if (ResponseHeader == null || ResponseHeader.getCount() == 0)
				throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "No Location field in the response" }), 14593);
			S = ResponseHeader.getString(0);
			if (!SBStrUtils.stringStartsWith(S, "HTTP/1.", true))
			{
				if (SBStrUtils.stringStartsWith(S, "GET ", true))
				{
					I2 = SBStrUtils.stringLastIndexOf(S, (char)32);
					// Keeps the text between "GET " and the last space. For "GET /cb?code=x
					// HTTP/1.1" that is the target "/cb?code=x".
					S = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(S, 5, I2 - 4 - 1));
				}

			}
			else
			{
				I1 = SBStrUtils.stringIndexOf(S, (char)32);
				// The 302 check runs only when both the first and second spaces are found. A
				// status line lacking them goes straight to the Location lookup.
				if (I1 >= 1)
				{
					I2 = SBStrUtils.stringIndexOf(S, (char)32, I1 + 1);
					if (I2 >= 1)
					{
						S = SBStrUtils.stringSubstring(S, I1 + 1, I2 - I1 - 1);
						HttpResult = SBStrUtils.strToIntDef(S, 0);
						if (HttpResult != 302)
							throw new EElOAuth2Error(String.format("Invalid HTTP response code received (%d) while %d expected", new Object[] { HttpResult, 302 }), 14592);
					}

				}

				S = SBOAuth2.getHeaderByName(ResponseHeader, "Location");
				if (SBStrUtils.stringIsEmpty(S))
					throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "No Location field in the response" }), 14593);
			}

			// The authorization code flow returns results in the query, while every other grant
			// type here returns them in the fragment.
			switch (FGrantType)
			{
			case oauthAuthorizationCode:
				Params = SBOAuth2.getQueryFromURL(S);
				break;
			default:
				Params = SBOAuth2.getFragmentFromURL(S);
				break;
			}

			if (!SBStrUtils.stringIsEmpty(Params))
			{
				// Removes the first character of the extracted query or fragment before named
				// parameters are looked up in it.
				Params = SBStrUtils.stringRemove(Params, 1, 1);
				if (!SBStrUtils.stringIsEmpty(FState))
				{
					S = SBOAuth2.getQueryParam(Params, "state");
					// Unlike the JSON path, a missing state is rejected here whenever FState is
					// set, and it raises a different error code from the format errors.
					if (SBStrUtils.stringIsEmpty(S) || !SBStrUtils.stringEquals(S, FState))
						throw new EElOAuth2Error("Invalid state parameter value", 14594);
				}

				if (!SBStrUtils.stringIsEmpty(SBOAuth2.getQueryParam(Params, "error")))
					raiseUrlError(Params);
				// All fields are read unconditionally, so a code-flow redirect leaves FAccessToken
				// empty and an implicit redirect leaves FCode empty.
				FCode = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "code"), false);
				FAccessToken = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "access_token"), false);
				FTokenType = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "token_type"), false);
				// A missing or non-numeric expires_in becomes 0, which leaves FExpiresAt at its
				// placeholder. refresh_token and scope below replace earlier values only when
				// non-empty.
				FExpiresIn = SBStrUtils.strToIntDef(SBOAuth2.getQueryParam(Params, "expires_in"), 0);
				if (FExpiresIn > 0)
					FExpiresAt = SBUtils.dateTimeAddSeconds(SBUtils.dateTimeUtcNow(), FExpiresIn);
				S = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "refresh_token"), false);
				if (!SBStrUtils.stringIsEmpty(S))
					FRefreshToken = S;
				S = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "scope"), false);
				if (!SBStrUtils.stringIsEmpty(S))
					FScope = S;
			}
			else
				throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "No authorization result data" }), 14593);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Always throws. It raises a server error carrying error, error_description, error_uri and the
	 * locally held FState. A missing "error" key or a non-string value raises a format error
	 * instead.
	 */
	protected final void raiseJsonError(TElJsonObject Error)
	{
		try
		{
			String Name = "";
			String Description = "";
			String Uri = "";
			int i = 0;
			TElJsonEntity Value = null;
			Name = SBStrUtils.EmptyString;
			Description = SBStrUtils.EmptyString;
			Uri = SBStrUtils.EmptyString;
			int I = Error.indexOf("error");
			if (I >= 0)
			{
				Value = Error.valueAtIndex(I);
				if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
					throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "Invalid error specified value type" }), 14593);
				Name = ((TElJsonValue)Value).getAsString();
				I = Error.indexOf("error_description");
				if (I >= 0)
				{
					Value = Error.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
						throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "Invalid error description value type" }), 14593);
					Description = ((TElJsonValue)Value).getAsString();
				}

				I = Error.indexOf("error_uri");
				if (I >= 0)
				{
					Value = Error.valueAtIndex(I);
					if (!(Value instanceof TElJsonValue) || !((TElJsonValue)Value).getIsString())
						throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "Invalid error URI value type" }), 14593);
					Uri = ((TElJsonValue)Value).getAsString();
				}

				throw new EElOAuth2ServerError(Name, Description, Uri, FState);
			}
			else
				throw new EElOAuth2Error(String.format("Invalid OAuth response format: %s", new Object[] { "No error specifier received" }), 14593);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Always throws. Missing parameters come through as empty strings. FState is overwritten with
	 * the state returned in the redirect, so after this call getState reports the server's value,
	 * which may be empty.
	 */
	protected final void raiseUrlError(String Params)
	{
		try
		{
			String Name = "";
			String Description = "";
			String Uri = "";
			Name = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "error"), false);
			Description = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "error_description"), false);
			Uri = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "error_uri"), false);
			FState = SBEncoding.urlDecode(SBOAuth2.getQueryParam(Params, "state"), false);
			throw new EElOAuth2ServerError(Name, Description, Uri, getState());
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Dispatches a reply by current state and returns true when the flow is finished. It returns
	 * false only after a code-flow redirect, when it has filled Method, URL, RequestHeader and
	 * RequestBody with the token exchange request to send next. On the true paths the outputs stay
	 * at method 0, empty URL and an empty body.
	 */
	protected final boolean process(TElStringList ResponseHeader, byte[] ResponseBody, int[] Method, String[] URL, TElStringList RequestHeader, byte[][] RequestBody)
	{
		URL[0] = null;
		RequestBody[0] = null;
		String S = "";
		Method[0] = 0;
		boolean result = false;
		result = false;
		StringBuilder SB = new StringBuilder();
		Method[0] = 0;
		S = SBStrUtils.EmptyString;
		URL[0] = SBStrUtils.EmptyString;
		RequestBody[0] = new byte[0];
		if (!SBStrUtils.stringIsEmpty(FRefreshToken))
		{
			// Cleared before parsing. A reply without refresh_token keeps the one just used.
			String HeldRefreshToken = FRefreshToken;
			FRefreshToken = SBStrUtils.EmptyString;
			processJsonResponse(ResponseHeader, ResponseBody);
			if (SBStrUtils.stringIsEmpty(FRefreshToken))
				FRefreshToken = HeldRefreshToken;
			FComplete = true;
			result = true;
		}
		else
		{

			// Reached only with no refresh token held, which start guarantees by clearing it.
			switch (FGrantType)
			{
			case oauthAuthorizationCode:
				if (!SBStrUtils.stringIsEmpty(FCode))
				{
					// The code is cleared before parsing, so the following call does not treat
					// another reply as a token answer.
					FCode = SBStrUtils.EmptyString;
					processJsonResponse(ResponseHeader, ResponseBody);
					FComplete = true;
					result = true;
				}
				else
				{
					processUrlResponse(ResponseHeader);
					Method[0] = 2;
					URL[0] = FTokenURL;
					SBOAuth2.setHeaderByName(RequestHeader, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
					appendParam(SB, "grant_type", "authorization_code");
					appendParam(SB, "code", FCode);
					appendParam(SB, "redirect_uri", FRedirectURL);
					// Client secret is sent only together with a non-empty client id.
					if (!SBStrUtils.stringIsEmpty(FClientID))
					{
						appendParam(SB, "client_id", FClientID);
						if (!SBStrUtils.stringIsEmpty(FClientSecret))
							appendParam(SB, "client_secret", FClientSecret);
					}

					if (!SBStrUtils.stringIsEmpty(FState))
						appendParam(SB, "state", FState);
					// The body is form data with no leading "?": the first appendParam sees an
					// empty builder and adds no "&".
					appendCustomParams(SB);
					S = SB.toString();
					Object[] os = new Object[] { SB };
					SBUtils.freeAndNil(os);
					SB = (StringBuilder)os[0];
					RequestBody[0] = SBUtils.bytesOfString(S);
					String[] ss = new String[] { S };
					SBUtils.releaseString(ss);
					S = ss[0];
					// Content-Length is the byte length of the encoded body, not the character
					// count of S.
					SBOAuth2.setHeaderByName(RequestHeader, "Content-Length", SBStrUtils.intToStr(RequestBody[0] != null ? RequestBody[0].length : 0));
					result = false;
				}

				break;
			case oauthImplicit:
				processUrlResponse(ResponseHeader);
				FComplete = true;
				result = true;
				break;
			case oauthClientCredentials:
			case oauthResourceOwnerPassword:
				processJsonResponse(ResponseHeader, ResponseBody);
				FComplete = true;
				result = true;
				break;
			}

		}

		return result;
	}

	/**
	 * Builds a token request with grant_type=refresh_token against FTokenURL. It needs a non-empty
	 * FRefreshToken, which it keeps so that the next process call takes the refresh branch. Access
	 * token, type, expiry and completion are reset, so a failed refresh leaves no stale token
	 * readable.
	 */
	protected final void refresh(int[] Method, String[] URL, TElStringList RequestHeader, byte[][] RequestBody)
	{
		try
		{
			URL[0] = null;
			RequestBody[0] = null;
			String S = "";
			Method[0] = 0;
			if (!SBStrUtils.stringIsEmpty(FRefreshToken))
			{
				FAccessToken = SBStrUtils.EmptyString;
				FComplete = false;
				FExpiresIn = 0;
				// Resets the expiry to the same one-year-ahead value used by start and the
				// constructor.
				FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
				FTokenType = SBStrUtils.EmptyString;
				Method[0] = 2;
				URL[0] = FTokenURL;
				S = SBStrUtils.EmptyString;
				StringBuilder SB = new StringBuilder();
				SBOAuth2.setHeaderByName(RequestHeader, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				appendParam(SB, "grant_type", "refresh_token");
				appendParam(SB, "refresh_token", FRefreshToken);
				if (!SBStrUtils.stringIsEmpty(FClientID))
				{
					appendParam(SB, "client_id", FClientID);
					if (!SBStrUtils.stringIsEmpty(FClientSecret))
						appendParam(SB, "client_secret", FClientSecret);
				}

				appendCustomParams(SB);
				S = SB.toString();
				Object[] os = new Object[] { SB };
				SBUtils.freeAndNil(os);
				SB = (StringBuilder)os[0];
				RequestBody[0] = SBUtils.bytesOfString(S);
				String[] ss = new String[] { S };
				SBUtils.releaseString(ss);
				S = ss[0];
				SBOAuth2.setHeaderByName(RequestHeader, "Content-Length", SBStrUtils.intToStr(RequestBody[0] != null ? RequestBody[0].length : 0));
			}
			else
				throw new EElOAuth2Error("No refresh token returned by authorization server", 14596);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Clears every earlier result, including the refresh token, so the replies that follow go
	 * through the grant-type branches of process. The code and implicit flows produce only a URL
	 * for the user agent to visit, with method code 1 and an empty body. The client credentials
	 * and password flows produce a form-encoded request to FTokenURL with method code 2.
	 */
	protected final void start(int[] Method, String[] URL, TElStringList RequestHeader, byte[][] RequestBody)
	{
		URL[0] = null;
		RequestBody[0] = null;
		String S = "";
		Method[0] = 0;
		StringBuilder SB = new StringBuilder();
		FAccessToken = SBStrUtils.EmptyString;
		FCode = SBStrUtils.EmptyString;
		FComplete = false;
		FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
		FExpiresIn = 0;
		FRefreshToken = SBStrUtils.EmptyString;
		FTokenType = SBStrUtils.EmptyString;
		Method[0] = 0;
		URL[0] = SBStrUtils.EmptyString;
		S = SBStrUtils.EmptyString;
		RequestBody[0] = new byte[0];
		switch (FGrantType)
		{
		case oauthAuthorizationCode:
			Method[0] = 1;
			SB.append(FAuthURL);
			// The "?" appended after FAuthURL makes appendParam add no "&" before the first
			// parameter. If FAuthURL already has a query, the result holds a second "?".
			SB.append ((char)63);
			appendParam(SB, "response_type", "code");
			appendParam(SB, "client_id", FClientID);
			if (!SBStrUtils.stringIsEmpty(FRedirectURL))
				appendParam(SB, "redirect_uri", FRedirectURL);
			if (!SBStrUtils.stringIsEmpty(FScope))
				appendParam(SB, "scope", FScope);
			if (!SBStrUtils.stringIsEmpty(FState))
				appendParam(SB, "state", FState);
			appendCustomParams(SB);
			URL[0] = SB.toString();
			break;
		case oauthClientCredentials:
			Method[0] = 2;
			URL[0] = FTokenURL;
			SBOAuth2.setHeaderByName(RequestHeader, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			// With the Basic header the credentials are "client_id:client_secret" in Base64. Id
			// "a" and secret "b" give "a:b" and then "Basic YTpi". An empty secret still yields
			// "a:".
			if (!FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID))
			{
				// HTTP Basic authentication with "client_id:client_secret"
				String[] Credentials = new String[] { "" };
				system.fpc_unicodestr_concat_multi(Credentials, new String[] { FClientID, ":", FClientSecret });
				S = SBEncoding.base64EncodeString(Credentials[0], false);
				String[] AuthValue = new String[] { "" };
				system.fpc_unicodestr_concat(AuthValue, "Basic ", S);
				SBOAuth2.setHeaderByName(RequestHeader, "Authorization", AuthValue[0]);
				String[] ss = new String[] { S };
				SBUtils.releaseString(ss);
				S = ss[0];
			}

			appendParam(SB, "grant_type", "client_credentials");
			// When FUseURLParams is true, credentials go into the body instead of the header, and
			// a secret is sent only with an id.
			if (FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID))
			{
				appendParam(SB, "client_id", FClientID);
				if (!SBStrUtils.stringIsEmpty(FClientSecret))
					appendParam(SB, "client_secret", FClientSecret);
			}

			if (!SBStrUtils.stringIsEmpty(FScope))
				appendParam(SB, "scope", FScope);
			appendCustomParams(SB);
			S = SB.toString();
			{
				Object[] os = new Object[] { SB };
				SBUtils.freeAndNil(os);
				SB = (StringBuilder)os[0];
			}
			RequestBody[0] = SBUtils.bytesOfString(S);
			{
				String[] ss = new String[] { S };
				SBUtils.releaseString(ss);
				S = ss[0];
			}
			SBOAuth2.setHeaderByName(RequestHeader, "Content-Length", SBStrUtils.intToStr(RequestBody[0] != null ? RequestBody[0].length : 0));
			break;
		case oauthResourceOwnerPassword:
			Method[0] = 2;
			URL[0] = FTokenURL;
			SBOAuth2.setHeaderByName(RequestHeader, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			if (!FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID))
			{
				// HTTP Basic authentication with "client_id:client_secret"
				String[] Credentials = new String[] { "" };
				system.fpc_unicodestr_concat_multi(Credentials, new String[] { FClientID, ":", FClientSecret });
				S = SBEncoding.base64EncodeString(Credentials[0], false);
				String[] AuthValue = new String[] { "" };
				system.fpc_unicodestr_concat(AuthValue, "Basic ", S);
				SBOAuth2.setHeaderByName(RequestHeader, "Authorization", AuthValue[0]);
				String[] ss = new String[] { S };
				SBUtils.releaseString(ss);
				S = ss[0];
			}

			appendParam(SB, "grant_type", "password");
			// User name and password pass through utf8Encode before appendParam URL-encodes them.
			appendParam(SB, "username", SBOAuth2.utf8Encode(FUserName));
			appendParam(SB, "password", SBOAuth2.utf8Encode(FPassword));
			if (FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID))
			{
				appendParam(SB, "client_id", FClientID);
				if (!SBStrUtils.stringIsEmpty(FClientSecret))
					appendParam(SB, "client_secret", FClientSecret);
			}

			if (!SBStrUtils.stringIsEmpty(FScope))
				appendParam(SB, "scope", FScope);
			appendCustomParams(SB);
			S = SB.toString();
			{
				Object[] os = new Object[] { SB };
				SBUtils.freeAndNil(os);
				SB = (StringBuilder)os[0];
			}
			RequestBody[0] = SBUtils.bytesOfString(S);
			{
				String[] ss = new String[] { S };
				SBUtils.releaseString(ss);
				S = ss[0];
			}
			SBOAuth2.setHeaderByName(RequestHeader, "Content-Length", SBStrUtils.intToStr(RequestBody[0] != null ? RequestBody[0].length : 0));
			break;
		case oauthImplicit:
			Method[0] = 1;
			SB.append(FAuthURL);
			SB.append ((char)63);
			appendParam(SB, "response_type", "token");
			// client_id is added even when empty, unlike redirect_uri, scope and state, which are
			// skipped when empty.
			appendParam(SB, "client_id", FClientID);
			if (!SBStrUtils.stringIsEmpty(FRedirectURL))
				appendParam(SB, "redirect_uri", FRedirectURL);
			if (!SBStrUtils.stringIsEmpty(FScope))
				appendParam(SB, "scope", FScope);
			if (!SBStrUtils.stringIsEmpty(FState))
				appendParam(SB, "state", FState);
			appendCustomParams(SB);
			URL[0] = SB.toString();
			break;
		}

	}

	/**
	 * Returns the empty string when no custom parameter list exists. Otherwise it returns whatever
	 * the list's value lookup gives for Name.
	 */
	public final String getCustomParam(String Name)
	{
		String result = "";
		if (FCustomParams != null)
			result = FCustomParams.value(Name);
		else
			result = SBStrUtils.EmptyString;
		return result;
	}

	/**
	 * Creates the list lazily: setting an empty value while no list exists does nothing. After the
	 * assignment an empty list is released, putting FCustomParams back to its initial null state.
	 * An empty name is rejected.
	 */
	public final void setCustomParam(String Name, String Value)
	{
		try
		{
			if (!SBStrUtils.stringIsEmpty(Name))
			{
				if (FCustomParams == null)
				{
					if (SBStrUtils.stringIsEmpty(Value))
						return;
					FCustomParams = new TElStringList ();
				}

				FCustomParams.setValue(Name, Value);
				if (FCustomParams.getCount() == 0)
				{
					Object[] os = new Object[] { FCustomParams };
					SBUtils.freeAndNil(os);
					FCustomParams = (TElStringList)os[0];
				}
			}
			else
				throw new EElOAuth2Error(14597, "Name of custom parameter must not be empty");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Defaults to the resource owner password grant, with every string empty and the expiry
	 * placeholder one year ahead.
	 */
	public TElOAuth2Client()
	{
		super();
		FAccessToken = SBStrUtils.EmptyString;
		FAuthURL = SBStrUtils.EmptyString;
		FClientID = SBStrUtils.EmptyString;
		FClientSecret = SBStrUtils.EmptyString;
		FCode = SBStrUtils.EmptyString;
		FComplete = false;
		FCustomParams = null;
		FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
		FExpiresIn = 0;
		FGrantType = TSBOAuth2GrantType.oauthResourceOwnerPassword;
		FPassword = SBStrUtils.EmptyString;
		FRedirectURL = SBStrUtils.EmptyString;
		FRefreshToken = SBStrUtils.EmptyString;
		FScope = SBStrUtils.EmptyString;
		FState = SBStrUtils.EmptyString;
		FTokenType = SBStrUtils.EmptyString;
		FTokenURL = SBStrUtils.EmptyString;
		FUseURLParams = false;
		FUserName = SBStrUtils.EmptyString;
	}

	/**
	 * Releases the custom parameter list before the base class tears down.
	 */
	@Override
	public void Destroy()
	{
		Object[] os = new Object[] { FCustomParams };
		SBUtils.freeAndNil(os);
		FCustomParams = (TElStringList)os[0];
		super.Destroy();
	}

	/**
	 * Replaces all custom parameters with a copy of Params through assign. A null argument clears
	 * them.
	 */
	public final void applyCustomParams(TElStringList Params)
	{
		if (Params != null)
		{
			if (FCustomParams == null)
				FCustomParams = new TElStringList ();
			FCustomParams.assign(Params);
		}
		else
			clearCustomParams();
	}

	public final void clearCustomParams()
	{
		Object[] os = new Object[] { FCustomParams };
		SBUtils.freeAndNil(os);
		FCustomParams = (TElStringList)os[0];
	}

	/**
	 * Allocates the request first and passes its own header list, so the protected process writes
	 * headers straight into it. When the flow is finished, the request is released through
	 * freeAndNil and the value left in the slot is returned, so callers get a request to send only
	 * while another round trip is needed. Any exception releases the request before it propagates.
	 */
	public final TElOAuth2Request process(TElStringList ResponseHeader, byte[] ResponseBody)
	{
		TElOAuth2Request result = new TElOAuth2Request ();
		try
		{
			int[] Method = new int[1];
			String[] URL = new String[1];
			TElStringList RequestHeader = result.FHeader;
			byte[][] RequestBody = new byte[1][];
			boolean finished = process(ResponseHeader, ResponseBody, Method, URL, RequestHeader, RequestBody);
			result.FMethod = Method[0];
			result.FURL = URL[0];
			result.FBody = RequestBody[0];
			if (finished)
			{
				Object[] os = new Object[] { result };
				SBUtils.freeAndNil(os);
				result = (TElOAuth2Request)os[0];
			}
			return result;
		}
		catch (Throwable e)
		{
			Object[] os = new Object[] { result };
			SBUtils.freeAndNil(os);
			result = (TElOAuth2Request)os[0];
			throw rethrow(e);
		}

	}

	/**
	 * Wraps the protected refresh in the same way. It always returns the built request, because a
	 * refresh request must always be sent and answered through process.
	 */
	public final TElOAuth2Request refresh()
	{
		TElOAuth2Request result = new TElOAuth2Request ();
		try
		{
			int[] Method = new int[1];
			String[] URL = new String[1];
			TElStringList RequestHeader = result.FHeader;
			byte[][] RequestBody = new byte[1][];
			refresh(Method, URL, RequestHeader, RequestBody);
			result.FMethod = Method[0];
			result.FURL = URL[0];
			result.FBody = RequestBody[0];
			return result;
		}
		catch (Throwable e)
		{
			Object[] os = new Object[] { result };
			SBUtils.freeAndNil(os);
			result = (TElOAuth2Request)os[0];
			throw rethrow(e);
		}

	}

	/**
	 * Same wrapper pattern as refresh. Call it before process, because it resets the state that
	 * process branches on.
	 */
	public final TElOAuth2Request start()
	{
		TElOAuth2Request result = new TElOAuth2Request ();
		try
		{
			int[] Method = new int[1];
			String[] URL = new String[1];
			TElStringList RequestHeader = result.FHeader;
			byte[][] RequestBody = new byte[1][];
			start(Method, URL, RequestHeader, RequestBody);
			result.FMethod = Method[0];
			result.FURL = URL[0];
			result.FBody = RequestBody[0];
			return result;
		}
		catch (Throwable e)
		{
			Object[] os = new Object[] { result };
			SBUtils.freeAndNil(os);
			result = (TElOAuth2Request)os[0];
			throw rethrow(e);
		}

	}

	public String getAccessToken()
	{
		String result = "";
		result = FAccessToken;
		return result;
	}

	public String getAuthURL()
	{
		String result = "";
		result = FAuthURL;
		return result;
	}

	public void setAuthURL(String value)
	{
		FAuthURL = value;
	}

	public String getClientID()
	{
		String result = "";
		result = FClientID;
		return result;
	}

	public void setClientID(String value)
	{
		FClientID = value;
	}

	public String getClientSecret()
	{
		String result = "";
		result = FClientSecret;
		return result;
	}

	public void setClientSecret(String value)
	{
		FClientSecret = value;
	}

	/**
	 * Becomes true only after process has stored an access token from the final reply.
	 */
	public boolean getComplete()
	{
		boolean result = false;
		result = FComplete;
		return result;
	}

	/**
	 * Holds a placeholder one year ahead until a reply carries expires_in, so check getExpiresIn
	 * for 0 before trusting this value.
	 */
	public Date getExpiresAt()
	{
		Date result = null;
		result = FExpiresAt;
		return result;
	}

	public int getExpiresIn()
	{
		int result = 0;
		result = FExpiresIn;
		return result;
	}

	public TSBOAuth2GrantType getGrantType()
	{
		TSBOAuth2GrantType result = TSBOAuth2GrantType.oauthAuthorizationCode;
		result = FGrantType;
		return result;
	}

	/**
	 * Read by start and process on every call. Changing it between them makes process parse the
	 * reply by the new type.
	 */
	public void setGrantType(TSBOAuth2GrantType value)
	{
		FGrantType = value;
	}

	public String getPassword()
	{
		String result = "";
		result = FPassword;
		return result;
	}

	public void setPassword(String value)
	{
		FPassword = value;
	}

	public String getRedirectURL()
	{
		String result = "";
		result = FRedirectURL;
		return result;
	}

	public void setRedirectURL(String value)
	{
		FRedirectURL = value;
	}

	public String getRefreshToken()
	{
		String result = "";
		result = FRefreshToken;
		return result;
	}

	/**
	 * A non-empty value routes the next process call to the refresh branch, and start clears it.
	 */
	public void setRefreshToken(String value)
	{
		FRefreshToken = value;
	}

	public String getScope()
	{
		String result = "";
		result = FScope;
		return result;
	}

	public void setScope(String value)
	{
		FScope = value;
	}

	public String getState()
	{
		String result = "";
		result = FState;
		return result;
	}

	/**
	 * Set this before start: it is sent in authorization requests and then required in replies. A
	 * URL error reply overwrites it.
	 */
	public void setState(String value)
	{
		FState = value;
	}

	public String getTokenType()
	{
		String result = "";
		result = FTokenType;
		return result;
	}

	public String getTokenURL()
	{
		String result = "";
		result = FTokenURL;
		return result;
	}

	public void setTokenURL(String value)
	{
		FTokenURL = value;
	}

	public boolean getUseURLParams()
	{
		boolean result = false;
		result = FUseURLParams;
		return result;
	}

	public void setUseURLParams(boolean value)
	{
		FUseURLParams = value;
	}

	public String getUserName()
	{
		String result = "";
		result = FUserName;
		return result;
	}

	public void setUserName(String value)
	{
		FUserName = value;
	}
	static 
	{
		fpc_init_typed_consts_helper();
	}
	public static void fpc_init_typed_consts_helper()
	{
	}
	/**
	 * The unchecked cast to T lets any Throwable, checked ones included, escape methods that
	 * declare none. Callers write "throw rethrow(e)", so the throw statement still ends the path
	 * even though this method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}

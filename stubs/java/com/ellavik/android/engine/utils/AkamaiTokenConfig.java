package com.ellavik.android.engine.utils;

/**
 * Stand-in for the Akamai token-auth library's config (not served by any registry): the fields of
 * an edge-authorization token that AptvEngineUtils sets before asking for a token.
 */
public class AkamaiTokenConfig {

	String key;
	String acl;
	long window;
	char fieldDelimiter = '~';

	public void setKey(String key) {
		this.key = key;
	}

	public void setAcl(String acl) {
		this.acl = acl;
	}

	public void setWindow(long window) {
		this.window = window;
	}

	public void setFieldDelimiter(char fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}
}

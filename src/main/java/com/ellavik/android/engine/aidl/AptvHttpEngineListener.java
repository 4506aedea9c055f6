/*
 * Receives a response in three parts: the body stream, the headers map and the status code.
 */
package com.ellavik.android.engine.aidl;

import java.io.InputStream;
import java.util.HashMap;

public interface AptvHttpEngineListener {
	public void PayLoad(InputStream stream);
	
	public void Header(HashMap<String, String> headers);
	
	public void connectionResponse(int responseCode);
}

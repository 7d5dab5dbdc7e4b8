/*
 * Bundles seven public string fields and a debug flag, with Print writing all eight values on one
 * info line to the "Metad" logger.
 */
package com.example.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidMessage {
	public String unityObject;
	public String unityMethodName;
	public String unityPayMethodName;
	public String unityGiftMethodName;
	public String unityRealName;
	public String TAG;
	/**
	 * Starts false, so Print shows isDebug:false until a caller sets it.
	 */
	public boolean isDebug = false;
	public String payTestId;
	
	public void Print() {
		Logger logger = LoggerFactory.getLogger("Metad");
		logger.info("unityObject:"+unityObject+"  unityMethodName:"+unityMethodName+
				"  unityPayMethodName:"+unityPayMethodName+
				" unityGiftMethodName:"+unityGiftMethodName+
				" unityRealName:"+unityRealName+
				"  TAG:"+TAG+ 
				" isDebug:"+isDebug+
				" payTestId:"+payTestId);
	}
}

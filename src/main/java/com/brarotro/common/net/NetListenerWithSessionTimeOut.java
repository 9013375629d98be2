/*
 * NetListener with session-timeout and kick-line callbacks; isNeedParentOpFirst returns true
 * unless overridden.
 */
package com.brarotro.common.net;

public abstract class NetListenerWithSessionTimeOut implements NetListener{

	abstract public void onSessionTimeOut(HttpManager.QueuedRequest qr);
	
	abstract public void onSessionKickLine(HttpManager.QueuedRequest qr);
	
	public boolean isNeedParentOpFirst(){
		return true;
	}
	
}

/*
 * Serializable record of user id, names and an extra string map, all public fields.
 */
package com.brarotro.common.entity;

import java.io.Serializable;
import java.util.Map;

public class MerInfo implements Serializable {
	private static final long serialVersionUID = 4657488824038632939L;
	public String userId;
	public String userName;
	public String realName;
	public Map<String, String> storeExt;
}

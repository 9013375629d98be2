/*
 * A serializable record of user details whose only readable part is the nested community, which
 * exposes just its id.
 */
package com.brarotro.common.entity;

import java.io.Serializable;

/**
 * 用户详细信息
 */
public class MyDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private Comm comm;

	public Comm getComm() {
		return comm;
	}

	/** 所属社区 */
	public static class Comm implements Serializable {
		private static final long serialVersionUID = 1L;

		private String commId;

		public String getCommId() {
			return commId;
		}
	}
}

/*
 * Serializable type that compares itself to another T through equals and equalsNum.
 */
package com.brarotro.common.util;

import java.io.Serializable;

public interface SerializableInterface<T extends Serializable> extends Serializable {

	public boolean equals(T obj);
	
	/**相等,id
	 */
	public boolean equalsNum(T obj);

}

/*
 * Reads the long handle of an InternalHandle for other code in this package.
 */
package com.torrerio.data;

final class InternalHandleHelper {
	
	public static long getHandle(InternalHandle handle) {
		return handle.getHandle();
	}

}

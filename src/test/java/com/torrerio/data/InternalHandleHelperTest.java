/*
 * Checks that getHandle gives different handles for two distinct, freshly built objects of
 * different types.
 */
package com.torrerio.data;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class InternalHandleHelperTest {

	@Test
	void distinctObjectsHaveDistinctHandles() {
		assertNotEquals(InternalHandleHelper.getHandle(new Workspace()), InternalHandleHelper.getHandle(new GeoPoint(0, 0)));
	}
}

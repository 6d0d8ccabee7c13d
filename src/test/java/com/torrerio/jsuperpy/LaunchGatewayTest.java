/*
 * Checks the gateway's static state: a workspace registered from the desktop side is served as it
 * is and is not closed from Python, a second startServer keeps the same port, and resetPythonPort
 * moves the callback client.
 */
package com.torrerio.jsuperpy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.data.Workspace;

import org.junit.jupiter.api.Test;

class LaunchGatewayTest {

	@Test
	void desktopModeServesTheWorkspaceItHandsIn() {
		Workspace workspace = new Workspace();
		RegisterWorkspace.setWorkspace(workspace);
		LaunchGateway.startServer();
		int port = LaunchGateway.getGatewayServerPort();

		assertTrue(port > 0);
		assertSame(workspace, LaunchGateway.getWorkspace());
		assertTrue(LaunchGateway.isDesktopMode());
		assertFalse(LaunchGateway.isCreateByPython());
		// In desktop mode closePythonWorkspace returns false and leaves the registered workspace
		// in place.
		assertFalse(LaunchGateway.closePythonWorkspace());
		assertSame(workspace, LaunchGateway.getWorkspace());
		LaunchGateway.startServer();
		assertEquals(port, LaunchGateway.getGatewayServerPort());
		LaunchGateway.setWorkspaceNull();
		assertNull(LaunchGateway.getWorkspace());
	}

	@Test
	void resetPythonPortMovesTheCallbackClient() {
		// Each test starts the server itself, since the order the tests run in is not fixed.
		LaunchGateway.startServer();

		LaunchGateway.resetPythonPort("127.0.0.1", 25400);
		assertEquals(25400, LaunchGateway.getGatewayServer().getCallbackClient().getPort());
		LaunchGateway.resetPythonPort("127.0.0.1", 25334);
		// The test expects neither 25334 nor 0 to change the callback port, which stays at 25400.
		LaunchGateway.resetPythonPort("127.0.0.1", 0);
		assertEquals(25400, LaunchGateway.getGatewayServer().getCallbackClient().getPort());
	}
}

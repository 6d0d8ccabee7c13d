/*
 * Holds a single py4j GatewayServer in static state and passes a LaunchGateway instance as its
 * entry point, so the Python side can call these methods. Workspace calls are delegated to
 * RegisterWorkspace. startServer must run first: before it, the port getter returns -1, the server
 * getters return null, and resetPythonPort has no server to act on. In non-desktop mode, the bound
 * port is reported to a caller-supplied socket.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.Workspace;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import py4j.CallbackClient;
import py4j.GatewayServer;

public final class LaunchGateway {
	private static GatewayServer m_gatewayServer;

	private LaunchGateway() {
	}
    
	/**
	 * Set only after the server starts; while it is true, later startServer calls do nothing.
	 */
	private static boolean m_start = false;
	
	private static boolean m_isDesktopMode = false;

	public static void startServer() {
		startServer(null, -1, true);
	}
	
	public static int getGatewayServerPort() {
		if (m_gatewayServer != null) {
			return m_gatewayServer.getListeningPort();
		} else {
			return -1;
		}
	}
	
	public static GatewayServer getGatewayServer() {
		return m_gatewayServer;
	}

    /**
     * Any exception is caught and printed rather than thrown, including the missing-callback
     * check. If the start fails, m_start stays false and a later call can retry. Port 0 lets the
     * system pick a free listening port. Outside desktop mode, that port is written as one int to
     * the callback socket so the launcher learns where to connect.
     */
    public static void startServer(String callbackHost, int callbackPort, boolean isDesktopMode) {
		if (!m_start) {
			try {
				m_isDesktopMode = isDesktopMode;

				if (!isDesktopMode && (callbackHost == null || callbackPort < 0 || callbackHost.isEmpty())) {
					throw new RuntimeException("required callback address and port when is not desktop mode.");
				}
				
				// The callback client starts at py4j's default Python port and address;
				// resetPythonPort can later point it elsewhere.
				CallbackClient cbClient = new CallbackClient(GatewayServer.DEFAULT_PYTHON_PORT, InetAddress.getByName(GatewayServer.DEFAULT_ADDRESS), 2, TimeUnit.SECONDS, SocketFactory.getDefault(), false);
				m_gatewayServer = new GatewayServer(new LaunchGateway(), 0, GatewayServer.DEFAULT_CONNECT_TIMEOUT, GatewayServer.DEFAULT_READ_TIMEOUT, null, cbClient);
				m_gatewayServer.start();
				
				m_start = true;
				
				if (!isDesktopMode) {
					int boundPort = m_gatewayServer.getListeningPort();

					try (Socket callbackSocket = new Socket(callbackHost, callbackPort);
							DataOutputStream dos = new DataOutputStream(callbackSocket.getOutputStream())) {
						dos.writeInt(boundPort);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void resetPythonPort(String address, int port) {
    	// Ports of zero or below are ignored. DEFAULT_PYTHON_PORT is already the configured callback
    	// port, so it needs no reset.
    	if (port > 0) {
    		try {
    			if (port != GatewayServer.DEFAULT_PYTHON_PORT) {
    				m_gatewayServer.resetCallbackClient(InetAddress.getByName(address), port);
				} else {
					System.out.println("SuperMap: No need to reset python call back port");
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
    	}
    }
	
	/**
	 * The daemon thread does not keep the JVM alive. The method returns true once the thread
	 * starts, whatever the client later does.
	 */
	public static boolean startHeartBeatClient(String address, int port) {
		Thread thread = new Thread(new HeartBeatClient(address, port));
		thread.setDaemon(true);
        thread.start();
		return true;
	}
	
	public static GatewayServer getGatawayServer() {
		return m_gatewayServer;
	}
	
	public static Workspace getWorkspace() {
		return RegisterWorkspace.getWorkspace();
	}
	
	public static Workspace newPythonWorkspace() {
		return RegisterWorkspace.newPythonWorkspace();
	}
	
	/**
	 * Only a workspace made by newPythonWorkspace is closed; one set through setWorkspace is left
	 * open and false is returned.
	 */
	public static boolean closePythonWorkspace() {
		if (RegisterWorkspace.isCreatedByPython()) {
			return RegisterWorkspace.closeWorkspace();
		}
		
		return false;
	}
	
	public static void setWorkspaceNull() {
		RegisterWorkspace.setWorkspace(null);
	}
	
	public static boolean isCreateByPython() {
		return RegisterWorkspace.isCreatedByPython();
	}
	
	public static boolean isDesktopMode() {
		return m_isDesktopMode;
	}
}

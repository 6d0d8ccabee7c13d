package com.torrerio.jsuperpy;

import py4j.GatewayServer;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes one byte a second to the Python side. When it cannot connect, or the Python side has
 * gone, it shuts the gateway down and ends the JVM.
 */
final class HeartBeatClient implements Runnable {
	
	private final String m_address;
	private final int m_port;
	
	HeartBeatClient(String address, int port) {
		m_address = address;
		m_port = port;
	}
	
	@Override
	public void run() {
		try (Socket socket = new Socket(m_address, m_port)) {
			OutputStream out = socket.getOutputStream();
			while (true) {
				out.write(1);
				out.flush();
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			System.out.println("heartbeat to " + m_address + ":" + m_port + " ended: " + e.getMessage());
		}
		
		GatewayServer gatewayServer = LaunchGateway.getGatewayServer();
		if (gatewayServer != null) {
			gatewayServer.shutdown();
		}
		System.exit(0);
	}
}

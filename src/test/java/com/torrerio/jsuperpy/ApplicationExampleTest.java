/*
 * Starts the example program in a child JVM and checks its start-up handshake over loopback
 * sockets: the program connects back to a callback socket and writes its gateway port as a
 * big-endian int, then answers a Py4J call that starts the heartbeat, and exits once the heartbeat
 * receiver goes away. A second test checks that main refuses a missing callback port.
 */
package com.torrerio.jsuperpy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ApplicationExampleTest {

	/**
	 * A child JVM started as the launcher starts the program: the project's classes alone on the
	 * class path, the rest loaded by PyJarLoader from the jars beside them.
	 */
	static Process startJava(String classPath, String... arguments) throws Exception {
		// The java binary comes from the running JVM's java.home, so the child runs the same Java;
		// --add-opens lets class-path code reflect into jdk.internal.loader.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED", "-cp", classPath));
		command.addAll(Arrays.asList(arguments));
		// inheritIO sends the child's output to the test's own console, so its heartbeat message
		// shows in the test log.
		return new ProcessBuilder(command).inheritIO().start();
	}

	@Test
	void startReportsGatewayPortAndEndsWhenHeartbeatStops() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		// Both servers bind an ephemeral port (0) on loopback with a backlog of one: the callback
		// socket receives the gateway port, the heartbeat socket receives the beats.
		try (ServerSocket callback = new ServerSocket(0, 1, loopback);
				ServerSocket heartbeat = new ServerSocket(0, 1, loopback)) {
			// The program takes the address first and the callback port second, as plain
			// arguments.
			Process java = startJava("target" + File.separator + "classes", ApplicationExample.class.getName(),
					"127.0.0.1", String.valueOf(callback.getLocalPort()));
			int gatewayPort;
			try (Socket reply = callback.accept()) {
				// readInt reads four big-endian bytes, so the program must write the port in that
				// layout.
				gatewayPort = new DataInputStream(reply.getInputStream()).readInt();
			}

			try (Socket gateway = new Socket(loopback, gatewayPort)) {
				// A Py4J call command: c for call, t for the entry point, the method name, a
				// string argument prefixed s, an int argument prefixed i, then e to end.
				String command = "c\nt\nstartHeartBeatClient\ns127.0.0.1\ni" + heartbeat.getLocalPort() + "\ne\n";
				gateway.getOutputStream().write(command.getBytes(UTF_8));
				BufferedReader answer = new BufferedReader(new InputStreamReader(gateway.getInputStream(), UTF_8));
				// "!y" marks a successful call and "btrue" a boolean true return value.
				assertEquals("!ybtrue", answer.readLine());
			}
			try (Socket beats = heartbeat.accept()) {
				// The first byte is the heartbeat's 1; closing this socket at the end of the block
				// makes the program's next write fail, which shuts it down.
				assertEquals(1, beats.getInputStream().read());
			}

			// waitFor returns false when 30 seconds pass without the child exiting.
			assertTrue(java.waitFor(30, TimeUnit.SECONDS), "the program goes on after the heartbeat stopped");
		}
	}

	@Test
	void mainWithoutCallbackPortThrows() {
		// Runs main inside this JVM; given only the address, it must throw with exactly this
		// message.
		RuntimeException error = assertThrows(RuntimeException.class,
				() -> ApplicationExample.main(new String[] {"127.0.0.1"}));
		assertEquals("required callback address and port", error.getMessage());
	}
}

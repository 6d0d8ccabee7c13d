#!/usr/bin/env python3
"""Stand-in for the Python launcher that hosts this program (standard library only).

It starts ApplicationExample with a callback address and port, reads back the gateway port,
asks the gateway to start the heartbeat, and listens to the beats until Enter, end of input
or Ctrl-C. Closing the heartbeat connection then makes the Java side end itself.
Run it from anywhere after the build (mvn -B verify): python3 stubs/launcher.py
"""
import os
import socket
import struct
import subprocess
import sys
import threading

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def listen():
    server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    server.bind(("127.0.0.1", 0))
    server.listen(1)
    return server, server.getsockname()[1]


def read_exactly(connection, count):
    data = b""
    while len(data) < count:
        chunk = connection.recv(count - len(data))
        if not chunk:
            raise EOFError("connection closed after %d of %d bytes" % (len(data), count))
        data += chunk
    return data


def read_beats(connection):
    try:
        while connection.recv(1):
            pass
    except OSError:
        pass  # closed by main on the way out


def main():
    callback, callback_port = listen()
    java = subprocess.Popen(
        ["java", "--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED",
         "-cp", os.path.join("target", "jsuperpy.jar"),
         "com.torrerio.jsuperpy.ApplicationExample", "127.0.0.1", str(callback_port)],
        cwd=ROOT)
    connection, _ = callback.accept()
    gateway_port = struct.unpack(">i", read_exactly(connection, 4))[0]
    connection.close()
    callback.close()

    heartbeat, heartbeat_port = listen()
    with socket.create_connection(("127.0.0.1", gateway_port)) as gateway:
        command = "c\nt\nstartHeartBeatClient\ns127.0.0.1\ni%d\ne\n" % heartbeat_port
        gateway.sendall(command.encode("utf-8"))
        answer = gateway.makefile("r", encoding="utf-8").readline().strip()
        if answer != "!ybtrue":
            raise RuntimeError("the gateway answered " + answer)
    beats, _ = heartbeat.accept()
    heartbeat.close()
    print("gateway port %d" % gateway_port, flush=True)

    threading.Thread(target=read_beats, args=(beats,), daemon=True).start()
    try:
        input("press Enter to stop\n")
    except (EOFError, KeyboardInterrupt):
        pass
    beats.close()
    return java.wait()


if __name__ == "__main__":
    sys.exit(main())

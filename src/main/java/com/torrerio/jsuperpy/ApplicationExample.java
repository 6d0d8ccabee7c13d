/*
 * Command-line entry point: the static block loads the jars before main runs, and main starts the
 * gateway in non-desktop mode, sending its port to the callback host and port given as the first
 * two arguments.
 */
package com.torrerio.jsuperpy;

/**
 * Example External Application that use SuperMap Java API
 */
public final class ApplicationExample {
	
	static {
		PyJarLoader.loadJars();
	}
    
    public static void main(String[] args) {
    	if (args.length >= 2) {
    		String callback_address = args[0];
        	int callback_port = Integer.parseInt(args[1]);
        	
        	LaunchGateway.startServer(callback_address, callback_port, false);
        	return;
    	}
    	
    	throw new RuntimeException("required callback address and port");
    }
}

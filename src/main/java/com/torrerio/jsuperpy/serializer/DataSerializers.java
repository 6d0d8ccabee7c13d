package com.torrerio.jsuperpy.serializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the enum types that are handed between Python and Java, keyed by class name.
 */
public final class DataSerializers {
	
	private static final Map<String, Class<?>> g_enums = new ConcurrentHashMap<>();
	
	private DataSerializers() {
	}
	
	public static void registerEnum(Class<? extends Enum<?>> enumType) {
		g_enums.put(enumType.getName(), enumType);
	}
}

package com.torrerio.jsuperpy.serializer.impl;

import java.nio.ByteBuffer;

/**
 * Encodes a tile's values as a big-endian int count followed by the doubles, the layout that
 * DatasetUtils reads back.
 */
public final class TileSerializer {
	
	public byte[] encode(double[] values) {
		ByteBuffer buffer = ByteBuffer.allocate(4 + 8 * values.length);
		buffer.putInt(values.length);
		for (double value : values) {
			buffer.putDouble(value);
		}
		return buffer.array();
	}
}

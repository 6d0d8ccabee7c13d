/*
 * Exercises DatasetUtils on in-memory data: field updates filtered by an expression, streaming a
 * grid or image row by row to a socket, and writing one encoded row back. The receive helper plays
 * the reading end of that stream: each frame is a byte length followed by a TileSerializer
 * payload, a zero length ends the stream, and the reader then answers with a zero int.
 */
package com.torrerio.jsuperpy;

import static com.torrerio.jsuperpy.TestData.add;
import static com.torrerio.jsuperpy.TestData.dataset;
import static com.torrerio.jsuperpy.TestData.datasource;
import static com.torrerio.jsuperpy.TestData.rectangle;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.data.CursorType;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldType;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.jsuperpy.serializer.impl.TileSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DatasetUtilsTest {

	@Test
	void updateFieldsChangesTheRecordsTheFilterKeeps() {
		DatasetVector cities = dataset(datasource(), "Cities", DatasetType.REGION,
				new FieldInfo("Pop", FieldType.INT32), new FieldInfo("Name", FieldType.TEXT));
		// Three records with Pop 5, 20 and 30; their Name starts out null.
		for (int pop : new int[] {5, 20, 30}) {
			add(cities, rectangle(0, 0, 1, 1), pop);
		}

		// The filter "Pop > 10" keeps the second and third records, so only they get "big" and the
		// first stays null.
		assertTrue(DatasetUtils.updateFields(cities, "Name", "big", "Pop > 10"));
		assertEquals(Arrays.asList(null, "big", "big"), names(cities));
		// Index 2 is Name, since SmID takes index 0 and Pop index 1; the empty filter lets every
		// record be updated.
		assertTrue(DatasetUtils.updateFieldsEx(cities, 2, "all", ""));
		assertEquals(Arrays.asList("all", "all", "all"), names(cities));
		// An unknown field name gives false instead of throwing, here with a null filter.
		assertFalse(DatasetUtils.updateFields(cities, "Missing", "x", null));
	}

	private static List<Object> names(DatasetVector dataset) {
		List<Object> names = new ArrayList<>();
		for (Recordset recordset = dataset.getRecordset(false, CursorType.STATIC); !recordset.isEOF(); recordset.moveNext()) {
			names.add(recordset.getFieldValue("Name"));
		}
		return names;
	}

	/**
	 * Receives the rows that ReadDatasetToPb sends, as the Python side does.
	 */
	private static List<double[]> receive(Dataset dataset, boolean isOriginLeftUp, Double noValue) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The reader runs on another thread so that ReadDatasetToPb can connect and write from
			// this one.
			CompletableFuture<List<double[]>> rows = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					List<double[]> received = new ArrayList<>();
					// This length counts the payload's bytes; the payload then starts with its own
					// int count of doubles, as TileSerializer writes it.
					for (int length = in.readInt(); length != 0; length = in.readInt()) {
						byte[] bytes = new byte[length];
						in.readFully(bytes);
						ByteBuffer buffer = ByteBuffer.wrap(bytes);
						double[] row = new double[buffer.getInt()];
						// asDoubleBuffer starts at the current position, just after the count, and
						// reads big-endian doubles.
						buffer.asDoubleBuffer().get(row);
						received.add(row);
					}
					// The zero reply is written only after the zero-length end marker has been
					// read.
					new DataOutputStream(socket.getOutputStream()).writeInt(0);
					return received;
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			DatasetUtils.ReadDatasetToPb(dataset, isOriginLeftUp, noValue, "127.0.0.1", server.getLocalPort());
			// Waits at most ten seconds; an exception from ReadDatasetToPb is thrown before this
			// line, which the REGION case below relies on.
			return rows.get(10, TimeUnit.SECONDS);
		}
	}

	@Test
	void readDatasetToPbSendsRowsThenZeroLength() throws Exception {
		// A 2 by 2 grid; cell (column 1, row 0) is never set and keeps the grid's NoValue.
		DatasetGrid grid = new DatasetGrid("Dem", 2, 2, new Rectangle2D(0, 0, 2, 2));
		grid.setValue(0, 0, 1);
		grid.setValue(0, 1, 3);
		grid.setValue(1, 1, 4);
		// With isOriginLeftUp false the last row comes first: row 1 gives 3, 4, then row 0 gives 1
		// and NoValue replaced by -1.
		List<double[]> bottomUp = receive(grid, false, -1.0);
		assertEquals(2, bottomUp.size());
		assertArrayEquals(new double[] {3, 4}, bottomUp.get(0));
		assertArrayEquals(new double[] {1, -1}, bottomUp.get(1));

		// Two columns, one row, two bands; each cell sends its band values together, so the row
		// reads 10, 11, 20, 21.
		DatasetImage image = new DatasetImage("Photo", 2, 1, 2);
		image.setValue(0, 0, 10, 0);
		image.setValue(0, 0, 11, 1);
		image.setValue(1, 0, 20, 0);
		image.setValue(1, 0, 21, 1);
		assertArrayEquals(new double[] {10, 11, 20, 21}, receive(image, true, null).get(0));

		// A vector dataset is refused, with the dataset type in the message.
		IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
				() -> receive(dataset(datasource(), "Regions", DatasetType.REGION), true, null));
		assertEquals("unsupported dataset type REGION", error.getMessage());
	}

	@Test
	void setRowsTakesExactlyOneRowOfValues() {
		TileSerializer serializer = new TileSerializer();
		// Encodes 4 + 3 × 8 = 28 bytes: the count 3 and three doubles.
		byte[] row = serializer.encode(new double[] {1, 2, 3});
		DatasetGrid grid = new DatasetGrid("Dem", 3, 2, new Rectangle2D(0, 0, 3, 2));

		// Writes the values into row 1, columns 0 to 2.
		assertTrue(DatasetUtils.SetRows(grid, 1, row));
		assertArrayEquals(new double[] {1, 2, 3}, new double[] {grid.getValue(0, 1), grid.getValue(1, 1), grid.getValue(2, 1)});
		// Two values cannot fill a three-column row, so the write is refused.
		assertFalse(DatasetUtils.SetRows(grid, 0, serializer.encode(new double[] {7, 8})));
		// Truncating to 10 bytes leaves the count 3 but only 6 bytes of doubles, which is refused
		// too; row 0 keeps its initial -9999.
		assertFalse(DatasetUtils.SetRows(grid, 0, Arrays.copyOf(row, 10)));
		assertEquals(-9999, grid.getValue(0, 0));

		DatasetImage image = new DatasetImage("Photo", 3, 1, 2);
		// The extra argument picks band 1, so band 0 of the same cell stays 0.
		assertTrue(DatasetUtils.SetRows(image, 0, row, 1));
		assertEquals(3, image.getValue(2, 0, 1));
		assertEquals(0, image.getValue(2, 0, 0));
		assertFalse(DatasetUtils.SetRows(image, 0, Arrays.copyOf(row, 10), 0));
	}
}

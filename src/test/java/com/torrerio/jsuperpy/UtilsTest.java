/*
 * Tests Utils helpers: loading a recordset into a GeometriesRelation keyed by a field or by record
 * ID, sampling a grid under points into a new 3D point dataset, random colours, and fitting
 * rectangles to building footprints.
 */
package com.torrerio.jsuperpy;

import static com.torrerio.jsuperpy.TestData.add;
import static com.torrerio.jsuperpy.TestData.dataset;
import static com.torrerio.jsuperpy.TestData.datasource;
import static com.torrerio.jsuperpy.TestData.rectangle;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.Datasource;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldType;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoPoint3D;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeometriesRelation;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.PrjCoordSys;
import com.torrerio.data.PrjCoordSysType;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.SpatialQueryMode;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void insertRecordsetKeysByFieldOrRecordID() {
		DatasetVector regions = dataset(datasource(), "Regions", DatasetType.REGION, new FieldInfo("Key", FieldType.INT32));
		add(regions, rectangle(0, 0, 1, 1), 7);
		add(regions, rectangle(2, 2, 3, 3), -1);
		// Keys 7, -1 and 3, in record order.
		add(regions, rectangle(4, 4, 5, 5), 3);

		GeometriesRelation byField = new GeometriesRelation();
		Recordset recordset = regions.getRecordset(false, CursorType.STATIC);
		Utils.GeometriesRelation_InsertRecordset(byField, recordset, "Key");
		// Loading reads the recordset through to its end, leaving it at EOF.
		assertTrue(recordset.isEOF());
		// All three rectangles lie inside the query region, yet only keys 7 and 3 come back; the
		// record keyed -1 is not returned.
		assertArrayEquals(new int[] {7, 3}, byField.matches(rectangle(-1, -1, 9, 9), SpatialQueryMode.CONTAIN));

		GeometriesRelation byID = new GeometriesRelation();
		// With a field that does not exist, record IDs 1 to 3 become the keys and all three match.
		Utils.GeometriesRelation_InsertRecordset(byID, regions.getRecordset(false, CursorType.STATIC), "Unknown");
		assertArrayEquals(new int[] {1, 2, 3}, byID.matches(rectangle(-1, -1, 9, 9), SpatialQueryMode.CONTAIN));
	}

	@Test
	void altitudeStatisticsSamplesTheGridCellOfEachPoint() {
		// Two by two cells over 0 to 10, so each cell is 5 units wide; cell (0, 0) holds 1, cell
		// (1, 1) holds 4.
		DatasetGrid grid = new DatasetGrid("Dem", 2, 2, new Rectangle2D(0, 0, 10, 10));
		grid.setValue(0, 0, 1);
		grid.setValue(1, 1, 4);
		DatasetVector points = dataset(datasource(), "Points", DatasetType.POINT);
		PrjCoordSys lonLat = new PrjCoordSys(PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE);
		points.setPrjCoordSys(lonLat);
		add(points, new GeoPoint(2, 8));
		add(points, new GeoPoint(7, 2));
		add(points, new GeoPoint(10, 5));
		add(points, new GeoPoint(5, 0));
		add(points, new GeoPoint(20, 20));
		Datasource output = datasource();

		// The new POINT3D dataset is named Altitude in the output datasource and reuses the
		// points' coordinate system.
		DatasetVector result = Utils.AltitudeStatistics(points, grid, output, "Altitude");

		assertSame(result, output.getDatasets().get("Altitude"));
		assertEquals(DatasetType.POINT3D, result.getType());
		assertSame(lonLat, result.getPrjCoordSys());
		Recordset recordset = result.getRecordset(false, CursorType.STATIC);
		assertEquals(4, recordset.getRecordCount());
		// (2, 8) lies in the top-left cell, row 0, so z is 1; (7, 2) in the bottom-right cell
		// gives 4; (10, 5) and (5, 0) on the grid's edge get -9999, and (20, 20) outside it gets
		// no record, so there are four.
		for (double z : new double[] {1, 4, -9999, -9999}) {
			assertEquals(z, ((GeoPoint3D) recordset.getGeometry()).getZ());
			recordset.moveNext();
		}
	}

	@Test
	void colorsMakeRandomGivesThatManyColours() {
		// The colours are random, so only their number is checked.
		assertEquals(5, Utils.ColorsMakeRandom(5).size());
	}

	@Test
	void simplifyBuildingFitsRectanglesAndKeepsOrDeletesFailures() {
		Datasource datasource = datasource();
		DatasetVector buildings = dataset(datasource, "Buildings", DatasetType.REGION);
		// An L shape: a 10 by 10 square less a 5 by 5 corner, area 75.
		add(buildings, new GeoRegion(new Point2Ds(new Point2D(0, 0), new Point2D(10, 0), new Point2D(10, 5),
				new Point2D(5, 5), new Point2D(5, 10), new Point2D(0, 10))));
		// Bottom equals top, so this rectangle has no height and is the record that fails.
		add(buildings, rectangle(0, 0, 10, 0));

		// With the last flag false the failed record is kept, giving 2 records; the L becomes its
		// fitted 10 by 10 rectangle, area 100, while the source keeps 75.
		DatasetVector kept = Utils.simplifyBuilding(buildings, datasource, "Kept", 1, 1, false);
		Recordset recordset = kept.getRecordset(false, CursorType.STATIC);
		assertEquals(2, recordset.getRecordCount());
		assertEquals(100, ((GeoRegion) recordset.getGeometry()).getArea(), 1e-9);
		assertEquals(75, ((GeoRegion) buildings.getRecordset(false, CursorType.STATIC).getGeometry()).getArea(), 1e-9);

		// With the flag true the failed record is deleted, leaving 1.
		DatasetVector deleted = Utils.simplifyBuilding(buildings, datasource, "Deleted", 1, 1, true);
		assertEquals(1, deleted.getRecordset(false, CursorType.STATIC).getRecordCount());

		// A point dataset gives null instead of a dataset.
		assertNull(Utils.simplifyBuilding(dataset(datasource, "Points", DatasetType.POINT), datasource, "None", 1, 1, false));
	}
}

/*
 * Checks UpdateAttributes.updateAttributes, which finds the source records related to each target
 * record by the spatial mode and writes one statistic per field and mode pair into a new target
 * field. The tests cover the numeric statistics and a target with no related records, choosing the
 * source with the largest overlap, pairs that add no field, a field name already taken, and
 * argument checks.
 */
package com.torrerio.jsuperpy;

import static com.torrerio.jsuperpy.StatisticsMode.COUNT;
import static com.torrerio.jsuperpy.StatisticsMode.MAX;
import static com.torrerio.jsuperpy.StatisticsMode.MAXINTERSECTAREA;
import static com.torrerio.jsuperpy.StatisticsMode.MEAN;
import static com.torrerio.jsuperpy.StatisticsMode.MIN;
import static com.torrerio.jsuperpy.StatisticsMode.MODALVALUE;
import static com.torrerio.jsuperpy.StatisticsMode.STDEV;
import static com.torrerio.jsuperpy.StatisticsMode.SUM;
import static com.torrerio.jsuperpy.StatisticsMode.VAR;
import static com.torrerio.jsuperpy.TestData.add;
import static com.torrerio.jsuperpy.TestData.dataset;
import static com.torrerio.jsuperpy.TestData.datasource;
import static com.torrerio.jsuperpy.TestData.rectangle;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldInfos;
import com.torrerio.data.FieldType;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.Recordset;
import com.torrerio.data.SpatialQueryMode;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateAttributesTest {

	private static DatasetVector points(FieldInfo... fields) {
		return dataset(datasource(), "Points", DatasetType.POINT, fields);
	}

	private static DatasetVector regions(FieldInfo... fields) {
		return dataset(datasource(), "Regions", DatasetType.REGION, fields);
	}

	@Test
	void statisticsOfTheContainedPoints() {
		DatasetVector points = points(new FieldInfo("Pop", FieldType.INT32));
		add(points, new GeoPoint(1, 1), 2);
		add(points, new GeoPoint(2, 2), 4);
		add(points, new GeoPoint(3, 3), 4);
		add(points, new GeoPoint(4, 4), 6);
		// Pop 2, 4, 4 and 6 lie in the first rectangle; the point at (50, 50) lies in neither
		// region.
		add(points, new GeoPoint(50, 50), 100);
		DatasetVector regions = regions();
		add(regions, rectangle(0, 0, 10, 10));
		add(regions, rectangle(20, 20, 30, 30));
		// The two lists are matched by position, so each mode here is paired with Pop.
		List<StatisticsMode> modes = asList(MAX, COUNT, SUM, MEAN, MIN, MODALVALUE, STDEV, VAR);

		assertTrue(UpdateAttributes.updateAttributes(points, regions, SpatialQueryMode.CONTAIN,
				Collections.nCopies(modes.size(), "Pop"), modes, 0));

		Recordset result = regions.getRecordset(false, CursorType.STATIC);
		// Max and Min keep the source's integer type, while Sum, Mean, Stdev and Var come back as
		// Double.
		assertEquals(6, result.getFieldValue("Pop_Max"));
		// COUNT writes a field named RecordCount rather than one named after Pop.
		assertEquals(4, result.getFieldValue("RecordCount"));
		assertEquals(16.0, (Double) result.getFieldValue("Pop_Sum"), 1e-9);
		assertEquals(4.0, (Double) result.getFieldValue("Pop_Mean"), 1e-9);
		assertEquals(2, result.getFieldValue("Pop_Min"));
		assertEquals(4, result.getFieldValue("Pop_ModalValue"));
		// The sample variance: deviations from the mean 4 are -2, 0, 0, 2, their squares sum to 8,
		// and 8 / (4 - 1) = 8/3; Stdev is its square root.
		assertEquals(Math.sqrt(8 / 3.0), (Double) result.getFieldValue("Pop_Stdev"), 1e-9);
		assertEquals(8 / 3.0, (Double) result.getFieldValue("Pop_Var"), 1e-9);

		// The second region contains no point, so its count is 0 and every other statistic stays
		// null.
		result.moveNext();
		assertEquals(0, result.getFieldValue("RecordCount"));
		for (String field : asList("Pop_Max", "Pop_Sum", "Pop_Mean", "Pop_Min", "Pop_ModalValue", "Pop_Stdev", "Pop_Var")) {
			assertNull(result.getFieldValue(field), field);
		}
	}

	@Test
	void maxIntersectAreaTakesTheSourceCoveringMostOfTheTarget() {
		DatasetVector zones = regions(new FieldInfo("Name", FieldType.TEXT));
		// Against the 0 to 10 parcel, small overlaps 3 × 10 = 30 and large 7 × 10 = 70; far does
		// not touch it.
		add(zones, rectangle(-5, 0, 3, 10), "small");
		add(zones, rectangle(3, 0, 20, 10), "large");
		add(zones, rectangle(50, 50, 60, 60), "far");
		DatasetVector parcels = regions();
		add(parcels, rectangle(0, 0, 10, 10));

		UpdateAttributes.updateAttributes(zones, parcels, SpatialQueryMode.INTERSECT, asList("Name"),
				asList(MAXINTERSECTAREA), 0);

		// Name_MaxItArea takes the Name of the source with the largest overlap, large with 70.
		assertEquals("large", parcels.getRecordset(false, CursorType.STATIC).getFieldValue("Name_MaxItArea"));
	}

	@Test
	void skippedStatisticsAddNoFieldAndATakenNameGetsAFreeOne() {
		DatasetVector points = points(new FieldInfo("Pop", FieldType.INT32), new FieldInfo("Name", FieldType.TEXT));
		add(points, new GeoPoint(1, 1), 5, "a");
		DatasetVector regions = regions(new FieldInfo("Pop_Max", FieldType.INT32));
		add(regions, rectangle(0, 0, 10, 10));

		// Missing is not a source field and Name is a text field, so neither pair adds a field;
		// only Pop with MAX is written.
		UpdateAttributes.updateAttributes(points, regions, SpatialQueryMode.CONTAIN, asList("Missing", "Name", "Pop"),
				asList(MAX, SUM, MAX), 0);

		FieldInfos fields = regions.getFieldInfos();
		assertEquals(3, fields.getCount());
		// Pop_Max is taken, so the new field becomes Pop_Max_1, the third field after SmID and
		// Pop_Max.
		assertEquals("Pop_Max_1", fields.get(2).getName());
		Recordset result = regions.getRecordset(false, CursorType.STATIC);
		assertEquals(5, result.getFieldValue("Pop_Max_1"));
		// The existing Pop_Max field is left untouched and stays null.
		assertNull(result.getFieldValue("Pop_Max"));
	}

	@Test
	void unequalListsAndMissingArgumentsThrow() {
		DatasetVector points = points(new FieldInfo("Pop", FieldType.INT32));
		DatasetVector regions = regions();

		// Two fields but one mode: the unequal lists throw.
		assertThrows(RuntimeException.class, () -> UpdateAttributes.updateAttributes(points, regions,
				SpatialQueryMode.CONTAIN, asList("Pop", "Pop"), asList(MAX), 0));
		// A null target dataset and, below, a null field list both throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> UpdateAttributes.updateAttributes(points, null,
				SpatialQueryMode.CONTAIN, asList("Pop"), asList(MAX), 0));
		assertThrows(IllegalArgumentException.class, () -> UpdateAttributes.updateAttributes(points, regions,
				SpatialQueryMode.CONTAIN, null, asList(MAX), 0));
	}
}

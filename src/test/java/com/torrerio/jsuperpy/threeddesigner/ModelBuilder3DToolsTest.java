/*
 * Tests ModelBuilder3DTools on small fixtures: linearExtrude turns each region record into a model
 * extruded to a height taken from a field and reports progress to registered listeners, and
 * buildHouse composes wall, eave and roof parts with their materials into one model per footprint.
 * The helpers read a model part by index and its highest z or lowest x.
 */
package com.torrerio.jsuperpy.threeddesigner;

import static com.torrerio.jsuperpy.TestData.add;
import static com.torrerio.jsuperpy.TestData.dataset;
import static com.torrerio.jsuperpy.TestData.datasource;
import static com.torrerio.jsuperpy.TestData.rectangle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.Datasource;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldType;
import com.torrerio.data.GeoModel3D;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.Point3D;
import com.torrerio.data.Recordset;
import com.torrerio.data.Skeleton;
import com.torrerio.data.SkeletonID;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelBuilder3DToolsTest {

	private static Skeleton skeleton(Recordset recordset, int index) {
		// SkeletonID(-1, index) picks a part by index; in buildHouse's models the wall, eave and
		// roof sit at 0, 1 and 2.
		return ((GeoModel3D) recordset.getGeometry()).getModel().getSkeleton(new SkeletonID(-1, index));
	}

	private static double top(Skeleton skeleton) {
		// getAsDouble throws when the part has no vertices.
		return skeleton.getVertices().stream().mapToDouble(Point3D::getZ).max().getAsDouble();
	}

	private static double left(Skeleton skeleton) {
		return skeleton.getVertices().stream().mapToDouble(Point3D::getX).min().getAsDouble();
	}

	@Test
	void linearExtrudeBuildsOneModelPerRegionAndReportsProgress() {
		Datasource datasource = datasource();
		DatasetVector regions = dataset(datasource, "Regions", DatasetType.REGION,
				new FieldInfo("Height", FieldType.DOUBLE), new FieldInfo("Name", FieldType.TEXT));
		add(regions, rectangle(0, 0, 10, 10), 5.0, "a");
		add(regions, new GeoPoint(15, 5), 8.0, "b");
		// A region with Height 5, a point record that is no region, and a region whose Height is
		// null.
		add(regions, rectangle(20, 0, 30, 10), null, "c");
		DatasetVector models = dataset(datasource, "Models", DatasetType.MODEL);
		List<SteppedEvent> events = new ArrayList<>();
		SteppedListener listener = events::add;
		// Listeners are registered on the class itself, so this one is removed in finally to keep
		// its events from reaching other tests.
		ModelBuilder3DTools.addSteppedListener(listener);
		Recordset source = regions.getRecordset(false, CursorType.STATIC);
		try {
			assertTrue(ModelBuilder3DTools.linearExtrude(source, models, "Height", 0, 1, 1));
		} finally {
			ModelBuilder3DTools.removeSteppedListener(listener);
		}

		// One event per source record, the point included: integer percents of 1/3, 2/3 and 3/3
		// give 33, 66 and 100.
		assertEquals(3, events.size());
		assertEquals(Arrays.asList(33, 66, 100), Arrays.asList(events.get(0).getPercent(), events.get(1).getPercent(),
				events.get(2).getPercent()));
		assertEquals("LinearExtrude", events.get(2).getTitle());
		// The message carries the current object number, 3, and the total, 3.
		assertEquals("正在处理第3个对象，共3个对象", events.get(2).getMessage());
		// After the run the source recordset reports no records.
		assertEquals(0, source.getRecordCount());

		Recordset result = models.getRecordset(false, CursorType.STATIC);
		// The point record gives no model; record c has a null Height yet its model reaches 8, the
		// Height read for the point record before it.
		assertEquals(2, result.getRecordCount());
		assertEquals(5, top(skeleton(result, 0)), 1e-9);
		assertEquals("a", result.getFieldValue("Name"));
		result.moveNext();
		assertEquals(8, top(skeleton(result, 0)), 1e-9);
		assertEquals("c", result.getFieldValue("Name"));
		// Name is among the fields the run adds to the models dataset, which ends with three.
		assertEquals(3, models.getFieldCount());
	}

	@Test
	void buildHouseComposesWallEaveAndRoof(@TempDir Path folder) throws Exception {
		File wallTexture = folder.resolve("wall.png").toFile();
		// A real 2 by 2 PNG for the wall; the eave names a file that does not exist.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", wallTexture);
		Datasource datasource = datasource();
		DatasetVector footprints = dataset(datasource, "Footprints", DatasetType.REGION, new FieldInfo("Tiles", FieldType.DOUBLE));
		add(footprints, rectangle(0, 0, 10, 10), 3.0);
		DatasetVector houses = dataset(datasource, "Houses", DatasetType.MODEL);
		// The wall's U tiling is read from the footprint's Tiles field, 3.0.
		MaterailParameter wall = new MaterailParameter(Color.GRAY, wallTexture.getPath(), "Tiles", 1);
		MaterailParameter eave = new MaterailParameter(Color.YELLOW, folder.resolve("missing.png").toString());

		// The wall reaches 50; its parts are checked below against these arguments.
		assertTrue(ModelBuilder3DTools.buildHouse(footprints.getRecordset(false, CursorType.STATIC), houses, 50, wall,
				0.5, 1, eave, 2, 30, new MaterailParameter(Color.RED)));

		Recordset result = houses.getRecordset(false, CursorType.STATIC);
		assertEquals(1, result.getRecordCount());
		Skeleton wallPart = skeleton(result, 0);
		assertEquals(50, top(wallPart), 1e-9);
		assertEquals(Color.GRAY, wallPart.getMaterial().getMaterialColor());
		// The texture is named by its file name alone.
		assertEquals("wall.png", wallPart.getMaterial().getTexture().getName());
		assertEquals(3, wallPart.getTextureMapParameter().getUTiling());

		Skeleton eavePart = skeleton(result, 1);
		// The eave tops out 0.5 above the wall at 50.5 and reaches out to -6 from the footprint's
		// left edge at 0.
		assertEquals(50.5, top(eavePart), 1e-9);
		assertEquals(-6, left(eavePart), 1e-9);
		assertEquals(Color.YELLOW, eavePart.getMaterial().getMaterialColor());
		// The missing texture file leaves the eave untextured but keeps its colour.
		assertNull(eavePart.getMaterial().getTexture());

		Skeleton roofPart = skeleton(result, 2);
		assertEquals(-7, left(roofPart), 1e-9);
		// The roof starts at -7 and rises at 30 degrees over that 7-unit run: 50.5 + tan(30°) × 7
		// ≈ 54.54.
		assertEquals(50.5 + Math.tan(Math.toRadians(30)) * 7, top(roofPart), 1e-9);
		assertEquals(Color.RED, roofPart.getMaterial().getMaterialColor());
	}

	@Test
	void buildHouseCopiesTheAttributesOfTheFootprintEachHouseComesFrom() {
		Datasource datasource = datasource();
		DatasetVector footprints = dataset(datasource, "Footprints", DatasetType.REGION, new FieldInfo("Name", FieldType.TEXT));
		// A point footprint that yields no house, then a region named b.
		add(footprints, new GeoPoint(5, 5), "a");
		add(footprints, rectangle(0, 0, 10, 10), "b");
		DatasetVector houses = dataset(datasource, "Houses", DatasetType.MODEL);

		// Null materials and zero sizes are accepted.
		assertTrue(ModelBuilder3DTools.buildHouse(footprints.getRecordset(false, CursorType.STATIC), houses, 50, null,
				0, 0, null, 0, 0, null));

		Recordset result = houses.getRecordset(false, CursorType.STATIC);
		assertEquals(1, result.getRecordCount());
		// The one house carries b, from the footprint it was built from, not from the first
		// record.
		assertEquals("b", result.getFieldValue("Name"));
		assertEquals(2, houses.getFieldCount());
	}
}

/*
 * Each datasource() call opens a datasource in a new workspace of its own, so tests that build
 * their data through it never share datasets.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.DatasourceConnectionInfo;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Recordset;
import com.torrerio.data.Workspace;

/**
 * Builds the small in-memory datasets that the tests hand to the jobs.
 */
public final class TestData {

	private TestData() {
	}

	public static Datasource datasource() {
		return new Workspace().getDatasources().open(new DatasourceConnectionInfo());
	}

	public static DatasetVector dataset(Datasource datasource, String name, DatasetType type, FieldInfo... fields) {
		// Fields are added after the dataset is created, so they follow its system field SmID in
		// order.
		DatasetVector dataset = datasource.getDatasets().create(new DatasetVectorInfo(name, type));
		for (FieldInfo field : fields) {
			dataset.getFieldInfos().add(field);
		}
		return dataset;
	}

	/**
	 * Appends a record with the geometry and the values of the fields after SmID.
	 */
	public static void add(DatasetVector dataset, Geometry geometry, Object... values) {
		// Each call opens its own updatable cursor, adds one record and closes the recordset
		// again.
		Recordset recordset = dataset.getRecordset(true, CursorType.DYNAMIC);
		recordset.addNew(geometry);
		for (int i = 0; i < values.length; i++) {
			// Index i + 1 skips SmID at index 0; a null value is set as it is.
			recordset.setFieldValue(i + 1, values[i]);
		}
		recordset.close();
	}

	public static GeoRegion rectangle(double left, double bottom, double right, double top) {
		// The corners run counter-clockwise from the bottom-left, without repeating the first
		// point.
		return new GeoRegion(new Point2Ds(new Point2D(left, bottom), new Point2D(right, bottom),
				new Point2D(right, top), new Point2D(left, top)));
	}
}

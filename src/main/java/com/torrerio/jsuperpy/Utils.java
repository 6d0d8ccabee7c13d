/*
 * Static helpers over spatial datasets and recordsets. They fill a GeometriesRelation from a
 * recordset, sample grid values under points into a new 3D point dataset, make random colors, and
 * fit building regions to orthogonal shapes in a copy of a dataset. The helpers that produce a
 * dataset create their output first, delete it again by name when a recordset cannot be obtained,
 * and write through batches.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.Colors;
import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoPoint3D;
import com.torrerio.data.GeometriesRelation;
import com.torrerio.data.Geometrist;
import com.torrerio.data.Geometry;
import com.torrerio.data.Recordset;

import java.awt.Point;
import java.util.ArrayList;

final class Utils {
	public static void GeometriesRelation_InsertRecordset(GeometriesRelation geoRelation, Recordset rd,
			String fieldName) {
		// With a field name, IDs come from that field, which must hold Integer values; the record
		// ID is used when no name is given or indexOf gives -1. Reads from the recordset's current
		// position to EOF and leaves it at the end.
		int nFieldIndex = -1;
		if (fieldName != null) {
			nFieldIndex = rd.getFieldInfos().indexOf(fieldName);
		}
		while (!rd.isEOF()) {
			Geometry geo = rd.getGeometry();
			if (geo != null) {
				int nID = -1;
				if (nFieldIndex != -1) {
					nID = (Integer) rd.getFieldValue(nFieldIndex);
				} else {
					nID = rd.getID();
				}
				// 将对象插入至关系索引
				if (nID >= 0) {
					geoRelation.insert(geo, nID);
				} else {
					geo.dispose();
				}
			}

			rd.moveNext();
		}
	}

	public static DatasetVector AltitudeStatistics(DatasetVector pointDataset, DatasetGrid datasetGrid,
			Datasource outputDatasource, String outputDatasetName) {
		DatasetVectorInfo dtInfo = new DatasetVectorInfo(outputDatasetName, DatasetType.POINT3D);

		// The output is created before anything is read, so each later failure deletes it again by
		// name.
		DatasetVector resultPoint3D = outputDatasource.getDatasets().create(dtInfo);

		if (resultPoint3D == null) {
			return null;
		}

		resultPoint3D.open();
		pointDataset.open();
		datasetGrid.open();

		resultPoint3D.setPrjCoordSys(pointDataset.getPrjCoordSys());

		// Only points inside the grid's bounds are visited. Each geometry is cast to GeoPoint, so
		// the source must hold 2D points.
		Recordset sourcePointRecordset = pointDataset.query(datasetGrid.getBounds(), CursorType.STATIC);
		if (sourcePointRecordset == null) {
			outputDatasource.getDatasets().delete(outputDatasetName);
			return null;
		}

		Recordset resultPoint3DRecordset = resultPoint3D.getRecordset(true, CursorType.DYNAMIC);
		if (resultPoint3DRecordset == null) {
			sourcePointRecordset.dispose();
			outputDatasource.getDatasets().delete(outputDatasetName);
			return null;
		}

		// 批量更新开始
		resultPoint3DRecordset.getBatch().begin();

		while (!sourcePointRecordset.isEOF()) {
			GeoPoint geo = (GeoPoint) sourcePointRecordset.getGeometry();

			Point gridPoint = datasetGrid.xyToGrid(geo.getInnerPoint());
			// Defaults to the grid's NoValue, so a point whose cell falls outside the width and
			// height still gets a Z.
			double altitude = datasetGrid.getNoValue();

			if (gridPoint.getX() < datasetGrid.getWidth() && gridPoint.getX() >= 0
					&& gridPoint.getY() < datasetGrid.getHeight() && gridPoint.getY() >= 0) {
				altitude = datasetGrid.getValue((int) gridPoint.getX(), (int) gridPoint.getY());
			}

			// Keeps the source X and Y and uses the sampled value as Z.
			GeoPoint3D geoPoint3D = new GeoPoint3D(geo.getX(), geo.getY(), altitude);
			resultPoint3DRecordset.addNew(geoPoint3D);
			geoPoint3D.dispose();
			geo.dispose();
			sourcePointRecordset.moveNext();
		}

		// 提交事务
		resultPoint3DRecordset.getBatch().update();

		// 释放资源
		resultPoint3DRecordset.dispose();
		sourcePointRecordset.dispose();

		return resultPoint3D;
	}

	public static Colors ColorsMakeRandom(int count) {
		return Colors.makeRandom(count);
	}

	public static DatasetVector simplifyBuilding(DatasetVector srcDataset, Datasource datasource, String destName,
			double widthThreshold, double heightThreshold, boolean isDeleteFailed) {
		// 参数预处理和目标数据集创建
		if ((srcDataset == null) || (srcDataset.getType() != DatasetType.REGION)) {
			return null;
		}

		// Works on a copy, so the source dataset is only read; the copy is deleted if no recordset
		// can be opened on it.
		DatasetVector destDataset = (DatasetVector) datasource.copyDataset(srcDataset, destName,
				srcDataset.getEncodeType());
		if (destDataset == null) {
			return null;
		}
		// 打开目标数据集
		destDataset.open();
		// 获取数据集记录集
		Recordset recordset = destDataset.getRecordset(false, CursorType.DYNAMIC);
		if (recordset == null) {
			datasource.getDatasets().delete(destName);
			return null;
		}
		recordset.getBatch().begin();
		// 创建一个ArrayList<Integer>变量来保存拟合失败的记录ID
		ArrayList<Integer> deleteIDs = new ArrayList<>();
		// 遍历所有对象并判断能否进行拟合
		while (!recordset.isEOF()) {
			Geometry geo = recordset.getGeometry();
			if (geo != null) {
				// 矩形拟合
				Geometry resGeometry = Geometrist.orthogonalPolygonFitting(geo, widthThreshold, heightThreshold);
				// 更新几何对象
				if (resGeometry != null) {
					// 拟合成功
					recordset.setGeometry(resGeometry);
				} else {
					// 拟合失败
					if (isDeleteFailed) {
						// Failed IDs are only collected here; deletion waits until the batch is
						// committed and the recordset is disposed.
						deleteIDs.add(recordset.getID());
					}
				}
				// The original geometry is disposed whether or not fitting succeeded.
				geo.dispose();
			}
			// 移到下一个记录
			recordset.moveNext();
		}

		// 更新拟合结果
		recordset.getBatch().update();
		// 释放资源
		recordset.dispose();

		// 删除拟合失败的对象
		if (isDeleteFailed && deleteIDs.size() > 0) {
			// Copies the IDs into the int array that deleteRecords takes.
			int[] ids = new int[deleteIDs.size()];
			for (int i = 0; i < deleteIDs.size(); i++) {
				ids[i] = deleteIDs.get(i);
			}
			destDataset.deleteRecords(ids);
		}

		// 返回新数据集
		return destDataset;
	}
}

/*
 * Copies statistics of source features onto the target features they spatially relate to. The
 * caller's field names and modes become parallel lists of new target fields, source fields and
 * modes. The new fields are added to the target, and the source columns they need are
 * deduplicated. All source geometries go into a GeometriesRelation index, and each record's needed
 * values are cached in memory at the same position. Each target record is then matched against the
 * index, every statistic is computed from the matched positions, and the results are written
 * inside one batch that is committed before resources are released.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldInfos;
import com.torrerio.data.FieldType;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeometriesRelation;
import com.torrerio.data.Geometrist;
import com.torrerio.data.Geometry;
import com.torrerio.data.Recordset;
import com.torrerio.data.SpatialQueryMode;
import com.torrerio.jsuperpy.serializer.DataSerializers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Static-only holder; the private constructor prevents instances.
 */
final class UpdateAttributes {

	static {
		// Registers StatisticsMode with DataSerializers once, when the class is first loaded.
		DataSerializers.registerEnum(StatisticsMode.class);
	}

	private UpdateAttributes() {
	}

	/**
	 * Returns true whenever it completes; invalid arguments and failed recordset queries end in
	 * exceptions instead. The two lists are read pairwise, so statModes.get(i) applies to
	 * statFields.get(i).
	 */
	public static boolean updateAttributes(DatasetVector sourceDataset, DatasetVector targetDataset,
			SpatialQueryMode spatialQueryMode, List<String> statFields, List<StatisticsMode> statModes, double tolerance) {

		do {
			if (sourceDataset == null) {
				throw new IllegalArgumentException("DatasetVector source is null");
			}

			if (targetDataset == null) {
				throw new IllegalArgumentException("DatasetVector target is null");
			}

			if (spatialQueryMode == null) {
				throw new IllegalArgumentException("Spatial Query Mode is null");
			}

			if (statFields == null) {
				throw new IllegalArgumentException("Statistics field names is null");
			}

			if (statModes == null) {
				throw new IllegalArgumentException("Statistics modes is null");
			}

			if (statFields.size() != statModes.size()) {
				throw new RuntimeException("The count of stat field names is not equal stat modes");
			}

			// 容差过滤
			if (tolerance <= 0) {
				// A zero or negative tolerance falls back to 1e-6.
				tolerance = 0.000001;
			}

			FieldInfos sourceFieldInfos = sourceDataset.getFieldInfos();

			// ①建立目标字段及属性和源字段之间的联系，用于后续求属性时的对应
			// ②向目标数据集中增加待赋值的字段，记录这些字段的索引，用于后续的赋值
			ArrayList<FieldInfo> targetFieldInfos = new ArrayList<>(); // 求得的统计值需赋的字段
			ArrayList<String> aryStatSourceField = new ArrayList<>(); // 各个统计值对应的源字段
			ArrayList<StatisticsMode> aryStatFieldStat = new ArrayList<>(); // 先把可统计的结果对应的字段捡出

			// Guards COUNT so that only one RecordCount field is added, however many COUNT entries
			// are passed.
			boolean hasRecordCountStat = false;
			int sourceFieldIndex = -1;

			// Each accepted statistic appends one entry to targetFieldInfos, aryStatSourceField
			// and aryStatFieldStat together. Index i in these lists, and later in
			// aryStatResultFieldIndex, therefore names the same statistic. An entry is dropped
			// without error when its source field is absent, when its mode needs a numeric field
			// and the field is not numeric, or when MAXINTERSECTAREA is requested and the datasets
			// are not both regions.
			for (int i = 0; i < statFields.size(); i++) {
				String fieldName = statFields.get(i);
				StatisticsMode statMode = statModes.get(i);

				if (statMode == StatisticsMode.COUNT) {
					// 只可添加一个计数字段
					if (!hasRecordCountStat) {
						targetFieldInfos.add(new FieldInfo("RecordCount", FieldType.INT32));
						hasRecordCountStat = true;
						// COUNT reads no source column; the empty name only keeps the three lists
						// aligned.
						aryStatSourceField.add(""); // 空字符串
						aryStatFieldStat.add(StatisticsMode.COUNT);
					}
				} else {
					sourceFieldIndex = sourceFieldInfos.indexOf(fieldName);
					if (sourceFieldIndex == -1) {
						continue;
					}

					FieldInfo fieldInfo = sourceFieldInfos.get(sourceFieldIndex);
					FieldInfo newFieldInfo = null;

					// 源字段存在
					if (statMode == StatisticsMode.MAX) {
						// MAX, MIN and MODALVALUE copy the source field's definition, so the
						// result keeps the source type; for example, a field Pop with MAX yields
						// Pop_Max.
						newFieldInfo = new FieldInfo(fieldInfo);
						newFieldInfo.setName(fieldName + "_Max");
						newFieldInfo.setCaption(newFieldInfo.getName());

						targetFieldInfos.add(newFieldInfo);
						aryStatSourceField.add(fieldName);
						aryStatFieldStat.add(statMode);
					} else if (statMode == StatisticsMode.MIN) {
						newFieldInfo = new FieldInfo(fieldInfo);
						newFieldInfo.setName(fieldName + "_Min");
						targetFieldInfos.add(newFieldInfo);
						newFieldInfo.setCaption(newFieldInfo.getName());

						aryStatSourceField.add(fieldName);
						aryStatFieldStat.add(statMode);
					} else if (statMode == StatisticsMode.MODALVALUE) {
						newFieldInfo = new FieldInfo(fieldInfo);
						newFieldInfo.setName(fieldName + "_ModalValue");
						newFieldInfo.setCaption(newFieldInfo.getName());

						targetFieldInfos.add(newFieldInfo);
						aryStatSourceField.add(fieldName);
						aryStatFieldStat.add(statMode);
					} else if (statMode == StatisticsMode.SUM) {
						if (Converts.isNumericalField(fieldInfo.getType())) {
							// SUM, STDEV, VAR and MEAN store a DOUBLE whatever the numeric source
							// type is.
							newFieldInfo = new FieldInfo(fieldName + "_Sum", FieldType.DOUBLE);
							newFieldInfo.setCaption(newFieldInfo.getName());

							targetFieldInfos.add(newFieldInfo);
							aryStatSourceField.add(fieldName);
							aryStatFieldStat.add(statMode);
						}
					} else if (statMode == StatisticsMode.STDEV) {
						if (Converts.isNumericalField(fieldInfo.getType())) {
							newFieldInfo = new FieldInfo(fieldName + "_Sum", FieldType.DOUBLE);
							newFieldInfo.setCaption(newFieldInfo.getName());

							targetFieldInfos.add(new FieldInfo(fieldName + "_Stdev", FieldType.DOUBLE));
							aryStatSourceField.add(fieldName);
							aryStatFieldStat.add(statMode);
						}
					} else if (statMode == StatisticsMode.VAR) {
						if (Converts.isNumericalField(fieldInfo.getType())) {
							newFieldInfo = new FieldInfo(fieldName + "_Sum", FieldType.DOUBLE);
							newFieldInfo.setCaption(newFieldInfo.getName());

							targetFieldInfos.add(new FieldInfo(fieldName + "_Var", FieldType.DOUBLE));
							aryStatSourceField.add(fieldName);
							aryStatFieldStat.add(statMode);
						}
					} else if (statMode == StatisticsMode.MEAN) {
						if (Converts.isNumericalField(fieldInfo.getType())) {
							newFieldInfo = new FieldInfo(fieldName + "_Sum", FieldType.DOUBLE);
							newFieldInfo.setCaption(newFieldInfo.getName());

							targetFieldInfos.add(new FieldInfo(fieldName + "_Mean", FieldType.DOUBLE));
							aryStatSourceField.add(fieldName);
							aryStatFieldStat.add(statMode);
						}
					} else if (statMode == StatisticsMode.MAXINTERSECTAREA) {
						if (sourceDataset.getType() == DatasetType.REGION
								&& targetDataset.getType() == DatasetType.REGION) {
							// The area-based pick copies the source field definition, so the
							// chosen source value fits unchanged.
							newFieldInfo = new FieldInfo(fieldInfo);
							newFieldInfo.setName(fieldName + "_MaxItArea");

							targetFieldInfos.add(newFieldInfo);
							newFieldInfo.setCaption(newFieldInfo.getName());
							aryStatSourceField.add(fieldName);
							aryStatFieldStat.add(statMode);
						}
					}
				}
			}

			// 给目标数据集添加字段
			ArrayList<Integer> aryStatResultFieldIndex = new ArrayList<>(); // 各个统计字段索引值
			int targetFieldIndex = -1;

			// A name already taken in the target is replaced by getAvailableFieldName before
			// adding, and the FieldInfo is renamed in place. The index returned by add is kept per
			// statistic for the later writes.
			for (int i = 0; i < targetFieldInfos.size(); i++) {
				FieldInfo fieldInfo = targetFieldInfos.get(i);

				if (targetDataset.isAvailableFieldName(fieldInfo.getName())) {
					targetFieldIndex = targetDataset.getFieldInfos().add(fieldInfo);
					aryStatResultFieldIndex.add(targetFieldIndex);
				} else {
					String validFieldName = targetDataset.getAvailableFieldName(fieldInfo.getName());
					fieldInfo.setName(validFieldName);
					targetFieldIndex = targetDataset.getFieldInfos().add(fieldInfo);
					aryStatResultFieldIndex.add(targetFieldIndex);
				}
			}

			// 获取所有的需要保存值的源字段
			int[] aryStatSourceFieldIndex = new int[aryStatSourceField.size()];
			// Collects the distinct source column indexes so that a field used by several
			// statistics is read only once per record. For example, MAX on A, SUM on B and MIN on
			// A might give indexes [3,5,3] and two saved columns.
			HashSet<Integer> fieldsSet = new HashSet<>();
			for (int i = 0; i < aryStatSourceField.size(); i++) {
				aryStatSourceFieldIndex[i] = sourceFieldInfos.indexOf(aryStatSourceField.get(i));
				fieldsSet.add(aryStatSourceFieldIndex[i]);
			}

			// The HashSet decides the order of saveValueFields, so positions must be looked up
			// rather than assumed.
			Integer[] saveValueFields = new Integer[fieldsSet.size()];
			fieldsSet.toArray(saveValueFields);

			// 建立索引与源数据集中保存值字段对应关系
			int[] statFieldsIndex = new int[aryStatSourceFieldIndex.length];
			// statFieldsIndex[i] is the position of statistic i's source column inside each cached
			// values array. With saveValueFields [5,3], the example above maps to [1,0,1].
			for (int i = 0; i < aryStatSourceFieldIndex.length; i++) {
				int j = 0;
				for (; j < saveValueFields.length; j++) {
					if (aryStatSourceFieldIndex[i] == saveValueFields[j]) {
						break;
					}
				}
				statFieldsIndex[i] = j;
			}

			// 2.2.遍历源数据集的所有对象插入至索引
			GeometriesRelation geometriesRelation = new GeometriesRelation();
			geometriesRelation.setTolerance(tolerance);

			// 2.3.索引所指的对象为源数据集的对象，将根据这些对象从属性中取值
			Recordset sourceRecordset = sourceDataset.getRecordset(false, CursorType.STATIC);
			if (sourceRecordset == null) {
				throw new RuntimeException("Failed to query source recordset");
			}

			// 初始化要赋值的属性数据
			ArrayList<Object[]> aryValues = new ArrayList<>(sourceRecordset.getRecordCount());
			ArrayList<GeoRegion> aryRegions = new ArrayList<GeoRegion>(sourceRecordset.getRecordCount());

			// indexSrc is both the ID inserted into the relation and the position in aryValues, so
			// the indexes returned by matches() can be used directly as aryValues positions.
			for (int indexSrc = 0; !sourceRecordset.isEOF(); indexSrc++) {
				// 将所有对象插入至关系索引
				Geometry geo = sourceRecordset.getGeometry();
				geometriesRelation.insert(sourceRecordset.getGeometry(), indexSrc);

				Object[] values = new Object[saveValueFields.length];
				for (int i = 0; i < saveValueFields.length; i++) {
					// A column index of -1 caches null instead of reading the recordset.
					if (saveValueFields[i] == -1) {
						values[i] = null;
					} else {
						values[i] = sourceRecordset.getFieldValue(saveValueFields[i]);
					}
				}
				aryValues.add(values);

				// Only region geometries are kept in aryRegions, which is read by source position
				// for MAXINTERSECTAREA; that mode is set up only when the source is a region
				// dataset.
				if (geo instanceof GeoRegion) {
					aryRegions.add((GeoRegion) geo);
				}
				sourceRecordset.moveNext();
			}
			// The source recordset is released here; everything after this works from aryValues,
			// aryRegions and the relation index.
			sourceRecordset.dispose();
			// （0）计算完所有统计值后进行属性的更新

			Recordset targetRecordset = targetDataset.getRecordset(false, CursorType.DYNAMIC);
			if (targetRecordset == null) {
				sourceRecordset.dispose();
				throw new RuntimeException("Failed to query target recordset");
			}

			try {
				// 开始事务
				targetRecordset.getBatch().begin();

				// All field writes happen inside the batch begun above and are committed by
				// update() after the last target record.
				while (!targetRecordset.isEOF()) {
					Geometry geo = targetRecordset.getGeometry();

					// （1）查找出符合条件的对象索引
					int[] sourceIndexes = geometriesRelation.matches(geo, spatialQueryMode);

					// （2）根据索引计算出想要的属性
					for (int i = 0; i < aryStatFieldStat.size(); i++) {
						// statRes stays null for every case without a result, and a null is
						// written as a null field value below.
						Object statRes = null;
						StatisticsMode statMode = aryStatFieldStat.get(i);

						if (statMode == StatisticsMode.COUNT) {
							// COUNT writes 0 rather than null when nothing matches.
							if (sourceIndexes != null && sourceIndexes.length > 0) {
								statRes = sourceIndexes.length;
							} else {
								statRes = 0;
							}
						} else {
							// 1.当无查询结果时
							if (sourceIndexes == null || sourceIndexes.length == 0) {
								statRes = null;
							} else if (statMode == StatisticsMode.MAX) {
								Object[] tempValues = new Object[sourceIndexes.length];
								for (int j = 0; j < sourceIndexes.length; j++) {
									tempValues[j] = aryValues.get(sourceIndexes[j])[statFieldsIndex[i]];
								}
								// Arrays.sort uses natural ordering, so the cached values must be
								// non-null and mutually Comparable; after sorting, the last
								// element is the maximum.
								Arrays.sort(tempValues);
								statRes = tempValues[tempValues.length - 1];
							} else if (statMode == StatisticsMode.MIN) {
								Object[] tempValues = new Object[sourceIndexes.length];
								for (int j = 0; j < sourceIndexes.length; j++) {
									tempValues[j] = aryValues.get(sourceIndexes[j])[statFieldsIndex[i]];
								}
								Arrays.sort(tempValues);
								statRes = tempValues[0];
							} else if (statMode == StatisticsMode.MODALVALUE) {
								Object[] tempValues = new Object[sourceIndexes.length];
								for (int j = 0; j < sourceIndexes.length; j++) {
									tempValues[j] = aryValues.get(sourceIndexes[j])[statFieldsIndex[i]];
								}
								Arrays.sort(tempValues);
								Object modalValue = null;
								Object prevModalValue = null;

								int modalCount = 0;
								int prevModalCount = 0;
								// Walks runs of equal values in sorted order and keeps the longest
								// run seen. A later run must be strictly longer to win, so ties go
								// to the smaller value. For example, [1,1,2,2,3] gives runs of 2,
								// 2 and 1, so the result is 1.
								for (int j = 0; j < tempValues.length; j++) {
									if (modalCount == 0) {
										modalCount = 1;
										modalValue = tempValues[j];
									} else if (Objects.equals(modalValue, tempValues[j])) {
										modalCount++;
									} else {
										if (modalCount > prevModalCount) {
											prevModalCount = modalCount;
											prevModalValue = modalValue;
										}
										modalCount = 1;
										modalValue = tempValues[j];
									}
								}

								// 最后一段相同值也参与比较
								if (modalCount > prevModalCount) {
									prevModalValue = modalValue;
								}
								statRes = prevModalValue;
							} else if (statMode == StatisticsMode.SUM) {
								double sum = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									sum += Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]);
								}
								statRes = sum;
							} else if (statMode == StatisticsMode.STDEV) {
								// 均方差
								double sum = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									sum += Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]);
								}
								double average = sum / sourceIndexes.length;
								double powValues = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									powValues += Math.pow(Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]) - average,
											2);
								}

								// Divides by n-1, the sample form. For example, values 2, 4, 6
								// give mean 4 and squared deviations summing to 8; 8/2 = 4, so the
								// result is 2.
								statRes = Math.sqrt(powValues / (sourceIndexes.length - 1));
							} else if (statMode == StatisticsMode.VAR) {
								// 方差
								double sum = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									sum += Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]);
								}
								double average = sum / sourceIndexes.length;
								double powValues = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									powValues += Math.pow(Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]) - average,
											2);
								}
								// Uses the same sum of squared deviations as STDEV without the
								// square root, so the example there gives 4.
								statRes = powValues / (sourceIndexes.length - 1);
							} else if (statMode == StatisticsMode.MEAN) {
								// 均值
								double sum = 0;
								for (int j = 0; j < sourceIndexes.length; j++) {
									sum += Converts.toDouble(aryValues.get(sourceIndexes[j])[statFieldsIndex[i]]);
								}
								// For example, matched values 2, 4, 6 give 12/3 = 4.
								statRes = sum / sourceIndexes.length;
							} else if (statMode == StatisticsMode.MAXINTERSECTAREA) {
								if (geo instanceof GeoRegion) {
									GeoRegion targetRegion = (GeoRegion) geo;

									// Starting below zero lets even a zero-area clip be chosen,
									// and the strict comparison keeps the first source when areas
									// are equal.
									double maxArea = -1;
									int maxAreaIndex = -1;
									for (int j = 0; j < sourceIndexes.length; j++) {
										GeoRegion sourceRegion = aryRegions.get(sourceIndexes[j]);

										// 由于只处理面-面的关系，直接试用Clip
										Geometry geoRes = Geometrist.clip(sourceRegion, targetRegion);

										// Clip results that are not regions are left out of the
										// area comparison.
										if (geoRes != null) {
											if (geoRes instanceof GeoRegion) {
												double tempArea = ((GeoRegion) geoRes).getArea();
												if (tempArea > maxArea) {
													maxArea = tempArea;
													maxAreaIndex = j;
												}
											}
										}
									}

									// Stays null when no clip produced a region.
									if (maxAreaIndex != -1) {
										statRes = aryValues.get(sourceIndexes[maxAreaIndex])[statFieldsIndex[i]];
									} else {
										statRes = null;
									}
								} else {
									statRes = null;
								}
							} else {
								statRes = null;
							}
						}

						// Null results go through setFieldValueNull, so every new field is written
						// on each target record, matched or not.
						if (statRes != null) {
							targetRecordset.setFieldValue(aryStatResultFieldIndex.get(i), statRes);
						} else {
							targetRecordset.setFieldValueNull(aryStatResultFieldIndex.get(i));
						}
					}

					// （3）继续下一个
					targetRecordset.moveNext();
				}

				// 更新事务
				targetRecordset.getBatch().update();
			} finally {
				// 释放资源
				targetRecordset.dispose();
				// Runs even when a write throws, so the target recordset and the relation index
				// are disposed on every path out of the batch.
				aryRegions.clear();

				geometriesRelation.dispose();
			}
		} while (false);

		return true;
	}
}

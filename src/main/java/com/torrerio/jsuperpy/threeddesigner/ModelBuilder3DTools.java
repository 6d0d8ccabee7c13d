/*
 * Turns 2D region records into 3D model records: linearExtrude extrudes each footprint into a
 * solid, and buildHouse stacks wall, eave and roof solids per footprint into one composed model.
 * Both take each numeric parameter as either a constant or a field name and walk the source
 * recordset inside a batch on a dynamic target recordset. Each new model is tagged with its source
 * SmID in a temporary link field; the source's non-system attributes are then joined through that
 * field, and the field is dropped. Progress goes out through a static listener list shared by
 * every caller of the class. Private helpers build materials and textures, and reorient region
 * parts.
 */
package com.torrerio.jsuperpy.threeddesigner;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldType;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoModel3D;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoRegion3D;
import com.torrerio.data.Geometry;
import com.torrerio.data.GeometryType;
import com.torrerio.data.Material3D;
import com.torrerio.data.Model;
import com.torrerio.data.Point3D;
import com.torrerio.data.Point3Ds;
import com.torrerio.data.PrjCoordSysType;
import com.torrerio.data.Recordset;
import com.torrerio.data.Skeleton;
import com.torrerio.data.SkeletonID;
import com.torrerio.data.TextureData;
import com.torrerio.realspace.threeddesigner.BufferParameter;
import com.torrerio.realspace.threeddesigner.JoinType;
import com.torrerio.realspace.threeddesigner.ModelBuilder3D;
import com.torrerio.realspace.threeddesigner.ModelTools;
import com.torrerio.realspace.threeddesigner.TextureMapParameter;
import com.torrerio.realspace.threeddesigner.TextureMappingMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
* 三维建模工具类
*/

public class ModelBuilder3DTools {
    /**
     * Created lazily on the first add and static, so every registered listener hears progress from
     * every build in the process.
     */
    private static transient Vector<SteppedListener> m_steppedListeners = null;
    /**
     * Filled with the 1-based record index and the total record count.
     */
    private static String m_message = "正在处理第%d个对象，共%d个对象";

    /**
     * Adding the same instance a second time is ignored, so no listener receives an event twice.
     */
    public static synchronized void addSteppedListener(SteppedListener steppedListener) {
        if (m_steppedListeners == null) {
            m_steppedListeners = new Vector<>();
        }

        if (!m_steppedListeners.contains(steppedListener)) {
            m_steppedListeners.add(steppedListener);
        }
    }

    /**
     * Does nothing if the listener was never added or if no listener was ever registered.
     */
    public static synchronized void removeSteppedListener(SteppedListener steppedListener) {
        if (m_steppedListeners != null && m_steppedListeners.contains(steppedListener)) {
            m_steppedListeners.remove(steppedListener);
        }
    }

    /**
     * Calls listeners in registration order, on the thread that runs the build.
     */
    protected static void fireStepped(SteppedEvent steppedEvent) {
        if (m_steppedListeners != null) {
            int count = m_steppedListeners.size();
            for (int i = 0; i < count; i++) {
                m_steppedListeners.elementAt(i).stepped(steppedEvent);
            }
        }
    }

    /**
     * Each event gets a new placeholder source object, so listeners can tell builds apart only by
     * title. Callers pass i * 100 / totalCount; record 2 of 5 gives 40.
     */
    static void steppedCallBack(int percent, String title, String message) {
        Object source = new Object();
        SteppedEvent steppedEvent = new SteppedEvent(source, percent, title, message);
        fireStepped(steppedEvent);
    }

    //region 线性拉伸

    /**
     * 线性拉伸，相当于三维的缓冲区，二维面拉伸为三维实体
     *
     * @param recordset            二维面记录集
     * @param targetDataset        输出的三维模型数据集
     * @param height               拉伸高度，支持数或字段
     * @param twist                扭曲角度，支持数或字段
     * @param scaleX               拉伸后X轴拉伸值,支持数或字段
     * @param scaleY               拉伸后Y轴拉伸值,支持数或字段
     */
    public static boolean linearExtrude(Recordset recordset, DatasetVector targetDataset, Object height,
                                        Object twist, Object scaleX, Object scaleY) {
        // Stays false when an exception occurs or when no model was written to the target.
        boolean result = false;
        DatasetVector sourceDataset = recordset.getDataset();
        // The target's SmIDs need not follow the source's, so each model keeps its source SmID in
        // a link field that the attributes are joined on and that is then removed.
        String linkFieldName = targetDataset.getAvailableFieldName(sourceDataset.getAvailableFieldName("SourceID"));
        // The link field is added before the target recordset is opened on the next line, so it is
        // present when setFieldValue uses linkFieldIndex.
        int linkFieldIndex = targetDataset.getFieldInfos().add(new FieldInfo(linkFieldName, FieldType.INT32));
        Recordset tarRecordset = targetDataset.getRecordset(false, CursorType.DYNAMIC);
        // Worked out once from the source dataset and passed to every ModelBuilder3D call.
        boolean isLongitudeLatitudeCoordSys = sourceDataset.getPrjCoordSys().getType() == PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE;

        double dHeight = 0;
        String sHeightFieldName = "";
        // A String argument names a field read per record; any other object is parsed as a
        // constant, so 10 gives 10.0. A null argument throws here, before the try block.
        if (height instanceof String) {
            sHeightFieldName = height.toString();
        } else {
            dHeight = Double.valueOf(height.toString()) ;
        }

        double dTwist = 0;
        String sTwistFieldName = "";
        if (twist instanceof String) {
            sTwistFieldName = twist.toString();
        } else {
            dTwist = Double.valueOf(twist.toString()) ;
        }

        // Scale factors default to 1, which leaves the size unchanged; height and twist default to
        // 0.
        double dScaleY = 1;
        String sScaleYFieldName = "";
        if (scaleY instanceof String) {
            sScaleYFieldName = scaleY.toString();
        } else {
            dScaleY = Double.valueOf(scaleY.toString()) ;
        }

        double dScaleX = 1;
        String sScaleXFieldName = "";
        if (scaleX instanceof String) {
            sScaleXFieldName = scaleX.toString();
        } else {
            dScaleX = Double.valueOf(scaleX.toString()) ;
        }
        try {
            // The counter is 1-based, so the last record reports 100 percent.
            int i = 1;
            int totalCount = recordset.getRecordCount();
            tarRecordset.getBatch().begin();
            recordset.moveFirst();
            while (!recordset.isEOF()) {
                String message = String.format(m_message, i, totalCount);
                // Uses integer division, so 3 records give 33, 66 and 100. An empty recordset
                // never enters the loop, so a zero count never reaches this division.
                ModelBuilder3DTools.steppedCallBack(i * 100 / totalCount, "LinearExtrude", message);

                Geometry geometry = recordset.getGeometry();


                // A missing or null field keeps the value from the previous record, not the
                // constant. With an empty field name the constant is used for every record.
                dHeight = getFieldValue(recordset, sHeightFieldName, dHeight);
                dTwist = getFieldValue(recordset, sTwistFieldName, dTwist);
                dScaleX = getFieldValue(recordset, sScaleXFieldName, dScaleX);
                dScaleY = getFieldValue(recordset, sScaleYFieldName, dScaleY);

                GeoModel3D geoModel3D = ModelBuilder3D.linearExtrude(geometry, isLongitudeLatitudeCoordSys, dHeight, dTwist, dScaleX, dScaleY);

                // Skipped records still advance the counter, so progress still reaches 100.
                if (geoModel3D == null) {
                    // 跳过无法拉伸的对象
                    recordset.moveNext();
                    i++;
                    continue;
                }
                tarRecordset.addNew(geoModel3D);
                tarRecordset.setFieldValue(linkFieldIndex, recordset.getID());
                recordset.moveNext();
                i++;
            }
            // Commits the batch before appendFields reads the target records.
            tarRecordset.getBatch().update();

            // Keeps only non-system source fields whose names the target lacks, so the join never
            // adds a duplicate field name.
            ArrayList<String> fieldsNameArray = new ArrayList<String>();
            for (int i1 = 0; i1 < sourceDataset.getFieldCount(); i1++) {
                FieldInfo info = sourceDataset.getFieldInfos().get(i1);
                if (!info.isSystemField() && targetDataset.getFieldInfos().indexOf(info.getName()) <= -1) {
                    fieldsNameArray.add(info.getName());
                }
            }
            String[] strFieldsName = new String[fieldsNameArray.size()];
            fieldsNameArray.toArray(strFieldsName);

            // Copies those field values onto the target records, matching the source SmID.
            targetDataset.appendFields(sourceDataset, "SmID", linkFieldName, strFieldsName);
            // The link field is removed only after the join has used it.
            targetDataset.getFieldInfos().remove(linkFieldName);
            if (tarRecordset.getRecordCount() > 0)
                result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Closes the caller's recordset as well, so the caller cannot iterate it afterwards.
        recordset.close();
        tarRecordset.close();
        return result;
    }


    /**
     * Returns dValue unchanged when the name is empty, the field is absent or its value is null.
     * Otherwise it parses the value's text as a double, and text that is not a number throws
     * NumberFormatException to the caller's catch.
     */
    private static double getFieldValue(Recordset recordset, String fieldValueName, double dValue) {
        if (!fieldValueName.equals("") && recordset.getFieldInfos().indexOf(fieldValueName) > -1) {
            Object obj = recordset.getFieldValue(fieldValueName);
            if (obj != null) {
                dValue = Double.valueOf(obj.toString()) ;
            }
        }
        return dValue;
    }

    //endregion

    //region 建筑物创建


    /**
     * 构建简易房屋模型
     *
     * @param recordset             二维面记录集
     * @param targetDataset         输出的三维房屋模型数据集
     * @param wallHeight            房屋墙壁高度
     * @param wallTextureParameter  房屋墙壁纹理，可以为null
     * @param eaveHeight            房屋屋檐高度
     * @param eaveWidth             房屋屋檐宽度
     * @param eaveTextureParameter  房屋屋檐纹理
     * @param roofWidth             房屋屋顶宽度
     * @param roofSlope             房屋屋顶坡度
     * @param roofTextureParameter  房屋屋顶纹理参数
     */
    public static boolean buildHouse(Recordset recordset, DatasetVector targetDataset, Object wallHeight,
                                     MaterailParameter wallTextureParameter, Object eaveHeight, Object eaveWidth,
                                     MaterailParameter eaveTextureParameter, Object roofWidth, Object roofSlope,
                                     MaterailParameter roofTextureParameter) {
        // Each footprint becomes one composed model: a wall, an eave on top of it and a roof on
        // top of the eave. Returns true when the target has records. Both recordsets are disposed
        // before returning, also after an exception.
        boolean bResult = false;
        // Starts as null so the dispose after the catch can tell whether the target recordset was
        // ever opened.
        Recordset tarRecordset = null;
        try {
            DatasetVector sourceDataset = recordset.getDataset();

            // As in linearExtrude, each house keeps its source SmID for the attribute join.
            String linkFieldName = targetDataset.getAvailableFieldName(sourceDataset.getAvailableFieldName("SourceID"));
            int linkFieldIndex = targetDataset.getFieldInfos().add(new FieldInfo(linkFieldName, FieldType.INT32));
            tarRecordset = targetDataset.getRecordset(false, CursorType.DYNAMIC);
            boolean isLongitudeLatitudeCoordSys = sourceDataset.getPrjCoordSys().getType() == PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE;

            //初始化材质
            Material3D wallMaterial = getMaterial(wallTextureParameter, "WallMaterial");
            Material3D eaveMaterial = getMaterial(eaveTextureParameter, "EaveMaterial");
            Material3D roofMaterial = getMaterial(roofTextureParameter, "RoofMaterial");

            // Here every dimension defaults to 0.0 before a field is read. If the first record
            // lacks a width or height field, that part gets 0 and is not built.
            double dRoofSlope = 0.0;
            String sRoofSlopeFieldName = "";
            if (roofSlope instanceof String) {
                sRoofSlopeFieldName = roofSlope.toString();
            } else {
                dRoofSlope = Double.valueOf(roofSlope.toString()) ;
            }

            double dRoofWidth = 0.0;
            String sRoofWidthFieldName = "";
            if (roofWidth instanceof String) {
                sRoofWidthFieldName = roofWidth.toString();
            } else {
                dRoofWidth = Double.valueOf(roofWidth.toString()) ;
            }

            double dEaveWidth = 0.0;
            String sEaveWidthFieldName = "";
            if (eaveWidth instanceof String) {
                sEaveWidthFieldName = eaveWidth.toString();
            } else {
                dEaveWidth = Double.valueOf(eaveWidth.toString()) ;
            }

            double dEaveHeight = 0.0;
            String sEaveHeightFieldName = "";
            if (eaveHeight instanceof String) {
                sEaveHeightFieldName = eaveHeight.toString();
            } else {
                dEaveHeight = Double.valueOf(eaveHeight.toString()) ;
            }

            double dWallHeight = 0.0;
            String sWallHeightFieldName = "";

            if (wallHeight instanceof String) {
                sWallHeightFieldName = wallHeight.toString();
            } else {
                dWallHeight = Double.valueOf(wallHeight.toString()) ;
            }

            int i = 1;
            int totalCount = recordset.getRecordCount();
            tarRecordset.getBatch().begin();
            recordset.moveFirst();
            while (!recordset.isEOF()) {
                String message = String.format(m_message, i, totalCount);
                ModelBuilder3DTools.steppedCallBack(i * 100 / totalCount, "BuildHouse", message);

                //墙体
                ArrayList<GeoModel3D> arrayModels = new ArrayList<GeoModel3D>();
                Geometry geometry = recordset.getGeometry();

                // The wall is a plain extrusion with no twist and a scale of 1.
                dWallHeight = getFieldValue(recordset, sWallHeightFieldName, dWallHeight);
                GeoModel3D geoWall = ModelBuilder3D.linearExtrude(geometry, isLongitudeLatitudeCoordSys, dWallHeight, 0, 1, 1);
                // With no parameter the wall keeps the builder's default appearance; getMaterial
                // returns null in that case anyway.
                if (wallTextureParameter != null) {
                    geoWall = buildGeoModelTexture(geoWall, wallMaterial, wallTextureParameter, recordset);
                }
                // A failed wall extrusion is left out of the composed house.
                if (geoWall != null)
                    arrayModels.add(geoWall);


                //屋檐
                Geometry geometryEave = geometry.clone();
                dEaveWidth = getFieldValue(recordset, sEaveWidthFieldName, dEaveWidth);
                // A width of 0 or less keeps the exact footprint; a positive width buffers it by
                // that offset with mitered corners.
                if (dEaveWidth > 0) {
                    BufferParameter bufferParameter = new BufferParameter();
                    bufferParameter.setOffset(dEaveWidth);//缓冲区宽度 m
                    bufferParameter.setType(JoinType.MITER);//缓冲面样式

                    geometryEave = ModelBuilder3D.createBuffer(geometryEave, isLongitudeLatitudeCoordSys, bufferParameter);
                }

                dEaveHeight = getFieldValue(recordset, sEaveHeightFieldName, dEaveHeight);
                // When the eave height is not positive, geometryEave stays a 2D region, fails the
                // GeoModel3D check below and is dropped.
                if (dEaveHeight > 0) {
                    //屋檐底部和墙体顶部持平，设置Z方向为墙体高度
                    geometryEave = ModelBuilder3D.linearExtrude(geometryEave, isLongitudeLatitudeCoordSys, dEaveHeight, 0, 1, 1);

                    // If the extrusion returns null, this cast and getPosition throw, and the
                    // catch ends processing for every record that remains.
                    Point3D point3D = ((GeoModel3D) geometryEave).getPosition();
                    // With a wall of 50 and an eave of 0.5, the eave spans Z+50 to Z+50.5.
                    if (dWallHeight > 0) {
                        point3D.setZ(point3D.getZ() + dWallHeight);
                    }
                    ((GeoModel3D) geometryEave).setPosition(point3D);
                    if (eaveTextureParameter != null) {
                        geometryEave = buildGeoModelTexture((GeoModel3D) geometryEave, eaveMaterial, eaveTextureParameter, recordset);
                    }
                }
                // The instanceof test already rejects null; it also rejects a 2D region that was
                // never extruded.
                if (geometryEave != null && geometryEave instanceof GeoModel3D)
                    arrayModels.add((GeoModel3D) geometryEave);

                //屋顶
                Geometry geometryRoof = geometry.clone();
                dRoofWidth = getFieldValue(recordset, sRoofWidthFieldName, dRoofWidth);
                if (dRoofWidth > 0) {
                    BufferParameter bufferParameter = new BufferParameter();
                    bufferParameter.setOffset(dRoofWidth);//缓冲区宽度 m
                    bufferParameter.setType(JoinType.MITER);//缓冲面样式

                    geometryRoof = ModelBuilder3D.createBuffer(geometryRoof, isLongitudeLatitudeCoordSys, bufferParameter);
                }

                dRoofSlope = getFieldValue(recordset, sRoofSlopeFieldName, dRoofSlope);

                // The roof is built only for a positive slope; the straightSkeleton result is cast
                // to a model so it can be positioned.
                if (dRoofSlope > 0) {
                    geometryRoof = ModelBuilder3D.straightSkeleton(geometryRoof, isLongitudeLatitudeCoordSys, dRoofSlope);//屋顶
                    Point3D point3D = ((GeoModel3D) geometryRoof).getPosition();
                    // Stacks the roof on the wall and eave; a wall of 50 and an eave of 0.5 lift
                    // it by 50.5. This record's eave height counts even if the eave model was
                    // dropped.
                    if (dWallHeight + dEaveHeight > 0) {
                        point3D.setZ(point3D.getZ() + dWallHeight + dEaveHeight);
                    }
                    ((GeoModel3D) geometryRoof).setPosition(point3D);
                    if (roofTextureParameter != null) {
                        geometryRoof = buildGeoModelTexture((GeoModel3D) geometryRoof, roofMaterial, roofTextureParameter, recordset);
                    }
                }


                if (geometryRoof != null && geometryRoof instanceof GeoModel3D)
                    arrayModels.add((GeoModel3D) geometryRoof);

                // The link value is written only when addNew succeeds, so every link value belongs
                // to a stored model.
                if (tarRecordset.addNew(ModelTools.compose(arrayModels)))
                    tarRecordset.setFieldValue(linkFieldIndex, recordset.getID());

                recordset.moveNext();
                i++;
            }
            tarRecordset.getBatch().update();

            ArrayList<String> fieldsNameArray = new ArrayList<String>();
            for (int i1 = 0; i1 < sourceDataset.getFieldCount(); i1++) {
                FieldInfo info = sourceDataset.getFieldInfos().get(i1);
                if (!info.isSystemField() && targetDataset.getFieldInfos().indexOf(info.getName()) <= -1) {
                    fieldsNameArray.add(info.getName());
                }
            }
            String[] strFieldsName = new String[fieldsNameArray.size()];
            fieldsNameArray.toArray(strFieldsName);

            targetDataset.appendFields(sourceDataset, "SmID", linkFieldName, strFieldsName);
            targetDataset.getFieldInfos().remove(linkFieldName);
            if (tarRecordset.getRecordCount() > 0)
                bResult = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Disposes both recordsets, including the caller's, so neither can be used after this
        // call.
        recordset.dispose();
        if (tarRecordset != null)
            tarRecordset.dispose();

        return bResult;
    }


    /**
     * Returns null for a null parameter, which makes buildGeoModelTexture skip material
     * assignment. A texture is attached only when the path is non-empty and TextureData.fromFile
     * succeeds; the image is then also read with ImageIO and named after the file. After an
     * exception the partly configured material is still returned.
     */
    private static Material3D getMaterial(MaterailParameter textureParameter, String materialName) {
        Material3D material3D = null;
        try {
            if (textureParameter != null) {
                material3D = new Material3D();

                String sTextureFile = textureParameter.getTextureFile();
                material3D.setName(materialName);
                material3D.setMaterialColor(textureParameter.getMaterialColor());

                TextureData data = new TextureData();
                if (!sTextureFile.equals("") && data.fromFile(sTextureFile)) {
                    data.setName(new File(sTextureFile).getName());
                    data.setData(ImageIO.read(new File(sTextureFile)));
                    material3D.setTexture(data);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return material3D;
    }

    /**
     * Does two independent steps: a box UV mapping using the parameter's tiling and flags, then
     * the same material set on every skeleton. A tiling given as a String is read from the current
     * record and defaults to 1.0. It returns the same object it was given, also after a printed
     * exception, so callers can reassign without losing the model.
     */
    private static GeoModel3D buildGeoModelTexture(GeoModel3D geoModel3D, Material3D material3D,
                                                   MaterailParameter textureParameter, Recordset recordset) {
        try {
            if (textureParameter != null) {
                double dUTiling = 1.0;
                String sUTilingFieldName = "";
                if (textureParameter.getUTiling() instanceof String) {
                    sUTilingFieldName = textureParameter.getUTiling().toString();
                    dUTiling = getFieldValue(recordset, sUTilingFieldName, dUTiling);
                } else {
                    dUTiling = Double.valueOf(textureParameter.getUTiling().toString()) ;
                }

                double dVTiling = 1.0;
                String sVTilingFieldName = "";
                if (textureParameter.getVTiling() instanceof String) {
                    sVTilingFieldName = textureParameter.getVTiling().toString();
                    dVTiling = getFieldValue(recordset, sVTilingFieldName, dVTiling);
                } else {
                    dVTiling = Double.valueOf(textureParameter.getVTiling().toString()) ;
                }

                TextureMapParameter textureMapParameter = new TextureMapParameter();
                textureMapParameter.setIsRealWorldMapSize(textureParameter.isRealWorldMapSize());
                textureMapParameter.setIsRealTexMapSize(textureParameter.isRealTexMapSize());
                textureMapParameter.setUTiling(dUTiling);
                textureMapParameter.setVTiling(dVTiling);
                textureMapParameter.setMappingMode(TextureMappingMode.BOX);
                ModelBuilder3D.uvwMap(geoModel3D, textureMapParameter);
            }

            if (material3D != null) {
                Model model = geoModel3D.getModel();
                // Walks skeletons 0 to count-1 under the same first index used for the count. Each
                // skeleton gets the material and is written back with update, and then the model
                // is set back on the geometry so the change is stored on it.
                int count = model.getSkeletonCount(-1);
                for (int i = 0; i < count; i++) {
                    Skeleton skeleton = model.getSkeleton(new SkeletonID(-1, i));
                    skeleton.setMaterial(material3D);
                    model.update(skeleton);
                }
                geoModel3D.setModel(model);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return geoModel3D;
    }

    //endregion

    //region 辅助方法

    /**
     * 修正面的绘制方向
     *
     * @param geometry
     * @return
     */
    private static Geometry correctRegionDirection(Geometry geometry) {
        // Handles only 2D and 3D regions; a 3D region loses its Z values. A region with several
        // parts is split with protectedDecompose, each piece is reoriented by clockwiseRegion, and
        // the parts of every piece are gathered into one new 2D region.
        GeoRegion geometry2D = null;
        GeoRegion[] regions = null;
        GeoRegion region = null;
        if (geometry.getType() == GeometryType.GEOREGION) {
            region = (GeoRegion) geometry;
            geometry2D = new GeoRegion();
        } else if (geometry.getType() == GeometryType.GEOREGION3D) {
            region = convertToRegion((GeoRegion3D) geometry);
            geometry2D = new GeoRegion();
        }

        //简单面
        if (region.getPartCount() > 1) {
            regions = region.protectedDecompose();
        } else {
            regions = new GeoRegion[]{region};
        }

        for (int i = 0; i < regions.length; i++) {
            GeoRegion clockwiseRegion = clockwiseRegion(regions[i]);
            for (int j = 0; j < clockwiseRegion.getPartCount(); j++) {
                geometry2D.addPart(clockwiseRegion.getPart(j));
            }
        }

        return geometry2D;
    }

    /**
     * 3维面转换为2维面
     *
     * @param geoRegion3D
     * @return
     */
    private static GeoRegion convertToRegion(GeoRegion3D geoRegion3D) {
        // Copies every part without its Z values and returns null for null input.
        GeoRegion geoRegion = null;
        if (geoRegion3D != null) {
            geoRegion = new GeoRegion();
            for (int i = 0; i < geoRegion3D.getPartCount(); i++) {
                Point3Ds point3Ds = geoRegion3D.getPart(i);
                geoRegion.addPart(point3Ds.toPoint2Ds());
            }
        }

        return geoRegion;
    }


    /**
     * 调整面的方向：第一个子对象为逆时针，其余子对象为顺时针
     *
     * @param geoRegion
     * @return
     */
    private static GeoRegion clockwiseRegion(GeoRegion geoRegion) {
        // Changes the region in place and returns the same object. A part is reversed by loading
        // it into a GeoLine, reversing the line and writing its first part back.
        if (geoRegion == null) {
            return null;
        }

        for (int j = 0; j < geoRegion.getPartCount(); j++) {
            // && binds tighter than ||, so this reads as (first part and not counterclockwise) or
            // (any later part and counterclockwise).
            if (j == 0 && !geoRegion.isCounterClockwise(j) || j > 0 && geoRegion.isCounterClockwise(j)) {
                GeoLine geoLine = new GeoLine(geoRegion.getPart(j));
                geoLine.reverse();
                geoRegion.setPart(j, geoLine.getPart(0));
            }
        }

        return geoRegion;
    }

}

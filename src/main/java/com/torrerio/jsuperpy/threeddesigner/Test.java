/*
 * Runs a linear extrusion against a local UDB datasource. main opens the datasource, creates an
 * empty model dataset under a free name with the source's coordinate system, and then extrudes
 * records 1 to 5 while a listener prints progress to the console. A second helper sets up a
 * textured house build with three materials.
 */
package com.torrerio.jsuperpy.threeddesigner;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.DatasourceConnectionInfo;
import com.torrerio.data.EngineType;
import com.torrerio.data.Recordset;
import com.torrerio.data.Workspace;

import java.awt.Color;

public class Test {
    public static void main(String [] args){
        Workspace workspace = new Workspace();
        try {
            String sUDBPath = "E:\\iobjectsPy\\iobjectspy\\unittestdata\\data\\threeddesigner.udb";
            DatasourceConnectionInfo dataSourceConnectionInfo = new DatasourceConnectionInfo();
            dataSourceConnectionInfo.setServer(sUDBPath);
            dataSourceConnectionInfo.setEngineType(EngineType.UDB);
            Datasource datasource = workspace.getDatasources().open(dataSourceConnectionInfo);
            DatasetVector datasetV = (DatasetVector) datasource.getDatasets().get("Region");
            // Asking for a free name lets repeated runs each create a new target dataset instead
            // of clashing with one from an earlier run.
            String strName = datasource.getDatasets().getAvailableDatasetName("House");

            DatasetVectorInfo datasetVectorInfo = new DatasetVectorInfo();
            datasetVectorInfo.setType(DatasetType.MODEL);
            datasetVectorInfo.setName(strName);
            DatasetVector datasetR = datasource.getDatasets().create(datasetVectorInfo);
            // The builders check the source's coordinate system for longitude and latitude;
            // copying it here keeps the models in the same system as the source.
            datasetR.setPrjCoordSys(datasetV.getPrjCoordSys());

            //线性拉伸
            linearExtrude(datasetV, datasetR);
        } finally {
            // Closing the workspace closes the datasource and releases the file.
            workspace.close();
            workspace.dispose();
        }


    }

    private static void linearExtrude(DatasetVector datasetV, DatasetVector datasetR) {


        SteppedListener steppedListener = new SteppedListener() {
            @Override
            public void stepped(SteppedEvent steppedEvent) {
                System.out.println(steppedEvent.getPercent() + "%;" + steppedEvent.getMessage() + ";" + steppedEvent.getTitle());
            }
        };
        // The registration is static and is never removed here, so the listener stays attached
        // after this call returns.
        ModelBuilder3DTools.addSteppedListener(steppedListener);

        int[] ids = {1,2,3,4,5};
        Recordset recordset = datasetV.query(ids, CursorType.STATIC);

        // The height comes from the "Height" field and the twist is the constant 0. The empty
        // scaleX string is an empty field name, so the scale stays at 1, and scaleY is read from
        // the "scaleX" field.
        boolean b = ModelBuilder3DTools.linearExtrude(recordset, datasetR, "Height", 0d, "", "scaleX");
        // linearExtrude has already closed this recordset; dispose then releases it.
        recordset.dispose();
        System.out.println("linearExtrude:" + b);
    }

    private static void buildHouse(DatasetVector datasetV, DatasetVector datasetR) {
        // Each part gets its own color and texture image, with tiling left at 1 in both
        // directions.
        MaterailParameter wallParameter = new MaterailParameter();
        wallParameter.setMaterialColor(Color.GRAY);
        wallParameter.setTextureFile("E:\\iobjectsPy\\pic\\wall.jpg");

        MaterailParameter eaveParameter = new MaterailParameter();
        eaveParameter.setMaterialColor(Color.YELLOW);
        eaveParameter.setTextureFile("E:\\iobjectsPy\\pic\\wall2.jpg");

        MaterailParameter roofParameter = new MaterailParameter();
        roofParameter.setMaterialColor(Color.RED);
        roofParameter.setTextureFile("E:\\iobjectsPy\\pic\\roof.jpg");

        SteppedListener steppedListener = new SteppedListener() {
            @Override
            public void stepped(SteppedEvent steppedEvent) {
                System.out.println(steppedEvent.getPercent() + "%;" + steppedEvent.getMessage() + ";" + steppedEvent.getTitle());
            }
        };
        ModelBuilder3DTools.addSteppedListener(steppedListener);

        int[] ids = {1,2,3,4,5};
        Recordset recordset = datasetV.query(ids, CursorType.STATIC);

        // Wall 50 and eave height 0.5. The empty eave width leaves the eave the size of the
        // footprint, the roof is buffered by 0.5, and the roof slope is read from the "Height"
        // field of each record.
        boolean b = ModelBuilder3DTools.buildHouse(recordset,datasetR,50,wallParameter, 0.5,"",
                eaveParameter,0.5 ,"Height", roofParameter);
        System.out.println("buildHouse:" + b);


        System.out.println("Hello World");
    }
}

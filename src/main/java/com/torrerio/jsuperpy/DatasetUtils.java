/*
 * Static helpers that move data between datasets and byte streams. The updateFields variants pass
 * straight to DatasetVector.updateField. ReadDatasetToPb sends an image or grid row by row over a
 * socket, as length-prefixed tiles encoded by TileSerializer. The SetRows overloads do the
 * reverse: they decode a count-prefixed array of doubles with readStream and write it across one
 * row. Both directions work on whole rows, with one value per column.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetVector;
import com.torrerio.jsuperpy.serializer.impl.TileSerializer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public final class DatasetUtils {
	
	/**
	 * Update the attribute value of the specified field.
	 * 
	 * @param dataset  datasetvector
	 * 
	 * @param field    field index
	 * 
	 * @param value    Attribute value
	 * 
	 * @param attrFilter An attribute expression used to filter an associated attribute record
	 *                   to constrain changes to the value.
	 *            
	 * @return Successful return true, otherwise return false.
	 */
    public static boolean updateFields(DatasetVector dataset, int field, Object value, String attrFilter) {
    	return dataset.updateField(field, value, attrFilter);
    }
    
    public static boolean updateFields(DatasetVector dataset, String field, Object value, String attrFilter) {
    	return dataset.updateField(field, value, attrFilter);
    }
    
    public static boolean updateFieldsEx(DatasetVector dataset, int field, String value, String attrFilter) {
    	return dataset.updateField(field, value, attrFilter);
    }
	
    public static boolean updateFieldsEx(DatasetVector dataset, String field, String value, String attrFilter) {
    	return dataset.updateField(field, value, attrFilter);
    }
    
    /**
     * Only DatasetImage and DatasetGrid are accepted; any other type throws before a socket is
     * opened. Each row is encoded with noValue passed through and sent as an int length followed
     * by the bytes. The socket is closed by try-with-resources once the peer has answered the end
     * marker.
     */
    public static void ReadDatasetToPb(Dataset dataset, boolean isOriginLeftUp, Double noValue, String server, int port) 
    	throws Exception {
    	
    	int height = 0;
    	int width = 0;
    	
    	if (dataset instanceof DatasetImage) {
    		DatasetImage datasetImage = (DatasetImage) dataset;
    		height = datasetImage.getHeight();
    		width = datasetImage.getWidth();
    	} else if (dataset instanceof DatasetGrid){
    		DatasetGrid datasetGrid = (DatasetGrid) dataset;
    		height = datasetGrid.getHeight();
    		width = datasetGrid.getWidth();
    	} else {
    		throw new IllegalArgumentException("unsupported dataset type " + dataset.getType().name());
    	}
    	
    	try (Socket clientSocket = new Socket(server, port)) {
    	
        	DataOutputStream dos= new DataOutputStream(clientSocket.getOutputStream());  
            DataInputStream  ins = new DataInputStream(clientSocket.getInputStream());
        
            TileSerializer serializer = new TileSerializer();
    
            for (int j = 0; j < height; j++) {
            	int nRow = j;
            	// With the origin at the bottom, rows go out in reverse order: for height 3, j =
            	// 0, 1, 2 reads rows 2, 1, 0.
            	if (isOriginLeftUp == false) {
            		nRow = height - j -1;
            	}
        	
            	// One tile per row, bounded by columns 0 to width-1 and by row nRow only.
            	TileRef tileRef = new TileRef(dataset, 0, width -1, nRow, nRow, width, 1);
        	
            	// encode data to byte[]
    	    	byte[] bytes = serializer.encode(tileRef.getData(noValue));

    	    	// write to pb
    	    	dos.writeInt(bytes.length);
    	    	dos.flush();
	    	
                dos.write(bytes);
                dos.flush();
            }

            // A zero length tells the reader that no more rows follow.
            dos.writeInt(0);
        
            // Blocks until the peer sends one int, which is discarded, so the method returns only
            // after the peer has answered.
            ins.readInt();
    	}
    }
    
    /**
     * Reads a big-endian int count followed by that many doubles, as DataOutputStream writes them.
     * For example, count 2 followed by 1.0 and 2.5 gives {1.0, 2.5}. Any read failure returns
     * null, such as fewer doubles than the count or a negative count.
     */
    private static double[] readStream(byte[] values) {
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(values);
			DataInputStream dataStream = new DataInputStream(stream);
			
			int count = dataStream.readInt();
			double[] results = new double[count];
			for(int i = 0; i < count; i++) {
				results[i] = dataStream.readDouble();
			}
			
			dataStream.close();
			stream.close();
			return results;
		} catch (Exception e) {
			return null;
		}
	}
    
    /**
     * Writes the i-th decoded value to column i of row rowIndex in band bandIndex. Nothing is
     * written if decoding fails or the count differs from the width (for example, 99 values for a
     * width of 100); both cases print the same message and return false.
     */
    public static boolean SetRows(DatasetImage dataset, int rowIndex, byte[] rowData, int bandIndex) {
		int width = dataset.getWidth();
		double[] values = readStream(rowData);
		if (values == null || values.length != width) {
			System.err.println("count of values is not equal width");
			return  false;
		}
		
	    int i = 0;
	    for(double value : values) {
	    	dataset.setValue(i, rowIndex, value, bandIndex);
	    	i++;
	    }

	    return true;
	}
    
    /**
     * Same as the image overload, for a grid without bands.
     */
    public static boolean SetRows(DatasetGrid dataset, int rowIndex, byte[] rowData) {
    	int width = dataset.getWidth();
		
		double[] values = readStream(rowData);
		if (values == null || values.length != width) {
			System.err.println("count of values is not equal width");
			return  false;
		}
		
	    int i = 0;
	    for(double value : values) {
	    	dataset.setValue(i, rowIndex, value);
	    	i++;
	    }

	    return true;
	}
    	
}

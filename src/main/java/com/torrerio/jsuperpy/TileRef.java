package com.torrerio.jsuperpy;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetImage;

/**
 * A block of a grid's or an image's cells, from the start to the end column and row (both
 * included).
 */
final class TileRef {
	
	private final Dataset m_dataset;
	private final int m_startColumn;
	private final int m_endColumn;
	private final int m_startRow;
	private final int m_endRow;
	private final int m_width;
	private final int m_height;
	
	TileRef(Dataset dataset, int startColumn, int endColumn, int startRow, int endRow, int width, int height) {
		m_dataset = dataset;
		m_startColumn = startColumn;
		m_endColumn = endColumn;
		m_startRow = startRow;
		m_endRow = endRow;
		m_width = width;
		m_height = height;
	}
	
	/**
	 * The cells row by row. A grid cell holding the grid's NoValue becomes noValue when that is
	 * given; an image cell gives its band values in band order.
	 */
	double[] getData(Double noValue) {
		int bandCount = m_dataset instanceof DatasetImage ? ((DatasetImage) m_dataset).getBandCount() : 1;
		double[] values = new double[m_width * m_height * bandCount];
		int i = 0;
		for (int row = m_startRow; row <= m_endRow; row++) {
			for (int column = m_startColumn; column <= m_endColumn; column++) {
				if (m_dataset instanceof DatasetGrid) {
					DatasetGrid grid = (DatasetGrid) m_dataset;
					double value = grid.getValue(column, row);
					values[i++] = (noValue != null && value == grid.getNoValue()) ? noValue : value;
				} else {
					for (int band = 0; band < bandCount; band++) {
						values[i++] = ((DatasetImage) m_dataset).getValue(column, row, band);
					}
				}
			}
		}
		return values;
	}
}

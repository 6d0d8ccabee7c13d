package com.torrerio.data;

import java.awt.Point;
import java.util.Arrays;

/**
 * Stand-in for the engine's grid dataset: a block of cells in memory over the given bounds. Cells
 * start at the NoValue -9999.
 */
public class DatasetGrid extends Dataset {
    private final int m_width;
    private final int m_height;
    private final Rectangle2D m_bounds;
    private final double m_noValue = -9999;
    private final double[] m_cells;

    public DatasetGrid(String name, int width, int height, Rectangle2D bounds) {
        super(name, DatasetType.GRID);
        m_width = width;
        m_height = height;
        m_bounds = bounds;
        m_cells = new double[width * height];
        Arrays.fill(m_cells, m_noValue);
    }

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }

    public double getNoValue() {
        return m_noValue;
    }

    @Override
    public Rectangle2D getBounds() {
        return m_bounds;
    }

    public double getValue(int column, int row) {
        return m_cells[row * m_width + column];
    }

    public void setValue(int column, int row, double value) {
        m_cells[row * m_width + column] = value;
    }

    /**
     * The cell holding the point: the column counted from the left edge, the row from the top edge.
     */
    public Point xyToGrid(Point2D point) {
        int column = (int) Math.floor((point.getX() - m_bounds.getLeft()) * m_width / m_bounds.getWidth());
        int row = (int) Math.floor((m_bounds.getTop() - point.getY()) * m_height / m_bounds.getHeight());
        return new Point(column, row);
    }
}

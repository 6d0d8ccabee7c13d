package com.torrerio.data;

/**
 * Stand-in for the engine's image dataset: its bands' cells in memory, with one unit a cell.
 */
public class DatasetImage extends Dataset {
    private final int m_width;
    private final int m_height;
    private final double[][] m_bands;

    public DatasetImage(String name, int width, int height, int bandCount) {
        super(name, DatasetType.IMAGE);
        m_width = width;
        m_height = height;
        m_bands = new double[bandCount][width * height];
    }

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }

    public int getBandCount() {
        return m_bands.length;
    }

    @Override
    public Rectangle2D getBounds() {
        return new Rectangle2D(0, 0, m_width, m_height);
    }

    public double getValue(int column, int row, int band) {
        return m_bands[band][row * m_width + column];
    }

    public void setValue(int column, int row, double value, int band) {
        m_bands[band][row * m_width + column] = value;
    }
}

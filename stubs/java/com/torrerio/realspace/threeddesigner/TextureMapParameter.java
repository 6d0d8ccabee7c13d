package com.torrerio.realspace.threeddesigner;

/**
 * Stand-in for the modeller's texture mapping settings.
 */
public class TextureMapParameter {
    private boolean m_isRealWorldMapSize;
    private boolean m_isRealTexMapSize;
    private double m_uTiling = 1;
    private double m_vTiling = 1;
    private TextureMappingMode m_mappingMode = TextureMappingMode.BOX;

    public void setIsRealWorldMapSize(boolean isRealWorldMapSize) {
        m_isRealWorldMapSize = isRealWorldMapSize;
    }

    public void setIsRealTexMapSize(boolean isRealTexMapSize) {
        m_isRealTexMapSize = isRealTexMapSize;
    }

    public double getUTiling() {
        return m_uTiling;
    }

    public void setUTiling(double uTiling) {
        m_uTiling = uTiling;
    }

    public double getVTiling() {
        return m_vTiling;
    }

    public void setVTiling(double vTiling) {
        m_vTiling = vTiling;
    }

    public void setMappingMode(TextureMappingMode mappingMode) {
        m_mappingMode = mappingMode;
    }
}

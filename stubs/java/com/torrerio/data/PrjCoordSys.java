package com.torrerio.data;

/**
 * Stand-in for the engine's coordinate system: only its type is kept.
 */
public class PrjCoordSys {
    private final PrjCoordSysType m_type;

    public PrjCoordSys(PrjCoordSysType type) {
        m_type = type;
    }

    public PrjCoordSysType getType() {
        return m_type;
    }
}

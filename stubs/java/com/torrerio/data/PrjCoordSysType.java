package com.torrerio.data;

/**
 * Stand-in for the engine's coordinate system types.
 */
public enum PrjCoordSysType {
    PCS_NON_EARTH,
    PCS_EARTH_LONGITUDE_LATITUDE
}

package com.torrerio.data;

/**
 * Stand-in for the engine's recordset cursor types.
 */
public enum CursorType {
    STATIC,
    DYNAMIC
}

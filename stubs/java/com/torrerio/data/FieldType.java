package com.torrerio.data;

/**
 * Stand-in for the engine's field types.
 */
public enum FieldType {
    BOOLEAN,
    INT16,
    INT32,
    INT64,
    SINGLE,
    DOUBLE,
    TEXT
}

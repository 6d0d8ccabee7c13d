package com.torrerio;

/**
 * Stand-in for the engine's product types: the constants the licence classes name, numbered by
 * the stand-in.
 */
public enum ProductType {
    ISERVER_MACHINE_LEARNING,
    ISERVER_MACHINE_LEARNING_16CORES,
    ISERVER_MACHINE_LEARNING_32CORES,
    ISERVER_MACHINE_LEARNING_ADDITIONAL_2CORES,
    IDESKTOPJAVA_ENTERPRISE,
    IDESKTOPJAVA_MACHINELEANING,
    IDESKTOPJAVA_VIDEOMAP,
    IDESKTOPJAVA_ADVANCE,
    IDESKTOPJAVA_IMAGEPROCESSING,
    IOBJECTS_SPARK_DEVELOP,
    IOBJECTS_SPARK_RUNTIME,
    IOBJECTS_PYTHON_DEVELOP,
    IOBJECTS_PYTHON_RUNTIME,
    COMMONTRAILLICENSE,
    LIM_LULC,
    PIM_BUILDING,
    PIM_WATER,
    PIM_FARMLAND,
    PIM_GREENHOUSE,
    PIM_WOODLAND,
    PIM_CLOUD;

    public int value() {
        return ordinal() + 1;
    }

    /**
     * The product type with that value, or null when none has it.
     */
    public static ProductType newInstance(int value) {
        for (ProductType type : values()) {
            if (type.value() == value) {
                return type;
            }
        }
        return null;
    }
}

package com.torrerio.jsuperpy;

import com.torrerio.data.FieldType;

/**
 * Value conversions used by the statistics.
 */
final class Converts {
	
	private Converts() {
	}
	
	public static boolean isNumericalField(FieldType fieldType) {
		return fieldType == FieldType.INT16 || fieldType == FieldType.INT32 || fieldType == FieldType.INT64
				|| fieldType == FieldType.SINGLE || fieldType == FieldType.DOUBLE;
	}
	
	/**
	 * A number gives its double value and null gives 0; anything else is parsed from its text.
	 */
	public static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		
		if (value == null) {
			return 0;
		}
		
		return Double.parseDouble(value.toString());
	}
}

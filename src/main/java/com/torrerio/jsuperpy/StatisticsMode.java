package com.torrerio.jsuperpy;

/**
 * The statistics that UpdateAttributes can compute over the source records related to a target.
 */
public enum StatisticsMode {
	COUNT,
	MAX,
	MIN,
	MODALVALUE,
	SUM,
	STDEV,
	VAR,
	MEAN,
	MAXINTERSECTAREA
}

package com.ibm.spatial.geom;

/**
 * MultiPoint is a GeometryCollection whose members all implement the Point interface.
 * The boundary of a MultiPoint is the empty set and the dimension of a MultiPoint is 0.
 * A MultiPoint is simple if and only if all of its elements are distinct.
 */
public interface MultiPoint extends GeometryCollection {
	
}

package com.ibm.spatial.geom;

/*
 * A <code>MultiLineString</code> interface extends <code>MultiCurve</code>.
 * A <code>MultiLineString</code> value is topologically closed only if it is
 * a ring. A <code>MultiLineString</code> has a coordinate dimension between 0
 * and 2, a valid coordinate reference system, and zero or more instances of
 * the <code>LineString</code> interface as its members.
 */
public interface MultiLineString extends MultiCurve {
}

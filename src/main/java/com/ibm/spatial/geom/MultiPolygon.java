package com.ibm.spatial.geom;

/*
 * A <code>MultiPolygon</code> interface extends <code>MultiSurface</code>
 * and is made up of <code>Polygon</code> objects. A
 * <code>MultiPolygon</code> has a coordinate dimension of 2, a valid
 * coordinate reference system, and zero or more instances of the
 * <code>Polygon</code> interface.
 */
public interface MultiPolygon extends MultiSurface {

}

package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;

/**
 * A GeometryCollection is a Geometry made of 0 or more member geometries, which share its
 * coordinate reference.
 */
public interface GeometryCollection extends Geometry {

	/**
	 * Returns the number of member geometries.
	 * @return int
	 */
	public int numGeometries();

	/**
	 * Returns the member geometry at index n.
	 * @param n index, from 0 to numGeometries() - 1
	 * @return Geometry
	 * @throws SpatialException if the member cannot be created
	 */
	public Geometry geometryN(int n) throws SpatialException;

	/**
	 * Returns the member geometries.
	 * @return Geometry[]
	 * @throws SpatialException if a member cannot be created
	 */
	public Geometry[] toArray() throws SpatialException;
}

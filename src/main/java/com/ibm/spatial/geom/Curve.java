package com.ibm.spatial.geom;

/**
 * A one-dimensional Geometry with a start and an end point. Each can be read as a Point or set
 * from a CoordPoint. value(dist) gives the Point at a distance marker along it.
 */
public interface Curve extends Geometry 
{	
	/**
	 * returns the endpoint of this Curve.
	 * @return the end point.
	 */  
	public Point endPoint();
	
	/**
	 * sets the endpoint of this Curve.
	 * @param cp the new point.
	 */  
	public void endPoint(CoordPoint cp);

	/** 
	 * returns true if this Curve is closed
	 * (StartPoint=EndPoint).
	 * @return boolean
	 */  
	public boolean isClosed();

	/**
	 * returns true if this Curve is a ring.
	 * @return  boolean
	 */
	public boolean isRing();
	
	/** 
	 * returns the numeric length of this Curve.
	 * @return double
	 */  
	public double length();

	/**
	 * returns the start point of this Curve.
	 * @return the start point.
	 */
	public Point startPoint();
	
	/**
	 * sets the start point of this Curve.
	 * @param cp the new point.
	 */  	
	public void startPoint(CoordPoint cp);
 	
	/** 
	 * returns the Point on this Curve at the given distance marker.
	 * @param dist distance marker.
	 * @return Point
	 */
	public Point value(double dist);
}

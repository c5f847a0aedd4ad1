package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.srs.CoordRefManager;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * Implements the GeometryCollection interface.
 * The GeometryCollection is implemented in two different ways:
 *   -As a concrete class that is a super class for Ifx implementations
 * of geometry types MultiPoint, MultiLineString and MultiPolygon.  The
 * abstract class IfxMultiCoord provides coordinate manipulation or shared
 * methods. 
 *   -A GeometryCollection that is used as a container type providing
 * operations to manipulate Geometry arrays.
 */
public class IfxGeometryCollection extends IfxMultiCoord 
    implements GeometryCollection {

	/** Array of geometries; also used as a cache of the member geometries */
    protected IfxGeometry[] f_geometries = NULL_GEOMETRY_ARRAY;
    
    /** Cached dimension of the collection; -2 until calculated */
    protected int f_dimension = -2;
	
    /** The flag indicating if the collection is heterogeneous */
    protected boolean f_hetero = true;

    /**
     * Default constructor, used during object creation
     */
    IfxGeometryCollection() {
    	f_numPoints = -1;
    }

    /**
     * Constructor for creating a homogeneous geometry collection.
     * 
     * @param sr  coord. ref. system
     * @param fFilled  true if the coordinates are to be filled
     */	
    IfxGeometryCollection(CoordRef sr, boolean fFilled) {
    	super(sr, fFilled);
    	f_numPoints = -1;
    }

    /**
     * Constructor for creating a heterogeneous geometry collection
     * that is used as a container type.  Precondition is that all geometries 
     * have the same CoordRef, same flags indicating presence of z an m values. 
     * 
     * @param sr  coord. ref. system
     * @param g  array of geometries
     */	
	IfxGeometryCollection(CoordRef sr, Geometry[] g) 
		throws SpatialException {
		super(sr, false);
		// The subclasses are homogeneous; setCoord and calcEnvelope below depend on the flag.
		f_hetero = getClass() == IfxGeometryCollection.class;
		
		setCoord(g);
		
		// Each member's envelope is merged in, so members must already carry their own envelopes.
		// For a heterogeneous collection the point count stays -1 so that numPoints() recomputes
		// it from the members.
		calcEnvelope(); // get the envelope
		if (f_hetero)
			f_numPoints = -1;
	}

	/**
	 * Check if the geometry has a valid values.
	 *
	 * @param className The name of the class where exception is raised.
	 * @param methodName The name of the method where exception is raised.
	 * @throws SpatialException if the geometry is not valid.
	 */
	protected synchronized void checkValid(String className, String methodName) 
		throws SpatialException {
		super.checkValid(className, methodName);		
		
		// Heterogeneous collections need a non-null member array whose length is zero exactly when
		// the collection is empty. Homogeneous collections skip this check.
		SpatialManager.assertSM(   
			(f_geometries != null && f_hetero &&
			 ((!isEmpty() && f_geometries.length > 0) ||
			  (isEmpty() && f_geometries.length == 0))) || 
			!f_hetero, 
			className, 
			methodName);
	}
	
    /**
     * Calculates the envelope of this geometry.
     */
    void calcEnvelope() {
    	// An empty collection takes the shared empty envelope. A heterogeneous one takes the union
    	// of its member envelopes. Any other collection falls back to its own coordinates.
    	if (isEmpty())
    		f_envelope = EMPTY_ENVELOPE;
    	else if (f_hetero)
    		{
	    	Envelope.Double env = new Envelope.Double();
	    	for (int i = 0; i < f_geometries.length; i++)
    			env.add(f_geometries[i].f_envelope);
	    	f_envelope = env;
    		}
    	else
    		super.calcEnvelope();
    }
	
    /**
     * Sets a Geometry array as GeometryCollection value.
     * 
     * @param g  array of geometries
     * @throws SpatialException  if the system error occurs
     */
    void setCoord(Geometry[] g) 
    	throws SpatialException {
    	
        final String methodName = "setCoord";
    	
    	if (g == null || g.length == 0) { 	
    		setEmpty(true);
    		return;
    	}
    	
    	// Members are cast to IfxGeometry below, so only arrays of that runtime type are accepted.
    	if (!(g instanceof IfxGeometry[])) 
    		SpatialManager.reportError
    			(Messages.MSG_INVALID_GEOMETRY, 
		    		getClass().getName(), 
		    		methodName);
	    	
        int i;
        
        // The first member fixes the SRID and the z and m flags that every other member is checked
        // against.
        int srid = g[0].srid();
        boolean is3D = g[0].is3D();
        boolean measured = g[0].isMeasured();
        
        CoordRef sr = CoordRefManager.getInstance().get(srid);

        IfxGeometry[] geoms = new IfxGeometry[g.length];
    	
        for (i = 0; i < g.length; i++) {
        	// check precondition
        	if (g[i].srid() != srid ||
        		(is3D && !g[i].is3D()) || (!is3D && g[i].is3D()) || 
        		(measured && !g[i].isMeasured()) || (!measured && g[i].isMeasured())) {
        		if (g[i].isEmpty())
        			try {
        				geoms[i] = (IfxGeometry) GeometryFactory
        					.getInstance(g[i].geometryType(), sr)
        					.createEmptyGeometry(
        							g[i].geometryType(),
        							g[i].is3D(), 
				    				g[i].isMeasured());
        			} 
        		catch (Exception e) {
        			SpatialManager.reportError
        			    (Messages.MSG_INVALID_GEOMETRY, 
		        		getClass().getName(),
		        		methodName);
        		}
        		else
        			SpatialManager.reportError
        			    (Messages.MSG_INVALID_GEOMETRY, 
		        		getClass().getName(),
		        		methodName);
        	}
        	// An empty member converted above is kept.
        	if (geoms[i] == null)
        		geoms[i] = (IfxGeometry) g[i];
        }
        
        // This finds the first non-empty member. For [empty, line, empty], i stops at 2 and --i
        // gives 1, which is not empty. If every member is empty, i reaches the array length and
        // --i gives the last member, which is empty.
        i = 0;
        
        while ((i < geoms.length) && geoms[i++].isEmpty()) 
			;
		
		boolean isEmpty = geoms[--i].isEmpty();
		
		setEmpty(isEmpty);
		setHasZ(geoms[0].is3D());
		setHasM(geoms[0].isMeasured());
		
		// The member array is kept only when at least one member has content. Otherwise
		// f_geometries keeps its empty default.
		if (!isEmpty) { // at least one non-empty geometry
			f_geometries = geoms;
			f_xy = new double[2];
			if (geoms[0].is3D()) {
				f_z = f_xy;
			}
			if (geoms[0].isMeasured()) {
				f_m = f_xy;
			}
		}
    }

	/**
	 * Returns the number of geometries.
	 * 
	 * @return  number of geometries
	 */
	public int numGeometries() {
		return f_hetero ? f_geometries.length : numParts();
	}

	/**
	 * Returns the nth geometry.
	 * 
	 * @param n  index
	 * @return  nth geometry
	 * @throws SpatialException  if the system error occurs
	 */
	public Geometry geometryN(int n) 
		throws SpatialException {
		
        final String methodName = "geometryN";
        
        Logger logger = Logger.getInstance();
        logger.entering(getClass().getName(), methodName);
        
		// The index is checked against numParts(), which for a heterogeneous collection is the
		// member count.
		int len = numParts();
		if (n < 0 || n >= len)
			SpatialManager.indexOutOfRange
				("index", n, 0, len-1, 
					getClass().getName(), methodName);

		if (f_geometries.length == 0) { 
			// check in synch block
			synchronized (this) {
				if (f_geometries.length == 0) // still empty?
					f_geometries = new IfxGeometry[len];
			}
		}
			
		// The member is built outside the lock. The second null check inside the lock keeps a
		// value another thread stored first.
		if (f_geometries[n] == null) {
			// check in synch block
			IfxGeometry g = getGeometryAt(n);
			synchronized (this) {
				if (f_geometries[n] == null)
					f_geometries[n] = g;
			}
		}
		
		IfxGeometry ret = f_geometries[n];
		
		logger.exiting(getClass().getName(), methodName); 
		
		return ret;
	}

	/**
	 * Dimension for the most dominant geometry type in the collection.
	 * 
	 * @return  dimension of the most dominant geometry
	 *          or -1 if the collection is empty
	 */
	public int dimension() {
        // -2 marks "not yet calculated" because -1 is a real result for an empty collection. The
        // value is computed outside the lock and stored only if no other thread stored one first.
        if (f_dimension == -2) {
        	final String methodName = "dimension";
        
       		Logger logger = Logger.getInstance();
        	logger.entering(getClass().getName(), methodName);
        	int dim = calcDimension();
            // check in synch block
	    	synchronized (this) {
	            if (f_dimension == -2)
					f_dimension = dim;
	    	}
	    	logger.exiting(getClass().getName(), methodName); 
        }
    	
    	return f_dimension;
	}

	/**
	 * Returns the type of geometry that represents this geometry collection.
	 * 
	 * @return geometry type
	 */
	public String geometryType() {
		return "GeometryCollection";
	}

	// the following methods are from Geometry

	/**
	 * Compares geometries. Two collections are equal if the base comparison
	 * succeeds and, for heterogeneous collections, their arrays of member
	 * geometries are equal element by element.
	 * 
	 * @param x  object to compare
	 * @return   true if geometries are equal
	 * 			 false otherwise             
	 */
	public boolean equals(Object x) {
		if (this == x)
			return true;

		if (!(x instanceof IfxGeometryCollection))
			return false;
		
		if (!super.equals(x))
			return false;
		
		// The coordinates of a homogeneous collection are compared above; its member array is
		// only a cache.
		if (!f_hetero)
			return true;

		IfxGeometryCollection coll = (IfxGeometryCollection)x;
		
		// Members are compared in order, so the same members in a different order are not equal.
		if (f_geometries.length != coll.f_geometries.length)
			return false;

		for (int i=0; i < f_geometries .length; i++) {
			if (!f_geometries[i].equals(coll.f_geometries[i]))
				return false;
		}
		
		return true;		
	}

	/**
	 * Returns the number of points in the array of coordinates.
	 */
	public int numPoints() {
        // -1 marks "not yet counted". The constructors set it so that the first call computes it.
        if (f_numPoints == -1) {
        	final String methodName = "numPoints";
        
       		Logger logger = Logger.getInstance();
        	logger.entering(getClass().getName(), methodName);
        	int numPoints = calcNumPoints();
            // check in synch block
	    	synchronized (this) {
	            if (f_numPoints == -1)
					f_numPoints = numPoints;
	    	}
	    	logger.exiting(getClass().getName(), methodName); 
        }
    	
    	return f_numPoints;
	}

	/**
	 * Returns area of the surface.
	 */
	public double area() {
        // NaN marks "not yet calculated", so a real area of 0 is still cached.
        if (Double.isNaN(f_area)) {
        	final String methodName = "area";
        
       		Logger logger = Logger.getInstance();
        	logger.entering(getClass().getName(), methodName);
        	double area = calcArea();
            // check in synch block
	    	synchronized (this) {
	            if (Double.isNaN(f_area))
					f_area = area;
	    	}
	    	logger.exiting(getClass().getName(), methodName); 
        }
    	
    	return f_area;
	}

	// the following methods are from GeometryCollection

	/** 
	 * Returns an array of geometries contained in the collection.
	 * 
	 *
	 * @return  array of geometries
	 * @throws SpatialException if the system error occurs
	 */
 	public Geometry[] toArray() 
 		throws SpatialException {
 		
		// Members are filled in lazily through geometryN, which also sizes the cached member array
		// and keeps members that another thread stored first.
		int len = numParts();
		for (int i = 0; i < len; i++)
			geometryN(i);

		// A copy is returned so callers cannot replace entries in the cached member array.
		IfxGeometry[] res = new IfxGeometry[f_geometries.length];
		
		System.arraycopy(f_geometries, 0, res, 0, f_geometries.length);
		
 		return res;
	}

	// multi-coord methods
	
	public int numParts() {
		return f_hetero ? f_geometries.length : super.numParts();
	}

	public int numSubParts(int partIndex){
		if (f_hetero)
		{
			if (isEmpty())
				return 0;
			// In heterogeneous mode the part index selects a member, and only that member's part 0
			// is reached.
			if (partIndex >= 0 && partIndex <= f_geometries.length - 1)
				return f_geometries[partIndex].numSubParts(0);	
			else
				throw new IndexOutOfBoundsException(Integer.toString(partIndex));
		}
		else
			return super.numSubParts(partIndex);
	}

	public int numPoints(int partIndex, int subPartIndex){
		if (f_hetero)
			return isEmpty() ? 0 : f_geometries[partIndex].numPoints(0, subPartIndex);
		else
			return super.numPoints(partIndex, subPartIndex);
	}

	public int toCoordArray(
		double[] buf, int bufOffset, 
		int coordType, int pointIndex, int partIndex, int subPartIndex) {
			if (f_hetero)
				return isEmpty() ? 0 :
					f_geometries[partIndex].toCoordArray(
						buf, 
						bufOffset, 
						coordType, 
						pointIndex, 
						0, 
						subPartIndex);
			else
				return super.toCoordArray(buf, bufOffset, coordType, pointIndex, partIndex, subPartIndex);
			}

	public int toPointArray(CoordPoint[] points, int startIndex, int pointIndex, int partIndex, int subPartIndex){
		if (f_hetero)
			return isEmpty() ? 0 :
				f_geometries[partIndex].toPointArray(
					points, 
					startIndex, 
					pointIndex, 
					0, 
					subPartIndex);
		else
			return super.toPointArray(points, startIndex, pointIndex, partIndex, subPartIndex);
		}

	// wrappers
	
	protected int calcNumPoints() {
		int numPoints = 0;
		if (f_hetero) {
			for (int i = 0; i < f_geometries.length; i++) {
				numPoints += f_geometries[i].numPoints();
			}
		}
		else {
			// Coordinates are flat x,y pairs, so 6 doubles make 3 points.
			numPoints = f_xy.length / 2;
		}
		return numPoints;
	}

	protected double calcArea() {
		double area = 0;
		if (f_hetero) {
			for (int i = 0; i < f_geometries.length; i++) {
				area += f_geometries[i].area();
			}
		}
		else {
			// Area is computed only from member geometries. Other collections go through the
			// unsupported path.
			SpatialManager.unsupported();
		}
		return area;
	}

	protected double calcLength() {
		double len = 0;
		for (int i = 0; i < f_geometries.length; i++) {
			double l = f_geometries[i].length();
			// A member with zero length contributes its perimeter instead, so members without
			// length but with a perimeter still count.
			if (l == 0)
				l = f_geometries[i].perimeter();
			len += l;
		}
		return len;
	}
	
	protected IfxGeometry getGeometryAt(int index) throws SpatialException {
		return f_geometries[index];
	}
	
	/**
	 * Highest dimension among the member geometries, -1 if there are none.
	 */
	protected int calcDimension() {
		int dim = -1;
		for (int i = 0; i < f_geometries.length; i++) {
			if (f_geometries[i].dimension() > dim) {
				dim = f_geometries[i].dimension();
			}
			// 2 is the highest dimension a member can report, so the scan stops there.
			if (dim == 2)
				break;
		}
		return dim;
	}

	/**
	 * Appends a coordinate representation of this geometry in WKT format.
	 * 
	 * @param buff the StringBuffer for WKT representation
	 */
	protected void coordAsText(StringBuffer buff) {
		buff.ensureCapacity(1024*8);
		
		buff.append(f_sWKTMultiGeomBegin);
		
		int i;
		// Members are joined by a separator with none after the last one. An empty array leaves i
		// at 0, which is not -1, so only the begin and end markers are written.
		for (i = 0; i < f_geometries.length - 1; i++) {
			f_geometries[i].coordAsText(buff);
			buff.append(f_sWKTGeomSeparator);
		}
		if (i == f_geometries.length - 1) {
			f_geometries[i].coordAsText(buff);
		}
		
		buff.append(f_sWKTMultiGeomEnd);

	}

}

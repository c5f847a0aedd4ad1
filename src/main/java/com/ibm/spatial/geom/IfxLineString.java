package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Implements the LineString interface. The subclassing is done
 * on multiCoord.  
 */
public class IfxLineString 
	extends IfxMultiCoord implements LineString {

    /**
     * Constructor, used during object creation
     */
    IfxLineString() {
    }

    /**
     * Constructor for creating a LineString as array of coordinate tuples.
     * 
     * @param c  coord. ref. system
     * @param fFilled  true if the coordinates are to be filled
     */	
    IfxLineString(CoordRef c, boolean fFilled) {
    	super(c, fFilled);
    }

    // LineString interface

    /**
     * Returns the point of this LineString at index n.
     * 
     * @param n  index
     * @return the point at index n
     */
	public Point pointN(int n) {
		GeometryFactory gf = GeometryFactory.getInstance(f_srs);
		IfxPoint pt = null;
		try {
			// A creation failure is swallowed, so the caller gets null instead of an exception.
			pt = (IfxPoint)gf.createPoint(getPointAt(n));	
		}
		catch (SpatialException ex) {
		}
		return pt;
	}
    
    /**
     * Returns the coordinate tuple corresponding to the specified index.
     *
     * @param index The index of the Coord object in the array of Coord objects
     *              returned by the getCoord method.
     * @return The coordinate tuple at the specified index in the array of Coord objects
     *         returned by the getCoord method.
     */
    public CoordPoint getPointAt(int index) {
    CoordPoint.Double coordPtZ;
    
    	// The plain type holds x and y only. The ZM type is used whenever z or m must be carried.
    	if (!is3D() && !isMeasured())
    		coordPtZ = new CoordPoint.Double();
    	else 
    		coordPtZ = new CoordPoint.DoubleZM();
    		
    	getPointAt(coordPtZ, index);
    
    	return coordPtZ;
	}
	    
    /**
     * Sets the coordinate tuple corresponding to the specified index
     *
     * @param cp nth point
     * @param index The index of the Coord object in the array of Coord objects
     *              returned by the getCoord method.
     */
    public void getPointAt(CoordPoint cp, int index) {
    	final String methodName = "getPointAt";
    	
    	Logger logger = Logger.getInstance();
        logger.entering(getClass().getName(), methodName);
    	
		// The range is checked only for non-empty lines. An empty line fills cp as empty for any
		// index.
		if (!isEmpty() && (index < 0 || index >= f_numPoints))
			SpatialManager.indexOutOfRange
				("index", index, 0, f_numPoints-1, 
					getClass().getName(), methodName);
	    	
  	    if (cp == null)
    		SpatialManager.invalidArg
    			("CoordPoint", "null", 
    			  getClass().getName(),methodName);
    			
		if (isEmpty())
			cp.setEmpty();
		else {
			// Point k sits at f_xy[2k] and f_xy[2k+1], while z and m are indexed by k. For index
			// 3, x and y are f_xy[6] and f_xy[7].
			cp.setCoord(f_xy[2*index], f_xy[2*index+1]);
			if (is3D())
				cp.setZ(f_z[index]);
			if (isMeasured())
				cp.setM(f_m[index]);
		}

   		logger.exiting(getClass().getName(), methodName); 
	}
 
    public void startPoint(CoordPoint cp) {
    	getPointAt(cp, 0);
    }
    
    public void endPoint(CoordPoint cp) {
    	getPointAt(cp, f_numPoints - 1);
    }

    public Point startPoint() {
		GeometryFactory gf = GeometryFactory.getInstance(f_srs);
		IfxPoint pt = null;
		try {
			pt = (IfxPoint)gf.createPoint(getPointAt(0));
		}
		catch (SpatialException ex) {
		}
		return pt;
   }

    public Point endPoint() {
		GeometryFactory gf = GeometryFactory.getInstance(f_srs);
		IfxPoint pt = null;
		try {
			pt = (IfxPoint)gf.createPoint(getPointAt(f_numPoints-1));
		}
		catch (SpatialException ex) {
		}
		return pt;
    }

    public boolean isClosed() {
    	// Closure is decided by Point equality of the first and last vertices.
    	return startPoint().equals(endPoint());
    }

    public boolean isRing() {
    	return isClosed() && isSimple();
    }

    /**
     * A line string is simple when it does not meet itself, except where the two ends of a closed
     * line meet.
     * 
     * @see com.ibm.spatial.geom.Geometry#isSimple()
     */
    public boolean isSimple() {
    	final String methodName = "isSimple";
    	Logger logger = Logger.getInstance();
    	logger.entering(getClass().getName(), methodName);

    	// Segment k runs from point k to point k + 1; the last point is point 'last'.
    	int last = f_numPoints - 1;
    	boolean closed = last > 0 && f_xy[0] == f_xy[2*last] && f_xy[1] == f_xy[2*last+1];
    	boolean simple = true;
    	for (int i = 0; simple && i < last; i++) {
    		for (int j = i + 1; simple && j < last; j++) {
    			if (j == i + 1)
    				// Neighbours share point j and must not run back over each other.
    				simple = !backtracks(i, j, j + 1);
    			else if (closed && i == 0 && j == last - 1)
    				// The first and last segments of a closed line share point 0.
    				simple = !backtracks(1, 0, j);
    			else
    				simple = !segmentsMeet(i, j);
    		}
    	}

    	logger.exiting(getClass().getName(), methodName);
    	return simple;
    }

    /**
     * Points a and c lie on the same ray from point b.
     */
    private boolean backtracks(int a, int b, int c) {
    	return orientation(b, a, c) == 0
    		&& (f_xy[2*a] - f_xy[2*b]) * (f_xy[2*c] - f_xy[2*b]) + (f_xy[2*a+1] - f_xy[2*b+1]) * (f_xy[2*c+1] - f_xy[2*b+1]) > 0;
    }

    /**
     * Segments i and j have at least one point in common.
     */
    private boolean segmentsMeet(int i, int j) {
    	double d1 = orientation(j, j + 1, i), d2 = orientation(j, j + 1, i + 1);
    	double d3 = orientation(i, i + 1, j), d4 = orientation(i, i + 1, j + 1);
    	if (d1 * d2 < 0 && d3 * d4 < 0)
    		return true;
    	return (d1 == 0 && within(j, j + 1, i)) || (d2 == 0 && within(j, j + 1, i + 1))
    		|| (d3 == 0 && within(i, i + 1, j)) || (d4 == 0 && within(i, i + 1, j + 1));
    }

    /**
     * The cross product of (point b - point a) and (point c - point a): positive when c lies left
     * of a to b, 0 when the three lie on one line.
     */
    private double orientation(int a, int b, int c) {
    	return (f_xy[2*b] - f_xy[2*a]) * (f_xy[2*c+1] - f_xy[2*a+1])
    		- (f_xy[2*b+1] - f_xy[2*a+1]) * (f_xy[2*c] - f_xy[2*a]);
    }

    /**
     * Point c, on the line through points a and b, lies between them.
     */
    private boolean within(int a, int b, int c) {
    	return Math.min(f_xy[2*a], f_xy[2*b]) <= f_xy[2*c] && f_xy[2*c] <= Math.max(f_xy[2*a], f_xy[2*b])
    		&& Math.min(f_xy[2*a+1], f_xy[2*b+1]) <= f_xy[2*c+1] && f_xy[2*c+1] <= Math.max(f_xy[2*a+1], f_xy[2*b+1]);
    }
    
    public Point value(double r) {
    	final String methodName = "value";
    	
    	Logger logger = Logger.getInstance();
        logger.entering(getClass().getName(), methodName);
    	
    	double length = length();
    	
    	if (r < 0 || r > length)
   			SpatialManager.invalidArg
    			("r", Double.toString(r), 
    			  getClass().getName(),methodName);

    	CoordPoint pt;
    	// The tolerance is one unit of the xy resolution. An xy unit of 1000 gives a tolerance of
    	// 0.001, and distances that close to either end snap to that end vertex.
    	double TOLERANCE = 1.0 / f_srs.getXYUnits();
    	
    	if (Math.abs(r) < TOLERANCE) {
    		pt = getPointAt(0);
    	}
    	else if (Math.abs(r - length) < TOLERANCE) {
    		pt = getPointAt(f_numPoints - 1);
    	}
    	else {
	    	if (!is3D() && !isMeasured())
	    		pt = new CoordPoint.Double();
	    	else 
	    		pt = new CoordPoint.DoubleZM();
	        // calcLength fills f_segLength, which the loop below reads.
	        if (f_segLength == null)
	        	calcLength();
	        for (int i = 0; i < f_segLength.length; i++)
	        {
	        	r -= f_segLength[i];
	        	if (r <= 0) 
	        	{
	        		// Here r is the overshoot past the end of segment i, so the ratio lies in [-1,
	        		// 0]. For a segment of length 5 and an overshoot of -2, the ratio is -0.4 and
	        		// the point lies 40% of the way back from the segment end.
	        		double ratio = r / f_segLength[i];
	        		int j;
	        		pt.setCoord(
	        			f_xy[(j = 2*i) + 2] + ratio * (f_xy[j+2] - f_xy[j]),
	        			f_xy[j+3] + ratio * (f_xy[j+3] - f_xy[j+1]));
	    			if (is3D())
	    				pt.setZ(f_z[i+1] + ratio * (f_z[i+1] - f_z[i]));
	    			if (isMeasured())
	    				pt.setM(f_m[i+1] + ratio * (f_m[i+1] - f_m[i]));
	    			break;
	    		}
	    	}
    	}

		GeometryFactory gf = GeometryFactory.getInstance(f_srs);
		IfxPoint p = null;
		try {
			p = (IfxPoint)gf.createPoint(pt);
		}
		catch (SpatialException ex) {
		}
		logger.exiting(getClass().getName(), methodName); 
		return p;
    }

    // multicoord methods

	public int dimension() {
    	// An empty line has dimension -1. Any other line is one-dimensional.
    	return isEmpty() ? -1 : 1;
	}
	
	public boolean equals(Object x) {
		if (this == x)
			return true;
		if (!(x instanceof IfxLineString))
			return false;
		
		return super.equals(x);
	}

	public String geometryType() {
		return "LineString";
	}
	
	public double perimeter() {
		return 0;
	}
	
	public int numParts() {
		return isEmpty() ? 0 : 1;
	}

	public int numSubParts(int partIndex){

		if (isEmpty())
			return 0;

        if (partIndex == 0)
            return 1;
        else 
            throw new IndexOutOfBoundsException(Integer.toString(partIndex));
	}

	public ListIterator iterator() {
		return iterator(0);
	}

	public ListIterator iterator(int index) {

		// As for a list, the index may be the point count; the iterator then starts after the end.
		if (index < 0 || index > f_numPoints)
			SpatialManager.indexOutOfRange
				("index", index, 0, f_numPoints, 
					getClass().getName(), "iterator");
 			
		return new ListItr(index);
	}
	
	/**
	 * 	Iterator implementation for LineString.
	 */
	protected class Itr implements Iterator {
		/** Index of element to be returned by subsequent call to next. */
		int f_cursor = 0;

		/**
		 * Index of element returned by most recent call to next or
		 * previous.
		 */
		int f_lastRet = -1;

		// -- methods --


		/**
		 * Returns true if the iteration has more elements. (In other
		 * words, returns true if next would return an element rather
		 * than throwing an exception.)
		 *
		 * @return <code>true</code> if the iterator has more elements.
		 */
		public boolean hasNext() {
			// The iteration ends when the cursor reaches the point count. numPoints() is read on
			// every call.
			return f_cursor != numPoints();
		}

		/**
		 * Returns the next element in the interation.
		 *
		 * @return the next element in the iteration.
		 */
		public Object next() {
			CoordPoint next = getPointAt(f_cursor);
			f_lastRet = f_cursor++;
			return next;
		}

		/**
		 * Removal is not supported.
		 */
		public void remove() {
  			SpatialManager.unsupported();
		}
	}

	/**
	 * ListIterator implementation for IfxLineString.
	 *
	 * @see java.util.ListIterator
	 */
	protected class ListItr extends Itr implements ListIterator {

		/** Creates a new ListItr instance. */
		ListItr(int index) {
			f_cursor = index; 
		}

		// -- methods --

		public boolean hasPrevious() {
			return f_cursor != 0;
		}

		public Object previous() {
			CoordPoint previous = getPointAt(--f_cursor);
			f_lastRet = f_cursor;
			return previous;
		}

		public int nextIndex() {
			return f_cursor;
		}

		public int previousIndex() {
			return f_cursor - 1;
		}

		public void set(Object x) {
  			SpatialManager.unsupported();
		}

		public void add(Object x) {
  			SpatialManager.unsupported();
		}
	}

	/**
	 * A line string is a single part and subpart that covers every point from 0 to f_numPoints -
	 * 1.
	 */
	protected int getStartPoint(int partIndex, int subPartIndex) {
		return 0;
	}
	
	protected int getEndPoint(int partIndex, int subPartIndex) {
		return f_numPoints - 1;
	}
	
	/**
	 * Calculates the point for placing label for the this feature
	 * 
	 */
	protected void calcLabelPoint(CoordPoint lPt) {
		// finds the center of the segment with longest length 
		int iMaxSeg;

		// The segment lengths must be filled in before the longest segment is searched.
		calcLength();

		iMaxSeg = getLongestSegmentIdx();

		// -1 means no segment has a positive length, and lPt is then left unchanged.
		if (iMaxSeg != -1) {
			int j;
			// The label goes at the midpoint of the longest segment, with z and m averaged the
			// same way.
			lPt.setCoord(
				(f_xy[(j = 2*iMaxSeg)] + f_xy[j + 2]) / 2.0, 
				(f_xy[j + 1] + f_xy[j + 3]) / 2.0);
	
			if (is3D())
				lPt.setZ((f_z[iMaxSeg] + f_z[iMaxSeg+1]) / 2.0);

			if (isMeasured())
				lPt.setM((f_m[iMaxSeg] + f_m[iMaxSeg+1]) / 2.0);
		}	
	}
	
	// wrappers for multicoord interface

	/**
	 * Appends a coordinate representation of this geometry in WKT format.
	 * 
	 * @param buff the StringBuffer for WKT representation
	 */
	protected void coordAsText(StringBuffer buff) {
		buff.ensureCapacity(1024);	
		coordAsText(buff, 0, 0);
	}

	protected double calcLength() {
		return calcLength(0, 0);
	}
	
	private int getLongestSegmentIdx() {
        final String methodName = "getLongestSegmentIdx";
        
        Logger logger = Logger.getInstance();
        logger.entering(getClass().getName(), methodName);

		int iMaxSeg = -1;
		double dMaxSegDist = 0.0;
		
        for (int i = 0; i < f_segLength.length; i++) {
        	// The comparison is strict, so the first of equally long segments wins and zero-length
        	// segments are never chosen.
        	if (dMaxSegDist < f_segLength[i]) {
        		dMaxSegDist = f_segLength[i];
        		iMaxSeg = i;
        	}
        }
        
		logger.exiting(getClass().getName(), methodName); 

		return iMaxSeg;
	}
}

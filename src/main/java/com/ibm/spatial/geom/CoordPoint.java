package com.ibm.spatial.geom;

import java.io.Serializable;

/**
 * Note: often times it's more efficient to reuse 
 * a coordinate opject and modify its contents instead creating a new
 * object and allowing an older one to be garbage collected.
 * Repeatedly using the same coordinate object is much cheaper 
 * than repeated object construction.
 */
public abstract class CoordPoint implements Cloneable, Serializable
{
	/**
	 * Stores x and y as longs. Long.MIN_VALUE in both marks an empty coordinate. Z and M are not
	 * stored and always read as NaN.
	 */
	public static class Long extends CoordPoint
	{		
		public long x, y;

		public Long() 
		{
			x = y = java.lang.Long.MIN_VALUE; // null
		}
			
		/**
		 * constructor
		 */
		public Long(long x, long y)
		{
			this.x = x;
			this.y = y;
		}

		public Long(CoordPoint coord)
		{
			if (coord != null)
			{
				// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN casts to 0.
				this.x = (long) coord.getX();
				this.y = (long) coord.getY();
			}
		}	
		public Long(Point p)
		{
			if (p != null)
			{
				this.x = (long) p.X();
				this.y = (long) p.Y();
			}
		}
			
		public double getX() { return x; }
		public double getY() { return y; }
		
		public double getZ() { return java.lang.Double.NaN; }		
		public double getM() { return java.lang.Double.NaN; }	

		 /**
		 * @param i index within the coord
		 * @param value value using for ith coordinate
		 */
		public void setCoordAt(int i, double value) 
			throws IndexOutOfBoundsException
		{
			// NaN becomes the Long.MIN_VALUE sentinel, so clearing an ordinate through this method
			// marks it empty instead of setting it to 0. Indices 2 and 3 are accepted and ignored,
			// and any other index throws.
			long longValue = 
				(java.lang.Double.isNaN(value) ?	java.lang.Long.MIN_VALUE : (long) value);
			switch(i)
			{
				case 0: x = longValue; break;
				case 1: y = longValue; break;
				case 2: break; // z not supported
				case 3: break; // m not supported
			default:
				throw new IndexOutOfBoundsException();
			}
		}

		/**
		 * @param x
		 * @param y
		 */
		public void setCoord(double x, double y)
		{
			this.x = (long) x;
			this.y = (long) y;
		}	
			
		public void setEmpty()
		{
			x = y = java.lang.Long.MIN_VALUE; // null
		}
		
		public boolean isEmpty() 
		{ 
			// Empty only when both ordinates hold the sentinel.
			return (this.x == java.lang.Long.MIN_VALUE && 
				this.y == java.lang.Long.MIN_VALUE);
		}
		
		public String toString()
		{
			return getClass().getName() + 
				"[x=" + x + ",y=" + y + "]";
		}
	}
	
	/**
	 * Z and M use the same Long.MIN_VALUE sentinel, which hasZ and hasM test.
	 */
	public static class LongZM extends CoordPoint.Long
	{
		public long z, m;
		public LongZM() 
		{
			z = m = java.lang.Long.MIN_VALUE; // null
		}

		/**
		 * constructor
		 */
		public LongZM(long x, long y)
		{
			super(x,y);
			z = m = java.lang.Long.MIN_VALUE; // null
		}
			
		/**
		 * constructor
		 */
		public LongZM(long x, long y, long z, long m)
		{
			super(x,y);
			this.z = z;
			this.m = m;
		}
		
		public LongZM(CoordPoint coord)
		{
			super(coord);
			if (coord != null)
			{
				// A NaN from the source maps to the sentinel, so copying a 2D coordinate leaves
				// hasZ and hasM false.
				this.z = (java.lang.Double.isNaN(coord.getZ()) ? java.lang.Long.MIN_VALUE : 
					(long) coord.getZ());
				this.m = (java.lang.Double.isNaN(coord.getM())? java.lang.Long.MIN_VALUE : 
					(long) coord.getM());		
			}
		}	
				
		public LongZM(Point p)
		{
			super(p);
			if (p != null)
			{
				double tmp = p.ordAt(2);
				this.z = 
					(java.lang.Double.isNaN(tmp) ? java.lang.Long.MIN_VALUE : (long) tmp);
				tmp = p.ordAt(3);
				this.m = 
					(java.lang.Double.isNaN(tmp) ? java.lang.Long.MIN_VALUE : (long) tmp);
			}
		}

		public double getZ() { return z; }	
		public double getM() { return m; }	
		 
		 /**
		 * @param i index within the coord
		 * @param value value using for ith coordinate
		 */
		public void setCoordAt(int i, double value) 
			throws IndexOutOfBoundsException
		{
			long longValue = 
				(java.lang.Double.isNaN(value)?	java.lang.Long.MIN_VALUE : (long) value);
			switch(i)
			{
				case 0: x = longValue; break;
				case 1: y = longValue; break;
				case 2: z = longValue; break;
				case 3: m = longValue; break;
			default:
				throw new IndexOutOfBoundsException();
			}
		}
		
		public void setZ(double z)
		{
			this.z = (java.lang.Double.isNaN(z) ? java.lang.Long.MIN_VALUE : (long) z);
		}	
			
		public void setM(double m)
		{
			this.m = (java.lang.Double.isNaN(m) ? java.lang.Long.MIN_VALUE : (long) m);
		}
	
		public void setEmpty()
		{
			x = y = z = m = java.lang.Long.MIN_VALUE; // null
		}
		
		public boolean isEmpty() 
		{ 
			// Empty only when all four ordinates hold the sentinel. A point with x and y set but
			// no z or m is not empty.
			return (this.x == java.lang.Long.MIN_VALUE && 
				this.y == java.lang.Long.MIN_VALUE &&
				this.z == java.lang.Long.MIN_VALUE &&
				this.m == java.lang.Long.MIN_VALUE);
		}
		
		public boolean hasZ() 
		{ 
			return this.z != java.lang.Long.MIN_VALUE;
		}
		
		public boolean hasM() 
		{ 
			return this.m != java.lang.Long.MIN_VALUE;
		}

		public String toString()
		{
			StringBuffer sb = new StringBuffer(64);
			sb.append(getClass().getName());		
			sb.append("[x=").append(x).append(",y=").append(y);
			if (hasZ())
				sb.append(",z=").append(z);
			if (hasM())
				sb.append(",m=").append(m);
			sb.append("]");		
			return new String(sb);
		}		
	}
		
	/**
	 * NaN marks an absent ordinate. Empty means both x and y are NaN.
	 */
	public static class Double extends CoordPoint
	{		
		public double x, y;
		public Double() {y = x = java.lang.Double.NaN; } // null
			
		/**
		 * constructor
		 */
		public Double(double x, double y)
		{
			this.x = x;
			this.y = y;
		}
		
		public Double(CoordPoint coord)
		{
			if (coord != null)
			{
				this.x = coord.getX();
				this.y = coord.getY();
			}
		}	
		public Double(Point p)
		{
			if (p != null)
			{
				this.x = p.X();
				this.y = p.Y();
			}
		}
			
		public double getX() { return x; }
		public double getY() { return y; }
		
		public double getZ() { return java.lang.Double.NaN; }		
		public double getM() { return java.lang.Double.NaN; }
	
		/**
		 * @param i index within the coord
		 * @param value value using for ith coordinate
		 */
		public void setCoordAt(int i, double value)
		{
			switch(i)
			{
				case 0: x = value; break;
				case 1: y = value; break;
				case 2: break; // z not supported
				case 3: break; // m not supported
			default:
				throw new IndexOutOfBoundsException();
			}
		}
	
		/**
		 * @param x
		 * @param y
		 */
		public void setCoord(double x, double y)
		{
			this.x = x;
			this.y = y;
		}

		public void setEmpty()
		{
			this.y = this.x = java.lang.Double.NaN; // null
		}
		
		public boolean isEmpty() 
		{ 
			return (java.lang.Double.isNaN(this.x) && 
				java.lang.Double.isNaN(this.y));
		}
	}
	
	public static class DoubleZM extends CoordPoint.Double 
	{		
		public double z, m;
		public DoubleZM() { z = m = java.lang.Double.NaN; } // null
			
		/**
		 * constructor
		 */
		public DoubleZM(double x, double y)
		{
			super(x,y);
			z = m = java.lang.Double.NaN; // null
		}
			
		/**
		 * constructor
		 */
		public DoubleZM(double x, double y, double z, double m)
		{
			super(x,y);
			this.z = z;
			this.m = m;
		}
		
		/**
		 * z and m are copied as given. The NaN from a 2D source leaves hasZ and hasM false.
		 */
		public DoubleZM(CoordPoint coord)
		{
			super(coord);
			if (coord != null)
			{
				this.z = coord.getZ();
				this.m = coord.getM();
			}
		}
			
		public DoubleZM(Point p)
		{
			super(p);
			if (p != null)
			{
				this.z = p.ordAt(2);
				this.m = p.ordAt(3);
			}
		}
			
		public double getZ() { return z; }	
		public double getM() { return m; }
	
		/**
		 * @param i index within the coord
		 * @param value value using for ith coordinate
		 */
		public void setCoordAt(int i, double value) 
			throws IndexOutOfBoundsException
		{
			switch(i)
			{
				case 0: x = value; break;
				case 1: y = value; break;
				case 2: z = value; break;
				case 3: m = value; break;
			default:
				throw new IndexOutOfBoundsException();
			}
		}

		public void setZ(double z)
		{
			this.z = z;
		}	
			
		public void setM(double m)
		{
			this.m = m;
		}

		public void setEmpty()
		{
			this.z = this.m = this.y = this.x = java.lang.Double.NaN; // null
		}
		
		public boolean isEmpty() 
		{ 
			return (java.lang.Double.isNaN(this.x) && 
				java.lang.Double.isNaN(this.y) &&
				java.lang.Double.isNaN(this.z) &&
				java.lang.Double.isNaN(this.m));
		}
		
		public boolean hasZ() 
		{ 
			return !java.lang.Double.isNaN(this.z);
		}
		
		public boolean hasM() 
		{ 
			return !java.lang.Double.isNaN(this.m);
		}
	}	
	
	protected CoordPoint() {}

	/**
	 * Indices 0 to 3 map to x, y, z and m. Any other index throws IndexOutOfBoundsException.
	 */
	public double getCoordAt(int i)
	{
		double value;
		switch(i)
		{
			case 0: value = getX(); break;
			case 1: value = getY(); break;			
			case 2: value = getZ(); break;
			case 3: value = getM(); break;
		default:
			throw new IndexOutOfBoundsException();
		}
		return value;
	}
	
	/**
	 * @param i index within the coord
	 * @param value value using for ith coordinate
	 */
	public abstract void setCoordAt(
		int i, double value);
	
	/**
	 * Copies z and m if coord has it.
	 * @param coord to be copied
	 */
	public void setCoord(CoordPoint coord)
	{
		// coord must not be null. On types without z or m, the base setZ and setM ignore the
		// values.
		setCoord(coord.getX(), coord.getY());
		setZ(coord.getZ());
		setM(coord.getM());	
	}

	/**
	 * @param x
	 * @param y
	 */
	public abstract void setCoord(double x, double y);

	/**
	 * This must stay a no-op in the base class, because setCoord(CoordPoint) calls it for every
	 * subtype.
	 */
	public void setZ(double z)
	{
		// if z not supported by the
		// underlying implementation
		// the call must be ignored.
	}	
		
	public void setM(double m)
	{
		// if m not supported by the
		// underlying implementation
		// the call must be ignored.
	}

	public abstract void setEmpty();

	public abstract boolean isEmpty();
		
	public abstract double getZ();	
	public abstract double getM();	
	
	public abstract double getX();
	public abstract double getY();
	
	public boolean hasZ() { return false; }
		
	public boolean hasM() { return false; }
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer(64);
		sb.append(getClass().getName());		
		sb.append("[x=").append(getX()).append(",y=").append(getY());
		if (hasZ())
			sb.append(",z=").append(getZ());
		if (hasM())
			sb.append(",m=").append(getM());
		sb.append("]");		
		return new String(sb);
	}
	
	public int hashCode() 
	{
		// doubleToLongBits maps every NaN to one bit pattern, so points that equals treats as
		// equal because of NaN z or m hash the same. Z and M share the weight 23, so swapping them
		// gives the same hash.
		long hash = java.lang.Double.doubleToLongBits(getX()) + 
			java.lang.Double.doubleToLongBits(getY()) * 37L + 
			java.lang.Double.doubleToLongBits(getZ()) * 23L + 
			java.lang.Double.doubleToLongBits(getM()) * 23L;
		// Folds the high and low 32 bits of the 64-bit sum into one int.
		return (int) hash ^ (int) (hash >> 32); 
	}
	
	/**
	 * Note this method treats NaN z and m
	 * ordinate values as equal but
	 * may have unpredictable results if
	 * the hasZ(),hasM() does not have the same value.
	 */
	public boolean equals(Object obj)
	{
		if (obj == this)
            return true;
		if (obj instanceof CoordPoint)
		{ 
			CoordPoint coord = (CoordPoint) obj;
			// NaN never equals NaN under ==, so the isNaN checks make two absent z or m values
			// match. x and y have no such check, so two empty Double points are equal only when
			// they are the same object.
			return (getX() == coord.getX() && 
				getY() == coord.getY() &&
				(getZ() == coord.getZ() || java.lang.Double.isNaN(getZ())
					&& java.lang.Double.isNaN(coord.getZ())) &&
				(getM() == coord.getM() || java.lang.Double.isNaN(getM())
					&& java.lang.Double.isNaN(coord.getM())));
		}
		return false;
	}
			
	/**
	 * Note this method will 'compare' NaN
	 * ordinate values correctly but
	 * may have unpredictable results if
	 * the hasZ(),hasM() does not have the same value.
	 * Unpredictable results will arise if "exact" 
	 * comparisons are attempted with NaN.
	 */
	public boolean equals(Object obj, 
		double xyTolerance, double zTolerance, double mTolerance)
	{
		if (obj == this)
            return true;
		if (!(obj instanceof CoordPoint))
            return false;

		CoordPoint coord = (CoordPoint) obj;

		// The test is strict. With xyTolerance 0.5, x values 1.0 and 1.5 are not equal. A
		// tolerance of 0 therefore never matches a distinct object with numeric x.
		if ((Math.abs(getX()-coord.getX()) >= xyTolerance)
		|| (Math.abs(getY()-coord.getY()) >= xyTolerance)) 
			return false;			

		// A z present on one side only gives false. Both absent passes. Both present must differ
		// by less than zTolerance.
		if ((!java.lang.Double.isNaN(getZ()) && java.lang.Double.isNaN(coord.getZ()))
		|| (java.lang.Double.isNaN(getZ()) && !java.lang.Double.isNaN(coord.getZ()))
		|| (!java.lang.Double.isNaN(getZ()) && !java.lang.Double.isNaN(coord.getZ())
		&& Math.abs(getZ()-coord.getZ()) >= zTolerance)) 
			return false;			

		if ((!java.lang.Double.isNaN(getM()) && java.lang.Double.isNaN(coord.getM()))
		|| (java.lang.Double.isNaN(getM()) && !java.lang.Double.isNaN(coord.getM()))
		|| (!java.lang.Double.isNaN(getM()) && !java.lang.Double.isNaN(coord.getM()) && 
		Math.abs(getM()-coord.getM()) >= mTolerance)) 
			return false;			
		
		return true;
	}

	public Object clone()
	{
		Object newObj = null;
		try
		{
			// The shallow copy is enough because every field is a primitive.
			newObj = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// if not clonable 
			// we live with it
		}
		return newObj;
	}
}

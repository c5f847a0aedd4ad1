package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * Holds all points in flat XY, Z and M arrays, addressed through optional part and sub-part offset
 * arrays.
 */
public abstract class IfxMultiCoord
extends IfxGeometry 
{
  // Default constructor
  IfxMultiCoord()
  {  
  }

  // Constructor
  IfxMultiCoord(CoordRef cs, boolean fFilled)
  {
    super(cs,fFilled);
  }

  /*
   * Set all coordinates and offset arrays for this geometry.
   * @param coords      XY coords. Must contain at least two values to consider
   *                    setting non-empty coords on the object.
   * @param z           Z values, or null if there are none.
   * @param measures    M values, or null if there are none.
   * @param partOffsets Part offsets. Set to null if no part offsets specified.
   * @param subPartOffsets Subpart offsets. Set to null if no subpart offsets
   *                       specified.
   */
  void setCoord(double[] coords, double[] z, 
                double[] measures, int[] partOffsets, 
                int[] subPartOffsets)
  {
    // Fewer than two values is treated as empty. The Z and M flags still record whether arrays
    // were passed, so is3D and isMeasured keep reporting them while empty.
    if (coords == null || coords.length < 2)
    {
      f_m = f_z = f_xy = NULL_DOUBLE_ARRAY;
      f_envelope = EMPTY_ENVELOPE;
      f_numPoints = 0;
      setEmpty(true);
      setHasZ(z != null);
      setHasM(measures != null);
    }
    else
    {
      // Arrays are kept by reference, so later changes by the caller show through. The envelope is
      // not recomputed here; calcEnvelope must run afterwards.
      f_xy = coords;
      f_z = (z == null ? NULL_DOUBLE_ARRAY : z);
      f_m = (measures == null ? NULL_DOUBLE_ARRAY : measures);
      // A trailing odd value is ignored; for example, 7 values give 3 points.
      f_numPoints = f_xy.length / 2;
      f_subPartOffsets = subPartOffsets;
      f_partOffsets = partOffsets;
    }
  }

  // Calculate the envelope for the geometry
  void calcEnvelope()
  {
    // This is an identity test: the shared empty array marks no coordinates.
    if (f_xy == NULL_DOUBLE_ARRAY)
      f_envelope = EMPTY_ENVELOPE;
    else
    {
      f_envelope = new Envelope.Double();
      f_envelope.add(f_xy, 0, f_numPoints);
      if (f_z.length != 0)
        f_envelope.addZ(f_z, 0, f_z.length);
      if (f_m.length != 0)
        f_envelope.addM(f_m, 0, f_m.length);
    }
  }

  // Set the length and area directly.
  void setData(double length, double area)
  {
    f_length = length;
    f_area = area;
  }

  /*
   ********************************************************************
   *                          Geometry methods                        *
   ********************************************************************
   */

  // The object is an empty geometry.
  public boolean isEmpty()
  {
    return (f_xy.length == 0);
  }
   
  // The object has Z values.
  public boolean is3D()
  {
    // When empty, the flags come from the superclass, which setCoord sets.
    return (isEmpty()) ? super.is3D() : (f_z.length != 0);
  }
  
  // The object has measure values.
  public boolean isMeasured()
  {
    return (isEmpty()) ? super.isMeasured() : (f_m.length != 0);
  }

  // Get the number of points in this collection.
  public int numPoints()
  {
    return f_numPoints;
  }

  // Get a point guaranteed to lie on the object.  Used for label placement.
  public void getLabelPoint(CoordPoint xy)
  throws SpatialException
  {
    final String METHOD = "getLabelPoint";
    Logger logger = Logger.getInstance();
    logger.entering(this.getClass().getName(), METHOD);
    if (xy == null)
      SpatialManager.invalidArg("CoordPoint","null",
                          this.getClass().getName(),METHOD);
    // Double-checked lazy initialisation. The point is computed outside the lock, so concurrent
    // callers may each compute one, but only the first stored result is kept.
    if (f_labelPt == null)
    {
      CoordPoint.Double newLabel;
      // A ZM point is used when either Z or M is present.
      if (is3D() || isMeasured())
        newLabel = new CoordPoint.DoubleZM();
      else
        newLabel = new CoordPoint.Double();
      // An empty geometry keeps the new point at its default coordinates.
      if (!isEmpty())
        calcLabelPoint(newLabel);
      synchronized(this)
      {
        //Check f_labelPt from 1st check in case another thread set it.
        if (f_labelPt == null)
          f_labelPt = newLabel;
      }
    }
    xy.setCoord(f_labelPt);
    logger.exiting(this.getClass().getName(), METHOD);
    return;
  }
  
  // Get the length of this geometry.
  public double length()
  {
    // NaN marks the length as not yet computed. setData can preset it so calcLength is never
    // called. The same lock-after-compute pattern as the label point applies.
    if (Double.isNaN(f_length))
    {
      final String METHOD = "length";
      Logger logger = Logger.getInstance();
      logger.entering(this.getClass().getName(), METHOD);
      double length = (isEmpty()) ? 0.0 : calcLength();
    
      synchronized(this)
      {
        // f_length check against NaN in case another thread has set it.
        if (Double.isNaN(f_length))
          f_length = length;
      }
      logger.exiting(this.getClass().getName(), METHOD);
    }
    return f_length;
  }

  // Get the perimeter of this geometry.
  public double perimeter()
  {
    // Perimeter is defined as the length for these geometries.
    return length();
  }

  // Test if this object is equal to another. Compares XY, Z and M ordinates
  // to the precision of the coordinate reference, then the offset arrays.
  public boolean equals(Object o)
  {
    if (!super.equals(o))
      return false;
    if (!(o instanceof IfxMultiCoord))
      return false;

    IfxMultiCoord mc = (IfxMultiCoord) o;

    // Compare XY
    //
    // try to shortcut most common case. Short circuit evaluation means
    // we'll never evaluate other arrays if XY & "Other" are identical.
    // NOTE!  This assumes all geoms use the
    // NULL_DOUBLE_ARRAY reference when not using an array for Z, and that
    // all other ordinate arrays have valid values.
    if (f_xy == mc.f_xy && f_z == mc.f_z && f_m == mc.f_m)
      return true;
    // Number of points must match. The array lengths are compared, because a
    // heterogeneous collection keeps a two-value placeholder in f_xy.
    if (f_xy.length != mc.f_xy.length)
      return false;
    // Test coordinates - if every x and y coordinate is within equality
    // range for this CoordRef - we'll count them as equal.
    double xyMax = 1.0 / f_srs.getXYUnits();
    for(int i = 0; i<f_xy.length; i++)
    {
      if (Math.abs(f_xy[i] - mc.f_xy[i]) >= xyMax)
        return false;
    }
    // Compare Z
    if (f_z.length != mc.f_z.length)
      return false;
    double zMax = 1.0/f_srs.getZUnits();
    for (int i = 0; i<f_z.length; i++)
    {
      // If array of Z ordinates were not null, they must have non-NaN values.
      if (Math.abs(f_z[i] - mc.f_z[i]) >= zMax)
        return false;
    }
    // Compare M
    if (f_m.length != mc.f_m.length)
      return false;
    double mMax = 1.0/f_srs.getMUnits();
    for (int i = 0; i<f_m.length; i++)
    {
      // If array of M ordinates were not null, they must have non-NaN values.
      if (Math.abs(f_m[i] - mc.f_m[i]) >= mMax)
        return false;
    }
    // Compare part offsets.
    if (f_partOffsets == null || mc.f_partOffsets == null)
    {
      // A null offset array equals only another null.
      if (f_partOffsets != mc.f_partOffsets)
        return false;
    }
    else
    {
      if (f_partOffsets.length != mc.f_partOffsets.length)
        return false;
      for (int i = 0; i<f_partOffsets.length; i++)
      {
        if (f_partOffsets[i] != mc.f_partOffsets[i])
          return false;
      }
    }
    // Compare subpart offsets.
    if (f_subPartOffsets == null || mc.f_subPartOffsets == null)
    {
      if (f_subPartOffsets != mc.f_subPartOffsets)
        return false;
    }
    else
    {
      if (f_subPartOffsets.length != mc.f_subPartOffsets.length)
        return false;
      for (int i = 0; i<f_subPartOffsets.length; i++)
      {
        if (f_subPartOffsets[i] != mc.f_subPartOffsets[i])
          return false;
      }
    }
    // All values are equal, geoms are equal.
    return true;
  }

  // Get the number of parts in this geometry.
  public int numParts()
  {
    if (isEmpty())
      return 0;
    // The offset array holds one more entry than there are parts; for example, {0,3,5} gives 2
    // parts.
    return (f_partOffsets == null) ? 1 : f_partOffsets.length -1;
  }

  // Get the number of sub parts in part i.
  public int numSubParts(int i)
  {
    if (isEmpty())
      return 0;
    // Without sub-part offsets each part is one sub-part; without part offsets, only part 0
    // exists and it holds every sub-part.
    if (i >= 0 && i < numParts())
      return (f_subPartOffsets == null) ? 1 : (f_partOffsets == null) ? f_subPartOffsets.length - 1
        : f_partOffsets[i+1] - f_partOffsets[i]; 
    else
      throw new IndexOutOfBoundsException(Integer.toString(i));
  }

  // Get the number of points in sub-part j of part i.
  public int numPoints(int i, int j)
  {
    if (isEmpty())
      return 0;
    if (j >= 0 && j < numSubParts(i))
      return getEndPoint(i, j) - getStartPoint(i, j) + 1;
    else
      throw new IndexOutOfBoundsException(Integer.toString(j));
  }

  // Put the coordinates of sub-part j of part i into buf.
  // coordType is a bit mask: 1 = XY, 2 = Z, 4 = M.
  public int toCoordArray(double[] buf, int offset, int coordType,
                          int pointIndex, int i, int j)
  {
    final String METHOD = "toCoordArray";
    Logger logger = Logger.getInstance();
    logger.entering(this.getClass().getName(), METHOD);
    if (buf == null)
      SpatialManager.invalidArg("buf","null",
                          this.getClass().getName(),METHOD);
    // Only bits 1, 2 and 4 are accepted, and 0 is rejected. For example, 7 requests XYZM and gives
    // 4 values per point.
    if(((coordType & ~7) != 0) ||
        coordType == 0)
      SpatialManager.invalidArg("coordType",coordType,
                          this.getClass().getName(),METHOD);
    // An empty geometry skips the index check and copies nothing.
    if (!isEmpty() && (j < 0 || j >= numSubParts(i)))
      throw new IndexOutOfBoundsException(Integer.toString(j));

    // See how many points we'll be getting
    int numPts = Integer.MAX_VALUE;

    int coordPerPt = 0;
    // How many coord / point based on coord type
    if ((coordType & 1) != 0)
    {
      // Requires two coordinates for each point
      coordPerPt += 2;
      // limit to number of points in XY buffer
      int maxPt = f_xy.length / 2;
      if (numPts > maxPt)
        numPts = maxPt;
    }
    if ((coordType & 2) != 0)
    {
      coordPerPt++;
      if (numPts > f_z.length)
        numPts = f_z.length;
    }
    if ((coordType & 4) != 0)
    {
      coordPerPt++;
      if (numPts > f_m.length)
        numPts = f_m.length;
    }
    if (coordPerPt == 0)
      SpatialManager.invalidArg("coordType",coordType,
                          this.getClass().getName(),METHOD);

    // Initialize offStart, offEnd and numPts based on pointIndex, offset and
    // number of points in sub-part.
    int offStart = 0;
    int offEnd = offStart;
    if (numPts > 0)
    {
      // Buffer capacity is counted in whole points. For example, buf.length 10, offset 1 and XYZ
      // (3 per point) allow 3 points.
      int maxLen = (buf.length - offset) / coordPerPt;
      if (numPts > maxLen)
        numPts = maxLen;

      offStart = getStartPoint(i, j);
      offEnd = getEndPoint(i, j);
      // pointIndex is the number of points skipped at the start of the sub-part. For a sub-part
      // spanning points 4..9 with pointIndex 2, at most 4 points are copied, starting at point 6.
      int maxPts = offEnd - offStart - pointIndex + 1;
      if (numPts > maxPts)
        numPts = maxPts;
    }
    // The skip is applied even when no points are available, so the return value can be zero or
    // negative. Callers must treat any value <= 0 as nothing copied.
    offStart += pointIndex;
    offEnd = offStart + numPts;

    // Copy requested coordinate, return number of coords actually copied
    if (numPts <= 0)
    {
      logger.exiting(this.getClass().getName(), METHOD);
      return numPts;
    }
    double[] src = null;
    int bufOff = offset;
    int srcOff = offStart;

    // Direct copy for a single ordinate array
    if (coordType == 1)
    {
      src = f_xy;
      srcOff *= 2;
    }
    else if (coordType == 2)
      src = f_z;
    else if (coordType == 4)
      src = f_m;
    if (src != null)
      System.arraycopy(src, srcOff, buf, bufOff, numPts * coordPerPt);
    else
    { // copy multiple ordinates per point
      // XY advances two values per point and Z/M one, so they need separate indices. Output is
      // interleaved per point in X, Y, Z, M order.
      int xyOff = offStart * 2;
      if ((coordType & 1) != 0)
      {
        if ((coordType & 2) != 0)
        {
          if ((coordType & 4) != 0)
          {
            for (; srcOff < offEnd; srcOff++)
            {
              buf[bufOff++] = f_xy[xyOff++];
              buf[bufOff++] = f_xy[xyOff++];
              buf[bufOff++] = f_z[srcOff];
              buf[bufOff++] = f_m[srcOff];
            }
          }
          else
          {
            for (; srcOff < offEnd; srcOff++)
            {
              buf[bufOff++] = f_xy[xyOff++];
              buf[bufOff++] = f_xy[xyOff++];
              buf[bufOff++] = f_z[srcOff];
            }
          }
        }
        else if ((coordType & 4) != 0)
        {
          for (; srcOff < offEnd; srcOff++)
          {
            buf[bufOff++] = f_xy[xyOff++];
            buf[bufOff++] = f_xy[xyOff++];
            buf[bufOff++] = f_m[srcOff];
          }
        }
      }
      else if ((coordType & 2) != 0)
      {
        if ((coordType & 4) != 0)
        {
          for (; srcOff < offEnd; srcOff++)
          {
            buf[bufOff++] = f_z[srcOff];
            buf[bufOff++] = f_m[srcOff];
          }
        }
      }
    }
    logger.exiting(this.getClass().getName(), METHOD);
    return numPts;
  }

  // Put the points of sub-part j of part i into points.
  public int toPointArray(CoordPoint[] points, int offset, int pointIndex,
                          int i, int j)
  {
    final String METHOD = "toPointArray";
    Logger logger = Logger.getInstance();
    logger.entering(this.getClass().getName(), METHOD);
    // An empty geometry leaves points untouched and returns 0. Every targeted entry of points must
    // be non-null.
    if (!isEmpty())
    {
      if (j < 0 || j >= numSubParts(i))
        throw new IndexOutOfBoundsException(Integer.toString(j));
    }

    // See how many points we'll be getting
    int numPts = 0;
    int offStart = 0;
    int offEnd = 0;
    if (!isEmpty())
    {
      // limit to space available in points
      numPts = points.length - offset;

      // limit to number of points in the sub-part
      offStart = getStartPoint(i, j);
      offEnd = getEndPoint(i, j);
      int maxPts = offEnd - offStart - pointIndex + 1;
      if (numPts > maxPts)
        numPts = maxPts;

      offStart += pointIndex;
      offEnd = offStart + numPts;
    }
    // Copy requested coordinate, return number of coords actually copied
    if (numPts > 0)
    {
      int pointOff = offset;
      // From here offEnd bounds the index into points, not the source.
      offEnd = pointOff + numPts;
      int xyOff = offStart * 2;
      while (pointOff < offEnd)
        points[pointOff++].setCoord(f_xy[xyOff++], f_xy[xyOff++]);
      // Z and M are set in separate passes over the same destination range.
      if (f_z.length != 0)
      {
        pointOff = offset;
        int zOff = offStart;
        while (pointOff < offEnd)
          points[pointOff++].setZ(f_z[zOff++]);
      }
      if (f_m.length != 0)
      {
        pointOff = offset;
        int mOff = offStart;
        while (pointOff < offEnd)
          points[pointOff++].setM(f_m[mOff++]);
      }
    }
    logger.exiting(this.getClass().getName(), METHOD);
    return numPts;
  }

  /*
   ********************************************************************
   *                   IfxMultiCoord protected methods                *
   ********************************************************************
   */

  // Convert the coordinates into text (WKT, GML etc.)
  protected void coordAsText(StringBuffer sb, int i, int j)
  {
    if (isEmpty())
      return;
    boolean hasZ = (f_z == null ? false : (f_z.length > 0));
    boolean hasM = (f_m == null ? false : (f_m.length > 0));
    int idx =0;
    int sub = j;
    // j == -1 writes sub-part 0 without the begin and end delimiters.
    if (j != -1)
      sb.append(f_sWKTCoordBegin);
    else
      sub = 0;
    int offBegin = getStartPoint(i, sub);
    // The loop writes every tuple but the last with a trailing separator. The last tuple, at the
    // inclusive end index, is written without one.
    int offEnd = getEndPoint(i, sub);
    int off = offBegin;
    idx = off*2;
    if(hasZ)
    {
      if(hasM)
      {
        for (; off < offEnd; )
        {
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
          sb.append(f_z[off]).append(f_sWKTCoordSeparator);
          sb.append(f_m[off++]).append(f_sWKTTupleSeparator);
        }
        if(off==offEnd)
        {
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
          sb.append(f_z[off]).append(f_sWKTCoordSeparator); 
          sb.append(f_m[off]);
        }
      }
      else
      {
        for (; off < offEnd; )
        {
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
          sb.append(f_z[off++]).append(f_sWKTTupleSeparator);
        }
        if(off==offEnd)
        {
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
          sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
          sb.append(f_z[off]); 
        }
      }
    }
    else if(hasM)
    {
      for (; off < offEnd; )
      {
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
        sb.append(f_m[off++]).append(f_sWKTTupleSeparator);
      }
      if(off==offEnd)
      {
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
        sb.append(f_m[off]);
      }
    }
    else
    {
      for (; off < offEnd; off++)
      {
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator);
        sb.append(f_xy[idx++]).append(f_sWKTTupleSeparator);
      }
      if(off==offEnd)
      {
        sb.append(f_xy[idx++]).append(f_sWKTCoordSeparator); 
        sb.append(f_xy[idx++]); 
      }
    }
    if (j != -1)
      sb.append(f_sWKTCoordEnd);
    return;
  }

  // Calculate the length of this geometry
  protected abstract double calcLength();

  // Calculate a point on the object for labelling. This implementation
  // uses the mid-point of the envelope. Override if the subclass can
  // support a more accurate calculation for label placement.
  protected void calcLabelPoint(CoordPoint xy) 
                                throws SpatialException
  {
    // This relies on f_envelope being current, which for non-empty coordinates only calcEnvelope
    // provides.
    f_envelope.getCenter(xy);
    return;
  }

  // Calculate and return the length of the sub-part. This method
  // stores the length of each segment in sub-part.
  protected double calcLength(int i, int j)
  {
    double length = 0.0;
    // There is one slot per point, indexed by each segment's start point. The last point of a
    // sub-part never gets an entry.
    if (f_segLength == null)
      f_segLength = new double[f_xy.length /2];

    int start = getStartPoint(i, j);
    // Calculate length of each segment
    int end = getEndPoint(i, j);
    int rowPos = start;
    int xyOffset = 2 * start;
    // A sub-part with a single point has no segments and contributes 0.
    for (; rowPos < end; rowPos++,xyOffset+=2)
    {
      double dx = f_xy[xyOffset + 2] - f_xy[xyOffset];
      double dy = f_xy[xyOffset + 3] - f_xy[xyOffset + 1];
      f_segLength[rowPos] = Math.sqrt((dx*dx) + (dy*dy));
      length += f_segLength[rowPos];
    }
    return length;
  }

  // Get the start point of sub-part sub in part i.
  protected int getStartPoint(int i, int sub)
  {
    // With both offset arrays present, part offsets index into f_subPartOffsets, not into points.
    // For example, partOffsets {0,2,3} and subPartOffsets {0,4,7,10} put part 1, sub-part 0 at
    // subPartOffsets[2] = 7.
    int start;
    if (f_partOffsets != null)
    {
      if (f_subPartOffsets != null)
        start = f_subPartOffsets[f_partOffsets[i]+sub];
      else
        start = f_partOffsets[i];
    }
    else if (f_subPartOffsets != null)
      start = f_subPartOffsets[sub];
    else
      start = 0;
    return start;
  }

  // Get the end point of sub-part sub in part i.
  protected int getEndPoint(int i, int sub)
  {
    int end;
    if (f_partOffsets != null)
    {
      if (f_subPartOffsets != null)
        end = f_subPartOffsets[f_partOffsets[i]+sub + 1];
      else
        end = f_partOffsets[i + 1];
    }
    else if (f_subPartOffsets != null)
      end = f_subPartOffsets[sub + 1];
    else
      end = f_numPoints;
    // The returned index is inclusive: it is one before the next start, so callers add 1 to get a
    // point count.
    return end - 1;
  }

  // Check the validity of the geometry object.
  // Verify offset arrays are properly formed
  protected synchronized void checkValid(String className, String methodName)
                               throws SpatialException
  {
    // Superclass checks run first.
    super.checkValid(className, methodName);
    boolean valid = true;

    // Check that all the ordinate arrays are the proper size
    int numPoints = f_xy.length / 2;
    
    // Z and M must each be either absent or exactly one value per point.
    if ( (f_z.length != 0 && f_z.length != numPoints) ||
         (f_m.length != 0 && f_m.length !=  numPoints) )
      valid = false;
    else
    {
      // Check sub-part offsets
      if (f_subPartOffsets != null)
      {
        if (f_subPartOffsets.length <= 1)
          valid = false;
        else if (f_subPartOffsets.length > 1)
        {
          // Offsets must be non-negative, strictly increasing and no greater than the point count.
          if (f_subPartOffsets[0] < 0 ||
              f_subPartOffsets[0] > numPoints)
            valid = false;
          else
          {
            for (int i = 1; i < f_subPartOffsets.length; i++)
            {
              if (f_subPartOffsets[i] <= f_subPartOffsets[i-1] ||
                  f_subPartOffsets[i] > numPoints)
              {
                valid = false;
                break;
              }
            }
          }
        }
      }

      // Check part offsets for non-null part offset array.
      if (valid && f_partOffsets != null)
      {
        if (f_partOffsets.length <= 1)
          valid = false;
        else if (f_partOffsets.length > 1)
        {
          if (f_subPartOffsets == null)
          {
            if (f_partOffsets[0] < 0 ||
                f_partOffsets[0] > numPoints)
              valid = false;
            else
            {
              for (int i = 1; i < f_partOffsets.length; i++)
              {
                if (f_partOffsets[i] <= f_partOffsets[i-1] ||
                    f_partOffsets[i] > numPoints)
                {
                  valid = false;
                  break;
                }
              }
            }
          }
          else
          {
            // With sub-parts present, part offsets are bounded by the number of sub-part entries
            // instead of points.
            int numOff = f_subPartOffsets.length - 1;
            if (f_partOffsets[0] < 0 ||
                f_partOffsets[0] > numOff)
              valid = false;
            else
            {
              for (int i = 1; i < f_partOffsets.length; i++)
              {
                if (f_partOffsets[i] <= f_partOffsets[i-1] ||
                    f_partOffsets[i] > numOff)
                {
                  valid = false;
                  break;
                }
              }
            }
          }
        }
      }
    }
    // Offsets are OK, return without exception
    if (valid)
      return;

    // Invalid ordinate arrays and offset values
    SpatialManager.reportError(
        Messages.MSG_INVALID_GEOMETRY,
        className,methodName);
    return;
  }

  
  /*
   ********************************************************************
   *                           IfxMultiCoord Data members             *
   ********************************************************************
   */

  // Coordinates - x and y coordinate pairs
  protected double[] f_xy = NULL_DOUBLE_ARRAY;

  // Z coordinates
  protected double[] f_z = NULL_DOUBLE_ARRAY;

  // M coordinates
  protected double[] f_m = NULL_DOUBLE_ARRAY;

  // Offsets of parts.  Entry i is the index of the first point of part i,
  // or of its first sub-part in f_subPartOffsets when sub-parts exist.
  protected int[] f_partOffsets = null;

  // Offsets of sub-parts.  Entry i is the index of the first point of
  // sub-part i.
  protected int[] f_subPartOffsets = null;

  // Number of points in this multicoord object
  protected int f_numPoints = 0;

  // The total length of this object
  protected double f_length = Double.NaN;

  // The total area of this object
  protected double f_area = Double.NaN;

  // Length of each segment, indexed by the segment's start point
  protected double[] f_segLength = null;

  // A point that is guaranteed to be on this object
  protected CoordPoint.Double f_labelPt = null;

}

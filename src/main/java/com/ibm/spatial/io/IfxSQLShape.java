package com.ibm.spatial.io;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.CoordPoint;
import com.ibm.spatial.geom.Envelope;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.srs.CoordRefManager;
import com.ibm.spatial.util.Messages;

import java.sql.SQLException;
import java.sql.SQLInput;

/** 
 * This internal class services decoding a Shape object for the 
 * Informix Spatial Datablade.
 */
@SuppressWarnings("unused")
class IfxSQLShape
{
    				// member variables from the SQL UDT
      int     f_entity = 0;
      int     f_ftrEflag = 0;
      int 	  f_annoEflag = 0;
      byte [] f_annoCad = null;    
      double  f_area = Double.NaN;
      double  f_length = Double.NaN;
      private int f_flags = 0;
      Envelope.Long f_sysEnvelope = null;
      Envelope.Double f_envelope = null;
      CoordPoint.Long f_sysPoint = null;
      CoordPoint.Double f_point = null;
      long []    f_sysxy = NULL_LONG_ARRAY;
      long []    f_sysz = NULL_LONG_ARRAY;
      long []    f_sysm = NULL_LONG_ARRAY;
      double []  f_xy = NULL_DOUBLE_ARRAY;
      double []  f_z = NULL_DOUBLE_ARRAY;
      double []  f_m = NULL_DOUBLE_ARRAY;
      int f_srid = -1;
      /**
       * Point count from the binary header, separator slots included. It stays -1 until read.
       */
      int f_numofpts = -1;
      /**
       * Vertex count without separators. It stays -1 until computed or read.
       */
      int f_numPoints = -1;
      int f_numParts = -1;
      int f_numSubParts = -1;
      boolean f_hasZ;//The geometry type has z coordinates.
      boolean f_hasM;//The geometry type has m values on it's coordinates.
      int []f_partOffsets = null; // start of each part (point index, or sub part index when sub parts exist)
      int []f_subPartOffsets = null; // point index where a ring starts
      byte [] f_annoText = null;  // the annotation text
      
      
      //Class name used in error reports.
      private static final String f__FILE__ = "com.ibm.spatial.io.IfxSQLShape";
      IfxSQLShape() {}
      IfxSQLShape(int f) { this.setFlags(f); }
      void setFlags(int flags) 
      { 
      	// Bit 0x02 marks Z and bit 0x01 marks M. f_hasZ and f_hasM are derived only here, so the
      	// flags must be set through this method to keep them in step.
      	f_flags = flags; 
        f_hasZ = (f_flags & 0x02) != 0;
        f_hasM = (f_flags & 0x01) != 0;
      }
     
      /**
       * Mask 0x0FFC drops the Z and M bits and everything from bit 12 up.
       */
      int getBaseSQLType()
      {
    	  //return the type of geom type.
    	  return f_flags & BASE_TYPE_MASK; 
      }
      boolean hasZ() { return f_hasZ; }
      boolean hasM() { return f_hasM; }

      /**
       * Type codes are multiples of 4 held in bits 2 to 7. Example: flags 0x16 give 0x14 =
       * MULTILINESTRING_TYPE, with Z set and no M.
       */
      boolean isPoint() { return (f_flags & 0x00FC) == POINT_TYPE; }
      boolean isMultiPoint() { return (f_flags & 0x00FC) == MULTIPOINT_TYPE; }
      boolean isLineString() { return (f_flags & 0x00FC) == LINESTRING_TYPE; }
      boolean isMultiLineString() { return (f_flags & 0x00FC) == MULTILINESTRING_TYPE; }
      boolean isPolygon() { return (f_flags & 0x00FC) == POLYGON_TYPE; }
      boolean isMultiPolygon() { return (f_flags & 0x00FC) == MULTIPOLYGON_TYPE; }

      boolean isGeomCollection()
      { 
    	  //If the shape type is no single then it is multi!
    	  int type = f_flags & 0x00FC;    	
          return  type == MULTIPOINT_TYPE ||
              	  type == MULTILINESTRING_TYPE ||
                  type == MULTIPOLYGON_TYPE; 
      }
      
      /**
       * The version sits in bits 16 and 17.
       */
      int getVersion() { return (f_flags & SHAPEC_VERSION_MASK) >> 16; } 
      void setVersion(int version) 
      {	 
    	  f_flags &= ~SHAPEC_VERSION_MASK; // reset the version
	      // Only the two low bits of version are kept. Example: setVersion(5) stores 1.
	      f_flags |= ((version & 0x3) << 16); 
      } 
      
      //Check if the geom has a spatial reference or not.
      boolean hasSrs() { return (f_flags & SHAPEC_SRS) != 0; }
      final boolean hasArea() { return (f_flags & SHAPEC_AREA) != 0; }
      final boolean hasLength() { return (f_flags & SHAPEC_LENGTH) != 0; }
      final boolean hasEnvelope() { return (f_flags & SHAPEC_ENVELOPE) != 0; }
      /**
       * True whenever the world-values bit is clear, whatever the compressed bit says.
       */
      boolean hasSysVals() { return (f_flags & SHAPEC_WORLDVALS) == 0; }
      boolean hasCompressedVals() { return (f_flags & SHAPEC_COMPRESSED) != 0; }
      /**
       * World values also require the compressed bit to be clear.
       */
      boolean hasWorldVals() { return (f_flags & SHAPEC_COMPRESSED) == 0 && (f_flags & 
     		 SHAPEC_WORLDVALS) != 0; }
      
      //Annotation flags.
      boolean hasAnnotation() { return (f_flags & SQLSDE_HAS_ANNOTATION) != 0; }
      boolean hasAnnoText() { return (f_flags & SQLSDE_HAS_ANNO_TEXT) != 0; }
      
      //Return true if the shape is flagged empty.
      boolean isEmpty() { return (f_flags & SQLSDE_IS_EMPTY) != 0; }
      
      /**
       * An empty shape has no points, one part, zero area and length, and no point or envelopes.
       */
      private void setEmpty() 
      {
    	      f_flags |= SQLSDE_IS_EMPTY;	      
    	      f_numPoints = 0;
	          f_numParts = 1;
	          f_numSubParts = 0;
	          f_area = 0.0D;
	          f_length = 0.0D;
	          f_point = null;
	          f_envelope = null;
	          f_sysPoint = null;
	          f_sysEnvelope = null;	          
      }

      void readWorldValues(SQLInput input)         
      throws SpatialException    
      {    
      String theMethodName = "readWorldValues"; 
	      // When no count was set, this falls back to the count read from the binary header.
	      if (f_numPoints == -1)
	      { 
	        f_numPoints = f_numofpts;
	      } 
	      try 
	      {    
	    	if (this.isEmpty() == true)
	    	{
	    		this.setEmpty(); 
	    	}
	    	else if (this.isPoint() == true)
	        {
	          // A point with either Z or M needs the ZM form to hold the extra ordinate.
	          f_point = (!f_hasZ && !f_hasM) ? new CoordPoint.Double() : new CoordPoint.DoubleZM();
          
	          f_point.x = input.readDouble();
	          f_point.y = input.readDouble();
	      
	          if (f_hasZ)     
	        	  {     
	        	  f_point.setZ(input.readDouble());     
	        	  }     
	          if (f_hasM)    
	        	  {     
	        	  f_point.setM(input.readDouble());     
	        	  }     
	        }    
	    	else     
	    	{    
	    		// A multi-line read this way is treated as one part spanning all points, with
	    		// offsets [0, f_numPoints].
	    		if (this.isMultiLineString())
	    		{
	    			f_partOffsets = new int[2];
	    			f_partOffsets[0] = 0;
	    			f_partOffsets[1] = f_numPoints;	    			
	    		}
	    		// A polygon gets one ring over all points; a multi-polygon one part of that ring.
	    		if (this.isPolygon() || this.isMultiPolygon())
	    		{
	    			f_subPartOffsets = new int[] {0, f_numPoints};
	    		}
	    		if (this.isMultiPolygon())
	    		{
	    			f_partOffsets = new int[] {0, 1};
	    		}
	    		    
	    		// Read X and Y ordinate values     
	    		f_xy = new double[f_numPoints*2];     
	    		// Values arrive as all x,y pairs, then all Z, then all M, the same block order as
	    		// the system decode.
	    		for (int i = 0; i < f_xy.length; )    
	    		{    
	    			f_xy[i++] = input.readDouble();    
	    			f_xy[i++] = input.readDouble();     
	    		} 
	    		if (f_hasZ)    
	    		{    
	    			f_z = new double[f_numPoints];     
	    			for (int i=0; i < f_numPoints; )    
	    			{     
	    				f_z[i++] = input.readDouble();    
	    			}     
	    		}    
	      
	    		if (f_hasM)    
	    		{    
	    			f_m = new double[f_numPoints];     
	    			for (int i=0; i < f_numPoints; )    
	    			{     
	    				f_m[i++] = input.readDouble();    
	    			}     
	    		}    
	    	}     
	      }    
	      catch (SQLException sqle)     
	      {    
	    	// SQL read errors are passed to reportError rather than thrown from this method.
	    	SpatialManager.reportError(sqle,getClass().getName(), theMethodName);     
	      }     
}  
     
      void calcEnvelope()     
      {     
        // Minimums start at the largest double and maximums at its negative, because
        // Double.MIN_VALUE is the smallest positive double. An empty array leaves min above max.
        // Example: a shape without Z gets zMin = MAX_VALUE and zMax = -MAX_VALUE.
        double mMin = Double.MAX_VALUE, mMax = -Double.MAX_VALUE;     
        double zMin = Double.MAX_VALUE, zMax = -Double.MAX_VALUE;     
        double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;     
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;     
     
        // Read X and Y ordinate values     
        for (int i = 0; i < f_xy.length; i++)    
        {    
          if (xMin > f_xy[i])    
          {    
            xMin = f_xy[i];     
          }     
          if (xMax < f_xy[i])    
          {    
            xMax = f_xy[i];     
          }     
          // Steps from x to its y. Together with the loop's own i++, each pass covers one x,y
          // pair, so f_xy must have an even length.
          i++;     
          if (yMin > f_xy[i])    
          {    
            yMin = f_xy[i];     
          }     
          if (yMax < f_xy[i])    
          {    
            yMax = f_xy[i];     
          }     
        }     
        for (int i = 0; i < f_z.length; i++)    
        {    
          if (zMin > f_z[i])    
          {    
            zMin = f_z[i];     
          }     
          if (zMax < f_z[i])    
          {    
            zMax = f_z[i];     
          }     
        } 
        for (int i = 0; i < f_m.length; i++)    
        {    
          if (mMin > f_m[i])    
          {    
            mMin = f_m[i];     
          }     
          if (mMax < f_m[i])    
          {    
            mMax = f_m[i];     
          }     
        }    
        f_envelope = new Envelope.Double(xMin,yMin,xMax,yMax);      
        f_envelope.setExtentZ(zMin,zMax);     
        f_envelope.setExtentM(mMin,mMax);
      } 
      
     
      void calcSysEnvelope()     
      {     
        // Same bounds rule as calcEnvelope, using the long extremes, so an empty array again
        // leaves min above max.
        long mMin = Long.MAX_VALUE, mMax = Long.MIN_VALUE;     
        long zMin = Long.MAX_VALUE, zMax = Long.MIN_VALUE;     
        long yMin = Long.MAX_VALUE, yMax = Long.MIN_VALUE;     
        long xMin = Long.MAX_VALUE, xMax = Long.MIN_VALUE;     
     
        // Read X and Y ordinate values     
        for (int i = 0; i < f_sysxy.length; i++)    
        {    
          if (xMin > f_sysxy[i])    
          {    
            xMin = f_sysxy[i];     
          }     
          if (xMax < f_sysxy[i])    
          {    
            xMax = f_sysxy[i];     
          }     
          i++;     
          if (yMin > f_sysxy[i])    
          {    
            yMin = f_sysxy[i];     
          }     
          if (yMax < f_sysxy[i])    
          {    
            yMax = f_sysxy[i];     
          }     
        }     
      
        for (int i = 0; i < f_sysz.length; i++)    
        {    
          if (zMin > f_sysz[i])    
          {    
            zMin = f_sysz[i];     
          }     
          if (zMax < f_sysz[i])    
          {    
            zMax = f_sysz[i];     
          }     
        }
        
        for (int i = 0; i < f_sysm.length; i++)    
        {    
          if (mMin > f_sysm[i])    
          {    
            mMin = f_sysm[i];     
          }     
          if (mMax < f_sysm[i])    
          {    
            mMax = f_sysm[i];     
          }     
        }  
        f_sysEnvelope = new Envelope.Long(xMin,yMin,xMax,yMax);      
        f_sysEnvelope.setExtentZ(zMin,zMax);     
        f_sysEnvelope.setExtentM(mMin,mMax);
      }     
     
     
      /** 
       * Convert from system coordinates to world coordinates     
       */     
      void systemCoordToWorld()  throws SpatialException     
      {     
        // The coordinate reference is looked up by f_srid and used for every conversion below.
        CoordRefManager scrMgr = CoordRefManager.getInstance();     
        CoordRef scr = scrMgr.get(this.f_srid);  
     
        if (this.f_sysPoint != null)     
        { 
        	
       	  //An empty system point maps to an empty world point.	     
       	  if (f_sysPoint.isEmpty())
       	  {
       		 f_point = new CoordPoint.Double();
       	  }
       	  else
       	  {    
            double x = scr.convertXValueToWorld(this.f_sysPoint.x), 
                   y = scr.convertYValueToWorld(this.f_sysPoint.y),
                   z = Double.NaN,
                   m = Double.NaN;
            if (f_sysPoint.hasZ())
            {
            	z = scr.convertZValueToWorld((long)this.f_sysPoint.getZ ());     
            }
            if (f_sysPoint.hasM())
            {        
            	m = scr.convertMValueToWorld((long)this.f_sysPoint.getM ());    
            }
            
            // Without a converted Z or M, the point stays two-dimensional.
            if ((Double.isNaN(z) && Double.isNaN(m))){
              this.f_point	= new CoordPoint.Double(x, y);
            }
            else{ 
        	     this.f_point = new CoordPoint.DoubleZM(x, y, z, m);
            }
       	  }     
        }     
     
        // Arrays are converted as whole blocks, and the shared empty Z and M arrays go through the
        // same calls.
        this.f_xy = scr.convertXYValuesToWorld(this.f_sysxy);     
        this.f_z = scr.convertZValuesToWorld(this.f_sysz);     
        this.f_m = scr.convertMValuesToWorld(this.f_sysm);     
     
        // An envelope already held in world values is kept. Only a missing one is derived from the
        // system envelope.
        if (this.f_envelope == null) 
        {     
          systemEnvelopeToWorld(scr);     
        }     
      } 
      
     
      /** 
       * Convert the system envelope to world coordinates     
       */     
      void systemEnvelopeToWorld()  throws SpatialException     
      {     
        // This overload looks up the reference itself. The private overload takes a reference the
        // caller has already looked up.
        CoordRefManager scrMgr = CoordRefManager.getInstance();     
        CoordRef scr = scrMgr.get(this.f_srid);     
 
        if (this.f_sysEnvelope != null) 
        {     
          // An empty system envelope still yields a world envelope, left at its constructed
          // values.
          f_envelope = new Envelope.Double(); 
          if (this.f_sysEnvelope.isEmpty() == true)
          {
        	  //do nothing since it is empty.
          }
          else
          {
              f_envelope.minX = scr.convertXValueToWorld(this.f_sysEnvelope.minX);     
              f_envelope.maxX = scr.convertXValueToWorld(this.f_sysEnvelope.maxX);     
              f_envelope.minY = scr.convertYValueToWorld(this.f_sysEnvelope.minY);     
              f_envelope.maxY = scr.convertYValueToWorld(this.f_sysEnvelope.maxY);     
              // Z and M extents are converted only when the geometry type carries them.
              if (f_hasZ) 
              {     
                f_envelope.minZ = scr.convertZValueToWorld(this.f_sysEnvelope.minZ);     
                f_envelope.maxZ = scr.convertZValueToWorld(this.f_sysEnvelope.maxZ);     
              }     
              if (f_hasM) 
              {     
                f_envelope.minM = scr.convertMValueToWorld(this.f_sysEnvelope.minM);     
                f_envelope.maxM = scr.convertMValueToWorld(this.f_sysEnvelope.maxM);     
              }     
          }
        }     
      } 
      
      /** 
       * Convert the system envelope to world coordinates     
       */     

      private void systemEnvelopeToWorld(CoordRef scr) 
      {     
        if (this.f_sysEnvelope != null) 
        {     
          f_envelope = new Envelope.Double(); 
          if (this.f_sysEnvelope.isEmpty() == true)
          {
        	  // do nothing since it is empty
          }
          else
          {
              f_envelope.minX = scr.convertXValueToWorld(this.f_sysEnvelope.minX);     
              f_envelope.maxX = scr.convertXValueToWorld(this.f_sysEnvelope.maxX);     
              f_envelope.minY = scr.convertYValueToWorld(this.f_sysEnvelope.minY);     
              f_envelope.maxY = scr.convertYValueToWorld(this.f_sysEnvelope.maxY);     
              if (f_hasZ) 
              {     
                f_envelope.minZ = scr.convertZValueToWorld(this.f_sysEnvelope.minZ);     
                f_envelope.maxZ = scr.convertZValueToWorld(this.f_sysEnvelope.maxZ);     
              }     
              if (f_hasM) 
              {     
                f_envelope.minM = scr.convertMValueToWorld(this.f_sysEnvelope.minM);     
                f_envelope.maxM = scr.convertMValueToWorld(this.f_sysEnvelope.maxM);     
              }
          }
        }     
      }      
      
      
      /**  
       * This parses the header of the Spatial Data Extender binary spatial data. 
       *     
       * @param header byte[] SDE binary header  
       * @return the number of bytes given in the header   
       */     
      int decodeSDEBinaryHeader(byte [] header)     
      throws SpatialException    
      {    
        String theMethodName = "decodeSDEBinaryHeader";     
     
        int []posArray = new int[1];     
        posArray[0] = 0;     
     
        // The first two varints, the point count and the entity type, are read back to back.
        int numPoints = decodeVarLONG(header, posArray);
        this.f_entity = decodeVarLONG(header, posArray);
        this.f_numofpts = numPoints;
        // The later fields sit at fixed byte offsets 8, 13 and 14, whatever length the earlier
        // varints had.
        posArray[0] = 8;

        int numbytes = decodeVarLONG(header, posArray);
        posArray[0] = 13;
        this.f_ftrEflag = decodeVarLONG(header, posArray);
        posArray[0] = 14;
        this.f_annoEflag = decodeVarLONG(header, posArray);
        
        // A nil entity marks the shape empty straight away.
        if ( SG_NIL_SHAPE == this.f_entity)
        {
          this.setEmpty();
        }   
        return numbytes; 
      }
     
      void decodeSDEBinary(byte [] binarySdePayload)     
      throws SpatialException    
      {    
    	String theMethodName ="decodeSDEBinary"; 
        // Every encoded ordinate takes at least one byte of the payload
        int ordinatesPerPoint = 2;
        if ((this.f_ftrEflag & FEATURE_3D_MASK) != 0)
        {
          ordinatesPerPoint++;
        }
        if ((this.f_ftrEflag & FEATURE_MEASURE_MASK) != 0)
        {
          ordinatesPerPoint++;
        }
        // Every ordinate takes at least one byte. A count that needs more ordinates than the
        // payload has bytes therefore cannot be valid, and it is refused before any array is sized
        // from it. The product is taken in long so that a large count cannot wrap an int and pass
        // the check.
        if (this.f_numofpts < 0 ||
            (long) this.f_numofpts * ordinatesPerPoint > binarySdePayload.length)
        {
          SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT, getClass().getName(), theMethodName);
          return;
        }
        int []posArray = new int[1];     
        posArray[0] = 0;
        long []allPoints = uncompress(binarySdePayload, posArray,binarySdePayload.length, this.f_numofpts);
        //Only a non-empty shape has points to read.
        if (SG_NIL_SHAPE !=  this.f_entity)//check if not are empty
        {
          // f_numofpts counts separator slots, while f_numPoints is the vertex count without them.
          this.f_numPoints = this.calcNumPoints(this.f_entity, allPoints, this.f_numofpts, 0,  0);
          int[] np = new int[1];
          int[] nsp = new int[1];
          this.calcNumParts(this.f_entity, allPoints, this.f_numofpts, np, nsp);
          this.f_numParts = np[0]; 
          this.f_numSubParts = nsp[0];
          
          // Case of Single Point
          // Store the system point values directly.
          if (this.f_entity ==  SG_POINT_SHAPE)
          {
            // With a single point, the x,y, Z and M blocks hold one entry each, so the entries
            // come in the order x, y, z, m. f_hasZ and f_hasM must agree with the feature flags
            // that sized allPoints.
            int i = 0;
            //Shape has no z or m
            if (!this.f_hasM && !this.f_hasZ)
            {
            	this.f_sysPoint = new CoordPoint.Long(allPoints[0], allPoints[1]);
            }//shape has z and/or m
            else
            {
                // Java evaluates arguments left to right, so the first i++ reads x and the second
                // reads y.
                this.f_sysPoint = new CoordPoint.LongZM(allPoints[i++], allPoints[i++]);
                if(this.f_hasZ)
                {
                	this.f_sysPoint.setZ(allPoints[i++]);
                }
                if(this.f_hasM)
                {
                	this.f_sysPoint.setM(allPoints[i]);
                }

            }
          }
          else
          {
              this.getAllPoints(allPoints, this.f_numofpts);
              // A system envelope that is already set is kept. One is computed from the vertices
              // only when none exists.
              if (this.f_sysEnvelope == null) 
              {
                 this.calcSysEnvelope();
              };
          }
        }
      } 
      
      /**
       * Uncompress the SDE binary payload 
       * @param sdeBinary the byte array of binary SDE data 
       * @param lastOffset the offset in sdeBinary to read from; set past the payload on return 
       * @param totalBytes the length of the payload 
       * @param actualCount the number of points 
       * @return array of long 
       */ 
        private long[] uncompress(byte[] sdeBinary, 
      int[] lastOffset, 
      int totalBytes, 
      int actualCount)   
      {    
        int startOffset = lastOffset[0];     
        String theMethodName = "uncompress";     
     
        long[] xys = null;     
        // With no points, no array is made and null is returned.
        if (actualCount > 0)    
        {    
          // Two longs per point, plus one per point for each of Z and M. Example: 3 points with Z
          // and M need 12 entries.
          int num = 2 * actualCount;     
     
          // If 3d coordinates, alloc space for z ordinates     
          if ((this.f_ftrEflag & FEATURE_3D_MASK) != 0)     
          {    
            num += actualCount;    
          }     
     
          // If measures, alloc space for measures     
          if ((this.f_ftrEflag & FEATURE_MEASURE_MASK) != 0)     
          {    
            num+= actualCount;    
          }     
     
          // Create the coordinate array     
          xys = new long[num];     
     
          long prev, cur;     
     
          // Decompress X/Y coordinates     
          int i = 0;     
          int end = actualCount*2;     
     
          // X and Y are read as interleaved pairs. Z and M follow as separate blocks of
          // actualCount values each, so the result holds all x,y pairs, then all Z, then all M.
          for (; i < end; )    
          {    
            cur = decodeVarINT64(sdeBinary, lastOffset);     
            xys[i++] = cur;     
            cur = decodeVarINT64(sdeBinary, lastOffset);     
            xys[i++] = cur;     
          }     
     
          // Delta decompress x's     
          i = 2;     
          // X and Y are stored as deltas from the previous point. Adding the entry two places back
          // rebuilds each x from the previous x and each y from the previous y. Example: stored
          // 10,20,3,-5 become 10,20,13,15.
          while (i < end)     
          {    
            xys[i] += xys[i-2];    
            i++;    
          }     
     
          // decompress Z coordinates     
          if ((FEATURE_3D_MASK & this.f_ftrEflag) != 0)     
          {    
            end += actualCount;     
            // The first Z is absolute and each later one is a delta from the previous Z. At this
            // point i equals the end of the x,y block, so Z lands directly after it.
            xys[i++] = prev = decodeVarINT64(sdeBinary, lastOffset);     
     
            for (; i < end;i++)     
            {    
              cur = decodeVarINT64(sdeBinary, lastOffset);     
              xys[i] = prev = prev + cur;     
            }     
          }     
     
          // decompress measures     
          if ((FEATURE_MEASURE_MASK & this.f_ftrEflag) != 0)     
          {    
            end += actualCount;     
            // Measures use the same absolute-then-delta encoding. They follow the Z block, or the
            // x,y block when there is no Z.
            xys[i++] = prev = decodeVarINT64(sdeBinary, lastOffset);     
      
            for (;i < end; i++)     
            {    
              cur = decodeVarINT64(sdeBinary, lastOffset);     
              xys[i] = prev = prev + cur;     
            }     
          }     
        }     
     
        // Check for annotations (intended for feature, but will work on annotation too)     
        this.f_annoCad = null;
        // Whatever is left of the payload after the coordinates is kept as annotation or CAD
        // bytes. f_annoCad stays null when nothing is left.
        if (((this.f_ftrEflag & FEATURE_CAD_MASK) != 0)||((this.f_ftrEflag & FEATURE_ANNO_MASK) != 0))    
        {    
          // Bytes left are the payload length minus the bytes the coordinates consumed. Example: a
          // 40-byte payload whose coordinates used 28 bytes leaves 12.
          int len = totalBytes - (lastOffset[0] - startOffset);     
          if (len > 0)    
          {    
            this.f_annoCad = new byte[len];     
            System.arraycopy(sdeBinary, lastOffset[0], this.f_annoCad, 0, len);     
          }     
        }     
        
        // Always moves past the full payload, whether or not every byte was decoded as
        // coordinates.
        lastOffset[0] = (startOffset + totalBytes);
        return xys;     
      }  
      
     
      /**  
       * This creates the arrays of long for x, y, z and m for all the 
       * vertices in the shape and fills the part and sub part 
       * offset arrays. 
       *  
       * @param allPoints long[] of all the points contained w/in all parts and sub parts 
       * @param numOfPoints the number of entries in allPoints, separators included 
       * @throws SpatialException  
       */     
      private void getAllPoints(long[] allPoints, int numOfPoints) 
      throws SpatialException    
      {    
    	if ( SG_NIL_SHAPE == this.f_entity)
        { 
          //In case it's empty geometry and not create the method.
    	  return;
        }    	 
        String theMethodName = "getAllPoints";   
        //Init the partOffsets' and subPartOffsets' size. By getting the number from analyze method.
        this.initOffsets();
      //Define the long array.
        this.f_sysxy = new long[this.f_numPoints * 2];
        // Shapes without Z or M share the empty array, so the envelope loops skip them.
        this.f_sysz = this.f_hasZ ? new long[this.f_numPoints] : NULL_LONG_ARRAY;
        this.f_sysm = this.f_hasM ? new long[this.f_numPoints] : NULL_LONG_ARRAY;

        // Init copy source and dest
        int fromIdx = 0;
        
        // Both point and multi-point entities carry SG_POINT_SHAPE. Each point is its own part, so
        // every offset equals the point index.
        if ((SG_POINT_SHAPE &  this.f_entity) != 0)
        {    
          // case of multi-points 
          // Set sub and primary parts offset array 
          if (this.f_subPartOffsets != null)
          {    
            if (this.f_partOffsets != null)
            { // Set both arrays     
              for (int iPart = 0; iPart < numOfPoints; iPart++)
              {    
            	this.f_subPartOffsets[iPart] = this.f_partOffsets[iPart] = iPart;    
              }     
            }     
            else 
            {    
              for (int iSubPart = 0; iSubPart < numOfPoints;     
                iSubPart++) 
              {    
            	this.f_subPartOffsets[iSubPart] = iSubPart;    
              }    
            }     
          }
          else if (this.f_partOffsets != null) 
          {    
            for (int iPart = 0; iPart < numOfPoints; iPart++)     
            {    
            	this.f_partOffsets[iPart] = iPart;    
            }     
          }    
        	     
          // Copy points to single entries     
          System.arraycopy(allPoints, fromIdx, this.f_sysxy, 0, this.f_numPoints * 2);     
          fromIdx += (this.f_numPoints * 2);     

          // Copy Z ordinates     
          if (this.f_hasZ)     
          {     
              System.arraycopy(allPoints, fromIdx, this.f_sysz, 0, this.f_numPoints);     
              fromIdx += (this.f_numPoints);     
          }     
          // Copy measures     
          if (this.f_hasM)     
          {     
              System.arraycopy(allPoints, fromIdx, this.f_sysm, 0, this.f_numPoints);     
          }     
        } 
      
        else if ((SG_AREA_SHAPE &  this.f_entity) != 0 && null 
            != this.f_subPartOffsets) 
        {  
            // Area shape case. Each polygon has a main part,   
            // and one or more subparts
        	int toIdx = 0;
            int tmpIdx;
            int nextIdx;
            int ordIdx;
            int partSize;
            int subPartSize;
            int iPart = 0;
            int iSubPart = 0;
            // maxIdx is the length of the x,y block. The Z block starts there, and the M block
            // starts one block of numOfPoints after Z.
            int maxIdx = numOfPoints * 2;

            //Store the x and y index
            while (fromIdx < maxIdx) 
            {
              // partsOffset array 
              if (null != this.f_partOffsets)
              {
                if (null != this.f_subPartOffsets)
                {
                	// When rings exist, a part offset is the index of the part's first ring, not a
                	// point index.
                	this.f_partOffsets[iPart] = iSubPart; // sub parts  
                }
                else
                {
                	this.f_partOffsets[iPart] = toIdx/2;  // points
                }
              }

              // Calc the next part's start 
              partSize = 2*calcPartSize( this.f_entity,allPoints, numOfPoints, fromIdx );
              // partSize counts x,y entries up to the next separator or the end of the block.
              if (partSize <= 0 )
              {
                SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,
                		        getClass().getName(), theMethodName);
              }
              // index of the last point of the part
              tmpIdx = fromIdx + partSize - 2;
      
              // Process the sub parts 
              nextIdx = fromIdx;
              // tmpIdx is the x index of the part's last point. Rings are taken off from fromIdx
              // until that point is passed.
              while ( nextIdx <= tmpIdx)
              {
                // Get this sub part's start and end points 
                subPartSize = 2*calcSubPartSize(allPoints, numOfPoints, nextIdx, tmpIdx);
                // A ring runs from its start to the last later point with the same x,y, closing
                // point included. A ring whose start never repeats yields 0 and is reported.
                if (subPartSize <= 0)
                    {
                  SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,
                    getClass().getName(), theMethodName);
                }
      
                // Store the subpart offset 
                if ( this.f_subPartOffsets != null)
                {
                	this.f_subPartOffsets[iSubPart] = toIdx/2;
                }
      
                // Copy the X,Y ordinates    
                System.arraycopy(allPoints, nextIdx, this.f_sysxy, toIdx, subPartSize);
      
                // Z ordinates   
                ordIdx = maxIdx + nextIdx/2;
                // Point index nextIdx/2 gives the offset into the Z block. Example: with 10
                // points, maxIdx is 20, and a ring starting at x index 8 reads Z from 24.
                if ( this.f_hasZ)
                {
                  System.arraycopy(allPoints, ordIdx, this.f_sysz, toIdx/2, subPartSize/2);
                  ordIdx += (numOfPoints);
                }
      
                // Copy measures
                if ( this.f_hasM) 
                {
                  System.arraycopy(allPoints, ordIdx, this.f_sysm, toIdx/2, subPartSize/2);
                }
      
                // Index to next sub part 
                toIdx += subPartSize;
                nextIdx += subPartSize;
                iSubPart++;
              }
      
              // Array terminator for subparts
              if (this.f_subPartOffsets != null)
              {
                // The entry after a part's last ring holds the running point count. The next
                // part's first ring overwrites it, so after the final part it holds the total.
                this.f_subPartOffsets[iSubPart] = toIdx / 2;
              }
              // Skip the separator to the next part
              fromIdx = tmpIdx + 4;
              iPart++;
            }
      
            // Array terminator for parts 
            if (null != this.f_partOffsets)
            {
              if (null != this.f_subPartOffsets)
              {
                // The closing part entry is the ring count when rings exist, otherwise the point
                // count.
                this.f_partOffsets[iPart] = iSubPart; // sub parts
              }
              else
              {
                this.f_partOffsets[iPart] = toIdx / 2; // points
              }
            }
        }
      
        else
        {
            // multi-line/polygon shape case. Each it can be either be broken into  
            // multiple parts.  
            int toIdx = 0;
            int tmpIdx;
            int partSize;
            int partNo = 0;
            int lastIdx = numOfPoints * 2;
      
            while (fromIdx < lastIdx) 
            {
      
                // Array of sub parts - fill with start of part information
              if (this.f_subPartOffsets != null)
              {
                	// Each line part is a single sub part. The sub part entry holds the point
                	// offset, and the part entry holds just the part's own number.
                	this.f_subPartOffsets[partNo] = toIdx / 2;
      
                // part offset array
                if (this.f_partOffsets != null)
                {
                	this.f_partOffsets[partNo] = partNo;
                }
              }
              else if (this.f_partOffsets != null) // if sub parts were not used
              {
                	this.f_partOffsets[partNo] = toIdx / 2;
              }
      
              // Calc the next part's start.
              partSize = 2 * calcPartSize( this.f_entity, allPoints, numOfPoints,
                fromIdx);
      
              if (partSize <= 0 ) 
              {
                SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,
                  getClass().getName(), theMethodName);
              }
      
              // Copy the x,y ordinates
              System.arraycopy(allPoints, fromIdx, this.f_sysxy, toIdx, partSize);
              // Point index fromIdx/2 is the offset into the Z block, which starts after the
              // numOfPoints*2 x,y entries.
              tmpIdx = lastIdx + fromIdx/2;
      
              // Copy the z ordinates
              if (this.f_hasZ)
              {
                System.arraycopy(allPoints, tmpIdx, this.f_sysz, toIdx / 2, partSize / 2);
                tmpIdx += (numOfPoints);
              }
      
              // Copy the m ordinates
              if (this.f_hasM)
              {
                System.arraycopy(allPoints, tmpIdx, this.f_sysm, toIdx / 2, partSize / 2);
              }
      
              toIdx += partSize;
              // Skips the part and the two-entry separator that follows it.
              fromIdx += partSize  + 2;
              partNo++;
            }
      
            // Array terminator for parts
            if (this.f_subPartOffsets != null)
            {
                this.f_subPartOffsets[partNo] = toIdx / 2;
        
              if (this.f_partOffsets != null)
              {
                this.f_partOffsets[partNo] = partNo;
              }
            }
            else if (this.f_partOffsets != null)
            {
              this.f_partOffsets[partNo] = toIdx / 2;
            }
        }  
      } 
      
      /**
       * A part boundary is the decoded pair (-1, 0) in the x,y block. It takes up one point slot,
       * which is why vertex counts exclude it.
       */
      private static boolean isSeparator(long[] allPoints, int pos)
      {
          return allPoints[pos] == -1 && allPoints[pos + 1] == 0 ;
      }
      
      private static void makeSeparator(long[] allPoints, int pos)
      {
    	  allPoints[pos++] = -1;
    	  allPoints[pos] = 0;
      }
      
      private static boolean isSubpartSeparator(long[] allPoints, int pos)
      {
          return (allPoints[pos] == -1) &&
              	 (allPoints[pos + 1] == -1);
      }
      
      private static void makeSubpartSeparator(long[] allPoints, int pos)
      {
    	  allPoints[pos++] = -1;
    	  allPoints[pos] = -1;
      }
     
      /** 
       * This initializes the offset arrays for parts and sub parts. 
       */     
      private void initOffsets()
      throws SpatialException     
      { 
    	  //If no part in the geom, report an error
    	  if (this.f_numParts < 1) 
    	  {
    		  SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,getClass().getName(), 
    		  "initOffsets");
    	  }
    	  //reset the two arrays.
    	  this.f_subPartOffsets = null;
    	  this.f_partOffsets = null;
     
     
    	  //Set the value when has numParts and is eitheir multi-polygon or multi line string
    	  if((this.isMultiLineString() || this.isMultiPolygon()) && this.f_numParts > 0)
    	  {
    		  // One slot per part plus a terminator holding the end value. Example: 3 parts need 4
    		  // entries.
    		  this.f_partOffsets = new int[this.f_numParts + 1];
    	  }
    	  //Set the value when has subparts and is eitheir polygon or multi-polygon
    	  if(this.f_numSubParts > 0 && 
    	  (this.isPolygon() || this.isMultiPolygon())) 
    	  {
    		  //Create the array with length + 1 since it require
    		  //a terminator.
    		  this.f_subPartOffsets = new int[this.f_numSubParts + 1];
    	  }
     
      }    
     
      /** 
       * This calculates the total number of parts and sub (inner) parts.  
       *  
       * @param entity entity type 
       * @param allPoints the array of all the points  
       * @param numOfPts the number of entries in allPoints  
       * @param np receives the number of parts 
       * @param nsp receives the number of sub parts  
       */     
      private static void calcNumParts(int entity,long[] allPoints, 
      		int numOfPts,int[] np, int[] nsp) 
      {    
        // Area type shape with info on sub parts     
        if ((entity & SG_AREA_SHAPE) != 0 &&     
          null != nsp)    
        {    
          // Area shapes count rings by their closing points. Other shapes have one sub part per
          // part.
          calcPartCounts(entity, allPoints, numOfPts, np, nsp);     
        }     
        else   
        {    
          np[0] = calcPartCount(entity, allPoints, numOfPts);     
     
          if (null != nsp)    
          {    
            nsp[0] = np[0];     
          }     
        }     
      }  
      /** 
       * This calculates the total number of non sub (outer) parts.  
       *  
       * @param entity entity type  
       * @param allPoints the array of all the points contained w/in all parts and sub parts 
       * @param numOfPoints the number of points contained w/in all the parts and sub parts 
       * @return int number of non-sub parts 
       */     
      private static int calcPartCount(int entity,long[] allPoints, 
      		int numOfPoints) 
      {   
    	// One part, plus one per separator
    	int numPart = 1;

    	// A nil entity has no parts and each point is its own part. Any other entity has one more
    	// part than it has separators. Example: two separators give three parts.
    	if (0 ==  entity)
    	{    
    	  numPart = 0;
    	}
    	else if (( entity & SG_POINT_SHAPE) != 0)
    	{
    	  numPart = numOfPoints;
    	}
    	else
    	{
    		int length = numOfPoints*2;
    		for (int i = 0; i < length; i+=2)
    		{ 
    			if (isSeparator (allPoints,i))
    			{    
    				numPart++;    
    			}     
    		}     
    	}     
    	return numPart;  
      }     
     
      /** 
       * This calculates the total number of parts and subparts.  
       *  
       * @param entity type of shape (multi-point, line, area)  
       * @param allPoints the array of all the points  
       * @param numOfPoints the number of points contained w/in all the parts and all the sub parts  
       * @param numParts receives the number of parts  
       * @param numSubParts receives the number of sub parts  
       */     
      private static void calcPartCounts(int entity,long[] allPoints, 
    		int numOfPoints,int[] numParts,int[] numSubParts) 
      {   
    	int numParts_ = 0;
    	int numSubParts_ = 0;
    	int length = numOfPoints*2;
    	numParts[0] = 0;

        if (numSubParts != null) 
        {    
        	numSubParts[0] = 0;
        }    
     
        if (((entity & SG_AREA_SHAPE) != 0) && 
        	numSubParts != null)
        {    
        	for (int i=0; i < length;)
        	{    
        		numParts_++;    
        		// index of the last point of the part
        		int endIdx = i + (2 * (calcPartSize(entity, allPoints,numOfPoints, i) - 1));    
        		// A part with fewer than two points gives endIdx <= i. Counting then stops and the
        		// outputs keep the zeros set above.
        		if (endIdx <= i) 
        		{    
        			return;    
        		}     
     
        		// get number of sub parts     
        		int numSubParts1 = calcSubPartCount(allPoints, numOfPoints, i, endIdx);    
        		// A part whose first point never repeats has no closed ring, and the counts also
        		// stay zero.
        		if (numSubParts1 <=0) 
        		{    
        			return;    
        		}     
     
        		numSubParts_+=numSubParts1;     
        		// skip the separator to the next part
        		i = endIdx + 4;    
        	}     
        }    
        else 
        {    
        	numParts_ = calcPartCount(entity, allPoints, numOfPoints);    
        	numSubParts_ = numParts_;    
        }     
     
        numParts[0] = numParts_;     
        if (numSubParts != null) 
        {    
        	numSubParts[0] = numSubParts_;    
        }     
      }   

      private static int calcPartSize(int entity,long[] allPoints, 
      		int numOfPoints, int iOffset) 
        {    
          int size = 0;    
          int length = numOfPoints*2;     
       
          // A point part always has exactly one point. An offset outside the x,y block is
          // reported, and size stays 0.
          if ((SG_POINT_SHAPE & entity) != 0) 
          {    
            if (iOffset >= length || iOffset < 0) 
            {    
            	SpatialManager.indexOutOfRange("iOffset",iOffset,0,allPoints.length,
            			"com.ibm.spatial.io.IfxSQLShape","calcPartSize");    
            }     
            else
            {
              size = 1;    
            }
          }
          else if (0 != entity) 
          {    
        	int i = iOffset;     
            while (i < length && !isSeparator (allPoints,i))    
            {    
            	i+=2;    
            }     
     
            // The number of points before the separator or the end. Example: from index 4 to a
            // separator at 12 is 4 points.
            size = (i - iOffset) / 2;    
          }      
          return size;    
        } 
      
      
      /** 
       * This calculates the total number of sub parts of the given part 
       * by searching for the second index of the same x,y value
       * 
       * @param allPoints the array of all the points 
       * @param numOfPoints the number of points contained w/in all the parts and all the sub parts 
       * @param startIdx the index to the start point of the part 
       * @param endIdx the index to the end point of the part 
       * @return int number of sub parts in a part 
       */
      private static int calcSubPartCount(long[] allPoints, 
        		int numOfPoints, int startIdx, int endIdx) 
      {    
        int nRet = 0;  
        int startIdx1 = startIdx;  
     
        // Each ring runs from its start to the last later point with the same x,y, found by
        // searching back from endIdx. The next ring starts one point after that. Example: points A
        // B C A D E D give two rings, A..A and D..D.
        while (startIdx1 < endIdx)
        {  
          int i = endIdx;  
          while (allPoints[startIdx1] != allPoints[i] ||   
        		  allPoints[startIdx1 + 1] != allPoints[i+1])  
          {  
        	  i -= 2;  
          }  
     
          // Only the start itself matched, so the ring is not closed and the part counts as having
          // no rings.
          if (i <= startIdx1)  
          {  
        	  return 0;  
          }  
          nRet++;  
          startIdx1 = i+2;  
        }  
     
        return nRet;    
      }     
     
      private static int calcSubPartSize(long[] allPoints, 
      		int numOfPoints, int startIdx, int endIdx) 
      {    
        // Work backwards, looking for the start coordinate of the subpart.    
        int i = endIdx;    
     
        while (allPoints[startIdx] != allPoints[i] || 
        	allPoints[startIdx + 1] != allPoints[i+1]) 
        {    
          i -= 2;    
        }     
     
        if (i <= startIdx) 
        {    
          return 0;    
        }     
     
        // Points from the start to the closing repeat, both ends included. Example: a start at x
        // index 0 and a repeat at 8 give 5.
        return ((i - startIdx)/2 + 1);    
      } 
      
      /**
       * Returns the x index where ring number partIdx (counting from 1) starts, or -1 when the
       * part has fewer rings.
       */
      private static int calcSubPartOffset(int entity,long[] allPoints, 
        		int numOfPoints, int startIdx, int endIdx, int partIdx) 
      {    
        int startIdx1 = startIdx;  
        int nextPart = 1;  
     
        while (startIdx1 < endIdx && nextPart != partIdx)  
        {  
          int i = endIdx;  
          while (allPoints[startIdx1] != allPoints[i] ||   
        		  allPoints[startIdx1 + 1] != allPoints[i+1])  
          {  
        	  i -= 2;  
          }  
     
          if (i <= startIdx1)  
          {  
        	  return -1;  
          }  
          nextPart++;  
          startIdx1 = i+2;  
        }  
     
        if (startIdx1 >= endIdx)  
        {  
          return -1;  
        }  
     
        return startIdx1;    
      }     
     
      private static byte SIGN_MASK = (byte) 0x40;
      private static int  CONTINUE_MASK = 0x80;
      private static byte LOW6_BITS_MASK = (byte) 0x3F;
      private static byte LOW7_BITS_MASK = (byte) 0x7F;

      /**
       * Reads a signed variable-length int. The first byte holds the continue bit 0x80, the sign
       * bit 0x40 and the low 6 bits of the magnitude. Each further byte adds 7 more bits for as
       * long as its 0x80 bit is set. Example: bytes 0xE4 0x01 give 36 + (1 << 6) = 100, and the
       * sign bit in 0xE4 makes the result -100.
       */
      private int decodeVarLONG(byte [] buffer, int[] offset)
      {
        int offset_ = offset[0];
        int result;
        int shift;
        byte b;
        
        b = buffer[offset_++]; 
        result = b & LOW6_BITS_MASK;
        shift = 6;
        
        while ( (b & CONTINUE_MASK) != 0)
        {
          b = buffer[offset_++];
          result += ((b & LOW7_BITS_MASK) << shift);
          shift += 7;
        }
        
        // The sign comes from the first byte, which offset[0] still points at. offset[0] must not
        // be advanced before this check.
        if ((buffer[offset[0]] & SIGN_MASK) != 0)
        {
          result = -result;
        }
        // Leaves offset[0] on the byte after the value, so consecutive calls read consecutive
        // fields.
        offset[0] = offset_;
        return result;
      }      
      
      
      /**
       * Inverse of decodeVarLONG. The sign and the low 6 magnitude bits go in the first byte, then
       * 7 bits per byte, and every byte except the last has 0x80 set. Example: -100 is written as
       * 0xE4 0x01.
       */
      private void encodeVarLONG(byte [] buffer, int num, int [] offset)
      {
        int value = num;
        byte sign = 0;
        
        if (value < 0)
        {
          sign = SIGN_MASK;
          value = -value;
        }
        
        // Values above 63 do not fit in the 6 bits of the first byte, so that byte must flag a
        // continuation.
        if (value > 63)
        {
          sign = (byte)(sign | CONTINUE_MASK);
        }
        
        sign = (byte)(sign | (value & LOW6_BITS_MASK));
        
        buffer[offset[0]++] = sign;
        
        value >>= 6;
        
        while (value != 0)
        {
          // A remainder above 127 needs another byte after this one. The final byte is written
          // with its 0x80 bit clear.
          if (value > 127)
          {
            sign = (byte)(LOW7_BITS_MASK & value);
            sign = (byte)(CONTINUE_MASK | sign);
          }
          else
          {
            sign = (byte)value;
          }
          
          buffer[offset[0]++] = sign;
          value >>= 7;
        }
      }
      
      /**
       * Same byte format as decodeVarLONG, but it accumulates into a long so that shifts of 32 or
       * more keep their bits.
       */
      private long decodeVarINT64(byte [] buffer,int [] offset)
      {
        int offset_ = offset[0];
        long result;
        int shift;
        byte b;
        
        b = buffer[offset_++]; 
        result = b & LOW6_BITS_MASK;
        shift = 6;
        
        while ( (b & CONTINUE_MASK) != 0)
        {
          b = buffer[offset_++];
          // The cast to long comes before the shift. An int shifted by 32 or more would use the
          // shift distance modulo 32.
          result += (((long)(b & LOW7_BITS_MASK)) << shift);
          shift += 7;
        }
        
        if ((buffer[offset[0]] & SIGN_MASK) != 0)
        {
          result = -result;
        }
        offset[0] = offset_;
        return result;
      }
      
      
      /**
       * Same byte format as encodeVarLONG, for long values.
       */
      private void encodeVarINT64(byte [] buffer, long num, int [] offset)
      {
        long value = num;
        byte sign = 0;
        
        if (value < 0)
        {
          sign = SIGN_MASK;
          value = -value;
        }
        
        if (value > 63)
        {
          sign = (byte)(sign | CONTINUE_MASK);
        }
        
        sign = (byte)(sign | (value & LOW6_BITS_MASK));
        
        buffer[offset[0]++] = sign;
        
        value >>= 6;
        
        while (value != 0)
        {
          if (value > 127)
          {
            sign = (byte)(LOW7_BITS_MASK & value);
            sign = (byte)(CONTINUE_MASK | sign);
          }
          else
          {
            sign = (byte)value;
          }
          
          buffer[offset[0]++] = sign;
          value >>= 7;
        }
      }
     
      /** 
       * This call calculates the total number of sub parts of the given part.  
       *  
       * @param entity type of shape (multi-point, line, area)  
       * @param allPoints the array of all the points  
       * @param numOfPts the number of points contained w/in all the parts and all the sub parts  
       * @param partNo the index to the part  
       * @return integer number of sub parts  
       */    
         private static int calcNumSubParts(int entity,long [] allPoints, int numOfPts,
         		int partNo) 
         throws SpatialException 
         {    
           String theMethodName = "calcNumSubParts";  
           int nsp = 0;  
           if ((0 != entity) && 0 == partNo)  
           {  
             int[] np = new int[1];  
             int[] nsp_ = new int[1];  
             calcPartCounts(entity, allPoints, numOfPts, np, nsp_);  
       
             if (nsp_[0] < 1) 
             {    
               SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,     
                 f__FILE__, theMethodName);     
             }     
             else 
             {    
               int startIdx = calcPartOffset(entity, allPoints, numOfPts, partNo);    
               if (startIdx < 0) 
               {    
                  SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,     
                    f__FILE__, theMethodName);     
               }     
               // outer (main) part or line 
               if (0 == (entity & SG_AREA_SHAPE)) 
               {    
                 nsp = 1;    
               }     
               else 
               {    
                 int endIdx = startIdx     
                   + 2 * (calcPartSize(entity, allPoints, numOfPts, startIdx) - 1);    
                 if (endIdx <= startIdx) 
                 { 
                    SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT, 
                      f__FILE__,theMethodName);    
                 }     
                 nsp = calcSubPartCount(allPoints, numOfPts, startIdx, endIdx);    
                 if (nsp <=0) 
                 {    
                    SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT, 
                    f__FILE__,theMethodName);    
                 }     
               }     
             }     
           }     
           return nsp;    
         }

        /** 
         * This calculates the index into allPoints where the given part starts. 
         * Part numbers start at one. 
         * 
         * @param entity type of shape 
         * @param allPoints the array of all the points 
         * @param numOfPoints the number of points contained w/in all the parts and sub parts 
         * @param partNo the part number 
         * @return the start index, or -1 if there is no such part 
         */
        private static int calcPartOffset(int entity, long[] allPoints,
        		int numOfPoints, int partNo)
        {
          int offset = 0;
          if (partNo >= 1 && 0 != entity)
          {
            if ((SG_POINT_SHAPE & entity) != 0)
            {
              if (partNo > numOfPoints)
              {
                offset = -1;
              }
              else
              {
                // Two entries per point.
                offset = (partNo - 1) * 2;
              }
            }
            else
            {
              int length = numOfPoints * 2;
              int part = 1;
              // Count separators until the requested part is reached
              for (; part < partNo && offset < length; offset += 2)
              {
                // offset moves past each separator it finds, so when part reaches partNo it
                // already points at that part's first x. Example: a separator at x index 8 makes
                // part 2 start at 10.
                if (isSeparator(allPoints, offset))
                {
                  part++;
                }
              }
              if (offset >= length)
              {
                offset = -1;
              }
            }
          }
          else
          {
            offset = -1;
          }
          return offset;
        }
         
        /** 
         * This calculates total number of points in the specified part/sub part.    
         * Index starts at one!    
         *      
         * @param entity type of shape (multi-point, line, etc.)    
         * @param allPoints the array of all the points    
         * @param numOfPts the number of points contained w/in all the parts and sub parts    
         * @param partNo the part number, 0 for the whole shape    
         * @param subPartNo the sub part number, 0 for the whole part    
         * @return int number of points      
         */      
        private static int calcNumPoints(int entity,long [] allPoints, 
         		int numOfPts,int partNo, int subPartNo) 
        
        {    
        String theMethodName = "calcNumPoints";     
     
        String partNumStr = "part";
        String subPartNumStr = "subPart";
     
        int size = 0;    
     
        if (partNo < 0 || subPartNo < 0) 
        {    
        	SpatialManager.invalidArg(((partNo < 0) ? partNumStr:subPartNumStr),
        			((partNo < 0) ? partNo : subPartNo)
        			,"com.ibm.spatial.io.IfxSQLShape",theMethodName);  
        }     
     
        if (partNo == 0) 
        {    
          // get the shape type.    
          if (0 == entity) 
          {    
            size = 0;    
          }     
          else if ((SG_SHAPE_MULTI_PART_MASK & entity) != 0     
            && ((SG_POINT_SHAPE & entity) == 0))    
          {    
            // Each separator takes one point slot in numOfPts, so one is subtracted per separator.
            // Example: parts of 4 and 3 points with one separator give numOfPts 8 and size 7.
            size = numOfPts - (calcPartCount(entity, allPoints, numOfPts) - 1);    
          }     
          else 
          {    
            size = numOfPts;    
          }     
        }     
        else 
        {    
          if (0 == entity) 
          {    
        	SpatialManager.invalidArg(partNumStr,partNo,f__FILE__,theMethodName);   
          }     
          else if ((SG_POINT_SHAPE & entity) != 0) 
          {    
            if (partNo > numOfPts) 
            {    
            	SpatialManager.invalidArg(partNumStr,partNo,f__FILE__,theMethodName);   
            }     
            else 
            {    
              size = 1;    
            }     
          }     
          else 
          {    
        	  int offset = calcPartOffset(entity, allPoints, numOfPts, partNo);    
     
        	if (offset < 0) 
        	{    
        		SpatialManager.invalidArg(partNumStr,partNo,f__FILE__,theMethodName);   
        	}     
        	else 
        	{ 
        		int nextIdx = calcPartSize(entity, allPoints, numOfPts, offset); 
        		if ((SG_AREA_SHAPE & entity) != 0 && subPartNo > 0) 
        		{    
        		// tmpIdx is the x index of the part's last point.
        		int tmpIdx = offset +        
        		    2 * (nextIdx - 1);    
    
        		int idx = calcSubPartOffset(entity, allPoints, numOfPts, offset, tmpIdx, subPartNo);

        		if (idx < 0) 
        		{           
        			SpatialManager.invalidArg(subPartNumStr,subPartNo,f__FILE__,theMethodName);   
        		}     

        		size = calcSubPartSize(allPoints, numOfPts, idx, tmpIdx);    
        		if (size <= 0)
        		{    
        			SpatialManager.invalidArg(subPartNumStr,subPartNo,f__FILE__,theMethodName);   
        		}     
        	      }     
        	      else 
        	      {    
        		size = nextIdx;    
        	      }     
        	}     
          }     
        }     
     
        return size;    
       } 
       
     /**
      * Shared zero-length arrays are used instead of null, so loops over Z and M need no null
      * checks.
      */
     protected static final double[] NULL_DOUBLE_ARRAY = new double[0];
     protected static final long[] NULL_LONG_ARRAY = new long[0];
     
    private static final int SG_NIL_SHAPE              = 0x0000;   
    private static final int SG_POINT_SHAPE            = 0x0001;     
    private static final int SG_LINE_SHAPE             = 0x0002;     
    private static final int SG_SIMPLE_LINE_SHAPE      = 0x0004;     
    private static final int SG_AREA_SHAPE             = 0x0008;     
    private static final int SG_SHAPE_CLASS_MASK       = 0x00FF;     
    /**
     * Set on multi entities. The point, line and area bits below it give the shape class.
     */
    private static final int SG_SHAPE_MULTI_PART_MASK  = 0x0100;     
    private static final int SG_MULTI_POINT_SHAPE      = (SG_POINT_SHAPE      | SG_SHAPE_MULTI_PART_MASK);     
    private static final int SG_MULTI_LINE_SHAPE       = (SG_LINE_SHAPE       | SG_SHAPE_MULTI_PART_MASK);     
    private static final int SG_MULTI_SIMPLE_LINE_SHAPE= (SG_SIMPLE_LINE_SHAPE| SG_SHAPE_MULTI_PART_MASK);     
    private static final int SG_MULTI_AREA_SHAPE       = (SG_AREA_SHAPE       | SG_SHAPE_MULTI_PART_MASK);     
    /**
     * These bits are tested in f_ftrEflag, not in f_flags.
     */
    private static final int FEATURE_3D_MASK           = 0x0001;
    private static final int FEATURE_MEASURE_MASK      = 0x0002;
    private static final int FEATURE_ANNO_MASK         = 0x0004;
    private static final int FEATURE_CAD_MASK          = 0x0008;
	    
    /* Shape type indicators */   
    static final int POINT_TYPE 			= 4;
    static final int MULTIPOINT_TYPE 		= 8;
    static final int LINESTRING_TYPE 		= 12;
    static final int POLYGON_TYPE 			= 16;
    static final int MULTILINESTRING_TYPE 	= 20;
    static final int MULTIPOLYGON_TYPE 		= 24;
   	/* full featured shape constant masks */   
    private static final int SHAPEC_TYPE_MASK		= 0x0000FFFF;
    private static final int BASE_TYPE_MASK			= 0x00000FFC;
    private static final int SHAPEC_AUX_MASK		= 0x41E00000;
    private static final int SHAPEC_VERSION_MASK	= 0x00030000;
    /*version definition*/
    static final int SHAPEC_VERSION_0 				= 0x00000000;
    /* shapec flags (set in high-order word of the flags field */
    private static final int SHAPEC_ENVELOPE 	= 0x04000000;
    private static final int SHAPEC_AREA		= 0x08000000;
    private static final int SHAPEC_LENGTH		= 0x10000000;
    //Check if has reference or not.
    private static final int SHAPEC_SRS			= 0x80000000;
    private static final int SHAPEC_WORLDVALS	= 0x20000000;
    private static final int SHAPEC_COMPRESSED	= 0x40000000;
    private static final int SHAPEC_DATA_MASK
       = SHAPEC_COMPRESSED | SHAPEC_WORLDVALS;    
    /** These are native SQL flags */
    private static final int SQLSDE_HAS_ANNO_TEXT = 0x00200000;
    private static final int SQLSDE_HAS_ANNOTATION = 0x00400000;
    private static final int SQLSDE_HAS_CAD       = 0x00800000;
    private static final int SQLSDE_IS_EMPTY      = 0x01000000;

}

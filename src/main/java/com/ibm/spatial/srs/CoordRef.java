package com.ibm.spatial.srs;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.Envelope;
import com.ibm.spatial.util.Messages;

import java.io.Serializable;

/**
 * Supports coordinate reference systems for linear references and gemetry
 * values. A coordinate reference relates coordinate values to
 * their real-world position. It instructs a coordinate transformation
 * function how to convert between values stored in geometry and measure
 * types and their real-world values on the Earth's surface.
 */
public class CoordRef implements Cloneable, Serializable {
  //---------------------------------------------------------------------------
  // Instance variables
  //---------------------------------------------------------------------------

  /** X-coordinate offset */
  protected double f_falseX;

  /** Y-coordinate offset */
  protected double f_falseY;

  /** X &amp; Y resolution */
  protected double f_xyUnits;

  /** X &amp; Y rounding */
  protected double f_xyCRound;

  /** X &amp; Y half scale units */
  protected double f_xyHalfSU;

  /** Z-coordinate offset */
  protected double f_falseZ;

  /** Z resolution */
  protected double f_zUnits;

  /** Z rounding */
  protected double f_zCRound;

  /** Z half scale units */
  protected double f_zHalfSU;

  /** M-coordinate offset */
  protected double f_falseM;

  /** M resolution */
  protected double f_mUnits;

  /** M rounding */
  protected double f_mCRound;

  /** M half scale units */
  protected double f_mHalfSU;

  /** Coordinate dimensions - 2 or 3 (2D or 3D)*/
  protected int f_dimension = 3;

  /**
   * Spatial Reference System identifier.
   * -2147483648 ({@link Integer#MIN_VALUE}) means unset
   */
  protected int f_srid;

  /**
   * Spatial Reference System name.
   */
  protected String f_srtext;
  
  /**
   * Authority name
   */
  protected String f_authName;

  /**
   * A nullable spatial reference system identifier associated with
   * the name identified by the authorizedName column
   */
  protected Integer f_authSrid;
  
  /**
   * Description
   */
  protected String f_description;
  
  /** System units limit provided to system processing functions */
  private static final long i_SULIMIT = 9007199254740992L;

  /** Double representation of system units limit */
  private static final double f_SULIMIT = (double) i_SULIMIT;

  /**
   * System units that setExtent maps an extent onto: a few less than i_SULIMIT, so that the
   * extent's maximum still converts within the limit. The false origin lies up to two units below
   * the minimum, rounding adds half a unit, and each of the four rounded steps (range, units,
   * difference, product) can be off by about one unit near i_SULIMIT.
   */
  private static final double f_EXTENT_SU = (double) (i_SULIMIT - 8);

  /** Minimum scale resolution factor */
  private static final double f_EPSILON = 2.3283064376228985e-10;

  /** Constant value for log(10) */
  private static final double f_LOG_10 = Math.log(10d);

  /** Empty string constant */
  private static final String f_EMPTY_STRING = "";

  /** Flag to indicate unset value for SRID */
  private static final int UNSET_SRID = Integer.MIN_VALUE;

  //---------------------------------------------------------------------------
  // Various lengths for filter types...
  //---------------------------------------------------------------------------
  /**
   * Include only with sameAs(): contains WKT (well-known text), equivalent
   * to OpenGIS SRTEXT field value.
   */
  public final static int SRTEXT = 1;

  /**
   * Include only with sameAs(): contains standard authority name (e.g.
   * "EPSG") and SRS identifier (i.e. {3857}) for the authoritative reference
   * for spatial reference system parameters that define this coordinate
   * refernece system.
   */
  public final static int AUTH = 2;

  /**
   * Include only with sameAs(): contains the description for the
   * coordinate refernece system
   */
  public final static int DESC = 4;

  /**
   * Include only with sameAs(): contains a quadruplet (minx, miny, maxx,
   * maxy) that provides the extents of the SRS at which all coordinate
   * values are guaranteed to be within the natural coordinate range.
   */
  public final static int EXTENT = 8;

  /**
   * Include only with sameAs(): contains all coordinate reference values
   */
  public final static int ALL = (SRTEXT | AUTH | DESC | EXTENT);

  /**
   * New instance of {@link CoordRef}
   */
  public CoordRef() {
    // Defaults
    f_falseX  = -180;
    // By default X starts at -180 and Y at -90, at 1,000,000 system units per world unit. So a
    // system step is 0.000001 world units. The rounding values are set directly here, where Z and
    // M derive theirs below.
    f_falseY  = -90;
    f_xyUnits = 1000000d;
    f_xyCRound = 1d;
    f_xyHalfSU = 0.5;
    f_falseZ  = 0;
    f_zUnits  = 1d;
    // With 1 unit, calcCRound returns 1, which makes the half value 0.5.
    f_zCRound = calcCRound(f_zUnits);
    f_zHalfSU = calcHalfSU(f_zCRound);
    f_falseM  = 0;
    f_mUnits  = 1d;
    f_mCRound = calcCRound(f_mUnits);
    f_mHalfSU = calcHalfSU(f_mCRound);
    f_srtext = f_EMPTY_STRING;
    f_authName = null;
    f_authSrid = null;
    f_description = null;
    f_dimension = 3;
    f_srid = UNSET_SRID;
  }

  /**
   * Copy constructor
   *
   * @param cref Coordinate reference to copy
   */
  public CoordRef(CoordRef cref) {
    // Every field is copied, including the derived rounding values. The strings and the Integer
    // are immutable, so sharing them is enough.
    f_falseX = cref.f_falseX;
    f_falseY = cref.f_falseY;
    f_xyUnits = cref.f_xyUnits;
    f_xyCRound = cref.f_xyCRound;
    f_xyHalfSU = cref.f_xyHalfSU;
    f_falseZ = cref.f_falseZ;
    f_zUnits = cref.f_zUnits;
    f_zCRound = cref.f_zCRound;
    f_zHalfSU = cref.f_zHalfSU;
    f_falseM = cref.f_falseM;
    f_mUnits = cref.f_mUnits;
    f_mCRound = cref.f_mCRound;
    f_mHalfSU = cref.f_mHalfSU;
    f_srtext = cref.f_srtext;
    f_authName = cref.f_authName;
    f_authSrid = cref.f_authSrid;
    f_description = cref.f_description;
    f_dimension = cref.f_dimension;
    f_srid = cref.f_srid;
  }

  /**
   * Returns the false origin for X-coordinate values
   * @return false origin for X-coordinate values
   */
  public double getFalseX() {
    return f_falseX;
  } // getFalseX

  /**
   * Returns the false origin for Y-coordinate values.
   * @return false origin for Y-coordinate values.
   */
  public double getFalseY() {
    return f_falseY;
  } // getFalseY

  /**
   * Returns the x &amp; y resolution (system units per coordinate unit).
   * @return x &amp; y resolution
   */
  public double getXYUnits() {
    return f_xyUnits;
  } // getXYUnits

  /**
   * Returns the false origin for Z-coordinate values
   * @return false origin for Z-coordinate values
   */
  public double getFalseZ() {
    return f_falseZ;
  } // getFalseZ

  /**
   * Returns the z resolution (system units per coordinate unit).
   * @return z resolution
   */
  public double getZUnits() {
    return f_zUnits;
  } // getZUnits

  /**
   * Returns the false origin for M-coordinate values
   * @return false origin for M-coordinate values
   */
  public double getFalseM() {
    return f_falseM;
  } // getFalseM

  /**
   * Returns the m resolution (system units per coordinate unit).
   * @return m resolution
   */
  public double getMUnits() {
    return f_mUnits;
  } // getMUnits

  /**
   * Returns the coordinate reference extent.
   *
   * @return Extent of coordinate reference in world units
   */
  public Envelope getExtent() {
    // Each axis spans from its false origin to the world value of i_SULIMIT system units. With the
    // defaults, X runs from -180 to 9007199254740992 / 1e6 - 180, about 9007199074.74.
    Envelope env = new Envelope.Double();
    env.setExtent(
      f_falseX,
      f_falseY,
      systemToPlanar(i_SULIMIT, f_falseX, f_xyUnits),
      systemToPlanar(i_SULIMIT, f_falseY, f_xyUnits)
    );
    env.setExtentZ(
      f_falseZ,
      systemToPlanar(i_SULIMIT, f_falseZ, f_zUnits)
    );
    env.setExtentM(
      f_falseM,
      systemToPlanar(i_SULIMIT, f_falseM, f_mUnits)
    );
    return env;
  } // getExtent

  /**
   * Returns the dimension for this coordinate reference
   * @return Dimension for this coordinate reference
   */
  public int getDimension() {
    return f_dimension;
  }

  /**
   * Returns the SRS name in Well Known Text format.
   * 
   * @return Spatial reference system name in Well Known Text format
   */
  public String getSrtext() {
    return f_srtext;
  } // getSrtext

  /**
   * Returns the standard authority name associated with the authSrid
   * identifier.
   *
   * @return Authority name associated with the authSrid identifier.
   */
  public String getAuthName() {
    return f_authName;
  } // getAuthName

  /**
   * Returns the nullable spatial reference system identifier associated with
   * the name identified by the get&lt;authName()&gt; method or null if there is no
   * associated id.
   *
   * @return id associated with the authName
   */
  public Integer getAuthSrid() {
    return f_authSrid;
  } // getAuthSrid

  /**
   * Returns the description of the coordinate refernece system
   *
   * @return description of the coordinate refernece system
   */
  public String getDescription() {
    return f_description;
  } // getDescription

  /**
   * Returns the spatial reference system identifier, which can be used, in
   * combination with the coordinate system column of a spatial column
   * definition.
   *
   * @return spatial reference system identifier
   */
  public int getSrid() {
    return f_srid;
  } // getSrid

  /**
   * Sets the dimension (2, or 3) for the coordinates. Must
   * reflect the dimension of the data
   * @param dim dimension for to apply to coordinate
   * reference
   * defined range
   */
  public void setDimension(int dim) {
    // Only 2 and 3 are accepted. Other values are reported through SpatialManager.invalidArg.
    if (dim < 2 || dim > 3) {
      SpatialManager.invalidArg("dimension", dim, this.getClass().getName(), "setDimension");
    }
    f_dimension = dim;
  } // setDimension

  /**
   * Sets the SRS name in Well Known Text format
   * @param srtext SRS name in Well Known Text format
   */
  public void setSrtext(String srtext) {
    // Null becomes the empty string, which keeps f_srtext non-null. hashCode calls
    // f_srtext.hashCode() without a null check.
    f_srtext = (srtext != null ? srtext.trim() : f_EMPTY_STRING);
  } // setSrtext

  /**
   * Sets the standard authority name
   * @param authName authName standard authority name (e.g "EPSG")
   */
  public void setAuthName(String authName) {
    // Null stays null here, unlike srtext. Text made only of blanks trims to "", which sameAs
    // treats as different from null.
    f_authName = (authName != null ? authName.trim() : authName);
  } // setAuthName

  /**
   * Sets the spatial reference system identifier to a particular value identified by the get&lt;Name&gt; method
   * @param authSrid spatial reference system identifier
   */
  public void setAuthSrid(Integer authSrid) {
    f_authSrid = authSrid;
  } // setAuthSrid

  /**
   * Sets the description for the coordinate refernece system
   * @param description description for the coordinate refernece system
   */
  public void setDescription(String description) {
    f_description = (description != null ? description.trim() : description);
  } // setDescription

  /**
   * Sets the spatial reference system identifier to a particular value
   * @param srid spatial reference system identifier
   */
  public void setSrid(int srid) {
    // Any int is accepted. Integer.MIN_VALUE is the value that means the SRID is unset.
    f_srid = srid;
  } // setSrid

  public void unsetSrid() {
    f_srid = UNSET_SRID;
  }

  /**
   * Sets the extent and resolution of the coordinate reference based on the 
   * 2-dimensional extent provided and then also derives the extent for the 
   * Z and M resolutions based on the Z and M estents.
   * @param env Extent to apply to coordinate reference
   */
  public void setExtent(Envelope env) {
    String methodName = "setByExtent";

    // Extent check
    if (env == null) {
      SpatialManager.invalidArg("env", "null", this.getClass().getName(), methodName);
    }

    double width = (env.getMaxX() - env.getMinX());
    double height = (env.getMaxY() - env.getMinY());

    // A zero or negative width or height is reported, and X and Y keep their old values, but Z and
    // M are still derived below. Otherwise the larger side maps onto f_EXTENT_SU system units, so
    // X and Y share one resolution. A 360 by 180 envelope gives about 2.502e13 units.
    if (width <= 0 || height <= 0) {
      SpatialManager.invalidArg("env", env.toString(), this.getClass().getName(), methodName);
    }
    else {
      // Set xy resolution and the false origin for x-coordinates first.
      f_xyUnits = f_EXTENT_SU / (Math.max(width, height));
      // The origin sits one system unit below the minimum, so the minimum converts to system value
      // 1 and never to -1, the missing-value marker.
      f_falseX = calcFalseOrigin(env.getMinX(), f_xyUnits);

      // calculate false origin for y coordinate
      f_falseY = calcFalseOrigin(env.getMinY(), f_xyUnits);

      // Copy over derived values from base
      f_xyCRound = calcCRound(f_xyUnits);
      // The rounding values derive from f_xyUnits, so they must be computed after it and in this
      // order.
      f_xyHalfSU = calcHalfSU(f_xyCRound);
    } // if

    // Derive extent for z-coordinate, if present.
    if (env.hasZ()) {
      double range = env.getMaxZ() - env.getMinZ();
      // A zero or negative range leaves Z unchanged and reports nothing, unlike the X and Y check.
      if (range > 0) {
        // If the range exceeds f_EXTENT_SU, su falls below 1 and setZ rejects it.
        double su = f_EXTENT_SU / range;
        setZ(calcFalseOrigin(env.getMinZ(), su), su);
      } // if
    } // if

    // Derive extent for m-coordinate, if present.
    if (env.hasM()) {
      double range = env.getMaxM() - env.getMinM();
      if (range > 0) {
        double su = f_EXTENT_SU / range;
        setM(calcFalseOrigin(env.getMinM(), su), su);
      } // if
    } // if
  } // setExtent

  /**
   * The origin is one resolution step below the minimum. For example, minimum -180 at 1e6 units
   * gives -180.000001.
   */
  private static double calcFalseOrigin(double minXYZ, double unitsXYZ) {
    return (minXYZ - 1d / unitsXYZ);
  } // calcFalseOrigin

  /**
   * Sets the extent for the X and Y coordinates, based
   * based on the false x and y origins and the x and y
   * resolution (units of scale in the x and y dimensions)
   *
   * @param falseX x-coordinate offset
   * @param falseY y-coordinate offset
   * @param xyUnits x &amp; y resolution
   */
  public void setXY(double falseX, double falseY, double xyUnits) {
    // Fewer than 1 system unit per world unit is rejected, and all X and Y values are then left as
    // they were.
    if (xyUnits < 1) {
      SpatialManager.invalidArg("xyUnits", Double.toString(xyUnits), this.getClass().getName(), "setXY");
    }
    else {
      f_falseX = falseX;
      f_falseY = falseY;
      f_xyUnits = xyUnits;
      f_xyCRound = calcCRound(f_xyUnits);
      f_xyHalfSU = calcHalfSU(f_xyCRound);
    } //if
  } // setXY

  /**
   * Sets the extent for the Z coordinates, based
   * based on the false z origin and the z resolution (units of scale
   * in the z dimension)
   *
   * @param falseZ z-coordinate offset
   * @param zUnits z resolution
   */
  public void setZ(double falseZ, double zUnits) {
    if (zUnits < 1) {
      SpatialManager.invalidArg("zUnits", Double.toString(zUnits), this.getClass().getName(), "setZ");
    }
    else {
      f_falseZ = falseZ;
      f_zUnits = zUnits;
      f_zCRound = calcCRound(f_zUnits);
      f_zHalfSU = calcHalfSU(f_zCRound);
    } //if
  } // setZ

  /**
   * Sets the extent for the M coordinates, based
   * based on the false M origin and the M resolution (units of scale
   * in the m dimension)
   *
   * @param falseM m-coordinate offset
   * @param mUnits m resolution
   */
  public void setM(double falseM, double mUnits) {
    if (mUnits < 1) {
      SpatialManager.invalidArg("mUnits", Double.toString(mUnits), this.getClass().getName(), "setM");
    }
    else {
      f_falseM = falseM;
      f_mUnits = mUnits;
      f_mCRound = calcCRound(f_mUnits);
      f_mHalfSU = calcHalfSU(f_mCRound);
    } //if
  } // setM

  /**
   * Converts a double x-coordinate value to a long system coordinate value
   *
   * @param value world x-coordinate value to convert
   * @return converted system x-coordinate value
   */
  public long convertXValueToSystem(double value) throws SpatialException {
    // A NaN input returns -1, the missing-value marker.
    return planarToSystem(value, f_falseX, f_xyUnits);
  } // convertXValueToSystem

  /**
   * Converts a double y-coordinate value to a long system coordinate value
   * @param value world y-coordinate value to convert
   * @return converted system y-coordinate value
   */
  public long convertYValueToSystem(double value) throws SpatialException {
    return planarToSystem(value, f_falseY, f_xyUnits);
  } // convertYValueToSystem

  /**
   * Converts a double z-coordinate value to a long system coordinate
   * value
   * @param value world z-coordinate value to convert
   * @return converted system z-coordinate value
   */
  public long convertZValueToSystem(double value) throws SpatialException {
    return planarToSystem(value, f_falseZ, f_zUnits);
  } // convertZValueToSystem

  /**
   * Converts a double m-coordinate value to a long system coordinate value
   * @param value world m-coordinate value to convert
   * @return converted system m-coordinate value
   */
  public long convertMValueToSystem(double value) throws SpatialException {
    return planarToSystem(value, f_falseM, f_mUnits);
  } // convertMValueToSystem

  /**
   * Converts a long system x-coordinate value to a world x-coordinate
   * @param system x-system value to convert
   * @return converted world x-coordinate value
   */
  public double convertXValueToWorld(long system) {
    return systemToPlanar(system, f_falseX, f_xyUnits);
  } // convertXValueToWorld

  /**
   * Converts a long system x &amp; y value to a world x &amp; y value.
   * @param system x &amp; y system values to convert. Must have an even length.
   * @return converted world x &amp; y coordinate values.
   */
  public double[] convertXYValuesToWorld(long[] system) {
    // The input holds interleaved x, y pairs, and i advances twice per pass. An odd length throws
    // ArrayIndexOutOfBoundsException on the last element. An empty array returns an empty array.
    double[] world = new double[system.length];

    for (int i = 0; i < system.length; i++) {
      world[i] = systemToPlanar(system[i], f_falseX, f_xyUnits);
      i++;
      world[i] = systemToPlanar(system[i], f_falseY, f_xyUnits);
    } // for

    return world;
  } // convertXYValuesToWorld

  /**
   * Converts an array of system z-coordinate values to world z-coordinate values
   * @param system array of z-system values to convert
   * @return array of converted world z-coordinate values
   */
  public double[] convertZValuesToWorld(long[] system) {
    // Any -1 entry comes back as NaN.
    double[] world = new double[system.length];

    for (int i = 0; i < system.length; i++) {
      world[i] = systemToPlanar(system[i], f_falseZ, f_zUnits);
    } // for

    return world;
  } // ConvertZValuesToWorld

  /**
   * Converts an array of system m-coordinate values to world m-coordinate values
   * @param system array of m-system values to convert
   * @return array of converted world m-coordinate values
   */
  public double[] convertMValuesToWorld(long[] system) {
    double[] world = new double[system.length];

    for (int i = 0; i < system.length; i++) {
      world[i] = systemToPlanar(system[i], f_falseM, f_mUnits);
    } // for

    return world;
  } // ConvertMValuesToWorld

  /**
   * Converts a long system y-coordinate value to a world y-coordinate
   *
   * @param system y-system value to convert
   * @return converted world y-coordinate value
   */
  public double convertYValueToWorld(long system) {
    return systemToPlanar(system, f_falseY, f_xyUnits);
  } // convertYValueToWorld

  /**
   * Converts a long system z-coordinate value to a world z-coordinate value
   * @param system z-system value to convert
   * @return converted world z-coordinate value
   */
  public double convertZValueToWorld(long system) {
    return systemToPlanar(system, f_falseZ, f_zUnits);
  } // convertZValueToWorld

  /**
   * Converts a long system m-coordinate value to a world m-coordinate value
   * @param system m-system value to convert
   * @return converted world m-coordinate value
   */
  public double convertMValueToWorld(long system) {
    return systemToPlanar(system, f_falseM, f_mUnits);
  } // convertMValueToWorld

  /**
   * Duplicates a CoordRef
   * @return Duplicate of CoordRef
   */
  public CoordRef duplicate() {
    // All fields are primitives or immutable objects, so the shallow clone shares no mutable state
    // with this instance.
    return (CoordRef)clone();
  } // duplicate

  /**
   * Compares an instance of CoordRef against another
   * instance of coordinate reference using the parameters
   * indicated in the call and returns true if they
   * share the same coordinate transofmration characteristics,
   * based on the parameters submitted.
   *
   * <p><b>NOTE:</b> This method DOES NOT compare the dimensionality of
   * the coordinate reference urrently. Only the individual
   * dimensions extents and resolutions
   *
   * @param cref Coordinate reference to compare with this instance.
   * @param whatExtent Indicates which extent to compare
   * @return flag indicating if instance is the same as that supplied.
   */
  public boolean sameAs(CoordRef cref, int whatExtent) {
    // Only the four low flag bits may be set, and at least one must be. ALL (15) passes, while 0
    // and 16 are rejected. A null cref throws NullPointerException in any branch that reads it.
    if ((whatExtent & ~ALL) != 0 || whatExtent == 0) {
      SpatialManager.invalidArg("flags", whatExtent, this.getClass().getName(), "sameAs");
    }

    //------------------------------------------------------------------------
    // Check the extent, if requested...
    //------------------------------------------------------------------------
    if ((whatExtent & EXTENT) != 0) {
      // Check the xy units first
      double units = Math.min(f_xyUnits, cref.f_xyUnits);
      // Units count as equal when their difference times the smaller units is at most f_EPSILON.
      // For example, 1 and 1 + 1e-10 give 1e-10, which is below about 2.33e-10, so they match. The
      // exact-equality test comes first, so identical values never reach the multiplication.
      if ((f_xyUnits != cref.f_xyUnits) &&
          ((Math.abs(f_xyUnits - cref.f_xyUnits) * units) > f_EPSILON)) {
        return false;
      } // if

      // False origins may differ by less than half a system unit
      if ((f_falseX != cref.f_falseX) &&
          ((Math.abs(f_falseX - cref.f_falseX) * units) > 0.5)) {
        // Origins are compared in system units of the coarser resolution. At 1e6 units, -180 and
        // -180.0000004 differ by 0.4 system units and still match.
        return false;
      } // if

      if ((f_falseY != cref.f_falseY) &&
          ((Math.abs(f_falseY - cref.f_falseY) * units) > 0.5)) {
        return false;
      } // if

      // Z and M each use their own smaller units. Dimension is not compared.
      units = Math.min(f_zUnits, cref.f_zUnits);
      if ((f_zUnits != cref.f_zUnits) &&
          ((Math.abs(f_zUnits - cref.f_zUnits) * units) > f_EPSILON)) {
        return false;
      } // if

      if ((f_falseZ != cref.f_falseZ) &&
          ((Math.abs(f_falseZ - cref.f_falseZ) * units) > 0.5)) {
        return false;
      } // if

      units = Math.min(f_mUnits, cref.f_mUnits);
      if ((f_mUnits != cref.f_mUnits) &&
          ((Math.abs(f_mUnits - cref.f_mUnits) * units) > f_EPSILON)) {
        return false;
      } // if

      if ((f_falseM != cref.f_falseM) &&
          ((Math.abs(f_falseM - cref.f_falseM) * units) > 0.5)) {
        return false;
      } // if
    } // if

    //------------------------------------------------------------------------
    // Check the authority, if requested...
    //------------------------------------------------------------------------
    if ((whatExtent & AUTH) != 0) {
      // The authority name and SRID must both match. Null matches only null, and names are
      // compared case-sensitively.
      if (f_authName == null ? cref.f_authName != null : !f_authName.equals(cref.f_authName)) {
        return false;
      }

      if (f_authSrid == null ? cref.f_authSrid != null : !f_authSrid.equals(cref.f_authSrid)) {
        return false;
      }
    } // if

    //------------------------------------------------------------------------
    // Check the srtext, if requested...
    //------------------------------------------------------------------------
    if ((whatExtent & SRTEXT) != 0) {
      // Identical references match at once. A null here with non-null text on the other side
      // fails.
      if (f_srtext != cref.f_srtext &&
          (f_srtext == null || !f_srtext.equals(cref.f_srtext))) {
        return false;
      }
    } // if

    //------------------------------------------------------------------------
    // Check the Description, if requested...
    //------------------------------------------------------------------------
    if ((whatExtent & DESC) != 0) {
      if (f_description == null ? cref.f_description != null : !f_description.equals(cref.f_description)) {
        return false;
      }
    } // if

    return true;
  } // sameAs

  // =======================================================================================================
  /**
   * Compares this CoordRef against another object and returns true if it is the same. Two CoordRef objects
   * are considered to be the same if they share the same SRID and define the same transformation characteristics
   * @param obj object to compare
   * @return flag indicating if CoordRef is the same as the other object
   */
  public boolean equals(Object obj) {
    // Unlike sameAs, this compares origins and units bit for bit. So NaN equals NaN, 0.0 differs
    // from -0.0, and no tolerance applies. The rounding values are not compared.
    if (this == obj) return true;
    if (!(obj instanceof CoordRef)) return false;
    CoordRef cref = (CoordRef)obj;
    // The SRID is checked first, so two references that differ only in SRID are never equal.
    if (f_srid != cref.f_srid) return false;
    return ((Double.doubleToLongBits(f_falseX) == Double.doubleToLongBits(cref.f_falseX)) &&
            (Double.doubleToLongBits(f_falseY) == Double.doubleToLongBits(cref.f_falseY)) &&
            (Double.doubleToLongBits(f_xyUnits) == Double.doubleToLongBits(cref.f_xyUnits)) &&
            (Double.doubleToLongBits(f_falseZ) == Double.doubleToLongBits(cref.f_falseZ)) &&
            (Double.doubleToLongBits(f_zUnits) == Double.doubleToLongBits(cref.f_zUnits)) &&
            (Double.doubleToLongBits(f_falseM) == Double.doubleToLongBits(cref.f_falseM)) &&
            (Double.doubleToLongBits(f_mUnits) == Double.doubleToLongBits(cref.f_mUnits)) &&
            (f_dimension == cref.f_dimension) &&
            (sameAs(cref, SRTEXT | AUTH | DESC)));
  } // equals
  // =======================================================================================================
  
  // =======================================================================================================
  /**
   * Returns hashcode for this CoordRef
   * @return hashcode for this CoordRef
   */
  public int hashCode() {
    // This hashes exactly the fields that equals compares, so equal objects get equal hashes. XOR
    // cancels equal values, so falseZ 0 and falseM 0 add nothing.
    long bits = Double.doubleToLongBits(f_falseX)
              ^ Double.doubleToLongBits(f_falseY)
              ^ Double.doubleToLongBits(f_xyUnits)
              ^ Double.doubleToLongBits(f_falseZ)
              ^ Double.doubleToLongBits(f_zUnits)
              ^ Double.doubleToLongBits(f_falseM)
              ^ Double.doubleToLongBits(f_mUnits);
    // The (int) cast keeps only the low 32 bits of the folded double bits. f_srtext must not be
    // null here.
    int result = (int) bits ^ f_dimension ^ f_srid ^ f_srtext.hashCode();
    if (f_description != null) result ^= f_description.hashCode();
    if (f_authName != null )  result ^= f_authName.hashCode();
    if (f_authSrid != null) result ^= f_authSrid.hashCode();
    return result;
  } // hashCode
  // =======================================================================================================
  
  /**
   * Returns string representation of the coordinate reference.
   * @return string representation of the coordinate reference
   */
  public String toString() {
    // Dimension and the rounding values are left out of the text.
    StringBuffer out = new StringBuffer(512);
    out.append("(").append(this.getClass().getName()).append(": ");
    out.append("srid=").append(f_srid);
    out.append(",authName=").append(f_authName);
    out.append(",authSrid=").append(f_authSrid);
    out.append(",description=").append(f_description);
    out.append(",falsex=").append(f_falseX);
    out.append(",falsey=").append(f_falseY);
    out.append(",xyunits=").append(f_xyUnits);
    out.append(",falsez=").append(f_falseZ);
    out.append(",zunits=").append(f_zUnits);
    out.append(",falsem=").append(f_falseM);
    out.append(",munits=").append(f_mUnits);
    out.append(",srtext=").append(f_srtext);
    out.append(")");
    return out.toString();
  } // toString

  /**
   * Clones the coordinate reference
   * @return clone of coordinate reference
   */
  public Object clone() {
    Object obj = null;

    // This class implements Cloneable, so super.clone() does not throw here and obj is returned
    // non-null.
    try {
      obj = super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Should never get here
    }

    return obj;
  } // clone

  // Internal Access methods

  /**
   * Sets the false origin for X-coordinate values
   * @param falseX false origin for X-coordinate values
   */
  void setFalseX(double falseX) {
    f_falseX = falseX;
  } // setFalseX

  /**
   * Sets the false origin for Y-coordinate values.
   * @param falseY false origin for Y-coordinate values.
   */
  void setFalseY(double falseY) {
    f_falseY = falseY;
  } // setFalseY

  /**
   * Sets the x &amp; y resolution (system units per coordinate unit).
   * @param xyUnits x &amp; y resolution
   */
  void setXYUnits(double xyUnits) {
    // Unlike setXY, this applies no lower bound and leaves f_xyCRound and f_xyHalfSU as they were.
    // The same holds for the Z and M setters below.
    f_xyUnits = xyUnits;
  } // setXYUnits

  /**
   * Sets the false origin for Z-coordinate values
   * @param falseZ false origin for Z-coordinate values
   */
  void setFalseZ(double falseZ) {
    f_falseZ = falseZ;
  } // setFalseZ

  /**
   * Sets the z resolution (system units per coordinate unit).
   * @param zUnits z resolution
   */
  void setZUnits(double zUnits) {
    f_zUnits = zUnits;
  } // setZUnits

  /**
   * Sets the false origin for M-coordinate values
   * @param falseM false origin for M-coordinate values
   */
  void setFalseM(double falseM) {
    f_falseM = falseM;
  } // setFalseM

  /**
   * Sets the m resolution (system units per coordinate unit).
   * @param mUnits m resolution
   */
  void setMUnits(double mUnits) {
    f_mUnits = mUnits;
  } // setMUnits

  /**
   * Returns whether SRID is set or not
   * @return true if SRID is not set, false otherwise
   */
  boolean isSridUnset() {
    return (f_srid == UNSET_SRID);
  }

  //=============================================================================================================
  // Private methods
  //=============================================================================================================

  /**
   * Converts a double world value to a long system value
   *
   * @param value world value to convert
   * @param falseOffset false origin for system
   * @param units resolution (system units per world unit)
   * @return long system coordinate value
   */
  static private long planarToSystem(double value, double falseOffset, double units) throws SpatialException {
    // NaN maps to -1, and systemToPlanar maps -1 back to NaN. A real value never converts to -1,
    // because a value outside 0 ... f_SULIMIT system units is reported as error 2.
    long iValue;

    // If missing, pass through
    if (!Double.isNaN(value)) {
      // Add in half '1' for rounding
      double check = (((value - falseOffset) * units) + 0.5);

      // Check absolute values: the result must lie in 0 ... f_SULIMIT system units
      if (check <= 0 || check > f_SULIMIT) {
        SpatialManager.reportError(Messages.MSG_OUT_OF_BOUNDS, new Object[] { new Double(check) }, "CoordRef", "planarToSystem");
      } // if

      // The cast truncates toward zero after the 0.5 is added. For example, 1.6 system units
      // become 2.1 and then 2.
      iValue = (long)check; 
    } // if
    else {
      iValue = -1L;
    } // else

    return iValue;
  } // planarToSystem

  /**
   * Converts a long system coordinate value to a double planar value.
   *
   * @param value long system value to convert
   * @param falseOffset false origin for system
   * @param units resolution (system units per world unit)
   * @return double world coordinate value
   */
  static private double systemToPlanar(long value, double falseOffset, double units) {
    // -1 is the missing-value marker written by planarToSystem.
    if (value == -1) {
      return Double.NaN;
    } // if

    // For example, value 500000 at 1e6 units with origin -180 gives -179.5.
    double worldVal = (value / units) + falseOffset;
    return worldVal;
  } // systemToPlanar

  /**
   * Set CoordRef derivation values based on CoordRef base values
   * 
   * @param scaleUnits units to derive from
   * @return value to use for rounding cRound
   */
  private static double calcCRound(double scaleUnits) {
    double cRound;
    // Exactly 1 is handled apart because log(0) is negative infinity, which would make cRound
    // infinite. At 1e6 units the formula gives about 3.68e-7.
    if (scaleUnits == 1) {
      // Round to whole unit.
      cRound = 1;
    }
    else {
      // base system is sub-units
      cRound = Math.pow(10, -((Math.log(scaleUnits - 1) + 1) / f_LOG_10));
    } // else
    return cRound;
  } // calcCRound

  /**
   * Set HalfSU value in CoordRef based on substituted cRound
   * 
   * @param cRound value to derive from
   * @return value to use for half SU
   */
  private static double calcHalfSU(double cRound) {
    // For example, a cRound of 1 gives 0.5.
    return (cRound / 2d);
  } // calcHalfSU
} // CoordRef

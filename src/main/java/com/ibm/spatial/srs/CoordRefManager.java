package com.ibm.spatial.srs;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.Envelope;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *
 * The <CODE>CoordRefManager</CODE> class provides
 * the means to manage the collection of
 * <CODE>CoordRef</CODE> objects that are
 * stored in the SDE.SPATIAL_REFERENCES table.
 *
 * The single <CODE>CoordRefManager</CODE> object
 * is obtained via a call to the
 * <CODE>getInstance()</CODE> method.
 * The programmer must set a valid
 * connection with the database by calling
 * the <CODE>setConnection()</CODE> method
 * before attempting to access the database.
 *
 * A <CODE>CoordRefManager</CODE> object
 * maintains a cache of the data read from the
 * database plus any data subsequently inserted
 * by this object.
 *
 * The <CODE>refresh()</CODE> method reloads every
 * cached object from the current database
 * connection. Changes in the
 * database which are made externally
 * will not be visible in the cache until this method is called.
 *
 * <CODE>getAll()</CODE> returns all objects from the cache.
 * <CODE>get(int)</CODE> returns a single object from the cache,
 * reading it from the database if it is not cached yet.
 * <CODE>getAllSrids()</CODE> returns the srids of all objects in the cache.
 *
 * <CODE>find()</CODE> methods return cached objects matching the
 * specifications and then matching database objects -
 * while avoiding returning duplicates.
 *
 * <CODE>put(CoordRef)</CODE> will store a database object
 * and return it.
 *
 * <CODE>remove(int)</CODE> will delete an object from the
 * cache and the database.
 *
 * @see CoordRef
 * @see java.sql.Connection
 *
 */
public class CoordRefManager {

   //================================================================
   //                      Constants and Data Members
   //================================================================

   // Singleton instance
   private static final CoordRefManager INSTANCE = new CoordRefManager();

   private Connection f_conn = null;

   // Objects read from database or added by this object. Key=SRID, Value=CoordRefImmutable
   private Hashtable f_srsTable = new Hashtable(32, .75f);

   private static final EmptyEnumerator f_EMPTY_ENUM = new EmptyEnumerator();
   private static final Vector         f_EMPTY_VECTOR = new Vector();

   private static final String f_updateColumns =
      "auth_name, auth_srid, description, falsex, falsey, " +
      "xyunits, falsez, zunits, falsem, munits, srtext";

   private static final String f_allColumns = "srid, " +  f_updateColumns;
   private static final boolean f_ignoreNullConnection = false;

   
   //================================================================
   //                        Constructor(s)
   //================================================================

   /**
    * For internal object creation only
    */
   CoordRefManager() {
   }


   /**
    *    Sets the current connection to use when accessing the database.
    *    If the <CODE>conn</CODE> parameter is <CODE>null</CODE> then
    *    an error is reported whenever database access is attempted.
    *    The connection can be removed from the CoordRefManager
    *    by calling <code>setConnection(null)</code>
    * @param conn the connection to use
    */
   public void setConnection(Connection conn) {
      // The cache is left as it is; objects read through an earlier connection stay cached until
      // refresh() reloads them from this one.
      f_conn = conn;
   }


   /**
    * Gets the current connection to use when accessing the database.
    */
   public Connection getConnection() {
      return f_conn;
   }


   //================================================================
   //                        Public Methods
   //================================================================


   /**
    * Returns the only instance of this CoordRefManager object
    */
   public static CoordRefManager getInstance() {
      return INSTANCE;
   }



   /**
    * Return the <CODE>CoordRef</CODE> object whose 
    * <CODE>SRID</CODE> corresponds to the one
    * passed in. If the object does not exist in the cache
    * then it will be retrieved from the database and added to 
    * the cache.  
    * <br>Returns <code> null</code> if there is no object with the specified srid.
    * <p>
    *
    * @param  srid the SRID for the object to return
    * @see CoordRef
    */
   public CoordRef get(int srid) throws SpatialException {
      String METHOD = "get";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      // Hashtable methods lock on the table itself, so this first lookup needs no manager lock; a
      // hit returns without ever touching the database.
      CoordRefImmutable ref = (CoordRefImmutable)f_srsTable.get(new Integer(srid));

      if (ref == null && verifyConnection(METHOD)) {
         synchronized (this) {
            // DCL - must check if ref is now set
            ref = (CoordRefImmutable)f_srsTable.get(new Integer(srid));
            if (ref == null) {
               // load from db
               if (f_conn != null) {
                  // A miss in the database yields null and nothing is cached, so the next get for
                  // that srid queries again.
                  ref = findInDb(srid);
      
                  // save to cache
                  if (ref != null)
                     f_srsTable.put(new Integer(srid), ref);
               } // s/no connection
            } // end not in cache 
         }
      }

      logger.exiting(getClass().getName(), METHOD);
      return ref;
   }



   /**
    * Find all <CODE>CoordRef</CODE> objects in the cache and database 
    * that match the specified auth_name and auth_srid.
    *
    * @param  name - If null this matches only objects that are null in the database.
    * @param  authSrid - If null this matches only objects that are null in the database.
    */
   public synchronized Enumeration findByAuth(String name,
                                              Integer  authSrid) throws SpatialException {
      String METHOD = "findByAuth";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      CoordRef tmp = new CoordRef();
      tmp.setAuthName(name);
      tmp.setAuthSrid(authSrid);

      // AUTH is the flag that findInDb turns into an auth_name/auth_srid WHERE clause; a null
      // argument becomes IS NULL.
      Enumeration retval = doFind(tmp, CoordRef.AUTH);

      logger.exiting(getClass().getName(), METHOD);
      return retval;
   }


   /**
    * Find all <CODE>CoordRef</CODE> objects in the cache and database 
    * that match the specified srtext.
    *
    * @param  srtext - If null this matches only objects that are null in the database.
    */
   public synchronized Enumeration findBySrtext(String srtext) throws SpatialException {
      String METHOD = "findBySrtext";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      CoordRef tmp = new CoordRef();
      tmp.setSrtext(srtext);

      Enumeration retval = doFind(tmp, CoordRef.SRTEXT);

      logger.exiting(getClass().getName(), METHOD);
      return retval;
   }


   /**
    * Find all <CODE>CoordRef</CODE> objects in the cache and database 
    * that match the specified description.
    *
    * @param  description - If null this matches only objects that are null in the database.
    */
   public synchronized Enumeration findByDesc(String description) throws SpatialException {
      String METHOD = "findByDesc";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      CoordRef tmp = new CoordRef();
      tmp.setDescription(description);

      Enumeration retval = doFind(tmp, CoordRef.DESC);

      logger.exiting(getClass().getName(), METHOD);
      return retval;
   }


   /**
    * Find all <CODE>CoordRef</CODE> objects in the cache and database 
    * that match the parameter.
    * @param  cr             the template to match
    * @param  flags          flags specifying what fields must match
	* @return the matching objects
	* @throws SpatialException
    */
   public synchronized Enumeration find(CoordRef cr, int flags) throws SpatialException {
      String METHOD = "find";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      Enumeration retval = doFind(cr, flags);

      logger.exiting(getClass().getName(), METHOD);
      return retval;
   }


   /**
    * Returns an enumeration of all cached <CODE>CoordRef</CODE> objects.
    */
   public Enumeration getAll() {
      return f_srsTable.elements();
   }


   /**
    * Returns an enumeration of the srids of all cached <CODE>CoordRef</CODE> objects.
    */
   public Enumeration getAllSrids() {
      return f_srsTable.keys();
   }


   /**
    * Stores the parameter in the database. Updates the cache.
    * <p>If an object with the same srid is cached, it is updated and stored.
    * <br>Otherwise, if the srid of the parameter is unset, an existing object
    * matching the parameter is returned; if there is none, a new srid is
    * reserved, set on the parameter and the object is stored.
    * <br>If the srid is set, the database row is updated if it exists
    * (and a warning is logged) or created otherwise.
    *
    * @param  cr  the CoordRef object to be added to this object and the database
    * @return the object in the database that actually matches the parameter
    * @see CoordRef#isSridUnset
    */
   public synchronized CoordRef put(CoordRef cr) throws SpatialException {
      String METHOD = "put";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);
      verifyNotNull("cr", cr, METHOD);

      CoordRefImmutable ref = null;

      if (verifyConnection(METHOD)) {
      boolean cancel = true;
         try {
            ref = (CoordRefImmutable)get(cr.getSrid());
   
            if (ref != null) {
               // update(CoordRef) is the private path that writes fields directly, since every
               // public setter of CoordRefImmutable is unsupported.
               ref.update(cr);
               ref.store();
            }
            else {
               // It is not in cache. If the SRID is not set, then try to find a match.
               if (cr.isSridUnset()) {
                  // Get an enumeration of all possible matches
                  Enumeration scratch = find(cr, CoordRef.ALL);
                  if (scratch.hasMoreElements() == true)
                     ref = (CoordRefImmutable)scratch.nextElement();
                  else {
                     // set the srid, create a CoordRefImmutable object, insert it into database
                     cr.setSrid(reserveNextAvailablePk());
                     ref = new CoordRefImmutable(cr);
                     ref.store();
                  }
               }
               else {
                  // srid is set, not in cache
                  ref = new CoordRefImmutable(cr);
                        
                  // The srid is set but not cached, so the row may still exist in the database. An
                  // existing row is overwritten and logged; otherwise a new row is inserted.
                  if (ref.isStored()) {
                     // the row already exists in the database: update it
                     
                     ref.store();
                     
                     Object[] param = { new Integer(ref.getSrid()) };
                     Logger.getInstance().log(Logger.WARNING,
                     					getClass().getName(),
                     					METHOD,
                     					Messages.MSG_CONCURRENT_CLIENT,
                     					param);
                  }
                  else {
                     ref.create();
                  }
   
               }
               // update cache
               f_srsTable.put(new Integer(ref.getSrid()), ref);
            } // end not in cache
            // Reached only when nothing above threw. On any exception the finally block reloads
            // the cache so it does not keep half-applied state.
            cancel = false;
         }
         finally {
           // if an error occurred try to resync the cache
           if (cancel)
            refresh();
         }

      } // s/no connection

      logger.exiting(getClass().getName(), METHOD);
      return ref;
   }




   /**
    * Removes a <CODE>CoordRef</CODE> object from the database and caches.
    *
    * @param  srid the SRID for the object to be removed from the database
    */
   public void remove(int srid) throws SpatialException {
      String METHOD = "remove";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      doRemove(srid, true);

      logger.exiting(getClass().getName(), METHOD);
   }




   /**
    * Removes a <CODE>CoordRef</CODE> object only from the cache.
    *
    * @param  srid the SRID for the object to be removed from the cache.
    */
   public void removeFromCache(int srid) throws SpatialException {
      String METHOD = "removeFromCache";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      doRemove(srid, false);

      logger.exiting(getClass().getName(), METHOD);
   }




   /**
    * Process all cached CoordRef objects relative to the database.
    * <p>
    * <pre><br>The cache will be updated as follows:
    *  1. Objects that are in the cache and have changed in the database will be updated.
    *  2. Objects that have been removed from the database will be removed from the cache.
    *</pre>
    */
   public synchronized void refresh() throws SpatialException {
      String METHOD = "read";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      if (verifyConnection(METHOD)) {
         // Reload every cached object from the database
         for(Enumeration e = f_srsTable.elements(); e.hasMoreElements();) {
            CoordRefImmutable sr = (CoordRefImmutable)e.nextElement();
   
            // A row that no longer exists in the database removes its object from the cache.
            if (sr.load() == false)
               f_srsTable.remove(new Integer(sr.getSrid()));
         }
      } // s/no connection

      logger.exiting(getClass().getName(), METHOD);
   }



   /**
    *
    * returns the number of CoordRef objects that currently exist in the local cache.
    */
   public synchronized int size() {
      return f_srsTable.size();
   }



   //================================================================
   //            Protected and Private Methods
   //================================================================

   // FindMatch - flags determine how strictly to perform the find.
   // flags is a set of field masks to compare. Any other fields will match with any value.
   // May be null.
   private Enumeration doFind(CoordRef cr, int flags) throws SpatialException {

      // A null template matches nothing.
      if (cr == null)
         return f_EMPTY_ENUM;

      // Cached matches come first and are passed to the database query, which excludes their
      // srids, so no srid is returned twice.
      Vector v = findInCache(cr, flags);

      if (verifyConnection("doFind")) {
      Vector w = findInDb(cr, flags, v);
      int len = w.size();

      // f_EMPTY_VECTOR is shared by every caller and must never be added to, so it is replaced by
      // a fresh Vector before the database rows are appended.
      if (len > 0 && v == f_EMPTY_VECTOR)
         v = new Vector();

      for (int i = 0; i < len; i++)
         v.add(w.get(i));
      } // s/no connection

      return v.elements();
   }

   // Find CoordRef objects from database using the SRID as the criteria
   private CoordRefImmutable findInDb(int srid) throws SpatialException {
      String METHOD = "findInDb";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      Statement stmt = null;
      CoordRefImmutable retval = null;
      ResultSet rs = null;

      try {
         stmt = f_conn.createStatement();
         // srid is an int, so concatenating it needs no quoting.
         rs = stmt.executeQuery("SELECT srid, " + f_updateColumns +
                                " FROM SDE.SPATIAL_REFERENCES WHERE srid=" + srid);

         // If more than one row came back, the last one read is returned.
         while (rs.next())
         retval = new CoordRefImmutable(rs);
      }
      catch(SQLException sqle) {
         processSQLException(sqle, METHOD);
      }
      finally {
         closeStatement(stmt, METHOD);
      }

      logger.exiting(getClass().getName(), METHOD);
      return retval;

   }

   // Find CoordRef objects from database using the CoordRef as the criteria
   // v contains objects that are in the cache. The SRIDS corresponding to these objects
   // will not be retrieved from the DB.
   private Vector findInDb(CoordRef cr, int flags, Vector v) throws SpatialException {
      String METHOD = "findInDb";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      String query = "SELECT srid, " + f_updateColumns + " FROM SDE.SPATIAL_REFERENCES";
      boolean where = false, complex = (flags & CoordRef.AUTH) != 0;
      int vSize = (v == null ? 0 : v.size());

      if (complex || vSize > 0) {
         query += " WHERE ";
      }

      if (complex) {
         where = true;

         // auth_name is bound as a parameter while auth_srid, an Integer, is written into the
         // text. With both null the clause reads "auth_name IS NULL AND auth_srid IS NULL".
         String tmp = "auth_name " + (cr.getAuthName() != null ? "= ?" : "IS NULL") +
         " AND auth_srid " + (cr.getAuthSrid() != null ? "= " + cr.getAuthSrid() : "IS NULL");

         query += tmp;
      }

      if (vSize > 0) {
         // add on constraint to remove any srids that are in the cache from the query
         int i, lastElem = vSize - 1;
         StringBuffer constraint = new StringBuffer(256);

         if (where)
            constraint.append(" AND");

         // For cached srids 3, 7 and 9 this appends " srid NOT IN (3 ,7 ,9)", prefixed by " AND"
         // when the auth clause is present.
         constraint.append(" srid NOT IN (");

         for (i = 0; i < lastElem; i++) {
            constraint.append(((CoordRef)v.get(i)).getSrid());
            constraint.append(" ,");
         }

         // vSize > 0 guarantees the loop ends with i == lastElem, so the last srid is appended
         // without a trailing comma.
         if (i == lastElem)
            constraint.append(((CoordRef)v.get(i)).getSrid());

         constraint.append(')');

         query += constraint;
      }

      // no comparison flags set: every row matches
      boolean simple = (flags & CoordRef.ALL) == 0;

      PreparedStatement stmt = null;
      Vector retval = f_EMPTY_VECTOR;

      try {
         stmt = f_conn.prepareStatement(query);

         // Placeholder 1 exists only when the auth clause used "= ?", so it is bound only in that
         // case.
         if (complex && cr.getAuthName() != null)
            stmt.setString(1, cr.getAuthName());

         // Closing the statement in the finally block also closes this ResultSet.
         ResultSet rs = stmt.executeQuery();

         while (rs.next()) {
         CoordRefImmutable ref = new CoordRefImmutable(rs);

         if (simple || ref.sameAs(cr, flags)) {
            // Same rule as in doFind: the shared empty Vector is swapped for a new one before the
            // first add.
            if (retval == f_EMPTY_VECTOR)
               retval = new Vector();

            retval.add(ref);
         }
         }
      }
      catch(SQLException sqle) {
         processSQLException(sqle, METHOD);
      }
      finally {
         closeStatement(stmt, METHOD);
      }

      logger.exiting(getClass().getName(), METHOD);
      return retval;
   }


   private synchronized CoordRefImmutable doRemove(int srid, boolean updateDb) throws SpatialException {
      String METHOD = "doRemove";

      CoordRefImmutable ref = null;

      // Even a cache-only removal requires a connection and does nothing without one.
      if (verifyConnection(METHOD)) {
      boolean cancel = true;

         try {
         // The cache entry is dropped first, whether or not the database delete runs or succeeds.
         ref = (CoordRefImmutable)f_srsTable.remove(new Integer(srid));

            if (updateDb) {
               try {
                  // An srid that was never cached is still deleted if the database has it.
                  if (ref == null)
                     ref = findInDb(srid);

                  if (ref != null)
                     ref.remove();
               }
               catch(SpatialException e) {
                  // A SpatialException with error code MSG_SQL_ERROR is absorbed and removal counts
                  // as complete; every other code propagates and triggers the refresh below.
                  if (e.getErrorCode() != Messages.MSG_SQL_ERROR)
                     throw e;
               }
            }
         cancel = false;
         } // end try

         finally {
         if (cancel)
            refresh();
         }
      } // s/no connection

      return ref;
   }




   private int reserveNextAvailablePk() throws SpatialException {
      String METHOD = "reserveNextAvailablePk";
      Logger logger = Logger.getInstance();
      logger.entering(getClass().getName(), METHOD);

      Statement stmt = null;
      // Stays Integer.MIN_VALUE only if the SQL step fails and error reporting returns instead of
      // throwing.
      int srid = Integer.MIN_VALUE;

      // Hold the lock on this manager while the next srid is read and reserved
      synchronized (this) {
         try {
         stmt = f_conn.createStatement();
         ResultSet rs = stmt.executeQuery("SELECT max(srid) FROM SDE.SPATIAL_REFERENCES");

         // max over an empty table returns one row holding SQL NULL, which getInt reads as 0, so
         // the first srid is 1 either way. A max of 41 reserves 42.
         if (rs.next())
            srid = rs.getInt(1) + 1;
         else
            srid = 1;

         // The VALUES list has no column list, so it relies on the table's column order being srid
         // followed by f_updateColumns: three NULLs, then falsex through munits, then srtext. put
         // overwrites this placeholder right after.
         String query = "INSERT INTO SDE.SPATIAL_REFERENCES VALUES(" + srid + ",NULL,NULL,NULL,0.0," +
            "-1000.0,1000," +
            "-1000.0,1000,-1000.0,1000,'UNKNOWN')";

         stmt.executeUpdate(query);
         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }
      }
      logger.exiting(getClass().getName(), METHOD);
      return srid;
   }



   private Vector findInCache(CoordRef ref, int flags) {

      CoordRef sr;
      // Returns the shared empty Vector when nothing matches; callers must not add to it.
      Vector v = f_EMPTY_VECTOR;
      Enumeration e = f_srsTable.elements();

      // no comparison flags set: every cached object matches
      boolean simple = (flags & CoordRef.ALL) == 0;

      while (e.hasMoreElements()) {
         sr = (CoordRef)e.nextElement();

         if (simple || sr.sameAs(ref, flags)) {
            if (v == f_EMPTY_VECTOR)
               v = new Vector();

            v.add(sr);
         }
      }

      return v;
   }




   //Verify that a non null connection exists
   private boolean verifyConnection(String methodName) throws SpatialException {
      // With no connection, error 8 is reported; if reporting returns, callers see false and skip
      // database work.
      if (f_conn != null) {
         return true;
      }
      else
         SpatialManager.reportError(Messages.MSG_INVALID_CONNECTION,
                                    getClass().getName(),
                                    methodName);
      return false;
   }


   // Verify that 'value' is not null
   private void verifyNotNull(String paramName, Object value, String methodName)
                                throws SpatialException {
      if (value == null)
         SpatialManager.reportError(Messages.MSG_INVALID_PARAM, new Object[] { paramName, value },
                                    getClass().getName(), methodName);
   }


   /**
    * Inner (non-static) class, so it uses the manager's f_conn and SQL helpers. State changes only
    * through the private update methods, which assign fields and call super's setters, bypassing
    * the unsupported overrides below.
    */
   private class CoordRefImmutable extends CoordRef {

      private final static String f_className = "CoordRefImmutable";

      CoordRefImmutable() {
      }

      CoordRefImmutable(CoordRef srs) {
         update(srs);
      }

      CoordRefImmutable(ResultSet rs) throws SQLException {
         update(rs);
      }


      /**
       * Creates a new row in the database for this object.
       * The srid must be set before this object can be stored. 
       */
      public void create() throws SpatialException {
         PreparedStatement stmt = null;
         String METHOD = "create";

         Logger logger = Logger.getInstance();
         logger.entering(getClass().getName(), METHOD);

         try {
         stmt = f_conn.prepareStatement("INSERT INTO sde.spatial_references " +
                                          "(srid, " + f_updateColumns + ") " +
                                          "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
         // Parameter order is srid followed by the f_updateColumns order; nullable columns get
         // typed NULLs.
         stmt.setInt(1, f_srid);

         if (f_authName != null)
            stmt.setString(2, f_authName);
         else
            stmt.setNull(2, Types.VARCHAR);

         if (f_authSrid != null)
            stmt.setInt(3, f_authSrid.intValue());
         else
            stmt.setNull(3, Types.INTEGER);

         if (f_description != null)
            stmt.setString(4, f_description);
         else
            stmt.setNull(4, Types.VARCHAR);

         stmt.setDouble(5, f_falseX);
         stmt.setDouble(6, f_falseY);
         stmt.setDouble(7, f_xyUnits);
         stmt.setDouble(8, f_falseZ);
         stmt.setDouble(9, f_zUnits);
         stmt.setDouble(10, f_falseM);
         stmt.setDouble(11, f_mUnits);
         stmt.setString(12, f_srtext);

         int retval = stmt.executeUpdate();

         // Exactly one inserted row is expected; any other count reports error 3.
         if (retval != 1) {
            SpatialManager.reportError(Messages.MSG_SRSINSERT_FAILED,
                                       new Object[] {new Integer(f_srid)},
                                       getClass().getName(),
                                       METHOD);
         }

         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }

         logger.exiting(getClass().getName(), METHOD);
      }



      /**
       * Updates the row in the database for this object.
       */
      public void store() throws SpatialException {
         PreparedStatement stmt = null;
         String METHOD = "store";

         Logger logger = Logger.getInstance();
         logger.entering(getClass().getName(), METHOD);

         try {
         // Row-value SET syntax; the eleven values follow f_updateColumns, and the twelfth
         // parameter is the srid in the WHERE clause.
         stmt = f_conn.prepareStatement("UPDATE sde.spatial_references " +
                                            "SET (" + f_updateColumns + ") = " +
                                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) " +
                                            "WHERE srid = ?");

         if (f_authName != null)
            stmt.setString(1, f_authName);
         else
            stmt.setNull(1, Types.VARCHAR);

         if (f_authSrid != null)
            stmt.setInt(2, f_authSrid.intValue());
         else
            stmt.setNull(2, Types.INTEGER);

         if (f_description != null)
            stmt.setString(3, f_description);
         else
            stmt.setNull(3, Types.VARCHAR);

         stmt.setDouble(4, f_falseX);
         stmt.setDouble(5, f_falseY);
         stmt.setDouble(6, f_xyUnits);
         stmt.setDouble(7, f_falseZ);
         stmt.setDouble(8, f_zUnits);
         stmt.setDouble(9, f_falseM);
         stmt.setDouble(10, f_mUnits);
         stmt.setString(11, f_srtext);

         stmt.setInt(12, f_srid);

         int retval = stmt.executeUpdate();

         // An update touching zero rows, for example because the row was deleted externally,
         // reports error 5.
         if (retval != 1) {
            SpatialManager.reportError(Messages.MSG_SRSUPDATE_FAILED,
                                       new Object[] {new Integer(f_srid)},
                                       getClass().getName(),
                                       METHOD);
         }

         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }

         logger.exiting(getClass().getName(), METHOD);
      }




      public void remove() throws SpatialException {
         Statement stmt = null;
         String METHOD = "remove";

         Logger logger = Logger.getInstance();
         logger.entering(getClass().getName(), METHOD);

         try {
            stmt = f_conn.createStatement();

            int retval = stmt.executeUpdate("DELETE FROM sde.spatial_references WHERE srid =" + f_srid);

            // A count other than one reports error 6.
            if (retval != 1) {
               SpatialManager.reportError(Messages.MSG_SRSDELETE_FAILED,
                                          new Object[] {new Integer(f_srid)},
                                          getClass().getName(),
                                          METHOD);
            }
         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }

         logger.exiting(getClass().getName(), METHOD);
      }


      public boolean load() throws SpatialException {
         String METHOD = "load";
         boolean retval = true;

         Logger logger = Logger.getInstance();
         logger.entering(getClass().getName(), METHOD);

         Statement stmt = null;
         ResultSet rs = null;

         try {
         stmt = f_conn.createStatement();
            rs = stmt.executeQuery("SELECT srid, " + f_updateColumns +
                                   " FROM SDE.SPATIAL_REFERENCES WHERE srid=" + f_srid);

         // false tells refresh() that the row is gone so the entry is dropped from the cache.
         if (rs.next())
            update(rs);
         else
            retval = false;

         // A second row for the same srid reports error 4.
         if (rs.next())
            SpatialManager.reportError(Messages.MSG_SRSSELECT_FAILED,
                                       new Object[] {new Integer(f_srid)},
                                       getClass().getName(),
                                       METHOD);
         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }

         logger.exiting(getClass().getName(), METHOD);
         return retval;
      }

      // Set all the fields from the current row of a ResultSet
      // ResultSet is for SDE.SPATIAL_REFERENCES with all columns in f_allColumns
      private synchronized void update(ResultSet rs) throws SQLException {
         // Objects read from the database always get dimension 3, whatever the row holds.
         f_dimension = 3;

         f_srid = rs.getInt(1);
         f_authName = rs.getString(2);

         // Read as a string so SQL NULL stays null; getInt would turn it into 0.
         String authSrid = rs.getString(3);
         f_authSrid = (authSrid != null ? new Integer(authSrid) : null);

         f_description = rs.getString(4);

         super.setXY(rs.getDouble(5), rs.getDouble(6), rs.getDouble(7));
         super.setZ(rs.getDouble(8), rs.getDouble(9));
         super.setM(rs.getDouble(10), rs.getDouble(11));

         f_srtext = rs.getString(12);


         // Both update methods trim the same three strings, so objects built from a row and from a
         // caller's CoordRef hold comparable text.
         if (f_authName != null)
            f_authName = f_authName.trim();

         if (f_description != null)
            f_description = f_description.trim();

         if (f_srtext != null)
            f_srtext = f_srtext.trim();


      }

      private synchronized void update(CoordRef srs) {
         f_dimension = srs.getDimension();

         f_srid = srs.getSrid();
         f_authName = srs.getAuthName();
         f_authSrid = srs.getAuthSrid();
         f_description = srs.getDescription();

         super.setXY(srs.getFalseX(), srs.getFalseY(), srs.getXYUnits());
         super.setZ(srs.getFalseZ(), srs.getZUnits());
         super.setM(srs.getFalseM(), srs.getMUnits());

         f_srtext = srs.getSrtext();

         if (f_authName != null)
            f_authName = f_authName.trim();

         if (f_description != null)
            f_description = f_description.trim();

         if (f_srtext != null)
            f_srtext = f_srtext.trim();

      }


      public boolean isStored() throws SpatialException {
         String METHOD = "isStored";
         Logger logger = Logger.getInstance();
         logger.entering(f_className, METHOD);

         Statement stmt = null;
         ResultSet rs = null;
         boolean retval = false;

      try {
         stmt = f_conn.createStatement();
            rs = stmt.executeQuery("SELECT count(*) FROM SDE.SPATIAL_REFERENCES WHERE srid=" + f_srid);

         // count(*) always returns one row, so the error branch runs only if the driver returns
         // none.
         if (rs.next())
            retval = (rs.getInt(1) != 0);
         else {
            SpatialManager.reportError(Messages.MSG_SRSSELECT_FAILED,
                                       new Object[] {new Integer(f_srid)},
                                       f_className,
                                       METHOD);
         }
         }
         catch(SQLException sqle) {
            processSQLException(sqle, METHOD);
         }
         finally {
            closeStatement(stmt, METHOD);
         }

         logger.exiting(f_className, METHOD);
         return retval;
      }


      // The object is immutable: every public setter is unsupported.

      @Override
      public void setSrid(int srid) {
         SpatialManager.unsupported();
      }

      @Override
      public void unsetSrid() {
         SpatialManager.unsupported();
      }

      @Override
      public void setFalseX(double falseX) {
         SpatialManager.unsupported();
      }

      @Override
      public void setFalseY(double falseY) {
         SpatialManager.unsupported();
      }

      @Override
      public void setXY(double falseX, double falseY, double xyUnits) {
         SpatialManager.unsupported();
      }


      @Override
      public void setExtent(Envelope extent) {
         SpatialManager.unsupported();
      }


      @Override
      public void setXYUnits(double xyUnits) {
         SpatialManager.unsupported();
      }


      @Override
      public void setFalseZ(double falseZ) {
         SpatialManager.unsupported();
      }

      @Override
      public void setZ(double falseZ, double zUnits) {
         SpatialManager.unsupported();
      }


      @Override
      public void setZUnits(double zUnits) {
         SpatialManager.unsupported();
      }

      @Override
      public void setFalseM(double falseM) {
         SpatialManager.unsupported();
      }

      @Override
      public void setM(double falseM, double mUnits) {
         SpatialManager.unsupported();
      }


      @Override
      public void setMUnits(double mUnits) {
         SpatialManager.unsupported();
      }


      @Override
      public void setSrtext(String srtext) {
         SpatialManager.unsupported();
      }

      @Override
      public void setAuthName(String authName) {
         SpatialManager.unsupported();
      }

      @Override
      public void setAuthSrid(Integer authSrid) {
         SpatialManager.unsupported();
      }

      @Override
      public void setDescription(String description) {
         SpatialManager.unsupported();
      }

      @Override
      public void setDimension(int dimension) {
         SpatialManager.unsupported();
      }

   }


   // A do-nothing Enumeration object. Avoids creating new Vectors when there are no objects.
   private static class EmptyEnumerator implements Enumeration {

      EmptyEnumerator() {
      }

      @Override
      public boolean hasMoreElements() {
         return false;
      }

      @Override
      public Object nextElement() {
         throw new NoSuchElementException("CoordRefManager Enumerator");
      }
   }

   private void processSQLException(SQLException sqle, String methodName) throws SpatialException {
      SQLException first = sqle;

      do {
         // Uses the current link of the chain, not the first exception.
         Object [] params = { sqle.getSQLState(), new Integer(sqle.getErrorCode()), sqle.getMessage() };
         Logger.getInstance().log(Logger.SEVERE,
                                  getClass().getName(),
                                  methodName,
                                  Messages.MSG_SQL_ERROR,
                                  params);

         sqle = sqle.getNextException();
      } while (sqle != null);

      // Every chained exception is logged first, then only the first one is reported.
      SpatialManager.reportError(first, getClass().getName(), methodName);
   }

   /**
    * A failure to close is only logged as a WARNING, so it never hides the result or exception of
    * the statement itself.
    */
   private void closeStatement(Statement stmt, String methodName) {
      try {
         if (stmt != null)
            stmt.close();
      }
      catch (SQLException sqle) {
         Object [] params = { sqle.getSQLState(), new Integer(sqle.getErrorCode()), sqle.getMessage() };
         Logger.getInstance().log(Logger.WARNING,
                                  getClass().getName(),
                                  methodName,
                                  Messages.MSG_SQL_ERROR,
                                  params);
      }
      // Do not catch anything else. That is unexpected. Just let it percolate
      // up to indicate that a serious error has occurred.
   }
}

package com.ibm.spatial.io;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.Geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base GeometryReader class. The <code>GeometryReader</code> class is the
 * abstract superclass of classes that can read spatial object(s) and build the
 * corresponding {@link Geometry} object(s) from different data sources.
 * 
 * 
 */
public abstract class GeometryReader {

    /**
     * The object to get serialized data out. Must be non-<code>null</code> for
     * anything to be done.
     */
    protected Object f_input = null;

    /**
     * <code>true</code> if the data source can only be read in index order,
     * <code>false</code> if the data source can have arbitrary elements read
     * from it.
     */
    protected boolean f_seekForwardOnly = false;

    /**
     * The lowest valid input index. This may always be 0 for ordered I/O
     * interfaces.
     */
    protected int f_minIndex = 0;

    /**
     * <code>true</code> if a request to abort reading has been received.
     * Read methods should poll this flag by calling {@link #abortFlag}. When
     * it is found to be true, they should then throw a
     * <code>SpatialException</code> with an error code indicating a cancel
     * occurred.
     */
    private boolean f_abort = false;

    /**
     * Base constructor.
     * 
     */
    protected GeometryReader() {
        // The constructor calls reset(), which reaches setInput as overridden by the subclass.
        // That override therefore runs before the subclass's own fields are initialized, and it
        // must accept a null input.
        reset();
    }

    /**
     * Resets any GeometryReader instance fields, i.e. object(s) into which data
     * is serialized, back to their default state (typically <code>null</code>).
     */
    public void reset() {
        // The base setInput leaves f_seekForwardOnly and f_minIndex at their previous values. The
        // abort flag is also left as it was.
        setInput(null, false);
    }

    /**
     * Resets any objects used for cleanup to their default state (typically
     * <code>null</code>).
     */
    public void dispose() {
        // no caches in the base class
    }

    /**
     * Returns the name of the serialization type associated with this reader.
     * 
     * @return A <code>String</code> containing the short name of the
     *         serialization type accepted by this GeometryReader,
     *         <code>""</code> if no such name is known.
     * 
     */
    public String getFormatName() {
        // The empty string stands for "no format name known". Subclasses override this to name
        // their format.
        return "";
    }

    /**
     * Returns the lowest index for which {@link #read} will succeed. The
     * returned value may be greater than zero if the input is a sequential
     * source such as a live stream.
     * 
     * @return the minimum valid index.
     */
    public int getMinIndex() {
        // The base always reports 0 and does not consult f_minIndex. readAll starts from this
        // value, so a subclass whose first readable index is higher must override this.
        return 0;
    }

    /**
     * Returns the number of geometry objects available from the current input
     * source. Note that some or all of the geometry objects may not be a valid
     * input, but the number returned by this method can be used as the upper
     * bound of the range of values that can be used as valid inputs.
     * 
     * @return The number of geometry objects to which this GeometryReader
     *         currently has read access.
     */
    public int getNumGeometries() {
        // The default count is a single geometry. A reader over a multi-geometry source overrides
        // this.
        return 1;
    }

    /**
     * Returns <code>true</code> if it is required to move only forward through
     * the data source; <code>false</code> if one can jump arbitrarily within
     * the data.
     * 
     * @return <code>true</code> if it is only possible to read the current data
     *         source in index order, <code>false</code> if rewinding and/or
     *         random access is allowed.
     */
    public boolean isSeekForwardOnly() {
        return f_seekForwardOnly;
    }

    /**
     * Returns <code>true</code> if the next read operation can be completed
     * without blocking, <code>false</code> if not.
     * 
     * <p>
     * Note that while reading a false value can be taken to guarantee blockage,
     * true does not provide any such guarantee. Blockage still may occur.
     * 
     * @return <code>true</code> if a call to <code>read</code> would not block,
     *         <code>false</code> otherwise.
     * 
     */
    public boolean ready() throws IOException {
        // The base never reports blocking. A false result from an override means the next read
        // will block.
        return true;
    }

    /**
     * Reads the selected geometry.
     * 
     * @param geometryIndex
     *            The index of the geometry to return.
     * @return a <code>Geometry</code> instance corresponding to the input at
     *         position <code>geometryIndex</code>, or <code>null</code> if the
     *         read was interrupted but not completed.
     * @throws IOException
     *             if an I/O error occurs while accessing the inputs the
     *             GeometryReader is configured to read.
     * @throws SpatialException
     *             corresponding to any internal error encountered while reading
     *             the {@link Geometry}. Possible causes include:
     *             <ul>
     *             <li>Out of memory</li>
     *             <li>The input format is not supported by this reader.</li>
     *             <li>The GeometryReader object has been configured not to
     *             read at the selected index. For example
     *             <code>geometryIndex</code> is &lt; {@link #getMinIndex()} and
     *             the input has been configured as seek forward only.</li>
     *             </ul>
     */
    public Geometry read(int geometryIndex) throws IOException, SpatialException {
        // A null adapters array asks read for a default Geometry.
        return read(geometryIndex, null);
    }

    /**
     * Reads the selected geometry using the specified format specific
     * parameters.
     * 
     * @param geometryIndex
     *            The index of the geometry to return.
     * @param adapters
     *            parameters specific to the particular {@link Geometry}
     *            subclass or serialization format. Use <code>null</code> (the
     *            default for {@link #read(int)}) to return a default
     *            {@link Geometry}.
     * @return a <code>Geometry</code> instance corresponding to the input at
     *         position <code>geometryIndex</code>, or <code>null</code> if the
     *         read was interrupted but not completed.
     * @throws IOException
     *             if an I/O error occurs while accessing the inputs the
     *             GeometryReader is configured to read.
     * @throws SpatialException
     *             corresponding to any internal error encountered while reading
     *             the {@link Geometry}. Possible causes include:
     *             <ul>
     *             <li>Out of memory</li>
     *             <li>The input format is not supported by this reader.</li>
     *             <li>The GeometryReader object has been configured not to
     *             read at the selected index. For example
     *             <code>geometryIndex</code> is &lt; {@link #getMinIndex()} and
     *             the input has been configured as seek forward only.</li>
     *             </ul>
     */
    public abstract Geometry read(int geometryIndex, Object[] adapters) throws IOException, SpatialException;

    /**
     * Reads all available geometries beginning with the geometry at input index
     * {@link #getMinIndex()}. If more than one geometry is available, they must
     * be coincident in coordinate space.
     * 
     * @param adapters
     *            a set of adapters to perform format specific read operations,
     *            or <code>null</code> to read with default adaptors.
     * @return an <code>Iterator</code> over the geometries read from the
     *         current configured input.
     * @throws IOException
     *             if an I/O error occurs while reading the input.
     * @throws SpatialException
     *             corresponding to any internal error encountered while reading
     *             the {@link Geometry}. Possible causes include:
     *             <ul>
     *             <li>Out of memory.</li>
     *             <li>The input format is not supported by this reader.</li>
     *             <li>The GeometryReader object has been configured not to
     *             read at the selected index. For example
     *             <code>geometryIndex</code> is &lt; {@link #getMinIndex()} and
     *             the input has been configured as seek forward only.</li>
     *             </ul>
     */
    public Iterator readAll(Object[] adapters) throws IOException, SpatialException {
        // Results are collected eagerly. An exception from any read discards everything gathered
        // so far.
        List geometries = new ArrayList();

        int index = getMinIndex();
        int end = index + getNumGeometries();
        Geometry next = read(index, adapters);
        // The loop ends after getNumGeometries geometries, or earlier when read returns null. A
        // null at the first index gives an empty iterator.
        while (null != next) {
            geometries.add(next);
            index++;
            next = (index < end) ? read(index, adapters) : null;
        }

        return geometries.iterator();
    }

    /**
     * Sets the input <code>Object</code>.
     * 
     * @param input
     *            the <code>Object</code> to use for future decoding.
     * @param seekForwardOnly
     *            if set to <code>true</code>, reads data that occur earlier in
     *            the stream will not be accessible.
     * 
     * @throws IllegalArgumentException
     *             if <code>input</code> is not a suitable input type.
     * @see #getInput
     */
    public void setInput(Object input, boolean seekForwardOnly) {
        if (null != input) {
            // the base class accepts no input; subclasses override this. Any non-null input is
            // rejected here, so in the base class f_input can only ever hold null.
            throw new IllegalArgumentException();
        }
        // Only reached with a null input. This clears the input and leaves the seek settings
        // unchanged.
        f_input = input;
    }

    /**
     * Sets the input <code>Object</code>. A default format-specific value for
     * <code>seekForwardOnly</code> is used.
     * 
     * @see #getInput
     */
    public void setInput(Object input) {
        // Defaults seekForwardOnly to false, which is also the value the IfxSQL reader requires.
        setInput(input, false);
    }

    /**
     * Returns the <code>Object</code> provided as input.
     * 
     * @return an <code>Object</code> instance.
     * 
     * @see #setInput
     */
    public Object getInput() {
        return f_input;
    }

    /**
     * Requests that any current read operation be aborted. The contents of the
     * inputs array will be undefined in this case. These contents should be
     * presumed to be corrupt.
     * 
     */
    public synchronized void abort() {
        // Synchronized so that a flag set from another thread is seen by abortFlag() polling in
        // the reading thread. Nothing in this class clears the flag except clearAbortFlag().
        f_abort = true;
    }

    /**
     * Returns <code>true</code> if the current read operation should be
     * aborted. This method should be polled regularly by
     * <code>GeometryReader</code> objects and if it returns <code>true</code>
     * they should abandon the read operation by throwing a
     * <code>SpatialException</code>. Calling <code>abort()</code> on a
     * <code>GeometryReader</code> sets this flag to <code>true</code>. The
     * presence of this method avoids the need to class by class method
     * synchronization. An example of the polling idiom is presented below:
     * <blockquote><code>
     * ...
     * if (abortFlag()) {
     *    <br>&nbsp break;
     * }
     * ...
     * </code></blockquote>
     * 
     * @return <code>true</code> if the current read operation should be
     *         aborted.
     */
    protected synchronized boolean abortFlag() {
        // Shares the monitor with abort() and clearAbortFlag(), so subclasses poll without
        // synchronizing themselves.
        return f_abort;
    }

    /**
     * Clears the current abort flag. This method should be called by any
     * subclass that is initializing the state of a new read operation (e.g. by
     * calling {@link #setInput}).
     * 
     */
    protected synchronized void clearAbortFlag() {
        // Neither reset() nor setInput calls this. A new read operation sees a stale abort unless
        // the subclass clears it.
        f_abort = false;
    }

    /**
     * Sets up the standard message and throws a SpatialException based on the
     * format of this reader.
     * 
     * @throws SpatialException
     *             A spatial error indicating this operation is not supported by
     *             this format.
     */
    protected void unsupported() throws SpatialException {
        // With no input configured, the missing input is reported as an IllegalStateException
        // before the unsupported error is raised.
        if (null == getInput()) {
            SpatialManager.reportError(new IllegalStateException(), null, null);
        }

        SpatialManager.unsupported();
    }
}

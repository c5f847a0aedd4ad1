package com.ibm.spatial.io;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.Geometry;

import java.io.IOException;

/**
 * Base GeometryWriter class. The <code>GeometryWriter</code> class is the
 * abstract superclass of classes that can write spatial object(s) to different
 * data sources.
 * 
 * <P>
 * When a writer is instantiated, the output is set to <code>null</code> and
 * a default initial <code>String</code> is provided for getFormatName.
 * 
 * 
 */
public abstract class GeometryWriter {

    /**
     * The object to which data should be written. Must be non-<code>null</code>
     * for any work to be done.
     */
    protected Object f_output = null;

    /**
     * <code>true</code> if a request to abort writing has been received.
     * Output methods should poll this flag by calling {@link #abortFlag}. When
     * it is found to be true, they should then throw a
     * <code>SpatialException</code> with an error code indicating a cancel
     * occurred.
     */
    private boolean f_abort = false;

    /**
     * Base constructor.
     * 
     */
    protected GeometryWriter() {
        // As in GeometryReader, this reaches the subclass's setOutput override before that
        // subclass's fields are initialized. The override must accept null.
        reset();
    }

    /**
     * Resets any GeometryWriter instance fields, i.e. object(s) to which data
     * are to be written, back to their default state (typically
     * <code>null</code>).
     */
    public void reset() {
        // null is the one value the base setOutput accepts, so reset cannot throw here.
        setOutput(null);
    }

    /**
     * Resets any objects used for cleanup to their default state (typically
     * <code>null</code>).
     */
    public void dispose() {
        // no caches in the base class
    }

    /**
     * Returns the name of the serialization type associated with this writer.
     * 
     * @return A <code>String</code> containing the short name of the
     *         serialization type accepted by this GeometryWriter,
     *         <code>""</code> if no such name is known.
     * 
     * @throws IOException
     *             if an I/O error occurs while accessing the outputs the
     *             GeometryWriter is configured to write.
     * 
     */
    public String getFormatName() throws IOException {
        // The empty string stands for "no format name known".
        return "";
    }

    /**
     * Appends a new geometry to the current output stream. The stream is
     * expected to be at EOF before this operation and is at EOF afterwards.
     * <br>
     * Geometry objects should be written in the most compact format possible,
     * e.g. Point geometries should be serialized to point objects, not full
     * featured geometry collections.
     * 
     * @param geometry
     *            The {@link Geometry} to write.
     * @param adapters
     *            Format specific adaptors, or <code>null</code> for default
     *            settings.
     * @throws IOException
     *             if an I/O error occurs while accessing the outputs the
     *             GeometryWriter is configured to write.
     * @throws SpatialException
     *             corresponding to any internal error encountered while
     *             converting the {@link Geometry} object to bytes. Possible
     *             causes include:
     *             <ul>
     *             <li>Out of memory.</li>
     *             <li>The <code>Geometry</code> type is not supported by this
     *             writer.</li>
     *             </ul>
     */
    public abstract void write(Geometry geometry, Object[] adapters) throws IOException, SpatialException;

    /**
     * Appends a new geometry to the current output stream. The stream is
     * expected to be at EOF before this operation and is at EOF afterwards.
     * <br>
     * Geometry objects should be written in the most compact format possible,
     * e.g. Point geometries should be serialized to point objects, not full
     * featured geometry collections.
     * 
     * @param geometry
     *            The {@link Geometry} to write.
     * @throws IOException
     *             if an I/O error occurs while accessing the outputs the
     *             GeometryWriter is configured to write.
     * @throws SpatialException
     *             corresponding to any internal error encountered while
     *             converting the {@link Geometry} object to bytes. Possible
     *             causes include:
     *             <ul>
     *             <li>Out of memory.</li>
     *             <li>The <code>Geometry</code> type is not supported by this
     *             writer.</li>
     *             </ul>
     */
    public void write(Geometry geometry) throws IOException, SpatialException {
        // Delegates with null adapters, which selects default settings.
        write(geometry, null);
    }

    /**
     * Checks if insertion of an {@link Geometry} at the specified
     * <code>geometryIndex</code> is supported.
     * 
     * @param geometryIndex
     *            the index in the output stream at which to check for
     *            insertion.
     * @return a <code>boolean</code> indicating if the insertion is legal.
     * @exception IOException
     *                if an I/O error occurs while reading to the writers output
     */
    public boolean canInsert(int geometryIndex) throws IOException {
        // With an output set, the base never allows insertion.
        if (null != getOutput()) {
            return false;
        }
        // With no output, this throws the unchecked IllegalStateException, not the declared
        // IOException. Callers must set an output before asking.
        throw new IllegalStateException();
    }

    /**
     * Inserts a geometry object into the current output file. The
     * <code>geometryIndex</code> value is the index in the file that will be
     * assigned to the inserted geometry. This allows for sequential re-indexing
     * of the entire file.
     * 
     * @param geometryIndex
     *            The <code>int</code> index at which the new geometry is to
     *            appear.
     * @param geometry
     *            The {@link Geometry} to write.
     * @param adapters
     *            Format specific adaptors, or <code>null</code> for default
     *            settings.
     * 
     * @exception IOException
     *                if an I/O error occurs while writing the output.
     * @exception SpatialException
     *                corresponding to any internal error encountered while
     *                converting the {@link Geometry} object to bytes. Possible
     *                causes include:
     *                <ul>
     *                <li>Out of memory.</li>
     *                <li>The <code>Geometry</code> type is not supported by
     *                this writer.</li>
     *                <li>Insertion at the specified <code>geometryIndex</code>
     *                is not supported by the writer.</li>
     *                </ul>
     */
    public void write(int geometryIndex, Geometry geometry, Object[] adapters) throws IOException, SpatialException {
        // Indexed insertion always ends in unsupported() in the base class. Subclasses that return
        // true from canInsert must override this.
        unsupported();
    }

    /**
     * Sets the output object.
     * 
     * @param output
     *            the <code>Object</code> to use for future writing.
     * 
     * @throws IllegalArgumentException
     *             if <code>output</code> is not a suitable output type.
     * @see #getOutput
     */
    public void setOutput(Object output) {
        // the base class accepts no output; subclasses override this
        if (null != output) {
            // Any non-null output is rejected, so in the base class f_output can only ever hold
            // null.
            throw new IllegalArgumentException();
        }
        // Does not clear the abort flag. Subclasses starting a new write call clearAbortFlag()
        // themselves.
        f_output = output;
    }

    /**
     * Returns the <code>Object</code> provided as output.
     * 
     * @return an <code>Object</code> instance.
     * 
     */
    public Object getOutput() {
        return f_output;
    }

    /**
     * Requests that any current write operation be aborted. The contents of the
     * outputs array will be undefined in this case. These contents should be
     * presumed to be corrupt.
     * 
     */
    public synchronized void abort() {
        // Synchronized so the writing thread's abortFlag() poll sees the request.
        f_abort = true;
    }

    /**
     * Returns <code>true</code> if the current write operation should be
     * aborted. This method should be polled regularly by
     * <code>GeometryWriter</code> objects and if it returns <code>true</code>
     * they should abandon the write operation by throwing a
     * <code>SpatialException</code>. Calling <code>abort()</code> on a
     * <code>GeometryWriter</code> sets this flag to <code>true</code>. The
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
     * @return <code>true</code> if the current write operation should be
     *         aborted.
     */
    protected synchronized boolean abortFlag() {
        // Shares the monitor with abort() and clearAbortFlag(), so subclasses need no extra
        // locking to poll.
        return f_abort;
    }

    /**
     * Clears the current abort flag. This method should be called by any
     * subclass that is initializing the state of a new write operation (e.g. by
     * calling {@link #setOutput}).
     * 
     */
    protected synchronized void clearAbortFlag() {
        f_abort = false;
    }

    /**
     * Sets up the standard message and throws a SpatialException based on the
     * format of this writer.
     * 
     * @throws SpatialException
     *             A spatial error indicating this operation is not supported by
     *             this format.
     */
    protected void unsupported() throws SpatialException {
        // With no output configured, that state is reported as an IllegalStateException ahead of
        // the unsupported error.
        if (null == getOutput()) {
            SpatialManager.reportError(new IllegalStateException(), null, null);
        }

        SpatialManager.unsupported();
    }
}

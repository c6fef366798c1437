/*
 * Stores files under a root directory, each keyed by a numeric id from a time-based counter. Each
 * file goes to a nested path with one directory level per digit of its id, next to a properties
 * file that records the original filename and the id. The constructor prepares and checks the
 * root, and store writes the data and then the properties. exists, delete and getPersistentFile
 * rebuild the same path from an id, and getPersistentFile returns a DatastoreFile, which reads
 * that properties file back.
 */
package de.velribex.commons.io.datastore;

import de.velribex.commons.io.FileUtils;
import de.velribex.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Datastore
{
    private File    directory  = null;
    /**
     * The counter starts at construction time, so an id issued in that same millisecond comes out
     * one above it.
     */
    private long    lastNewId  = System.currentTimeMillis ();

    private Datastore() { }

    public Datastore( final File dir ) throws IOException, IllegalArgumentException
    {
        directory = dir;

        if ( directory == null )
        {
            throw new IllegalArgumentException("argument for store directory must not be null");
        }

        if ( !directory.exists () )
        {

            // Creates the root and any missing parents; a path that is still not a directory
            // afterwards, including one that could not be created, is rejected by the check below.
            directory.mkdirs();
            directory.mkdir ();

        }

        if ( !directory.isDirectory() )
        {
            throw new IllegalArgumentException("argument for store directory '"+ directory +"' points to a file");
        }

        // Do some checks to see if the directory is ok

        if ( false == directory.canWrite () )
        {
            throw new IOException("store directory '"+ directory +"' is not writable");
        }
    }

    public boolean exists( final long id ) throws DatastoreException
    {
        // Only the data file is tested; a properties file left on its own does not count as an
        // entry.
        final String mappedDirectory = getMappedDirectory( id );
        final File dir = new File( directory, mappedDirectory );
        final File dataFile = new File( dir, ""+id );

        return dataFile.exists();
    }

    public void delete( final long id ) throws DatastoreException
    {
        final String mappedDirectory = getMappedDirectory( id );
        final File   dir = new File( directory, mappedDirectory );
        final File dataFile = new File( dir, ""+id );
        // Paths are derived exactly as in store, so an id removes both its data file and its
        // properties sibling.
        final File propFile = new File( dir, dataFile.getName() + ".properties" );

        FileUtils.delete( dataFile );
        FileUtils.delete( propFile );
    }

    public DatastoreFile getPersistentFile( final long fileId )
    {
        // Negative ids, including DatastoreFile.ID_UNDEFINED (-1), yield null without touching the
        // disk.
        if ( fileId <= -1 )
        {
            return null;
        }

        final String mappedDirectory = getMappedDirectory( fileId );
        final File   dir = new File( directory, mappedDirectory );
        final File dataFile = new File( dir, ""+fileId );

        if ( dataFile.exists() )
        {
            return new DatastoreFile( dataFile );
        }
        else
        {
            return null;
        }
    }

    public long store( final File inputFile ) throws DatastoreException
    {
        // The id is drawn before any file work, so a failed store still uses up an id.
        long id = getNewId();

        final String mappedDirectory = getMappedDirectory( id );
        final File   dir = new File( directory, mappedDirectory );
        final File dataFile = new File( dir, ""+ id );
        final File propFile = new File( dir, dataFile.getName() + ".properties" );

        // Only this id's own branch is created, e.g. root/1/2/3/4 for id 1234.
        if ( false == dir.exists() )
        {
            dir.mkdirs();
            dir.mkdir();
        }

        FileOutputStream fos = null;
        FileInputStream  fis = null;

        try
        {
            fis = new FileInputStream( inputFile );

            // Data is written before properties; on any exception both files are deleted and the
            // error is wrapped in DatastoreException, so no half-written entry stays behind.
            FileUtils.save( fis, dataFile );

            //
            // save properties
            //
            final Properties props = new Properties();

            props.put( DatastoreFile.FILENAME_KEY, inputFile.getName() );
            props.put( DatastoreFile.FILEID_KEY, ""+ id );

            fos = new FileOutputStream( propFile, false );
            props.store( fos, null );

        }
        catch ( Exception e )
        {
            IOUtils.close( fos );
            IOUtils.close( fis );

            FileUtils.delete( dataFile );
            FileUtils.delete( propFile );

            throw new DatastoreException( e );
        }
        finally
        {
            IOUtils.close( fos );
        }

        return id;
    }

    /**
     * The caller's stream is closed here on success and on failure, and filename is recorded as
     * given.
     */
    public long store( final InputStream is, final String filename ) throws DatastoreException
    {
        long id = getNewId();

        final String mappedDirectory = getMappedDirectory( id );
        final File   dir = new File( directory, mappedDirectory );
        final File dataFile = new File( dir, ""+ id );
        final File propFile = new File( dir, dataFile.getName() + ".properties" );

        if ( false == dir.exists() )
        {
            dir.mkdirs();
            dir.mkdir();
        }

        FileOutputStream fos  = null;

        try
        {
            FileUtils.save( is, dataFile );

            //
            // save properties
            //
            final Properties props = new Properties();

            props.put( DatastoreFile.FILENAME_KEY, filename );
            props.put( DatastoreFile.FILEID_KEY, ""+ id );

            fos = new FileOutputStream( propFile, false );
            props.store( fos, null );
        }
        catch ( Exception e )
        {
            IOUtils.close( fos );
            IOUtils.close( is );

            FileUtils.delete( dataFile );
            FileUtils.delete( propFile );

            throw new DatastoreException( e );
        }
        finally
        {
            IOUtils.close( fos );
            IOUtils.close( is );
        }

        return id;
    }

    /**
     *  Generates a new unique storage id based on the current time, always
     *  greater than the previously generated one
     */
    private final synchronized long getNewId()
    {
        // If the clock has not passed the last id (same millisecond or clock set back) the last id
        // is bumped instead, e.g. last 1000 and clock 1000 give 1001; synchronized so concurrent
        // stores on one instance get distinct ids.
        long id = System.currentTimeMillis ();

        if ( id <= lastNewId )
        {
            id = ++lastNewId;
        }

        return lastNewId = id;
    }

    private static final String getMappedDirectory( final long value )
    {
        // One path segment per decimal character, e.g. 1234 becomes "/1/2/3/4", so each directory
        // level branches on a single digit; a negative value starts with a "/-" segment.
        final String str = ""+ value;

        final StringBuffer buf = new StringBuffer();

        for ( int i = 0; i < str.length(); i++ )
        {
            buf.append( '/' );
            buf.append( str.charAt( i )  );
        }

        return buf.toString();
    }
}

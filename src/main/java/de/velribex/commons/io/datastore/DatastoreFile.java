/*
 * Wraps one stored data file and the properties read from its sibling "<name>.properties",
 * exposing the recorded original filename and id plus the file's size, raw or in binary units. The
 * properties are loaded once, in the constructor, and stay empty if that file is absent or cannot
 * be read.
 */
package de.velribex.commons.io.datastore;

import de.velribex.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Properties;

public class DatastoreFile
{
    public static final String FILENAME_KEY    = "original.filename";
    public static final String FILEID_KEY      = "file.id";

    public static final long ID_UNDEFINED      = -1;

    private File file                         = null;
    private Properties properties             = new Properties ();

    private DatastoreFile() { }

    public DatastoreFile( final File file )
    {
        this.file = file.getAbsoluteFile ();

        final File propFile = new File( file.getAbsolutePath() + ".properties" );

        FileInputStream fis = null;

        if ( propFile.exists() )
        {
            try
            {
                fis = new FileInputStream( propFile );
                this.properties.load( fis );
            }
            catch ( Exception e )
            {
                // A load failure is only printed; the object stays usable, with getFilename
                // returning null and getFileId returning ID_UNDEFINED.
                e.printStackTrace();
            }
            finally
            {
                IOUtils.close( fis );
            }
        }
    }

    public File getFile()
    {
        return this.file;
    }

    public Properties getProperties()
    {
        return this.properties;
    }

    public String getFilename()
    {
        return this.properties.getProperty( FILENAME_KEY );
    }

    public long getFileId()
    {
        final String str = this.properties.getProperty( FILEID_KEY );

        if ( str == null )
        {
            return ID_UNDEFINED;
        }

        // A stored value that is not a valid long throws NumberFormatException here.
        return Long.parseLong( str );
    }

    public long getFileSize()
    {
        return getFile ().length ();
    }

    public String getFormattedFileSize()
    {
        // Each unit is 1024 times the previous one, e.g. 1536 bytes gives "1.5KB" and 3221225472
        // gives "3GB".
        final long kb_unit = 1024;
        final long mb_unit = (kb_unit*kb_unit);
        final long gb_unit = (mb_unit*kb_unit);

        final long size = getFile ().length ();

        if ( size >= gb_unit )
        {
            final double val = ((double)size / gb_unit);
            // DecimalFormat uses the default locale, so decimal and grouping separators vary; at
            // most two fraction digits are shown, with trailing zeros dropped.
            final DecimalFormat format = new DecimalFormat ();
            format.setMaximumFractionDigits( 2 );

            return format.format( val ) +"GB";
        }
        else if ( size >= mb_unit )
        {
            final double val = ((double)size / mb_unit);
            final DecimalFormat format = new DecimalFormat ();
            format.setMaximumFractionDigits( 2 );

            return format.format( val ) +"MB";
        }
        else if ( size >= kb_unit )
        {
            final double val = ((double)size / kb_unit);
            final DecimalFormat format = new DecimalFormat ();
            format.setMaximumFractionDigits( 2 );

            return format.format( val ) +"KB";
        }
        else
        {
            // Below 1024 the raw count is shown with no space, e.g. "512bytes".
            return size +"bytes";
        }
    }

}

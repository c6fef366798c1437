/*
 * Command-line tool that rewrites text files so every line ends with a single '\n', optionally
 * dropping trailing blanks on each line and keeping a ".bck" copy of the original. Given a
 * directory, it walks it recursively and handles only .jsp, .java, .html and .htm files. main
 * parses flags, checks the path and calls stripCRLF, and the static verbose flag set there
 * controls progress output for every call.
 */
package de.velribex.commons.text;

import de.velribex.commons.io.FileUtils;
import de.velribex.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StripCRLF
{
    private static boolean verbose = false;

    /**
     * Scans from the end for the last character that is not space, tab, CR or LF and cuts just
     * after it; a line made only of those characters becomes "".
     */
    private String trimTrailingWS(String str)
    {
        for (int i = str.length() - 1; i >= 0; i--)
        {
            final char ch = str.charAt(i);

            if ((ch != '\n') && (ch != '\t') && (ch != '\r') && (ch != ' '))
            {
                return str.substring(0, i + 1);
            }
        }

        return "";
    }

    public void stripCRLF( final File inputFile, final boolean createBackup, final boolean stripWhitespace ) throws IOException
    {
        if ( inputFile.isDirectory() )
        {
            File list[] = null;

            // Files of each suffix are processed in turn, then each subdirectory is recursed into
            // with the same flags; a null listing is treated as empty.
            list = FileUtils.listFilesBySuffix( inputFile, ".jsp" );
            for ( int i = 0; (list != null) && (i < list.length); i++ )
            {
                stripCRLF( list[ i ], createBackup, stripWhitespace );
            }

            list = FileUtils.listFilesBySuffix( inputFile, ".java" );
            for ( int i = 0; (list != null) && (i < list.length); i++ )
            {
                stripCRLF( list[ i ], createBackup, stripWhitespace );
            }

            list = FileUtils.listFilesBySuffix( inputFile, ".html" );
            for ( int i = 0; (list != null) && (i < list.length); i++ )
            {
                stripCRLF( list[ i ], createBackup, stripWhitespace );
            }

            list = FileUtils.listFilesBySuffix( inputFile, ".htm" );
            for ( int i = 0; (list != null) && (i < list.length); i++ )
            {
                stripCRLF( list[ i ], createBackup, stripWhitespace );
            }

            list = FileUtils.getSubDirectoris( inputFile );
            for ( int i = 0; (list != null) && (i < list.length); i++ )
            {
                stripCRLF( list[ i ], createBackup, stripWhitespace );
            }

            return;
        }

        if ( verbose )
        {
            System.out.println("Processing file: "+ inputFile);
        }

        BufferedReader reader = null;

        final StringBuffer contentBuffer = new StringBuffer();

        try
        {
            String line = null;

            reader = new BufferedReader( new FileReader( inputFile ) );

            // readLine splits on "\n", "\r" or "\r\n" and drops the terminator, so appending '\n'
            // below turns every ending into Unix form and leaves the rewritten file ending in a
            // newline even if the original did not.
            while ( (line = reader.readLine ()) != null )
            {
                if ( stripWhitespace )
                {
                    // Remove any trailing whitespace
                    line = trimTrailingWS( line );
                }

                contentBuffer.append( line );
                // Append a unix line-break
                contentBuffer.append( '\n' );
            }
        }
        finally
        {
            IOUtils.close( reader );
        }

        if ( createBackup )
        {
            // Taken after reading but before the rewrite, so it holds the unmodified content, e.g.
            // Foo.java is copied to Foo.java.bck in the same directory.
            final File backupFile = new File( inputFile.getParentFile(), inputFile.getName() +".bck" );

            if ( verbose )
            {
                System.out.println(  "    creating backup file '"+ backupFile +"'" );
            }

            FileUtils.copyFile( inputFile, backupFile );
        }

        // An empty file gives an empty buffer and is left as it is.
        if ( contentBuffer.length() > 0 )
        {
            FileUtils.save( inputFile, contentBuffer, true );
        }
    }

    public static void main(String[] args)
    {
        boolean stripWhitespace = false;
        boolean createBackup = false;

        File inputFile = null;

        // Flags may come in any order; any other argument is taken as the input path, and the last
        // such argument wins.
        for ( int i = 0; i < args.length; i++ )
        {
            if ( "-stripws".equals( args[ i ] ) )
            {
                stripWhitespace = true;
            }
            else if ( "-backup".equals( args[ i ] ) )
            {
                createBackup = true;
            }
            else if ( "-verbose".equals( args[ i ] ) )
            {
                verbose = true;
            }
            else
            {
                inputFile = new File( args[ i ] );
            }
        }

        if ( inputFile == null )
        {
            System.out.println("No input file specified.");
            // Exits with status 0 both when no path is given and when the path does not exist.
            System.exit( 0 );
        }
        if ( !inputFile.exists() )
        {
            System.out.println("Input file '"+ inputFile +"' does not exist.");
            System.exit( 0 );
        }

        if ( verbose )
        {
            System.out.println("Input file '"+ inputFile +"' ...");
        }

        try
        {
            new StripCRLF().stripCRLF( inputFile, createBackup, stripWhitespace );
        }
        catch ( Exception e )
        {
            // An IOException from any one file ends the whole run, including the rest of a
            // directory walk, and is only printed here.
            e.printStackTrace ();
        }
    }
}

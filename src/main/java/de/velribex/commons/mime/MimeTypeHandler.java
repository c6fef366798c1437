/*
 * Looks up a MimeType for a filename or File by testing the lowercased, trimmed name against a
 * fixed table of extensions. It returns one shared unknown entry when nothing matches or the input
 * is null.
 */
package de.velribex.commons.mime;

import java.io.File;

/*
 *  Maps file extensions to a list of well known mimetypes
 */
public class MimeTypeHandler
{
    /**
     * Searched in order and the first suffix match wins; each extension includes its leading dot,
     * so "report.pdf" matches but a bare "pdf" does not.
     */
    private static MimeType mimeTypes[] = new MimeType[] {
        new MimeType(".exe", "application/octet-stream", "Microsoft Windows Executable"),
        new MimeType(".gz", "application/x-gzip", "Gnu Zip Archive"),
        new MimeType(".zip", "application/zip", "Zip Archive"),
        new MimeType(".ps", "application/postscript", "Adobe Postscript"),
        new MimeType(".ppt", "application/vnd.ms-powerpoint", "Microsoft Powerpoint"),
        new MimeType(".xls", "application/vnd.ms-excel", "Microsoft Excel"),
        new MimeType(".rtf", "application/rtf", "Rich Text Format"),
        new MimeType(".pdf", "application/pdf", "Portable Document Format"),
        new MimeType(".doc", "application/msword", "Microsoft Office"),
        new MimeType(".gif", "image/gif", "Graphics Interchange Format"),
        new MimeType(".jpg", "image/jpeg", "Joint Photographic Experts Group Graphic"),
        new MimeType(".jpeg", "image/jpeg", "Joint Photographic Experts Group Graphic"),      //  compatible mimetype
        new MimeType(".bmp", "image/bitmap", "Bit Map Picture"),
        new MimeType(".png", "image/x-png", "Portable Network Graphics"),

        new MimeType(".html", "text/html", "Hypertext Markup Language"),

        new MimeType(".htm", "text/html", "Hypertext Markup Language"),
        new MimeType(".txt", "text/plain", "ASCII"),
        new MimeType(".xml", "text/xml", "Extensible Markup Language")
    };

    /**
     * Kept out of the table, since its empty extension would match every filename.
     */
    private static MimeType UNKNOWN_MIMETYPE = new MimeType( "", "application/unknown", "Unknown file format" );

    private MimeTypeHandler() { }

    public static final MimeType getMimeType( final String filename )
    {
        if ( filename == null )
        {
            // Return the mimetype for an unknown file
            return UNKNOWN_MIMETYPE;
        }

        // Normalize the filename
        final String normalizedFilename = filename.toLowerCase().trim();

        // Linear scan; e.g. "Photo.JPEG " normalizes to "photo.jpeg", which fails ".jpg" and
        // matches ".jpeg", and "archive.tar.gz" matches ".gz".
        for ( int i = 0; i < mimeTypes.length; i++ )
        {
            if ( normalizedFilename.endsWith( mimeTypes[i].getExtension() ) )
            {
                return mimeTypes[i];
            }
        }

        // Return the mimetype for an unknown file
        return UNKNOWN_MIMETYPE;
    }

    public static final MimeType getMimeType( final File file )
    {
        if ( file == null )
        {
            // Return the mimetype for an unknown file
            return UNKNOWN_MIMETYPE;
        }
        // Only the last path element is tested, so dots in parent directory names cannot affect
        // the result.
        return getMimeType( file.getName() );
    }
}

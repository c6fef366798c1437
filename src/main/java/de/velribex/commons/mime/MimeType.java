/*
 * Holds one file extension, its mime type string and a readable description, serving as the
 * entries of MimeTypeHandler's lookup table.
 */
package de.velribex.commons.mime;

public class MimeType
{
    String extension = "";
    String mimeType  = "application/unknown";
    String description = "";

    private MimeType() { }

    public MimeType( final String extension, final String mimeType, final String description )
    {
        // Lowercased so that suffix matching against a lowercased filename ignores case; a null
        // extension throws NullPointerException here.
        this.extension = extension.toLowerCase();
        this.mimeType = mimeType;
        this.description = description;
    }

    public String getExtension()
    {
        return this.extension;
    }

    public String getMimeType()
    {
        return this.mimeType;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();

        buffer.append( "extension = " );
        buffer.append( getExtension() );
        buffer.append( ", mimeType = " );
        buffer.append( getMimeType() );
        buffer.append( ", description = " );
        buffer.append( getDescription() );

        return buffer.toString();
    }
}

/*
 * Checks MimeTypeHandler lookups: the extension matches in any case, the File overload goes by the
 * file's name, and unknown extensions and null input both map to "application/unknown" rather than
 * failing.
 */
package de.velribex.commons.mime;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class MimeTypeHandlerTest
{
    @Test
    public void mapsKnownExtensionsInAnyCaseAndUnknownOnes()
    {
        assertEquals("application/pdf", MimeTypeHandler.getMimeType("X.PDF").getMimeType());
        assertEquals("text/html", MimeTypeHandler.getMimeType(new File("dir", "page.html")).getMimeType());
        assertEquals("application/unknown", MimeTypeHandler.getMimeType("data.xyz").getMimeType());
        assertEquals("application/unknown", MimeTypeHandler.getMimeType((String) null).getMimeType());
        assertEquals("application/unknown", MimeTypeHandler.getMimeType((File) null).getMimeType());
    }
}

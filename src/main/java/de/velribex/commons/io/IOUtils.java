package de.velribex.commons.io;

import java.io.Closeable;
import java.io.IOException;

final public class IOUtils
{
    /**
     * Private, so this holder of static helpers cannot be instantiated.
     */
    private IOUtils()
    {
        super();
    }

    /**
     * schließt einen Stream oder Reader; <code>null</code> wird übergangen,
     * ein Fehler beim Schließen wird ignoriert
     *
     * @param c zu schließender Stream oder Reader, darf <code>null</code> sein
     */
    public static void close(Closeable c)
    {
        if (c == null)
        {
            return;
        }
        try
        {
            c.close();
        }
        catch (IOException e)
        {
            // beim Schließen gibt es nichts mehr zu retten
        }
    }
}

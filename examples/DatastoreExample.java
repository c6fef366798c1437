import de.velribex.commons.io.datastore.Datastore;
import de.velribex.commons.io.datastore.DatastoreFile;
import de.velribex.commons.mime.MimeTypeHandler;

import java.io.File;

/**
 * Stores each FILE in the datastore at STOREDIR and prints what the store
 * gives back for it.
 *
 * java -cp target/classes examples/DatastoreExample.java STOREDIR FILE...
 */
public class DatastoreExample
{
    public static void main(String[] args) throws Exception
    {
        // args[0] is the store directory; every later argument is a file to store.
        final Datastore store = new Datastore(new File(args[0]));

        for (int i = 1; i < args.length; i++)
        {
            final long id = store.store(new File(args[i]));
            // The id returned by store() is the only key for looking the entry up again.
            final DatastoreFile file = store.getPersistentFile(id);

            System.out.println(id + "  " + file.getFilename() + "  " + file.getFormattedFileSize() + "  "
                + MimeTypeHandler.getMimeType(file.getFilename()).getMimeType());
        }
    }
}

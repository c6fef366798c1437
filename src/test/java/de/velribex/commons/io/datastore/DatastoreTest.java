/*
 * Checks the Datastore round trip: files stored from a File or from a stream receive ids, are
 * found again by id with their name and content, and disappear one at a time on delete. It also
 * checks that failures carry their cause, that a plain file is refused as store directory, and how
 * DatastoreFile prints sizes.
 */
package de.velribex.commons.io.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.velribex.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatastoreTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storesLooksUpAndDeletesFiles() throws Exception
    {
        // The store directory does not exist yet when the Datastore is built on it.
        final Datastore store = new Datastore(new File(tmp.getRoot(), "store"));
        final File input = tmp.newFile("notes.txt");
        FileUtils.save(input, "some notes", true);

        final long first = store.store(input);
        final long second = store.store(new ByteArrayInputStream("stream".getBytes()), "stream.bin");
        // A later store call yields a larger id.
        assertTrue(second > first);

        final DatastoreFile firstFile = store.getPersistentFile(first);
        assertEquals("notes.txt", firstFile.getFilename());
        assertEquals(first, firstFile.getFileId());
        assertEquals("some notes", FileUtils.getFileAsString(firstFile.getFile()));
        final DatastoreFile secondFile = store.getPersistentFile(second);
        assertEquals("stream.bin", secondFile.getFilename());
        assertEquals(second, secondFile.getFileId());
        assertEquals("stream", FileUtils.getFileAsString(secondFile.getFile()));

        assertTrue(store.exists(first));
        store.delete(first);
        assertFalse(store.exists(first));
        // After delete, exists turns false and getPersistentFile returns null instead of throwing,
        // while the other entry is untouched.
        assertNull(store.getPersistentFile(first));
        assertTrue(store.exists(second));
    }

    @Test
    public void reportsFailuresWithTheirCause() throws Exception
    {
        final Datastore store = new Datastore(tmp.newFolder("store"));
        try
        {
            store.store(new File(tmp.getRoot(), "missing.txt"));
            fail("stored a missing file");
        }
        catch (DatastoreException e)
        {
            // The missing input surfaces as a DatastoreException wrapping the
            // FileNotFoundException.
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }

        try
        {
            // An existing regular file as store root is refused with IllegalArgumentException.
            new Datastore(tmp.newFile("plain.txt"));
            fail("took a file as store directory");
        }
        catch (IllegalArgumentException e)
        {
            // erwartet
        }
    }

    @Test
    public void formatsFileSizes() throws Exception
    {
        final File small = tmp.newFile("small");
        FileUtils.save(small, new byte[10], true);
        // Sizes print as a whole number joined to the unit with no space: 10 bytes give "10bytes"
        // and 2048 bytes give "2KB".
        assertEquals("10bytes", new DatastoreFile(small).getFormattedFileSize());

        final File twoKb = tmp.newFile("twoKb");
        FileUtils.save(twoKb, new byte[2048], true);
        assertEquals("2KB", new DatastoreFile(twoKb).getFormattedFileSize());
    }
}

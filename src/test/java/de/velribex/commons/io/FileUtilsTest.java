/*
 * Exercises FileUtils against a JUnit temporary folder. It covers whole-file saving and reading as
 * text, bytes and properties; the refusals for overwrite, empty content and empty or missing
 * input; suffix and prefix listings; recursive delete and move; and copying of files and trees.
 * Most fixtures come from file(), which writes each file's own relative name as its content, so a
 * later read can be checked against the path the file was made under. Listings pass through
 * names(), so assertions do not hang on listing order.
 */
package de.velribex.commons.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    /**
     * Gives each test a fresh root directory, so tests share no files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a file under the temporary root with its relative name as content, making missing
     * parent directories first; e.g. file("in/sub/b.txt") creates in/sub and writes the text
     * "in/sub/b.txt".
     */
    private File file(String name) throws IOException
    {
        final File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        FileUtils.save(f, name, true);
        return f;
    }

    /**
     * Returns the bare names sorted, since the order of a directory listing is not fixed.
     */
    private static String[] names(File[] files)
    {
        final String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++)
        {
            names[i] = files[i].getName();
        }
        Arrays.sort(names);
        return names;
    }

    @Test
    public void savesAndReadsWholeFiles() throws Exception
    {
        final File text = new File(tmp.getRoot(), "text.txt");
        FileUtils.save(text, "hello", false);
        assertEquals("hello", FileUtils.getFileAsString(text));

        FileUtils.save(text, new StringBuffer("buffer"), true);
        assertEquals("buffer", FileUtils.getFileAsStringBuffer(text).toString());

        // mehr Bytes als Zeichen in UTF-8
        FileUtils.save(text, "grüße", true);
        // The expected value is the literal encoded with getBytes() and decoded again in the
        // platform default charset, so this is a round trip of characters that take two bytes each
        // in UTF-8.
        assertEquals(new String("grüße".getBytes()), FileUtils.getFileAsStringBuffer(text).toString());

        final File data = new File(tmp.getRoot(), "data.bin");
        FileUtils.save(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), data);
        assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtils.getFileAsByteArray(data));

        final File props = new File(tmp.getRoot(), "a.properties");
        FileUtils.save(props, "key = value\n", false);
        final Properties p = FileUtils.loadProperties(props);
        assertEquals("value", p.getProperty("key"));
    }

    @Test
    public void saveRefusesOverwriteAndEmptyContent() throws Exception
    {
        final File f = file("keep.txt");
        try
        {
            // With overwrite false, an existing file makes save throw IOException, and the catch
            // block checks the old content survived.
            FileUtils.save(f, "other", false);
            fail("overwrote a file");
        }
        catch (IOException e)
        {
            assertEquals("keep.txt", FileUtils.getFileAsString(f));
        }

        try
        {
            // Empty content is rejected with IllegalArgumentException even when overwriting is
            // allowed.
            FileUtils.save(f, new byte[0], true);
            fail("saved empty content");
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("keep.txt", FileUtils.getFileAsString(f));
        }
    }

    @Test
    public void readingEmptyOrMissingFileFails() throws Exception
    {
        // A zero-byte file and an absent one must both make getFileAsByteArray throw IOException.
        final File[] files = { tmp.newFile("empty"), new File(tmp.getRoot(), "missing") };
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                FileUtils.getFileAsByteArray(files[i]);
                fail("read " + files[i]);
            }
            catch (IOException e)
            {
                // erwartet
            }
        }
    }

    @Test
    public void listsFilesAndSubDirectories() throws Exception
    {
        file("a.java");
        file("b.java");
        file("pre_c.txt");
        tmp.newFolder("sub");

        assertArrayEquals(new String[] { "a.java", "b.java" }, names(FileUtils.listFilesBySuffix(tmp.getRoot(), ".java")));
        assertArrayEquals(new String[] { "pre_c.txt" }, names(FileUtils.listFilesByPrefix(tmp.getRoot(), "pre_")));
        assertArrayEquals(new String[] { "sub" }, names(FileUtils.getSubDirectoris(tmp.getRoot())));

        // For a directory that does not exist, the listing methods return null rather than an
        // empty array.
        final File missing = new File(tmp.getRoot(), "missing");
        assertNull(FileUtils.listFilesBySuffix(missing, ".java"));
        assertNull(FileUtils.listFilesByPrefix(missing, "pre_"));
        assertNull(FileUtils.getSubDirectoris(missing));
    }

    @Test
    public void deletesAndMovesFiles() throws Exception
    {
        final File tree = tmp.newFolder("tree");
        file("tree/a/b/c.txt");
        file("tree/d.txt");
        final File outside = file("outside/keep.txt");
        // The link inside the tree points at a directory outside it; after deleteDirectory the
        // outside file still exists, so deletion removes the link without descending through it.
        Files.createSymbolicLink(new File(tree, "link").toPath(), outside.getParentFile().toPath());
        assertTrue(FileUtils.deleteDirectory(tree));
        assertFalse(tree.exists());
        assertTrue(outside.exists());

        final File content = tmp.newFolder("content");
        file("content/x/y.txt");
        file("content/z.txt");
        assertTrue(FileUtils.deleteDirectoryContent(content));
        assertEquals(0, content.list().length);

        final File src = tmp.newFolder("src");
        final File dest = tmp.newFolder("dest");
        file("src/old_1.txt");
        file("src/new_1.txt");
        file("src/new_2.txt");
        // Deleting old_ and then moving new_ must leave src empty, with both new_ files arriving
        // in dest.
        assertTrue(FileUtils.deleteFilesByPrefix(src, "old_"));
        assertTrue(FileUtils.moveFilesByPrefix(src, dest, "new_"));
        assertEquals(0, src.list().length);
        assertArrayEquals(new String[] { "new_1.txt", "new_2.txt" }, names(dest.listFiles()));

        final File empty = tmp.newFile("empty");
        final File full = file("full");
        // Only the zero-byte file is removed; the one holding its name as content stays.
        FileUtils.deleteZeroByteFile(empty);
        FileUtils.deleteZeroByteFile(full);
        assertFalse(empty.exists());
        assertTrue(full.exists());
        assertTrue(FileUtils.delete(full));
        assertFalse(full.exists());
    }

    @Test
    public void copiesFilesAndTrees() throws Exception
    {
        final File source = file("in/a.txt");
        file("in/sub/b.txt");

        final File copy = new File(tmp.getRoot(), "copy.txt");
        FileUtils.copyFile(source, copy);
        assertEquals("in/a.txt", FileUtils.getFileAsString(copy));

        final File dir = tmp.newFolder("dir");
        // When the target is an existing directory, the file lands inside it under its own name.
        FileUtils.copyFile(source, dir);
        assertEquals("in/a.txt", FileUtils.getFileAsString(new File(dir, "a.txt")));

        final File out = new File(tmp.getRoot(), "out");
        // Copying a directory to a missing path recreates the whole tree, sub-directories
        // included.
        FileUtils.copyFile(source.getParentFile(), out);
        assertEquals("in/a.txt", FileUtils.getFileAsString(new File(out, "a.txt")));
        assertEquals("in/sub/b.txt", FileUtils.getFileAsString(new File(out, "sub/b.txt")));

        try
        {
            // Copying a file into its own parent directory would target the source itself;
            // copyFile must throw IOException and leave the source content intact.
            FileUtils.copyFile(source, source.getParentFile());
            fail("copied a file onto itself");
        }
        catch (IOException e)
        {
            assertEquals("in/a.txt", FileUtils.getFileAsString(source));
        }
    }
}

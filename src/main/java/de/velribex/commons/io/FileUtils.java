package de.velribex.commons.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

/**
 * Static helpers only; the private constructor prevents instances.
 */
final public class FileUtils
{
    private FileUtils()
    {
        super();
    }

    /**
     * Writes everything remaining in input into f, replacing any existing content. The input
     * stream is not closed here, so the caller still owns it.
     */
    public static void save(InputStream input, File f) throws IOException
    {
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(f, false);

            byte[] buffer = new byte[BUFFERSIZE];
            int n = 0;
            // read may return fewer bytes than requested, so only n bytes are written each pass;
            // -1 marks the end of the stream.
            while ((n = input.read(buffer, 0, BUFFERSIZE)) != -1)
            {
                fos.write(buffer, 0, n);
            }
        }
        finally
        {
            // Runs even when the copy throws, in which case a partly written file stays behind.
            IOUtils.close(fos);
        }
    }

    /**
     * Properties.load(InputStream) decodes the file as ISO 8859-1. A missing file surfaces as the
     * IOException from FileInputStream.
     */
    public static Properties loadProperties(File f) throws IOException
    {
        Properties prop = new Properties();

        FileInputStream in = null;
        try
        {
            in = new FileInputStream(f);
            prop.load(in);
        }
        finally
        {
            IOUtils.close(in);
        }
        return prop;
    }

    /**
     * Löscht alle Dateien in einem Verzeichnis, welcher mit dem übergebenen Präfix
     * beginnen.
     * @param sourceDir zu durchsuchendes Verzeichnis
     * @param prefix zu Filternde Dateinamen. Es werden nicht mehrere Präfixe unterstützt.
     * @throws IllegalArgumentException
     * @throws IOException
     */
    final public static boolean deleteFilesByPrefix(File sourceDir, String prefix) throws IllegalArgumentException,
            IOException
    {
        // An empty prefix is rejected because every name starts with "", which would empty the
        // whole directory.
        if ((prefix == null) || (prefix.length() == 0))
        {
            throw new IllegalArgumentException("prefix must not be null or empty");
        }

        if (sourceDir == null)
        {
            throw new IllegalArgumentException("source dir must not be null");
        }

        if (!sourceDir.exists())
        {
            throw new IOException("directory does not exist: " + sourceDir);
        }

        if (!sourceDir.isDirectory())
        {
            throw new IllegalArgumentException("filename points to a file: " + sourceDir);
        }

        boolean res = true;
        final File[] files = sourceDir.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getName().startsWith(prefix))
            {
                // A symbolic link to a directory is deleted as a link and not followed, so content
                // outside sourceDir is kept.
                if (files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath()))
                {
                    // Results are combined with &=, so one failure makes the result false but the
                    // remaining entries are still processed.
                    res &= FileUtils.deleteDirectory(files[i]);
                }
                else
                {
                    res &= files[i].delete();
                }
            }
        }
        return res;
    }


    /**
     * Verschiebt alle Dateien, welcher mit dem übergebenen Präfix
     * beginnen in ein anderes Verzeichnis.
     * @param sourceDir zu durchsuchendes Verzeichnis
     * @param destDir Zielverzeichnis
     * @param prefix zu Filternde Dateinamen. Es werden nicht mehrere Präfixe unterstützt.
     * @throws IllegalArgumentException
     * @throws IOException
     */
    final public static boolean moveFilesByPrefix(final File sourceDir, final File destDir, final String prefix) throws
            IllegalArgumentException, IOException
    {
        // Same empty-prefix rule as deleteFilesByPrefix: "" would match every entry.
        if ((prefix == null) || (prefix.length() == 0))
        {
            throw new IllegalArgumentException("prefix must not be null or empty");
        }

        if (sourceDir == null)
        {
            throw new IllegalArgumentException("source dir must not be null");
        }

        if (destDir == null)
        {
            throw new IllegalArgumentException("destination dir must not be null");
        }

        if (!sourceDir.exists())
        {
            throw new IOException("source dir does not exists");
        }

        if (!destDir.exists())
        {
            throw new IOException("destination dir does not exists");
        }

        if (!sourceDir.isDirectory())
        {
            throw new IllegalArgumentException("source dir points to a file");
        }

        if (!destDir.isDirectory())
        {
            throw new IllegalArgumentException("destination dir points to a file");
        }

        boolean res = true;
        final File[] files = sourceDir.listFiles();
        File fileOut = null;

        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getName().startsWith(prefix))
            {
                // The name is kept. File.renameTo reports failure by returning false instead of
                // throwing, for example when a move across file systems is not possible. One
                // failure makes the result false without stopping the loop.
                fileOut = new File(destDir, files[i].getName());
                res &= files[i].renameTo(fileOut);
            }
        }

        return res;
    }


    /**
     * Sucht nach allen Dateinamen in einem Verzeichnis welche auf eine bestimmte
     * Endung enden.
     * @param sourceDir Verzeichnis in welchem gesucht werden soll
     * @param suffix Endung nach welcher gsucht werden soll
     * @return alle Dateien, welche gefunden wurden. Bei Fehler <code>null</code>
     */
    final public static File[] listFilesBySuffix(File sourceDir, String suffix)
    {
        // Returns null for any invalid argument or caught exception, so callers must check for
        // null. An empty array means the directory has no matches.
        File[] files = null;
        try
        {
            if (sourceDir == null)
            {
                return null;
            }

            if (suffix == null)
            {
                return null;
            }

            if (!sourceDir.exists())
            {
                return null;
            }

            if (!sourceDir.isDirectory())
            {
                return null;
            }

            // Only the name is tested, so directories with a matching name are returned too. An
            // empty suffix matches every entry.
            files = sourceDir.listFiles(new SuffixFilenameFilter(suffix));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Sucht nach allen Unterverzeichnissen in einem Verzeichnis
     * @param baseDir Verzeichnis in welchem gesucht werden soll
     * @return alle Unterverzeichnisse. Bei Fehler <code>null</code>
     */
    final public static File[] getSubDirectoris(File baseDir)
    {
        File[] dirs = null;
        try
        {
            if (baseDir == null)
            {
                return null;
            }

            if (!baseDir.exists())
            {
                return null;
            }

            if (!baseDir.isDirectory())
            {
                return null;
            }

            // Only the entries for which DirectoryFilter finds a directory under baseDir are
            // returned.
            dirs = baseDir.listFiles(new DirectoryFilter());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dirs;
    }


    /**
     * Sucht nach allen Dateinamen in einem Verzeichnis welche mit einem bestimmtem
     * Prefix beginnen.
     * @param sourceDir Verzeichnis in welchem gesucht werden soll
     * @param prefix Prefix nach welcher gsucht werden soll
     * @return alle Dateien, welche gefunden wurden. Bei Fehler <code>null</code>
     */
    final public static File[] listFilesByPrefix(File sourceDir, String prefix)
    {
        File[] files = null;
        try
        {
            if (sourceDir == null)
            {
                return null;
            }

            if (prefix == null)
            {
                return null;
            }

            if (!sourceDir.exists())
            {
                return null;
            }

            if (!sourceDir.isDirectory())
            {
                return null;
            }

            // Unlike deleteFilesByPrefix, an empty prefix is allowed here and returns every entry.
            files = sourceDir.listFiles(new PrefixFilenameFilter(prefix));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return files;
    }


    /**
     * Löscht den Inhalt eines Verzeichnisses.
     * @param dir Verzeichnis, dessen Inhalt gelöscht werden soll.
     */
    final public static boolean deleteDirectoryContent(File dir)
    {
        // A null directory counts as nothing to delete and returns true. The directory itself is
        // never removed, only its entries.
        if (dir == null)
        {
            return true;
        }

        boolean res = true;
        try
        {
            final File[] files = dir.listFiles();

            for (int i = 0; i < files.length; i++)
            {
                // Links to directories are deleted as links and not followed, as in
                // deleteDirectory.
                if (files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath()))
                {
                    res &= FileUtils.deleteDirectory(files[i]);
                }
                else
                {
                    res &= files[i].delete();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * löscht ein Verzeichnis mit allen Inhalten aus dem Dateisystem
     *
     * @param dir Verzeichnis, welches gelöscht werden soll.
     * @return <code>true</code> wenn das Verzeichnis inkl. aller Dateien und Unterverzeichnisse gelöscht werden konnt,
     * sonst <code>false</code>
     */
    final public static boolean deleteDirectory(File dir)
    {
        // null is treated as success, matching deleteDirectoryContent.
        if (dir == null)
        {
            return true;
        }

        boolean res = true;
        try
        {
            final File[] files = dir.listFiles();
            // listFiles also returns null when dir is a plain file, so in that case the file
            // itself is deleted.
            if (files == null || files.length == 0)
            {
                // Wir sind am Ende der Rekursion
                return dir.delete();
            }
            // es wurden Dateien gefunden...
            // Rekursiv alle finden, und löschen...!
            for (int i = files.length - 1; i >= 0; i--)
            {
                // Links are deleted as links and not followed, so nothing outside dir is removed.
                if (files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath()))
                {
                    res &= FileUtils.deleteDirectory(files[i]);
                }
                else
                {
                    res &= files[i].delete();
                }
            }
            // zum Schluss das nun leere Verzeichnis selbst löschen;
            // die Einzelergebnisse werden mit "&" verknüpft
            res &= dir.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * löscht eine Datei
     *
     * @param file Datei, die gelöscht werden soll
     * @return <code>true</code> wenn die Datei gelöscht werden konnte,
     * <code>false</code> wenn die Datei nicht gelöscht werden konnte, oder hins.
     * ein Fehler aufgetreten ist
     */
    final public static boolean delete(File file)
    {
        boolean bRet = false;
        try
        {
            // Directories are never deleted here, not even empty ones, and a missing file returns
            // false. A null file throws inside the try and also ends as false.
            if ((file.isDirectory()) || (!file.exists()))
            {
                return bRet;
            }
            bRet = file.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bRet;
    }


    /**
     * Löscht die übergebene Datei, sofern es diese gibt und diese Datei 0 Bytes in
     * ihrer Byte-Länge besitzt. Ist die Datei 0 Byte lang, wird die
     * Datei gelöscht.
     *
     * @param file Verweis auf die Datei im Dateisystem.
     * */
    public static void deleteZeroByteFile(File file)
    {
        try
        {
            if (file == null)
            {
                return;
            }

            if (!file.exists())
            {
                return;
            }

            if (file.isDirectory())
            {
                return;
            }

            // Existence is checked first because File.length also returns 0 for a missing file.
            // The delete result is ignored, so a failure goes unnoticed.
            if (file.length() == 0)
            {
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * gibt den Inhalt der übergebenen Datei als StringBuffer wieder
     *
     * @param f Datei, dessen Inhalt zurückgegeben werden soll
     * @return Inhalt der Datei als StringBuffer
     * @throw IOException wenn ein Fehler auftritt
     */
    final public static StringBuffer getFileAsStringBuffer(File f)
        throws IOException, IllegalArgumentException
    {
        if (f == null)
        {
            throw new IllegalArgumentException("file must not be null");
        }

        if (!f.exists())
        {
            throw new IOException("file does not exists: " + f);
        }

        if (f.isDirectory())
        {
            throw new IllegalArgumentException("file points to a directory: " + f);
        }

        // An empty file is reported as an error rather than returned as an empty buffer.
        int fileLen = (int) f.length();
        if (fileLen <= 0)
        {
            throw new IOException("file exists but has no content: " + f);
        }

        BufferedReader reader = null;
        try
        {
            // fileLen zählt Bytes, nicht Zeichen: daher bis zum Dateiende lesen
            final char[] buf = new char[fileLen];
            final StringBuffer content = new StringBuffer(fileLen);
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader(new FileReader(f));

            int cnt = 0;
            while ((cnt = reader.read(buf, 0, fileLen)) != -1)
            {
                content.append(buf, 0, cnt);
            }

            return content;
        }
        finally
        {
            if (reader != null)
            {
                IOUtils.close(reader);
            }
        }
    }

    /**
     * gibt den Inhalt der übergebenen Datei als String wieder
     *
     * @param f Datei, dessen Inhalt zurückgegeben werden soll
     * @return Inhalt der Datei als String
     * @throw IOException wenn ein Fehler auftritt
     */
    final public static String getFileAsString(File f) throws IOException, IllegalArgumentException
    {
        // The bytes are decoded with the platform default charset. The empty-file and size checks
        // come from getFileAsByteArray.
        return new String(getFileAsByteArray(f));
    }

    final public static void save(String filename, byte[] content, boolean overwrite)
        throws IOException, IllegalArgumentException
    {
        save(new File(filename), content, overwrite);
    }

    final public static void save(File f, StringBuffer content, boolean overwrite)
        throws IllegalArgumentException, IOException
    {
        // Empty content is rejected, so none of the save overloads ever creates an empty file.
        if ((content == null) || (content.length() == 0))
        {
            throw new IllegalArgumentException("stringbuffer to save must not be null or empty");
        }

        // getBytes encodes with the platform default charset.
        save(f, content.toString().getBytes(), overwrite);
    }

    final public static void save(String filename, String content, boolean overwrite)
        throws IllegalArgumentException, IOException
    {
        if ((content == null) || (content.length() == 0))
        {
            throw new IllegalArgumentException("string to save must not be null or empty");
        }
        if ((filename == null) || (filename.length() == 0))
        {
            throw new IllegalArgumentException("file name must not be null or empty");
        }


        save(new File(filename), content.getBytes(), overwrite);
    }

    final public static void save(File f, String content, boolean overwrite)
        throws IllegalArgumentException, IOException
    {
        if ((content == null) || (content.length() == 0))
        {
            throw new IllegalArgumentException("string to save must not be null");
        }

        save(f, content.getBytes(), overwrite);
    }

    /**
     * The String and StringBuffer overloads delegate here, so these checks apply to all of them.
     */
    final public static void save(File f, byte[] output, boolean overwrite)
        throws IOException, IllegalArgumentException
    {
        if (f == null)
        {
            throw new IllegalArgumentException("file must not be null");
        }
        if ((output == null) || (output.length == 0))
        {
            throw new IllegalArgumentException("no data specified for file: " + f);
        }

        // overwrite only replaces a plain file; an existing directory is always rejected.
        if (f.exists())
        {
            if (f.isDirectory())
            {
                throw new IOException("can't write data to existing directory: " + f);
            }
            if (!overwrite)
            {
                throw new IOException("can't overwrite existing file: " + f);
            }
            // The old file is deleted before writing, so if a later write fails its previous
            // content is already gone.
            if (!f.delete())
            {
                throw new IOException("could not delete existing file: " + f);
            }
        }

        BufferedOutputStream output_stream = null;
        try
        {
            output_stream = new BufferedOutputStream(new FileOutputStream(f));
            output_stream.write(output, 0, output.length);
            // Flushes the buffered bytes before the close in finally.
            output_stream.flush();
        }
        finally
        {
            IOUtils.close(output_stream);
        }
    }


    /**
        Kopiert Daten eines Files in ein anderes File. Ebenfalls können Verzeichnisse
        mit allen Unterverzeichnissen und deren Dateien kopiert werden.<br/>
        Die Kombinationen von Quell- und Zieltyp dieser Methode sind wie folgt:
        <br/>
        Ziel existiert nicht:
        <ul>
            <li>Quelle ist ein File: Kopiere als File und lege Ziel als File an.</li>
            <li>Quelle ist ein Verzeichnis: Kopiere als Verzeichnis und lege Ziel als Verzeichnis an.</li>
        </ul>
        <br/>
        Ziel ist ein Verzeichnis:
        <ul>
            <li>Quelle ist ein File: Kopiere File in das Verzeichnis mit dem urspruenglichen Namen.</li>
            <li>Quelle ist ein Verzeichnis: Kopiere den Inhalt des Verzeichnisses in das Zielverzeichnis.</li>
        </ul>
        <br/>
        Ziel ist ein File:
        <ul>
            <li>Quelle ist ein File: Kopiere File in das Ziel-File - Ziel-File wird ueberschrieben. Eventuell vorhandene Daten werden geloescht.</li>
            <li>Quelle ist ein Verzeichnis: Keine Moeglichkeit. Es wird eine IllegalArgumentException ausgeloest.</li>
        </ul>
     */
    final public static void copyFile(File source, File target) throws IOException, IllegalArgumentException
    {
        // Canonical paths make the existence checks and the relative-path computation below
        // independent of ".." parts and symbolic links in the arguments.
        source = source.getCanonicalFile();
        target = target.getCanonicalFile();

        if (!source.exists())
        {
            throw new IOException("source file does not exists: " + source);
        }

        if (!source.canRead())
        {
            throw new IOException("source file is not readable: " + source);
        }

        // Checked before the file cases, so a directory source never reaches copyFileToFile.
        if (source.isDirectory() && target.isFile())
        {
            throw new IllegalArgumentException("cannot copy source directory '" + source + "'into existing file '" + target + "'");
        }

        // The target is either an existing file that gets overwritten or a new file.
        if ((source.isFile() && target.isFile()) || (source.isFile() && !target.exists()))
        {
            copyFileToFile(source, target);
        }
        else if ((source.isFile()) && (target.isDirectory()))
        {
            // copy single file to target directory
            copyFileToFile(source, new File(target, source.getName()));
        }
        else
        {
            // copy/create all directories including files
            Vector<File[]> files = new Vector<File[]>();
            // Breadth-first: a queue of directory listings is processed in first-in, first-out
            // order.
            files.addElement(source.listFiles());
            // This prefix is cut from each entry's canonical path to get the path below source.
            // Example: source /a/src has length 6, so entry /a/src/x/y.txt gives rest "/x/y.txt"
            // and is copied to target/x/y.txt.
            int source_path_len = source.getCanonicalPath().length();

            File[] actual;
            File dest_file = null;
            String rest = null;

            // Created first, so an empty source directory still yields an existing target
            // directory.
            target.mkdirs();

            while (files.size() > 0)
            {
                actual = files.remove(0);

                for (int i = 0; i < actual.length; i++)
                {
                    rest = actual[i].getCanonicalPath().substring(source_path_len);

                    if (actual[i].isDirectory())
                    {
                        // The subdirectory is created as soon as it is seen, so its parent exists
                        // when its queued files are copied later.
                        files.addElement(actual[i].listFiles());
                        dest_file = new File(target, rest);
                        dest_file.mkdirs();
                    }
                    else
                    {
                        dest_file = new File(target, rest);
                        copyFileToFile(actual[i], dest_file);
                    }
                }
            }
        }
    }

    /**
     * Buffer size of 8 KiB, used for all stream copies in this class.
     */
    private final static int BUFFERSIZE = 8 * 1024;
    private final static void copyFileToFile(File source, File target) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        int cnt = 0;

        // Canonical files are compared so that different spellings of the same path are also
        // caught.
        if (source.getCanonicalFile().equals(target.getCanonicalFile()))
        {
            // sonst würde der FileOutputStream die Quelle vor dem Lesen leeren
            throw new IOException("source and target are the same file: " + source);
        }

        try
        {
            bis = new BufferedInputStream(new FileInputStream(source));

            if (!target.exists())
            {
                target.createNewFile();
            }
            // FileOutputStream truncates an existing target before writing.
            bos = new BufferedOutputStream(new FileOutputStream(target));

            byte[] buf = new byte[FileUtils.BUFFERSIZE];
            while (bis.available() > 0)
            {
                cnt = bis.read(buf, 0, buf.length);
                bos.write(buf, 0, cnt);
            }
        }
        finally
        {
            if (bis != null)
            {
                IOUtils.close(bis);
            }
            if (bos != null)
            {
                IOUtils.close(bos);
            }
        }
    }

    /**
     * gibt den Inhalt der übergebenen Datei als Byte-Array wieder
     *
     * @param f Datei, dessen Inhalt zurückgegeben werden soll
     * @return Inhalt der Datei als Byte-Array
     * @throw IOException wenn ein Fehler auftritt
     */
    public static byte[] getFileAsByteArray(File f) throws IOException, IllegalArgumentException
    {
        if (f == null)
        {
            throw new IllegalArgumentException("file must not be null");
        }

        if (!f.exists())
        {
            throw new IOException("file does not exists: " + f);
        }

        if (f.isDirectory())
        {
            throw new IllegalArgumentException("file point to a directory: " + f);
        }

        long fileLen = f.length();
        // An empty file is an error here as well, so getFileAsString never returns "".
        if (fileLen <= 0)
        {
            throw new IOException("file exists but has no content: " + f);
        }

        // Achtung: Größe des Arrays ist auf Integer.MAX_VALUE begrenzt,
        //    da Array und read nur int als Größe zulassen
        if (fileLen > Integer.MAX_VALUE)
        {
            throw new IOException("file size exceeds internal arraysize limit: " + f + " > " + Integer.MAX_VALUE);
        }

        BufferedInputStream bis = null;
        try
        {
            // The cast cannot lose bits after the range check above.
            int elements_2_read = (int) fileLen;

            bis = new BufferedInputStream(new FileInputStream(f));
            byte buf[] = new byte[elements_2_read];

            int cnt = bis.read(buf, 0, elements_2_read);
            // Closed here and set to null so the finally block does not close the stream a second
            // time.
            bis.close();
            bis = null;

            // A short count ends in an IOException instead of returning a partly filled array.
            if (cnt != elements_2_read)
            {
                throw new IOException("error reading file '" + f + "', " + cnt + " != " + elements_2_read);
            }

            return buf;
        }
        finally
        {
            if (bis != null)
            {
                IOUtils.close(bis);
            }
        }
    }
}

/*
 * Checks StripCRLF on a directory tree and on a single file: CRLF line ends become LF, trailing
 * spaces and tabs go only with both flags set, and in that case the original content is kept in a
 * .bck copy beside each rewritten file.
 */
package de.velribex.commons.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.velribex.commons.io.FileUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StripCRLFTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stripsCrlfAndTrailingBlanksInTreeAndKeepsBackups() throws Exception
    {
        final File dir = tmp.newFolder("tree");
        final File sub = new File(dir, "sub");
        sub.mkdir();
        final File java = new File(dir, "A.java");
        final File htm = new File(sub, "d.htm");
        final File txt = new File(dir, "e.txt");
        FileUtils.save(java, "class A {  \r\n\tint x;\t\r\n}\r\n", false);
        FileUtils.save(htm, "<b> \r\n", false);
        FileUtils.save(txt, "e \r\n", false);

        // With both flags true the walk descends into sub and rewrites A.java and d.htm, but e.txt
        // keeps its CRLF and gets no backup, so .txt is outside the handled types.
        new StripCRLF().stripCRLF(dir, true, true);

        assertEquals("class A {\n\tint x;\n}\n", FileUtils.getFileAsString(java));
        assertEquals("<b>\n", FileUtils.getFileAsString(htm));
        assertEquals("class A {  \r\n\tint x;\t\r\n}\r\n", FileUtils.getFileAsString(new File(dir, "A.java.bck")));
        assertEquals("<b> \r\n", FileUtils.getFileAsString(new File(sub, "d.htm.bck")));
        assertEquals("e \r\n", FileUtils.getFileAsString(txt));
        assertFalse(new File(dir, "e.txt.bck").exists());
    }

    @Test
    public void keepsTrailingBlanksWithoutStripWhitespace() throws Exception
    {
        final File java = tmp.newFile("B.java");
        FileUtils.save(java, "int x;  \r\n", true);

        // With both flags false only the line ends change; the two blanks before the newline
        // remain and no backup is written.
        new StripCRLF().stripCRLF(java, false, false);

        assertEquals("int x;  \n", FileUtils.getFileAsString(java));
        assertFalse(new File(java.getPath() + ".bck").exists());
    }
}

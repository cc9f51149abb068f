/*
 * Robolectric tests of FileUtils, run against the test application's files dir and assets. They
 * cover backslash path escaping, overwriting and appending text, reading the gamever field of a
 * JSON file, copying an asset folder with an exclusion list, shared-preference storage, and file
 * size. The expected values pin down the rules FileUtils keeps, such as answering "" or 0 rather
 * than throwing for missing, malformed or empty-key input.
 */
package com.briratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void pathsTextJsonAssetsAndSharedData() throws Exception {
        assertEquals("a/b/c", FileUtils.escapePath("a\\b\\c"));
        // A trailing backslash is dropped rather than turned into a trailing slash.
        assertEquals("a/b", FileUtils.escapePath("a\\b\\"));

        String ver = new File(ctx.getFilesDir(), "cfg/ver.json").getPath();
        // The cfg folder does not exist yet. The two-argument writeFile overwrites, and the form
        // with true appends, so the two halves join into one JSON object.
        FileUtils.writeFile("{\"gamever\":\"1.2.", ver);
        FileUtils.writeFile("3\"}", ver, true);
        assertEquals("{\"gamever\":\"1.2.3\"}", FileUtils.readFile(new File(ver)));
        assertEquals("1.2.3", FileUtils.getGameVer(ver));
        FileUtils.writeFile("{\"name\":\"ball8\"}", ver);
        // getGameVer answers "" for JSON without gamever, for text that is not JSON, and for a
        // missing file.
        assertEquals("", FileUtils.getGameVer(ver));
        FileUtils.writeFile("not json", ver);
        assertEquals("", FileUtils.getGameVer(ver));
        assertEquals("", FileUtils.getGameVer(ver + ".missing"));

        File copy = new File(ctx.getFilesDir(), "copy");
        // index.html is on the exclusion list, so it must be absent from the copy. Other assets,
        // such as the font, must match their asset bytes exactly.
        FileUtils.copyAssets(ctx, "www", copy.getPath(), new ArrayList<>(Arrays.asList("index.html")));
        assertFalse(new File(copy, "index.html").exists());
        String font = "resource/sourcehansanssc_bold.otf";
        assertEquals(FileUtils.readStr(ctx.getAssets().open("www/" + font)), FileUtils.readFile(new File(copy, font)));

        assertEquals("", FileUtils.getShareData(ctx, "gameData", "seen"));
        FileUtils.saveShareData(ctx, "gameData", "seen", "true");
        // An empty key is ignored: nothing is stored under it, and reading it gives "".
        FileUtils.saveShareData(ctx, "gameData", "", "dropped");
        assertEquals("true", FileUtils.getShareData(ctx, "gameData", "seen"));
        assertEquals("", FileUtils.getShareData(ctx, "gameData", ""));
    }

    @Test
    public void getFileSizeMeasuresAndLeavesNoFileOpen() throws Exception {
        File file = new File(ctx.getFilesDir(), "size.txt");
        FileUtils.writeFile("12345", file.getPath());
        assertEquals(5, FileUtils.getFileSize(file.getPath()));
        assertEquals(0, FileUtils.getFileSize(file.getPath() + ".missing"));
        // Lists the process's open file descriptors. None may resolve to size.txt, so getFileSize
        // must close whatever it opened.
        File[] fds = new File("/proc/self/fd").listFiles();
        for (File fd : fds) {
            assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }
}

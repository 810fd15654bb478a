/*
 * Tests the VideoManager singleton writing frames to files under a temporary folder, idling the
 * main looper after each call so posted work runs. start() begins a recording with a listener that
 * logs "start" and "stop", and frame() feeds one packet of the given size. setUp installs a fresh
 * SurfaceRenderer in RendererManager. tearDown stops any recording, so the shared singleton begins
 * each test idle.
 */
package com.valdelix.baselibrary.egl.manager;

import android.os.Looper;

import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.model.DataPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The same instance serves every test in the JVM, so each test has to leave it stopped.
     */
    private final VideoManager vm = VideoManager.getInstance();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        RendererManager.getInstance().setRenderer(new SurfaceRenderer());
    }

    @After
    public void tearDown() {
        vm.onStopVideo();
    }

    private File start(String name) {
        File f = new File(tmp.getRoot(), name);
        vm.onStartVideo(f.getPath(), false, 25, false, new VideoManager.OnMediaListener() {
            public void onStarted() {
                heard.add("start");
            }

            public void onStopped() {
                heard.add("stop");
            }
        });
        idle();
        return f;
    }

    private void frame(int size) {
        vm.setFrameBuffer(new DataPacket(new byte[size], size, 1));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndStop() {
        File f = start("a.mp4");
        // A second start while recording is ignored: b.mp4 is never created and no second "start"
        // is heard.
        assertFalse(start("b.mp4").exists());
        frame(10);
        vm.onStopVideo();
        idle();
        // A frame after the stop is not written: the length check below still sees only the first
        // frame.
        frame(10);
        assertEquals(Arrays.asList("start", "stop"), heard);
        // 18 bytes is the 10-byte frame plus 8 more bytes that the manager writes.
        assertEquals(18, f.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getPath()));
    }

    @Test
    public void errors() throws Exception {
        // a file that can't be made: nothing starts
        start("none/a.mp4");
        // The folder "none" doesn't exist, so the file can't be created, and neither callback
        // fires.
        assertTrue(heard.isEmpty());
        // a write that fails ends the recording and deletes its file, unannounced
        Files.createSymbolicLink(tmp.getRoot().toPath().resolve("full.mp4"), Paths.get("/dev/full"));
        File full = start("full.mp4");
        frame(9000);
        assertEquals(Arrays.asList("start", "stop"), heard);
        // The link itself is gone, showing that the recording's file was deleted after the failed
        // write.
        assertFalse(Files.isSymbolicLink(full.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // After a failure, a new recording still starts and is saved and scanned as usual.
        File next = start("b.mp4");
        vm.onStopVideo();
        idle();
        assertTrue(next.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(next.getPath()));
    }
}

/*
 * Tests SurfaceRenderer's picture capture with a null GL. It draws frames from a 96-byte buffer
 * for 8×8, which is the I420 size 64 + 16 + 16. shot() requests a picture, draws one frame and
 * reads back the written file. tearDown turns the static ORIGINAL_IMAGE flag off again for later
 * tests.
 */
package com.valdelix.baselibrary.egl.render;

import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.model.DataPacket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SurfaceRendererTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SurfaceRenderer r = new SurfaceRenderer();

    @After
    public void tearDown() {
        ConfigureInfo.ORIGINAL_IMAGE = false;
    }

    private void draw() {
        r.setFrameBuffer(new DataPacket(new byte[96], 8, 8), 8, 8);
        r.onDrawFrame(null);
    }

    private byte[] shot(String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        r.callTakePicture(f);
        draw();
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void onePicturePerCall() throws Exception {
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, 8, 8);
        File f = new File(tmp.getRoot(), "a.jpg");
        r.callTakePicture(f);
        draw();
        // The delete succeeds only if the first draw wrote the file. The second draw must not
        // write it again, so one call yields one picture.
        assertTrue(f.delete());
        draw();
        assertFalse(f.exists());
    }

    /** The original-image flag only without zoom or a kept (non-preview) offset. */
    @Test
    public void originalImage() throws Exception {
        ConfigureInfo.ORIGINAL_IMAGE = true;
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, 8, 8);
        byte[] original = shot("1");
        r.setTranslation(0.5f, 0, true);
        // A kept offset (last argument true) leaves the original-image shot byte for byte
        // unchanged.
        assertArrayEquals(original, shot("2"));
        r.setZoomScale(Zoom.CENTER_VARIABLE, 2, false);
        byte[] other = shot("3");
        // Zoom 2 leaves original-image mode, so the bytes differ.
        assertFalse(Arrays.equals(original, other));
        r.setZoomScale(Zoom.CENTER_VARIABLE, 1, false);
        r.setTranslation(0.5f, 0, false);
        // Back at zoom 1, a preview offset (false) also leaves original-image mode and gives the
        // same bytes as the zoomed shot.
        assertArrayEquals(other, shot("4"));
    }
}

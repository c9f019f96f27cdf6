/*
 * Checks that screenshots saved in the device's screenshot folder are uploaded to the backend and
 * then removed. screenshot() writes small PNG files into that folder. One test uploads every file
 * through sendscreenshots with a progress listener. The other sends a single file by name without
 * authenticating and expects the file to stay on the device.
 */
package melnenix.Collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.Result;

/**
 * Web-test screenshots saved on the device reach the backend and are deleted once sent
 * (QSDataCollector.sendscreenshots, sendScreenshot).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotUploadTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void everyScreenshotIsSentThenDeleted() throws Exception {
        framework.authenticate();
        File first = screenshot("web-1.png");
        File second = screenshot("web-2.png");

        // The listener records the final status and how many uploads succeeded; the test polls
        // until finished is set.
        CycleUploadTest.Progress progress = new CycleUploadTest.Progress();
        QSDataCollector.INSTANCE.sendscreenshots(progress);
        FrameworkRule.await(() -> progress.finished != null, 20_000);

        assertEquals("finished", progress.finished);
        assertEquals(2, progress.uploaded);
        Set<String> names = new HashSet<>();
        // Each upload must arrive as a non-empty PNG part under the web_screenshot field, named
        // after its file.
        for (CollectorEndpoints.Screenshot stored : collector().screenshots()) {
            names.add(stored.filename);
            assertEquals("web_screenshot", stored.field);
            assertEquals("image/png", stored.contentType);
            assertTrue(stored.bytes.length > 0);
        }
        assertEquals(Set.of("web-1.png", "web-2.png"), names);
        // Both files are gone once sent, and getAllScreenshots confirms the folder no longer lists
        // any.
        assertFalse(first.exists() || second.exists());
        assertTrue(QSDataCollector.INSTANCE.getAllScreenshots().isEmpty());
    }

    @Test
    public void refusedScreenshotStaysOnTheDevice() throws Exception {
        // no authentication: the backend refuses the device's request
        File kept = screenshot("web-1.png");

        Result<Integer> result = new Result<>();
        QSDataCollector.INSTANCE.sendScreenshot("web-1.png", result);
        result.await();

        // The refusal is reported as unauthorized; the file is kept and nothing reaches the
        // backend.
        assertEquals(QSTestError.unauthorized, result.error);
        assertTrue(kept.exists());
        assertTrue(collector().screenshots().isEmpty());
    }

    private CollectorEndpoints collector() {
        return framework.backend.area(CollectorEndpoints.class);
    }

    /** A PNG where MyUtils.saveScreenshot writes them. */
    private static File screenshot(String name) throws Exception {
        // mkdirs is needed on a fresh device, where the folder does not exist yet.
        File folder = new File(Environment.getExternalStorageDirectory(), "_QOSI_Screenshots");
        folder.mkdirs();
        File file = new File(folder, name);
        // An 8 by 6 image with one coloured pixel is enough to give a valid, non-empty PNG.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(1, 1, 0xff336699);
        ImageIO.write(image, "png", file);
        return file;
    }
}

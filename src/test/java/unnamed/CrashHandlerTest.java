package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private Thread.UncaughtExceptionHandler original;
    private final List<Throwable> reachedPlatform = new ArrayList<>();

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reachedPlatform.add(e));
        AppLogger.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashIsWrittenOnceAndReachesThePlatformOnceWhenInstalledTwice() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        RuntimeException crash = new RuntimeException("boom at start");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, reachedPlatform.size());
        assertSame(crash, reachedPlatform.get(0));
        String report = new String(Files.readAllBytes(new File(AppLogger.getLogDir(), AppLogger.reportFileName).toPath()));
        assertEquals(1, report.split("boom at start", -1).length - 1);
        String trace = new String(Files.readAllBytes(new File(AppLogger.getLogDir(), AppLogger.traceFileName).toPath()));
        assertTrue(trace.contains("CrashHandlerTest"));
    }
}

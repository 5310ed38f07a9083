package com.cisco.plugin.logprovider;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.AppLogger;

@RunWith(RobolectricTestRunner.class)
public class LogFileProviderTest {

    private LogFileProvider provider;

    @Before
    public void createProvider() {
        provider = Robolectric.setupContentProvider(LogFileProvider.class);
    }

    @Test
    public void servesTheAppLogFileThatTheLoggerWrote() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        AppLogger.init(context);
        AppLogger.logMessage("LogFileProviderTest", "a line for the mail attachment");

        Uri uri = Uri.parse("content://" + LogFileProvider.authority + "/" + AppLogger.logFileName);
        ParcelFileDescriptor file = provider.openFile(uri, "r");
        // closing the stream closes the descriptor (ParcelFileDescriptor.close needs a JDK module
        // opening under Robolectric)
        try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("LogFileProviderTest: a line for the mail attachment"));
        }
    }

    @Test
    public void refusesAnotherAuthorityAndAMissingFile() {
        assertRefused(Uri.parse("content://other.provider/" + AppLogger.logFileName));
        assertRefused(Uri.parse("content://" + LogFileProvider.authority + "/no_such_log.txt"));
    }

    private void assertRefused(Uri uri) {
        try {
            provider.openFile(uri, "r");
            fail("opened " + uri);
        } catch (FileNotFoundException expected) {
            // refused as the code says
        }
    }
}

/*
 * Runs the start-up log init and checks two results: the log module is registered, and an error
 * written through Logger is added to error.log under the app files directory.
 */
package com.ralbetec.android.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.CoreModules;
import com.ralbetec.android.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.log2.Logger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBLoggerTest {

    @Test
    public void startUpInitRegistersTheLogModuleAndErrorsAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        // as MainApplication.onCreate does
        BBLogger.getInstance(app, false).init(1, false, "");

        // init is expected to register the module with CoreModules as a side effect.
        assertNotNull(CoreModules.getLogModule());
        Logger.logFormattedError("PlayTAG", "url failed");

        // Errors go to bblog/error.log under the app's files directory.
        File errors = new File(new File(app.getFilesDir(), "bblog"), "error.log");
        assertTrue(errors.isFile());
        String text = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8);
        // The tag and the message are joined by a space, and the file text is passed as the
        // failure message so it shows if the check fails.
        assertTrue(text, text.contains("PlayTAG url failed"));
    }
}

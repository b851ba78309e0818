/*
 * Adds option-based setup and teardown to the crash reporter contract for backends.
 */
package com.ralbetec.android.bugly;

import android.content.Context;

import app.config3.CrashReporter;

public interface BuglyService extends CrashReporter {
    void destroy();

    void init(Context context, BBBugger.BuglyOptions option);
}

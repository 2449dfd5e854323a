/*
 * Launches the app through AppHost while a local StubServer is running, prints the first screen,
 * and checks that a fresh install lands on ManualInputActivity with the get_iv text shown.
 */
package com.pelrovel.app.ex;

import android.app.Activity;

import com.pelrovel.app.ex.activity.ManualInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: launches the app as the host does and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @Before
    public void startServer() {
        // A new server for each test, stopped in stopServer, so no test sees requests left over
        // from another.
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallOpensTheCalculatorForm() throws Exception {
        Activity screen = AppHost.launch();
        // Printed so the run's output lists the screen class, its title and every visible text.
        System.out.println(AppHost.describe(screen));

        assertEquals(ManualInputActivity.class, screen.getClass());
        assertTrue(AppHost.shownTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.get_iv)));
    }
}

package com.brataren.wavespotandroid;

import android.app.Activity;
import android.content.Intent;

import com.brataren.wavespotandroid.client.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start (README "Start"): runs the backend replacement, launches the app from its LAUNCHER
 * activity, follows each activity it starts, then prints what shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Harness.startServer();
        System.out.println("backend at " + server.baseUrl());
        Activity activity = Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (Activity next = activity; next != null; next = Harness.follow(activity)) {
            activity = next;
            Harness.idleFor(3000);
        }
        System.out.println("showing: " + activity.getClass().getName());
        System.out.println(Harness.texts(activity.getWindow().getDecorView()));
        File png = new File("target/start.png");
        Harness.snapshot(activity, png);
        System.out.println("screen saved: " + png.getAbsolutePath());
        server.stop();
    }
}

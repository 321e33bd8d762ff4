package com.calvatix.platform;

import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the app under Robolectric and shows what it logs. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Asserts nothing; it passes unless a step throws or the wait times out.
     */
    @Test
    public void start() throws Exception {
        // Shows which Application class Robolectric created from the manifest.
        System.out.println("Started: " + RuntimeEnvironment.getApplication().getClass().getName());
        TestSupport.install("com.example.notes", "Notes");
        TestSupport.install("com.example.music", "Music");
        TestSupport.install("com.example.weather", "Weather");
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("Resumed: " + AppActivity.class.getName());
        TestActitity test = Robolectric.buildActivity(TestActitity.class).setup().get();
        System.out.println("Resumed: " + TestActitity.class.getName());
        // The click waits for the action.app.inited broadcast, so the app has finished starting.
        TestSupport.waitFor(() -> TestSupport.broadcasts().contains("action.app.inited"));
        ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0).performClick();
        System.out.println("Clicked the button of " + TestActitity.class.getName());
    }
}

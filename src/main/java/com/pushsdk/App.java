package com.pushsdk;

import android.app.Application;

/** The app's Application. */
public class App extends Application {
}

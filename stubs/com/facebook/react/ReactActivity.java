// Stand-in for React Native's ReactActivity: creating it starts the application's React host
// through its delegate, which shows a root view for the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  /**
   * Unlike React Native's, this forwards only onCreate to the delegate.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate.onCreate();
  }
}

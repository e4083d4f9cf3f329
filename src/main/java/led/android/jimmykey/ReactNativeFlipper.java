/*
 * Provides a Flipper initializer that accepts a context and instance manager but does nothing.
 */
package led.android.jimmykey;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * No-op Flipper initializer.
 */
public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {}
}

/*
 * React Native module registered as "App" that launches an activity of another installed app by
 * explicit package and class name. It copies string and number entries of a "parameters" map into
 * the intent's extras. The JavaScript promise always resolves with a boolean, true only when an
 * activity was found and started, and is never rejected.
 */
package led.android.jimmykey;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = AppModule.NAME)
public class AppModule extends ReactContextBaseJavaModule{
    public static final String NAME = "App";
    public AppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

  @ReactMethod
  private void openGarantiApp(ReadableMap options, Promise promise) {
    try {
      //get options
      String androidPackageName = options.getString("androidPackageName");
      String androidClassName = options.getString("androidClassName");
      ReadableMap parameters = options.getMap("parameters");
      //run
      if (androidPackageName!=null && androidClassName!=null && parameters!=null) {
        // create intent and run activity
        Intent backgroundIntent = new Intent(Intent.ACTION_MAIN);
        backgroundIntent.setClassName(androidPackageName,androidClassName);
        // Required because the activity is started from the application context, not from an
        // Activity.
        backgroundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //>>pass parameters to intent - start
        Bundle backgroundBundle = new Bundle();
        ReadableMapKeySetIterator iterator = parameters.keySetIterator();
        while(iterator.hasNextKey()){
          String key = iterator.nextKey();
          ReadableType type = parameters.getType(key);
          // Only String and Number entries are copied; booleans, maps, arrays and nulls are
          // skipped.
          switch (type) {
            case String: {
              backgroundBundle.putString(key, parameters.getString(key));
              break;
            }
            case Number: {
              // The double is truncated toward zero and stored as a string, e.g. 3.9 becomes "3"
              // and -2.5 becomes "-2".
              int number = (int) parameters.getDouble(key);
              backgroundBundle.putString(key, String.valueOf(number));
              break;
            }
          }
        }
        backgroundIntent.putExtras(backgroundBundle);
        //>>pass parameters to intent - end
        //>>launch activity
        boolean canResolveActivity = !getReactApplicationContext().getPackageManager().queryIntentActivities(backgroundIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        if(canResolveActivity) {
          getReactApplicationContext().startActivity(backgroundIntent);
        }
        promise.resolve(canResolveActivity);
      }
      else {promise.resolve(false);}
    } catch (Exception e) {
      // Every failure resolves false, so JavaScript never sees an error.
      promise.resolve(false);
    }
  }

  @Override
  public String getName() {
    return NAME;
  }
}

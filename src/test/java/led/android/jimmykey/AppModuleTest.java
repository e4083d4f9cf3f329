/*
 * Uses Robolectric to check that the App module, found through the packages the host loads, starts
 * the requested activity and resolves true, or else resolves false and starts nothing.
 */
package led.android.jimmykey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import com.facebook.react.*;
import com.facebook.react.bridge.*;
import java.lang.reflect.Method;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ComponentName component = new ComponentName("other.app", "other.app.Main");

  /**
   * Calls openGarantiApp on each module named App from AppPackage and returns the first value
   * resolved; if nothing resolves, the list stays empty and get(0) throws.
   */
  private Object open(Object parameters) throws Exception {
    Method get = ReactNativeHost.class.getDeclaredMethod("getPackages");
    // getPackages is protected and declared in another package, so access must be lifted; invoking
    // the base method still runs MainApplication's override.
    get.setAccessible(true);
    List<Object> result = new ArrayList<>();
    for (Object p : (List<?>) get.invoke(new MainApplication().getReactNativeHost())) {
      if (!(p instanceof AppPackage)) continue;
      for (NativeModule m : ((ReactPackage) p).createNativeModules(new ReactApplicationContext(app))) {
        if (!m.getName().equals("App")) continue;
        Method call = m.getClass().getDeclaredMethod("openGarantiApp", ReadableMap.class, Promise.class);
        call.setAccessible(true);
        call.invoke(m, JavaOnlyMap.of("androidPackageName", component.getPackageName(),
            "androidClassName", component.getClassName(), "parameters", parameters),
            new PromiseImpl(args -> result.add(args[0]), null));
      }
    }
    return result.get(0);
  }

  @Test
  public void startsTheActivityWithItsParameters() throws Exception {
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // Registers the target activity and a MAIN/DEFAULT filter with the shadow package manager so
    // the component is known.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    assertEquals(true, open(JavaOnlyMap.of("user", "jim", "amount", 12.7, "flag", true)));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(component, started.getComponent());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals("jim", started.getStringExtra("user"));
    // The test expects the number 12.7 to arrive as the string 12 and the boolean flag to be left
    // out.
    assertEquals("12", started.getStringExtra("amount"));
    assertFalse(started.hasExtra("flag"));
  }

  @Test
  public void resolvesFalseAndStartsNothingOtherwise() throws Exception {
    // No activity is registered in this test, and the parameters are empty, null or not a map;
    // each call must resolve false.
    assertEquals(false, open(new JavaOnlyMap()));
    assertEquals(false, open(null));
    assertEquals(false, open("not a map"));
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}

/*
 * Robolectric tests that check the generated R class against the app's packaged resources. The
 * first walks every nested R class by reflection, checks each id's resource name, loads it with
 * the accessor for its kind and counts the fields. The second checks that the application's label,
 * icon and theme match R and that the theme sets the edit-text background.
 */
package com.co3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  @Test
  public void everyIdOfRNamesItsResourceAndLoadsAsItsType() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // A null receiver works only because the fields are static.
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/" + field.getName();
        // Names have the form package:type/entry, such as "com.co3:string/app_name".
        assertEquals("com.co3:" + name, res.getResourceName(id));
        switch (type.getSimpleName()) {
          case "drawable":
          case "mipmap":
            assertNotNull(name, res.getDrawable(id, null));
            break;
          case "color":
            // No assertion is made here; the check passes as long as the lookup does not throw.
            res.getColor(id, null);
            break;
          case "integer":
            res.getInteger(id);
            break;
          case "string":
            assertTrue(name, res.getString(id).length() > 0);
            break;
          case "raw":
            try (InputStream in = res.openRawResource(id)) {
              // read() returns -1 at end of stream, so an empty raw file fails.
              assertTrue(name, in.read() >= 0);
            }
            break;
          case "style":
            res.newTheme().applyStyle(id, true);
            break;
          // Any resource type without a case fails, so a new kind of resource needs its own check
          // here.
          default:
            fail("no check for " + name);
        }
        count++;
      }
    }
    // Adding or removing any resource changes this total.
    assertEquals(539, count);
  }

  @Test
  public void appStartsWithTheLabelIconAndThemeThatRNames() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.co3", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
    Resources.Theme theme = app.getResources().newTheme();
    theme.applyStyle(info.theme, true);
    TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.editTextBackground});
    try {
      // getResourceId returns the default 0 when the attribute is unset, which fails the
      // comparison.
      assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(0, 0));
    } finally {
      // Recycling in finally still happens when the assertion throws.
      a.recycle();
    }
  }
}

/*
 * Inflates every layout file in the app's layout folder, themed with AppTheme so that theme
 * attributes and custom or library views resolve. A layout that fails to inflate fails the test,
 * and the message names the layout.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    /** Every layout of the app, with the views its custom classes and libraries provide. */
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The path is relative, so the test expects the module directory as its working directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // Reflection maps each file name to its R.layout field; a file with no matching field
            // throws NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            // A parent is given with attachToRoot false so that layout params resolve without the
            // view being added.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(inflater.getContext()), false));
        }
    }
}

/*
 * Boots the app under Robolectric through TestSupport, builds MainActivity from the intent that
 * the sync returned, then walks its view tree and prints each visible button, text and list row
 * with indentation.
 */
package br.com.talrelix.talrelix;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import br.com.talrelix.talrelix.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app in Robolectric, its host, from the launcher activity Splash
 * against the API stand-in, follows it into MainActivity and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + TestSupport.api().base());
        Context context = RuntimeEnvironment.getApplication();
        Intent next = TestSupport.sync(context);
        System.out.println("Splash synced and opened " + next.getComponent().getShortClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // layout and its adapters exist before printing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        print(main.getWindow().getDecorView(), "");
    }

    /**
     * The order of checks matters: Button extends TextView and AdapterView extends ViewGroup, so
     * the more specific checks come first. An invisible view hides its whole subtree, buttons
     * print in brackets, and a TextView with empty text prints nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            System.out.println(indent + view.getClass().getSimpleName() + ":");
            for (int i = 0; i < adapter.getCount(); i++) {
                // Rows are taken from the adapter rather than from the list's children, so every
                // row prints even if the list has laid none out; each row is indented two more
                // spaces.
                print(adapter.getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a plain ViewGroup keep the same indent, so only list rows are nested
                // in the output.
                print(group.getChildAt(i), indent);
            }
        }
    }
}

package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.standin.ServerStandIn;
import com.tencent.gamehelper.standin.SignInStandIn;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: the server stand-in on a free loopback port, the
 * sign-in stand-in's account, then the activity named by -Dactivity (MainActivity by default) with
 * the extras of -Dextras ("KEY=value;KEY=true"), or a plain BaseActivity holding the fragment named
 * by -Dfragment, and prints the texts its window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ServerStandIn server = new ServerStandIn(ServerStandIn.readJson("stubs/server.json"));
        AppConfig.getInstance().putString("server_address", server.start());
        SignInStandIn.signIn(ServerStandIn.readJson("stubs/account.json"));

        String fragment = System.getProperty("fragment");
        Class<? extends Activity> activityClass = fragment != null ? BaseActivity.class : Class.forName(
                System.getProperty("activity", MainActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        for (String extra : System.getProperty("extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        if (fragment != null) {
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName(fragment).newInstance()).commitNow();
        }
        // The requests end off the main thread; their answers are shown on it.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("==== " + activityClass.getSimpleName() + " ====");
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[tip] " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

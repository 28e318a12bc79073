/*
 * Drives the splash and login screens end to end. The splash test checks the figures, the animated
 * background and the tint, and waits for the splash to start MainActivity. It then prints every
 * text and hint on the login form and saves a PNG of it, drawn for real under native graphics mode
 * on a 360×640 dp xhdpi screen. The login tests type into the form, click, and wait for the app's
 * call to the server, then check the intent to HomePage, its extras and the LoginDetails
 * preferences.
 */
package com.calverix.digisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverix.tej.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J1 splash (and the README's start command), J2 login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAndLoginTest extends SalesApp {

    @Test
    public void splashShowsFiguresThenOpensLoginForm() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.imgLeftMan));
        assertNotNull(splash.findViewById(R.id.imgRightMan));
        // The customer figure's background is an AnimationDrawable, not a still image.
        assertTrue(((ImageView) splash.findViewById(R.id.imgCust)).getBackground() instanceof AnimationDrawable);
        // PorterDuffColorFilter compares colour and mode by value, so a new filter built from
        // primary_color with SRC_ATOP matches the one the app set.
        PorterDuffColorFilter primary = new PorterDuffColorFilter(splash.getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        assertEquals(primary, ((ImageView) splash.findViewById(R.id.imgLeftMan)).getColorFilter());
        // The splash starts MainActivity after setup has returned, so this polls; peek leaves the
        // intent queued for next() to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = next(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The splash finishes itself, so back from the login form does not return to it.
        assertTrue(splash.isFinishing());

        MainActivity main = start(MainActivity.class, started);
        assertNotNull(main.findViewById(R.id.btnLogin));
        View decor = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Login screen:" + texts);
        // The decor view fills the configured 360×640 dp screen, which at xhdpi's 2× scale is
        // about 720×1280 px, and that sets the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/login-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false if the PNG could not be written; try-with-resources closes
            // the stream either way.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first; EditTexts and Buttons are TextViews too, so each shows its
     * text or, when empty, its hint in brackets, and a view with no hint shows as [null].
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            out.append("\n  ").append(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void goodCredentialsStoreLoginAndOpenHome() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        type(main, R.id.txtUserId, PHONE);
        type(main, R.id.txtPassword, "tej123");
        click(main, R.id.btnLogin);
        // Login reaches the server in the background, so the test polls until HomePage has been
        // started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent home = next(main);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("Asha Rao", home.getStringExtra("ASOName"));
        assertEquals("D100", home.getStringExtra("DistCode"));
        assertEquals(PHONE, home.getStringExtra("PhoneNo"));
        assertEquals(PHONE, app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("PhoneNo", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void blankWrongOrOfflineLoginsStayOnTheForm() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // A blank user id is reported first; the password is checked only once a user id is typed.
        click(main, R.id.btnLogin);
        assertEquals("User id is required", ((TextInputLayout) main.findViewById(R.id.txtILUserId)).getError());
        type(main, R.id.txtUserId, PHONE);
        click(main, R.id.btnLogin);
        assertEquals("Password is required", ((TextInputLayout) main.findViewById(R.id.txtILPassword)).getError());

        type(main, R.id.txtPassword, "wrong");
        click(main, R.id.btnLogin);
        // The rejection comes back from the server, so the toast is awaited.
        waitFor(() -> "Invalid user id or password".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        type(main, R.id.txtPassword, "tej123");
        click(main, R.id.btnLogin);
        // Offline, the toast is there right after the click, with no wait.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // next() takes from the queue of started intents, and it is empty, so no attempt in this
        // test, the wrong password included, opened a screen.
        assertNull(next(main));
        assertFalse(main.isFinishing());
        assertEquals("", app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("PhoneNo", ""));
    }

    @Test
    public void savedLoginOrAsoNameExtraGoesStraightHome() {
        Intent home = login();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(PHONE, home.getStringExtra("PhoneNo"));

        SharedPreferences prefs = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // With the saved phone blanked, only the intent extras can lead home.
        prefs.edit().putString("PhoneNo", "").commit();
        Intent fromMenu = new Intent(app, MainActivity.class).putExtra("ASOName", "Asha Rao")
                .putExtra("DistCode", "D100").putExtra("PhoneNo", PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromMenu).setup().get();
        Intent again = next(main);
        assertEquals(HomePage.class.getName(), again.getComponent().getClassName());
        assertEquals("D100", again.getStringExtra("DistCode"));
        // The login layout was never set, so the button is not found.
        assertNull(main.findViewById(R.id.btnLogin));
    }
}

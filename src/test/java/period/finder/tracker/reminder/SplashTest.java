/*
 * Tests the password screen that guards the app. On first use it creates a password with a
 * confirmation and a hint, and on later starts it checks the entered password before opening the
 * main screen. Reset and forgot only act in the right state. enter() types into the fields and
 * presses the enter button, then returns the activity that was started, or null, which the refusal
 * tests rely on. Password and hint are read back from the mypassword and splash preferences files.
 */
package period.finder.tracker.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Builds a fresh splash activity through its full lifecycle. Preferences saved earlier in the
     * same test are kept.
     */
    static splash start() {
        return Robolectric.setupActivity(splash.class);
    }

    // Types into the password (and, when given, the confirm and hint) fields and presses Enter.
    static Intent enter(splash s, String password, String confirm, String hint) {
        s.password.performClick();
        s.password.setText(password);
        // A null confirm stands for a start after the password exists, when the confirm field is
        // hidden, so only the password is typed.
        if (confirm != null) {
            s.confrim.setText(confirm);
            s.hint.setText(hint);
        }
        s.pass.performClick();
        // Null when the click started no activity.
        return shadowOf(s).getNextStartedActivity();
    }

    static String saved(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void launchIntentStartsThePasswordScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(splash.class.getName(), launch.getComponent().getClassName());
        splash s = Robolectric.buildActivity(splash.class, launch).setup().get();
        // Before any input only the password field is visible, and the confirm field stays hidden.
        assertEquals(View.VISIBLE, s.findViewById(R.id.editText).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.confrimpass).getVisibility());
    }

    @Test
    public void firstUseSetsPasswordAndHintAndOpensMain() {
        splash s = start();
        s.password.performClick();
        // Clicking the password field on first use shows the hint field.
        assertEquals(View.VISIBLE, s.hint.getVisibility());
        Intent main = enter(s, "1234", "1234", "cat");
        assertEquals(View.GONE, s.confrim.getVisibility());
        assertEquals("1234", saved("mypassword", "password"));
        assertEquals("cat", saved("splash", "hint"));
        // The returned intent names MainActivity by its action rather than a component, so it is
        // resolved through the package manager.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name);
    }

    @Test
    public void differentPasswordsAreRefused() {
        assertNull(enter(start(), "1234", "4321", ""));
        assertEquals("Passwords must be same", ShadowToast.getTextOfLatestToast());
        assertNull(saved("mypassword", "password"));
    }

    @Test
    public void laterStartUnlocksOnlyWithTheRightPassword() {
        enter(start(), "1234", "1234", "cat");
        splash s = start();
        assertEquals(View.GONE, s.confrim.getVisibility());
        // A wrong password starts nothing and clears the field, and the right one then starts the
        // MainActivity action.
        assertNull(enter(s, "999", null, null));
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", s.password.getText().toString());
        assertEquals("period.finder.tracker.reminder.MainActivity", enter(s, "1234", null, null).getAction());
    }

    @Test
    public void resetNeedsASetPasswordAndTheRightOneEntered() {
        splash s = start();
        // Reset is refused before a password exists, and again until the current password has been
        // entered. After that, it clears the stored password to an empty string.
        s.reset.performClick();
        assertEquals("Password is not set", ShadowToast.getTextOfLatestToast());
        enter(s, "1234", "1234", "cat");
        s = start();
        s.reset.performClick();
        assertEquals("Enter Previous Password to Enter then Comeback to change your password", ShadowToast.getTextOfLatestToast());
        enter(s, "1234", null, null);
        s.reset.performClick();
        assertEquals("Enter new Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", saved("mypassword", "password"));
    }

    @Test
    public void forgotShowsTheHintSavedWithThePassword() {
        enter(start(), "1234", "1234", "cat");
        splash s = start();
        enter(s, "1234", null, null);
        // After unlocking, forgot shows the hint saved at first use.
        s.forget.performClick();
        assertEquals("Hint: cat", ShadowToast.getTextOfLatestToast());
    }
}

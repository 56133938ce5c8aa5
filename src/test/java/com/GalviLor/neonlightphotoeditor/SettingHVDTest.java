/*
 * Drives the real app under Robolectric. It checks that NeonApplication hands its app id to
 * MobileAds and that SettingHVD is the launcher. It then opens fresh SettingHVD instances to check
 * the image-size seek bar, the face switch, the report button and the version text against the
 * default shared preferences, which the screen reads and writes. Robolectric starts each test with
 * empty preferences, so defaults show unless a test writes first.
 */
package com.GalviLor.neonlightphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as the manifest joins it: NeonApplication, then the launcher screen SettingHVD. */
@RunWith(RobolectricTestRunner.class)
public class SettingHVDTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same store the screen uses, so a test can read what the screen saved and seed
     * values before opening it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private SettingHVD open() {
        // setup() takes the activity through create, start and resume, so views are bound and
        // listeners are set; each call builds a new instance that reads the preferences afresh.
        return Robolectric.buildActivity(SettingHVD.class).setup().get();
    }

    private static String text(SettingHVD screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartsTheAdsSdkAndLaunchesTheSettingsScreen() {
        assertTrue(app instanceof NeonApplication);
        // getAppId returns the id last passed to initialize, so this shows that NeonApplication
        // called it with R.string.admobID.
        assertEquals(app.getString(R.string.admobID), MobileAds.getAppId());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SettingHVD.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void screenSetsItsToolbarAndShowsTheDefaultSize() {
        SettingHVD screen = open();
        // The action bar is the toolbar: a title set on one shows in the other.
        screen.getSupportActionBar().setTitle("Settings");
        assertEquals("Settings", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals("\n\nImage size: 1500", text(screen, R.id.tv_imageSize));
        // Progress 2 picks 1500 from the sizes 1080 to 1920, which step by 210.
        assertEquals(2, ((SeekBar) screen.findViewById(R.id.seekImageSize)).getProgress());
    }

    @Test
    public void seekBarShowsEachSizeAndSavesTheIndexWhenTheDragEnds() {
        SettingHVD screen = open();
        SeekBar seek = screen.findViewById(R.id.seekImageSize);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        int[] sizes = {1080, 1290, 1500, 1710, 1920};
        for (int i = 0; i < sizes.length; i++) {
            listener.onProgressChanged(seek, i, true);
            // While dragging, the label puts the reload notice in front of the new size.
            assertEquals(app.getString(R.string.reload_image) + "\n\nImage size: " + sizes[i],
                    text(screen, R.id.tv_imageSize));
        }
        // Not written while dragging.
        assertFalse(prefs.contains("resolution"));
        listener.onStopTrackingTouch(seek);
        // The index 4 is stored, not the size 1920, and the next screen reads it back.
        assertEquals(4, prefs.getInt("resolution", -1));
        assertEquals("\n\nImage size: 1920", text(open(), R.id.tv_imageSize));
    }

    @Test
    public void faceSwitchStartsFromTheSavedValueAndSavesEachToggle() {
        // With no "face" value saved, the switch starts on.
        assertTrue(((Switch) open().findViewById(R.id.sw_glasses)).isChecked());
        // commit() writes at once, so the screen opened next reads false.
        prefs.edit().putBoolean("face", false).commit();
        SettingHVD screen = open();
        Switch sw = screen.findViewById(R.id.sw_glasses);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(prefs.getBoolean("face", false));
        // Toggling also puts the reload notice on the size label.
        assertTrue(text(screen, R.id.tv_imageSize).startsWith(app.getString(R.string.reload_image)));
    }

    @Test
    public void reportButtonOpensAMailChooser() {
        SettingHVD screen = open();
        screen.findViewById(R.id.b_reportError).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.send_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The address is the scheme-specific part of the mailto URI.
        assertEquals(app.getString(R.string.mailtoo), mail.getData().getSchemeSpecificPart());
        assertEquals("Neon Photo Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void versionTextEndsInTheVersionNumber() {
        assertEquals(app.getString(R.string.version) + "1.0", text(open(), R.id.tv_version));
    }
}

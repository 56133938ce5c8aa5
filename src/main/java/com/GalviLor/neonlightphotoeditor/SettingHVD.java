/*
 * Settings screen that loads a stored image size step and a face detector flag, shows them on a
 * seek bar and a switch, and saves changes to the default shared preferences. resToDisplay turns
 * the step into a pixel figure for the label. Both listeners refresh that label with a reload
 * notice. A button opens an email chooser for error reports.
 */
package com.GalviLor.neonlightphotoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public class SettingHVD extends AppCompatActivity {
    /**
     * Keys under which the two settings are stored in the default shared preferences.
     */
    private final String S_FACEDETECTOR="face";
    private final String S_RESOLUTION = "resolution";
    private SharedPreferences sPref;
    private boolean detectFaceFix=false;
    private int resolution=0;
    private int d_resolution;
    /**
     * Maps step 0 to 4 to a pixel size in 210-pixel increments, so 2 gives 1500. Any other value
     * leaves d_resolution unchanged, so it returns the last mapped size, or 0 if none was mapped
     * yet.
     */
    private int resToDisplay(int resolution){
        switch(resolution){
            case 0: d_resolution=1080;break;
            case 1: d_resolution=1290;break;
            case 2: d_resolution=1500;break;
            case 3: d_resolution=1710;break;
            case 4: d_resolution=1920;break;
        }
           return d_resolution;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hvd_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored values replace the field initializers; on first run the defaults are step 2
        // (1500) and face detection on.
        resolution=sPref.getInt(S_RESOLUTION,2);
        detectFaceFix=sPref.getBoolean(S_FACEDETECTOR,true);

        final TextView tv_imageSize=findViewById(R.id.tv_imageSize);
        // The first label has no reload notice, since nothing has changed yet.
        tv_imageSize.setText("\n\n"+getString(R.string.image_size)+String.valueOf(resToDisplay(resolution)));

        SeekBar seekImageSize=findViewById(R.id.seekImageSize);
        seekImageSize.setProgress(resolution);
        seekImageSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the field and label change while dragging, and saving waits for
                // onStopTrackingTouch, so each drag makes one write.
                resolution=progress;
                tv_imageSize.setText(getString(R.string.reload_image)+"\n\n"+getString(R.string.image_size)+
                        String.valueOf (resToDisplay(resolution)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // apply writes asynchronously, so the UI thread does not wait on storage.
                SharedPreferences.Editor ed = sPref.edit();
                ed.putInt(S_RESOLUTION, resolution);
                ed.apply();
            }
        });

        Switch sw_glasses =findViewById(R.id.sw_glasses);
        sw_glasses.setChecked(detectFaceFix);
        sw_glasses.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unlike the size, the flag is saved at once on each toggle, and the label then
                // shows the reload notice with the current size step.
                SharedPreferences.Editor ed = sPref.edit();
                ed.putBoolean(S_FACEDETECTOR, isChecked);
                ed.apply();
                tv_imageSize.setText(getString(R.string.reload_image)+"\n\n"+getString(R.string.image_size)+
                        String.valueOf (resToDisplay(resolution)));
            }
        });

        Button b_reportError=findViewById(R.id.b_reportError);
        b_reportError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                // chooser lets the user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.mailtoo), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Neon Photo Editor");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_via)));
            }
        });
        TextView tv_version=findViewById(R.id.tv_version);
        // The version text is a fixed literal, not read from the package info.
        tv_version.setText(getString(R.string.version) + "1.0");
    }
}

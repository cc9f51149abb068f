/*
 * The launcher. Records the display rotation and the cutout's left and right safe insets in
 * PublicDef, where MainActivity reads its notch offsets, then starts MainActivity with isHasUpdate
 * set, so that a reopen through here reloads the game, and finishes.
 */
package com.talderia.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.DisplayCutout;

import com.briratix.ball8game.PublicDef;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        PublicDef.screenRotation = display.getRotation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayCutout cutout = display.getCutout();
            PublicDef.viewOffsetLeft = cutout != null ? cutout.getSafeInsetLeft() : 0;
            PublicDef.viewOffsetRight = cutout != null ? cutout.getSafeInsetRight() : 0;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isHasUpdate", true);
        startActivity(intent);
        finish();
    }
}

/*
 * Builds the game's two-button choice dialog on the alert_dialog layout. The dialog is returned
 * unshown; each button dismisses it and then calls its listener method, and back cannot dismiss it.
 */
package com.briratix.ball8game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talderia.huawei.R;

public class DialogUtil {
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public static Dialog showSelectDialog(Context ctx, String title, String desc, String noText, String okText,
                                          final DialogClickListener listener) {
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.textView)).setText(title);
        ((TextView) dialog.findViewById(R.id.textTip)).setText(desc);

        Button btNo = dialog.findViewById(R.id.btNo);
        btNo.setText(noText);
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });

        Button btYes = dialog.findViewById(R.id.btYes);
        btYes.setText(okText);
        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                listener.confirm();
            }
        });
        return dialog;
    }
}

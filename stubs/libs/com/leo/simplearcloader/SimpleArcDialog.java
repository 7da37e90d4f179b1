package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/** Stand-in for the simplearcloader library's dialog: a plain progress dialog in the configured colour. */
public class SimpleArcDialog extends Dialog {
    private final ProgressBar progressBar;

    public SimpleArcDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        setContentView(progressBar);
        setCancelable(false);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        int[] colors = configuration.getColors();
        if (colors != null && colors.length > 0) {
            // Only colors[0] is used, whereas the library's arc draws with every colour.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }
}

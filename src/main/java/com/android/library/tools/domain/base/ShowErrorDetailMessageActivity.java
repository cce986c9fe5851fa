/*
 * Full-screen view of an error message: start() passes the text in the "msg" extra. onCreate shows
 * it under a toolbar with no back button and wires a button that copies the same text to the
 * clipboard.
 */
package com.android.library.tools.domain.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.library.R;
import com.android.library.View.Activity.BaseActivity;
import com.android.library.View.toolbar.ToolbarConfig;

public class ShowErrorDetailMessageActivity extends BaseActivity {

    public static void start(Context context, String msg) {
        final Intent intent = new Intent(context, ShowErrorDetailMessageActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_error_detail_message);

        ToolbarConfig tbc = new ToolbarConfig("错误信息");
        // toolbar comes from BaseActivity and must be set up by super.onCreate and setContentView
        // before this line.
        tbc.setShowBack(false).applyTo(toolbar);

        // Null if the activity was launched without the extra, in which case the view shows no
        // text.
        final String msg = getIntent().getStringExtra("msg");
        final TextView tv = (TextView) findViewById(R.id.tv);
        tv.setText(msg);

        findViewById(R.id.copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(msg);
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clipboard content with the message as plain text.
        clipboard.setText(text);
    }
}

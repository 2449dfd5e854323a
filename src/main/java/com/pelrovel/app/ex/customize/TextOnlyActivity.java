/*
 * Displays a title and a block of text passed in the launching intent under the public extra keys,
 * and renders the text as HTML only when IS_HTML is true. Any exception while reading the extras
 * or filling the views is printed, and the page is left as it stands.
 */
package com.pelrovel.app.ex.customize;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelrovel.app.ex.R;

public class TextOnlyActivity extends BaseActivity {
    private String mainText;
    private String title;
    private TextView mainTextView;

    /**
     * Keys that callers use to put the text, the title and the HTML flag into the intent.
     */
    public static final String TEXT_ACTIVITY_MAIN_TEXT = "TEXT_ACTIVITY_MAIN_TEXT";
    public static final String TEXT_ACTIVITY_TITLE = "TEXT_ACTIVITY_TITLE";
    public static final String IS_HTML = "IS_HTML";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_only_page);
        try {
            mainText = getIntent().getStringExtra(TEXT_ACTIVITY_MAIN_TEXT);
            mainTextView = (TextView) findViewById(R.id.main_text);
            mainTextView.setText(Html.fromHtml(mainText));
            title = getIntent().getStringExtra(TEXT_ACTIVITY_TITLE);
            getSupportActionBar().setTitle(title);
            boolean isHtml = getIntent().getBooleanExtra(IS_HTML, false);
            // Defaults to false when the extra is missing, so plain text is shown unless the
            // caller sets the flag.
            if (isHtml) {
                mainTextView.setText(Html.fromHtml(mainText));
            } else {
                mainTextView.setText(mainText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // do nothing to avoid crash, show empty
        }
    }
}

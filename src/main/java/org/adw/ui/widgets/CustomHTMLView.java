/*
 * Text view that, once constructed, re-parses its inflated text as HTML and draws images named in
 * img tags from the app's own drawable resources.
 */
package org.adw.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomHTMLView extends TextView {

    public CustomHTMLView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public CustomHTMLView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	Html.ImageGetter imgGeter = new ResourceImageGetter(context);
	String html = getText().toString();
	// テキストを HTML として解釈し、画像はリソースから取得する
	setText(Html.fromHtml(html, imgGeter, null));
    }
}

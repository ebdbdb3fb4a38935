/*
 * A horizontal LinearLayout that holds a single-line EditText and a × button; the field takes all
 * spare width through weight 1 with zero width. The button's click empties the field, and callers
 * reach the text through the public edit_text field.
 */
package elet.mojosudsk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text field with a button beside it that empties the field.
 */
public class ClearableEditText extends LinearLayout {
	public EditText edit_text;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		edit_text = new EditText(context);
		edit_text.setSingleLine(true);
		addView(edit_text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button clear = new Button(context);
		clear.setText("\u00d7");
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_text.setText("");
			}
		});
		addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}

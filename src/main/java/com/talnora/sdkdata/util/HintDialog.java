/*
 * Builds the dialog's content in code and shows it: a scrolling message above an OK button.
 * Calling show(message, ...) rather than the plain Dialog.show() is what supplies this content. OK
 * dismisses the dialog and then calls the confirm listener if one was given.
 */
package com.talnora.sdkdata.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Information dialog: a message and a confirm button that closes it.
 */
public class HintDialog extends Dialog {

	public HintDialog(Context context) {
		super(context);
	}

	public void show(String message, final OnConfirmListener confirmListener, DialogInterface.OnDismissListener dismissListener) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(getContext());
		text.setText(message);
		ScrollView scroll = new ScrollView(getContext());
		scroll.addView(text);
		// Height 0 with weight 1 gives the scrolling message all the room the button leaves, so a
		// long message scrolls instead of pushing the button off the dialog.
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button confirm = new Button(getContext());
		confirm.setText(android.R.string.ok);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (confirmListener != null) {
					confirmListener.OnConfirm();
				}
			}
		});
		layout.addView(confirm);
		setContentView(layout);
		// Set again on every call, so a null listener clears one set by an earlier call; it runs
		// however the dialog closes.
		setOnDismissListener(dismissListener);
		show();
	}

	public interface OnConfirmListener {
		void OnConfirm();
	}
}

/*
 * Shows a message dialog on the activity held as context and keeps it in lDialogresume, so a new
 * message replaces any dialog still on screen and dismissMessage can close it. The dialog cannot
 * be cancelled by the user, and its OK button closes it and, when requested, finishes the activity
 * as well.
 */
package com.melletor.datavis1.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melletor.datavis1.R;

public class CustomMessageHelper {

	Context context;
	/**
	 * Replaced on each showCustomMessage call, so dismissMessage acts only on the latest dialog.
	 */
	Dialog lDialogresume;

	public CustomMessageHelper(Context context) {
		this.context = context;

		lDialogresume = new Dialog(context);
	}

	public void showCustomMessage(Activity activity, String title,
			String message, final Boolean finishActivity) {
		// Casting context to Activity requires the helper to be built with an Activity, and
		// dismissing is skipped while that activity finishes.
		if (lDialogresume != null && lDialogresume.isShowing() && !((Activity) context).isFinishing()) 
		{
			lDialogresume.dismiss();
		}

		lDialogresume = new Dialog(context);
		lDialogresume.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialogresume.setCanceledOnTouchOutside(false);
		// With both flags off, back presses and outside taps leave it open, so only OK or
		// dismissMessage closes it.
		lDialogresume.setCancelable(false);

		lDialogresume.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		lDialogresume.setContentView(R.layout.errordisplaydialog);

		TextView lDialogTitle = (TextView) lDialogresume
				.findViewById(R.id.dialog_title);
		lDialogTitle.setText("Datavis");

		TextView lDialogMessage = (TextView) lDialogresume
				.findViewById(R.id.dialog_message);
		lDialogMessage.setText(message);

		Button lDialogBtnCancel = (Button) lDialogresume
				.findViewById(R.id.ok);
		lDialogBtnCancel.setText("OK");
		lDialogBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finishActivity) {
					
					if (lDialogresume != null && lDialogresume.isShowing() && !((Activity) context).isFinishing()) 
					{
						lDialogresume.dismiss();
					}

					((Activity) context).finish();
				}

				else {
					if (lDialogresume != null && lDialogresume.isShowing() && !((Activity) context).isFinishing()) 
					{
						lDialogresume.dismiss();
					}
				}

			}
		});
		// On a finishing activity the dialog is built but never shown.
		if (!((Activity) context).isFinishing()) {
			
			
			lDialogresume.show();}

	}

	public void dismissMessage(Activity activity) {
		if (lDialogresume != null&& lDialogresume.isShowing()&& !((Activity) context).isFinishing()) {
			lDialogresume.dismiss();
		}

	}

	
	
	
	

}

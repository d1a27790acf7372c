/*
 * Serves as the base for the fragments of this package: it caches the hosting activity and its
 * application context on attach and offers shared dialog helpers. waitingScreen shows or hides one
 * progress dialog, and cancelling that dialog cancels the task handed in. Every showError and
 * showAlert path closes the progress dialog first and then shows an OK alert, optionally with a
 * listener that finishes the activity.
 */
package com.norrifen.diabetestest.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.model.MyHttp;

import java.io.IOException;

public class FragParent extends SherlockFragment {

	/**
	 * Both are set in onAttach, so they are null until the fragment is attached. Subclasses use
	 * context for resources and dialogs, and contextIntent, the application context, to build
	 * intents.
	 */
	protected SherlockFragmentActivity context;
	protected Context contextIntent;

	protected AsyncTask<MyHttp, Integer, Object> task;
	/**
	 * Static, so every instance shares one progress dialog, and hiding it dismisses the last one
	 * shown, whichever fragment opened it.
	 */
	protected static ProgressDialog dialog;
	protected DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			context.finish();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getSherlockActivity();
		contextIntent = context.getApplicationContext();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setActionBarTitle(int title) {
		context.getSupportActionBar().setTitle(title);
	}
	 
	public void waitingScreen(boolean show, final AsyncTask<MyHttp, Integer, Object> task) {
		try {
			if (show) {
				// The dialog has an empty title, is indeterminate and is cancelable, so the back
				// key can cancel it and trigger the listener below.
				dialog = ProgressDialog.show(context, "", getString(R.string.wait),true,true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							if (task != null)
								task.cancel(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				if (dialog != null)
					dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showError(Exception e) {	
		showError(e, null);
	}
	
	public void showError(Exception e, boolean finishActivity) {
		if (finishActivity) {
			showError(e, finishClickListener);
		} else {
			showError(e);
		}
	}
	
	public void showError(Exception e, DialogInterface.OnClickListener onClickListener) {
		waitingScreen(false, null);
		
		e.printStackTrace();
		try {
			// Rethrowing lets the catch clauses sort the failure: an IOException shows the
			// connection error, and anything else shows the unknown error.
			throw e;
		} catch (IOException ee) {
			ee.printStackTrace();
			showAlert(R.string.error_connection, onClickListener);
		} catch (Exception ee) {
			ee.printStackTrace();
			showAlert(R.string.error_unknown, onClickListener);
		}
	}

	public void showAlert(String msg) {
		showAlert(msg, null);
	}

	public void showAlert(String msg, DialogInterface.OnClickListener onClickListener) {
		waitingScreen(false, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setPositiveButton(android.R.string.ok,
				onClickListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showAlert(int msg) {
		showAlert(msg, null);
	}
	
	public void showAlert(int msg, boolean finishActivity) {
		if (finishActivity) {
			showAlert(msg, finishClickListener);
		} else {
			showAlert(msg);
		}
	}

	public void showAlert(int msg, DialogInterface.OnClickListener onClickListener) {
		showAlert(getString(msg), onClickListener);
	}

}

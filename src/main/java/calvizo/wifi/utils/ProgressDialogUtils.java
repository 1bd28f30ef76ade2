/*
 * Wraps one progress dialog, built in the constructor from the wait layout with a transparent
 * window background, which callers show and dismiss through this instance; the back key can cancel
 * it but touches outside it cannot.
 */
package calvizo.wifi.utils;

import android.app.Dialog;
import android.content.Context;

import com.calvizo.filetransfer.R;

public class ProgressDialogUtils {

	private Context mContext;
	private Dialog progressDialog;
	
	public ProgressDialogUtils(Context context) {
		mContext=context;
		progressDialog=new Dialog(mContext,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.wait_dialog);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	public void showDialog()
	{
		progressDialog.show();
	}
	
	public void showDialog(String msg)
	{
		progressDialog.show();
	}
	
	public void dissDialog()
	{
		progressDialog.dismiss();
	}
	
}

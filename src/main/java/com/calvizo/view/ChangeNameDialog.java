/*
 * Asks for a new name and, on OK, posts the typed text to HandlerManage.home_handler as a message
 * with what set to 0 and the string as obj, then dismisses; Cancel dismisses without posting.
 */
package com.calvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvizo.filetransfer.R;
import com.calvizo.handler.HandlerManage;

public class ChangeNameDialog extends Dialog implements View.OnClickListener {

	private TextView cancle_tv, ok_tv;
	private EditText change_name_edt;

	/**
	 * The int is used by Dialog as its theme resource.
	 */
	public ChangeNameDialog(Context context, int id) {
		super(context, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.changnamedialog);
		initView();
	}

	private void initView() {
		cancle_tv = (TextView) findViewById(R.id.change_name_cancle);
		ok_tv = (TextView) findViewById(R.id.change_name_ok);
		change_name_edt = (EditText) findViewById(R.id.change_name_edt);
		cancle_tv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_name_cancle:
			this.dismiss();
			break;
		case R.id.change_name_ok:
			Message message = HandlerManage.home_handler.obtainMessage();
			message.what = 0;
			// The text is sent exactly as typed, with no trimming and no check for an empty field.
			message.obj = change_name_edt.getText().toString();

			HandlerManage.home_handler.sendMessage(message);
			this.dismiss();
			break;
		}

	}
}

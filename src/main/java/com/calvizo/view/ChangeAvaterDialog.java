/*
 * Lets the user pick one of eight preset head pictures and, on confirm, hands the chosen drawable
 * id to the home screen through HandlerManage.home_handler. A large preview view shows the current
 * choice. It is set from the id field once, when onCreate builds the layout. Each tap on a choice
 * updates both the preview and id. The OK button posts a message with what set to 1 and the id as
 * obj, then dismisses; Cancel only dismisses, so any taps made before it are dropped.
 */
package com.calvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calvizo.filetransfer.R;
import com.calvizo.handler.HandlerManage;

public class ChangeAvaterDialog extends Dialog implements View.OnClickListener {

	private RoundImageView iv, iv0, iv1, iv2, iv3, iv4, iv5, iv6, iv7;
	private TextView cancle_tv, ok_tv;
	/**
	 * Drawable id of the current choice and the value that OK sends; it is head0 unless setNowImg
	 * is called first.
	 */
	private int id = R.drawable.head0;

	/**
	 * The int is passed to Dialog as its theme resource, not as a picture id.
	 */
	public ChangeAvaterDialog(Context context, int id) {
		super(context, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.changeavaterdialog);
		initView();
	}

	private void initView() {
		iv = (RoundImageView) findViewById(R.id.change_head);
		iv0 = (RoundImageView) findViewById(R.id.change_head0);
		iv1 = (RoundImageView) findViewById(R.id.change_head1);
		iv2 = (RoundImageView) findViewById(R.id.change_head2);
		iv3 = (RoundImageView) findViewById(R.id.change_head3);
		iv4 = (RoundImageView) findViewById(R.id.change_head4);
		iv5 = (RoundImageView) findViewById(R.id.change_head5);
		iv6 = (RoundImageView) findViewById(R.id.change_head6);
		iv7 = (RoundImageView) findViewById(R.id.change_head7);

		cancle_tv = (TextView) findViewById(R.id.change_avater_cancle);
		ok_tv = (TextView) findViewById(R.id.change_avater_ok);

		iv.setImageResource(id);
		iv0.setOnClickListener(this);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);

		cancle_tv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);

	}

	/**
	 * Changes the preview only if called before the dialog is first shown, because initView reads
	 * id once; later calls change only what OK sends.
	 */
	public void setNowImg(int id) {
		this.id = id;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.change_head0:
			iv.setImageResource(R.drawable.head0);
			id = R.drawable.head0;
			break;
		case R.id.change_head1:
			iv.setImageResource(R.drawable.head1);
			id = R.drawable.head1;
			break;
		case R.id.change_head2:
			iv.setImageResource(R.drawable.head2);
			id = R.drawable.head2;
			break;
		case R.id.change_head3:
			iv.setImageResource(R.drawable.head3);
			id = R.drawable.head3;
			break;
		case R.id.change_head4:
			iv.setImageResource(R.drawable.head4);
			id = R.drawable.head4;
			break;
		case R.id.change_head5:
			iv.setImageResource(R.drawable.head5);
			id = R.drawable.head5;
			break;
		case R.id.change_head6:
			iv.setImageResource(R.drawable.head6);
			id = R.drawable.head6;
			break;
		case R.id.change_head7:
			iv.setImageResource(R.drawable.head7);
			id = R.drawable.head7;
			break;

		case R.id.change_avater_cancle:

			this.dismiss();
			break;

		case R.id.change_avater_ok:

			Message message = HandlerManage.home_handler.obtainMessage();
			message.what = 1;
			message.obj = id;

			HandlerManage.home_handler.sendMessage(message);
			this.dismiss();
			break;

		}

	}
}

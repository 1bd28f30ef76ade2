/*
 * Lists the people chosen as recipients and lets the user clear that selection or go back.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.adapter.PersonHasChooseListAdapter;
import com.calvizo.bean.GlobalVariable;

public class ChoosePeopleActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout back_lin;
	private ListView person_list;
	private TextView person_tv;
	private TextView clear_tv;
	private PersonHasChooseListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personlist);
		initView();
		adapter = new PersonHasChooseListAdapter(ChoosePeopleActivity.this);
		person_list.setAdapter(adapter);
	}

	private void initView() {
		back_lin = (LinearLayout) this.findViewById(R.id.list_back);
		back_lin.setOnClickListener(this);
		person_tv = (TextView) this.findViewById(R.id.list_name);
		person_tv.setText("Selected People");
		person_list = (ListView) this.findViewById(R.id.person_list);
		clear_tv = (TextView) this.findViewById(R.id.clearall);
		clear_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_back:
			// 回到当前界面
			Intent intent = null;
			// With nobody chosen, the user returns to picking people; otherwise the user goes on
			// to picking files.
			if (GlobalVariable.hasChoosePerson.isEmpty()) {
				intent = new Intent(ChoosePeopleActivity.this,
						ShowPeopleActivity.class);
			} else {
				intent = new Intent(ChoosePeopleActivity.this,
						FileActivity.class);
			}
			startActivity(intent);
			finish();
			break;
		case R.id.clearall:
			// Each person's hasChoose flag is reset before the list is cleared, since clearing
			// first would lose the references and leave those people marked as chosen.
			for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
				GlobalVariable.hasChoosePerson.get(i).setHasChoose(false);
			}
			GlobalVariable.hasChoosePerson.clear();
			adapter.notifyDataSetChanged();
			break;
		}
	}
}

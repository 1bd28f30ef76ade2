/*
 * Lists the peers in GlobalVariable.person_list and flips an entry's hasChoose flag when its row
 * is tapped, swapping the row's check icon to match. Back opens ShowPeopleActivity with SINGLE_TOP
 * and closes this screen.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvizo.adapter.PersonListAdapter;
import com.calvizo.bean.GlobalVariable;

public class PersonListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back_lin;
	private ListView person_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personlist);

		initView();

		// The adapter wraps the shared person_list itself, so the flags toggled below change the
		// entries other screens read.
		PersonListAdapter adapter = new PersonListAdapter(this,
				GlobalVariable.person_list);

		person_lv.setAdapter(adapter);

		person_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The icon is changed directly on the tapped row view, not by refreshing the
				// adapter.
				ImageView img = (ImageView) view.findViewById(R.id.item_check_cb);
				if (GlobalVariable.person_list.get(position).isHasChoose()) {
					img.setImageResource(R.drawable.check_back_def);
					GlobalVariable.person_list.get(position).setHasChoose(false);
				} else {
					img.setImageResource(R.drawable.check_back_press);
					GlobalVariable.person_list.get(position).setHasChoose(true);
				}

			}

		});
	}

	private void initView() {
		back_lin = (LinearLayout) findViewById(R.id.list_back);
		person_lv = (ListView) findViewById(R.id.person_list);

		back_lin.setOnClickListener(this);
		// The clear-all control in the shared layout is hidden on this screen.
		findViewById(R.id.clearall).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.list_back) {
			Intent intent = new Intent(this, ShowPeopleActivity.class);
			// SINGLE_TOP reuses ShowPeopleActivity if it is on top, delivering this intent to it
			// instead of creating a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();

		}
	}
}

/*
 * Adapts a String array of phone numbers to list rows, each showing the number with a call button
 * and an SMS button. Rows are reused through a ViewHolder kept in the view's tag. Every getView
 * rebinds both buttons, so a click reports that row's current position and id to the matching
 * ListButtonClickListener given to the constructor.
 */
package com.ixravo.tabi.doctor.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvavel.mipi.R;

public class DoctorPhoneListAdapter extends BaseAdapter {
	private Context context;
	private String[] phoneNumbers;
	private LayoutInflater inflater;
	private ListButtonClickListener smsButtonListener;
	private ListButtonClickListener callButtonListener;

	/**
	 * The call listener comes first and the SMS listener second. phoneNumbers must be non-null,
	 * since getCount reads its length.
	 */
	public DoctorPhoneListAdapter(Context context, String[] phoneNumbers, ListButtonClickListener callButtonListener, ListButtonClickListener smsButtonListener) {
		this.context = context;
		this.phoneNumbers = phoneNumbers;
		this.smsButtonListener = smsButtonListener;
		this.callButtonListener = callButtonListener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return phoneNumbers.length;
	}

	@Override
	public Object getItem(int position) {
		return phoneNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the array index, so position 2 gives id 2.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// convertView is null only when no recycled row is offered. The row is then inflated and
		// its child views are looked up once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doctor_call_list_item, parent, false);

			holder = new ViewHolder();
			holder.phoneNumberView = (TextView)convertView.findViewById(R.id.doctorCallItem_phoneNumberView);
			holder.callButton = (Button)convertView.findViewById(R.id.doctorCallItem_callButton);
			holder.smsButton = (Button)convertView.findViewById(R.id.doctorCallItem_smsButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final long id = getItemId(position);
		final String phoneNumber = (String)getItem(position);

		holder.phoneNumberView.setText(phoneNumber);

		// Listeners are replaced on each bind, because a reused row may now show a different
		// position.
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callButtonListener.onItemClick(holder.callButton, position, id);
			}
		});

		holder.smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smsButtonListener.onItemClick(holder.smsButton, position, id);
			}
		});

		return convertView;
	}

	/**
	 * Callback for a row button; it receives the clicked button, the row position and its id,
	 * which equals the position.
	 */
	public interface ListButtonClickListener {
		void onItemClick(Button button, int position, long id);
	}

	class ViewHolder {
		Button callButton;
		Button smsButton;
		TextView phoneNumberView;
	}
}

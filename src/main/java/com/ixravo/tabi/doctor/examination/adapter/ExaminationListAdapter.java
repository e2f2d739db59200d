/*
 * Shows a list of examinations as rows with date, address and notes, and greys rows whose date has
 * already passed. Rows are recycled through a ViewHolder kept in the view tag. Each getView fills
 * the row from the examination at that position. It also rebinds the edit button to report that
 * examination to whatever OnEditButtonClickListener is set. The list is kept by reference, not
 * copied.
 */
package com.ixravo.tabi.doctor.examination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravo.tabi.doctor.examination.model.Examination;
import com.ixravo.tabi.util.Utils;
import com.renvavel.mipi.R;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ExaminationListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Examination> examinations;
	private final LayoutInflater inflater;
	/**
	 * Both colors are resolved once in the constructor, so getView does not look them up for each
	 * row.
	 */
	private final int grayColor;
	private final int transparentColor;
	private OnEditButtonClickListener editButtonClickListener;

	public ExaminationListAdapter(final Context context, final List<Examination> examinations) {
		this.context = context;
		this.examinations = examinations;
		this.inflater = LayoutInflater.from(context);
		grayColor = context.getResources().getColor(R.color.gray_list_item_bg_color);
		transparentColor = context.getResources().getColor(android.R.color.transparent);
	}

	@Override
	public int getCount() {
		return examinations.size();
	}

	@Override
	public Object getItem(final int position) {
		return examinations.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the list index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.examination_list_item, parent, false);

			holder = new ViewHolder();
			holder.dateView = (TextView)(convertView.findViewById(R.id.examinationItem_dateView));
			holder.addressView = (TextView)(convertView.findViewById(R.id.examinationItem_addressView));
			holder.notesView = (TextView)(convertView.findViewById(R.id.examinationItem_notesView));
			holder.editButton = (ImageView)(convertView.findViewById(R.id.examinationItem_editButton));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final Examination ex = (Examination)getItem(position);
		final Date examinationDate = ex.getDate();
		// A row counts as past when the examination time is before the moment the row is bound.
		// For example, an examination at 9:00 is grey when bound at 9:01 and transparent at 8:59.
		// The background is set in both cases because a recycled row may still carry the grey from
		// an earlier item.
		boolean pastEvent = new DateTime(examinationDate).isBefore(new DateTime());
		convertView.setBackgroundColor(pastEvent ? grayColor : transparentColor);
		holder.addressView.setText(ex.getAddress());
		holder.dateView.setText(Utils.formatDate_MonthDayAndTime(examinationDate));
		holder.notesView.setText(ex.getNote());

		// The listener field is read at click time, so it can be set or replaced after rows are
		// built, and with a null listener a click does nothing.
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (editButtonClickListener != null) {
					editButtonClickListener.onEditButtonClick(holder.editButton, ex);
				}
			}
		});

		return convertView;
	}

	public void setEditButtonClickListener(final OnEditButtonClickListener editButtonClickListener) {
		this.editButtonClickListener = editButtonClickListener;
	}

	public interface OnEditButtonClickListener {
		void onEditButtonClick(View editButton, Examination examination);
	}

	class ViewHolder {
		ImageView editButton;
		TextView dateView;
		TextView addressView;
		TextView notesView;
	}
}

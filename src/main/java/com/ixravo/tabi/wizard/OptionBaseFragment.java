/*
 * Base for wizard steps shown as an option dialog with a title, a hint and two buttons.
 * onCreateView inflates the layout and keeps the four views for subclasses through the getters.
 * These return null until onCreateView has run. Both buttons share one click listener that
 * dispatches by view id to onPositiveButtonClick or onNegativeButtonClick, which do nothing unless
 * a subclass overrides them.
 */
package com.ixravo.tabi.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvavel.mipi.R;

public abstract class OptionBaseFragment extends WizardBaseFragment {

    private TextView title;
    private TextView hint;

    private Button negativeButton;
    private Button positiveButton;

    protected TextView getTitleView() {
        return title;
    }

    protected Button getNegativeButton() {
        return negativeButton;
    }

    protected Button getPositiveButton() {
        return positiveButton;
    }

    protected TextView getHintView() {
        return hint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_option_dialog, container, false);
        title = (TextView) view.findViewById(R.id.wizard_optionDialog_title);
        hint = (TextView) view.findViewById(R.id.wizard_optionDialog_hint);
        negativeButton = (Button) view.findViewById(R.id.wizard_optionDialog_negativeButton);
        negativeButton.setOnClickListener(getOnButtonClickListener());
        positiveButton = (Button) view.findViewById(R.id.wizard_optionDialog_positiveButton);
        positiveButton.setOnClickListener(getOnButtonClickListener());

        return view;
    }

    /**
     * Set by a field initializer, so it already exists when onCreateView attaches it to both
     * buttons. Clicks from any other view id fall through the switch and are ignored.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wizard_optionDialog_negativeButton:
                    onNegativeButtonClick();
                    break;
                case R.id.wizard_optionDialog_positiveButton:
                    onPositiveButtonClick();
                    break;
            }
        }
    };

    private View.OnClickListener getOnButtonClickListener() {
        return buttonClickListener;
    }

    /**
     * Empty hooks, so a subclass overrides only the buttons its step needs.
     */
    protected void onPositiveButtonClick() {}

    protected void onNegativeButtonClick() {}

}

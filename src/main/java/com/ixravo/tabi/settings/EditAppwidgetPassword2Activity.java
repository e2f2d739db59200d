/*
 * Second step of changing the appwidget password. It inherits the create dialog's shared watcher
 * and match check, and changes only the texts and the toast shown after saving. The save and
 * mismatch paths otherwise mirror CreateAppwidgetPasswordActivity.
 */
package com.ixravo.tabi.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixravo.tabi.common.TabiToast;
import com.renvavel.mipi.R;

public class EditAppwidgetPassword2Activity extends CreateAppwidgetPasswordActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate first sets the create dialog's texts, and the two calls below overwrite
        // them, so this order must stay.
        super.onCreate(savedInstanceState);
        messageView.setText(R.string.editAppwidgetPassword2_message);
        positiveButton.setText(R.string.editAppwidgetPassword2_positiveButton);
    }

    // Overriden to display new toast message
    @Override
    protected void onPositiveButtonClick(View v) {
        if(super.getPasswordsMatch()) {
            String password = passwordEditor.getText().toString();
            settings.createPassword(password);
            TabiToast.makeText(this, R.string.editAppwidgetPassword2_toast_text, 
                    Toast.LENGTH_LONG).show();
            finish();
        }
        else {
            confirmError.setText(R.string.createAppwidgetPasswordDialog_passwordsDontMatch);
            confirmError.setVisibility(View.VISIBLE);
        }
    }
}

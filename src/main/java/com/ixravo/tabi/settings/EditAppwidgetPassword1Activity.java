/*
 * First step of changing the appwidget password. It reuses the single password field of
 * GetAppwidgetPasswordDialogActivity and checks the current password with settings.checkPassword.
 * On a match it starts EditAppwidgetPassword2Activity and finishes itself, so Back does not return
 * here. On a mismatch it clears the field and shows an error.
 */
package com.ixravo.tabi.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixravo.tabi.appwidget.unlock.GetAppwidgetPasswordDialogActivity;
import com.renvavel.mipi.R;

public class EditAppwidgetPassword1Activity extends GetAppwidgetPasswordDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(R.string.editAppwidgetPassword1_message);
        positiveButton.setText(R.string.editAppwidgetPassword1_positiveButton_text);
    }

    @Override
    protected void onPositiveButtonClick(View v) {
        // Check entered password first
        String password = passwordEditor.getText().toString();

        if(settings.checkPassword(password)) {
            // Call confirm & save activity
            Intent setPasswordIntent = new Intent(this, EditAppwidgetPassword2Activity.class);
            startActivity(setPasswordIntent);
            finish();
        }
        else {
            // Incorrect password, request again
            passwordEditor.setText("");
            errorMessage.setText(R.string.editAppwidgetPassword1_errorMessage_text);
            errorMessage.setVisibility(View.VISIBLE);
        }
    }
}

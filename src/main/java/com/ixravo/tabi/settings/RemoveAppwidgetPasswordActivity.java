/*
 * Dialog for removing the appwidget password. The current password must pass
 * settings.checkPassword before settings.deletePassword runs. The watcher enables the remove
 * button only while the field holds text and hides the error on each edit. A wrong password clears
 * the field and shows an error, leaving the dialog open for another try.
 */
package com.ixravo.tabi.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ixravo.tabi.common.PasswordDialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.renvavel.mipi.R;

public class RemoveAppwidgetPasswordActivity extends PasswordDialogActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(R.string.removeAppwidgetPassword_message_text);
        positiveButton.setText(R.string.removeAppwidgetPassword_positiveButton_text);
    }

    @Override
    protected TextWatcher getPasswordEditorTextWatcher() {
        // Returns a new watcher on each call, and only onTextChanged reacts.
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, after one typed character s.length() is 1 and the button enables;
                // deleting it back to 0 disables the button again.
                boolean enableRemoveButton = s.length() > 0;
                positiveButton.setEnabled(enableRemoveButton);
                errorMessage.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) {   }
        };
    }

    @Override
    protected void onPositiveButtonClick(View v) {
        // Check entered password first
        String password = passwordEditor.getText().toString();

        if(settings.checkPassword(password)) {
            settings.deletePassword();
            TabiToast.makeText(RemoveAppwidgetPasswordActivity.this, 
            		R.string.removeAppwidgetPassword_deleteNotification_toast, 
            		Toast.LENGTH_LONG).show();
            finish();
        }
        else {
            // Incorrect password, request again
            passwordEditor.setText("");
            errorMessage.setText(R.string.removeAppwidgetPassword_errorMessage_text);
            errorMessage.setVisibility(View.VISIBLE);
        }
    }
}

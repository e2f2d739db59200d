/*
 * Dialog for setting a new appwidget password, filling in the editors, buttons and error views of
 * PasswordConfirmDialogActivityBase. Both watcher getters return one shared TextWatcher, so an
 * edit in either field re-evaluates both. The positive button is enabled only while both fields
 * hold text, and each edit hides both error views. On click the password is saved through settings
 * only if the two entries are equal, then a toast shows and the activity finishes. Otherwise a
 * mismatch error appears under the confirm field.
 */
package com.ixravo.tabi.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ixravo.tabi.common.PasswordConfirmDialogActivityBase;
import com.ixravo.tabi.common.TabiToast;
import com.renvavel.mipi.R;

public class CreateAppwidgetPasswordActivity extends PasswordConfirmDialogActivityBase {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(R.string.createAppwidgetPasswordDialog_message_text);
        positiveButton.setText(R.string.createAppwidgetPasswordDialog_positiveButton_text);
    }
    
    @Override
    protected TextWatcher getPasswordEditorTextWatcher() {
    	return editorTextWatcher;
    }
    
    @Override
    protected TextWatcher getConfirmEditorTextWatcher() {
    	return editorTextWatcher;
    }
    
    /**
     * Field initializers run during construction, before onCreate, so this watcher already exists
     * when the base asks for it.
     */
    private TextWatcher editorTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	boolean passwordEntered = false;
        	if(CreateAppwidgetPasswordActivity.this.passwordEditor.getText().length() > 0) {
        		passwordEntered = true;
        	}
        	boolean confirmEntered = false;
        	if(CreateAppwidgetPasswordActivity.this.confirmEditor.getText().length() > 0) {
        		confirmEntered = true;
        	}
        	
        	// For example, "ab" in the password field with an empty confirm field gives true &&
        	// false, so the button stays disabled until the confirm field gets a character.
        	boolean enableSaveButton = passwordEntered && confirmEntered;
        	CreateAppwidgetPasswordActivity.this.positiveButton.setEnabled(enableSaveButton);
            // Hiding both errors on any edit clears an earlier mismatch message as soon as the
            // user starts correcting.
            CreateAppwidgetPasswordActivity.this.passwordError.setVisibility(View.GONE);
            CreateAppwidgetPasswordActivity.this.confirmError.setVisibility(View.GONE);
        }
    };
    
    protected boolean getPasswordsMatch() {
    	// These should never be null, empty because of the positive button logic
        String password = passwordEditor.getText().toString();
        String confirm = confirmEditor.getText().toString();
        
        // Requires a non-empty password equal to the confirm text, so two empty fields return
        // false even though they are equal.
        return (password != null && 
        	password.length() > 0 && 
        	password.equals(confirm));
    }
    
    @Override
    protected void onPositiveButtonClick(View v) {
    	if(getPasswordsMatch()) {
    		String password = passwordEditor.getText().toString();
    		settings.createPassword(password);
    		TabiToast.makeText(this, R.string.createAppwidgetPasswordDialog_saveToast_text, 
    				Toast.LENGTH_LONG).show();
    		finish();
    	}
    	else {
    		confirmError.setText(R.string.createAppwidgetPasswordDialog_passwordsDontMatch);
    		confirmError.setVisibility(View.VISIBLE);
    	}
    }
}

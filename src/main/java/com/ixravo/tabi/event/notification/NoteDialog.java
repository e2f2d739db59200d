/*
 * Collects a short note in a dialog shown as a system alert over the lock screen, and reports the
 * user's choice to a NoteDialogListener. Save passes the editor text, the negative button maps to
 * onNegative, and back or the close button map to onClose. The save button is enabled only while
 * the editor holds text. Button clicks do not dismiss the dialog themselves; that is left to the
 * listener.
 */
package com.ixravo.tabi.event.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixravo.tabi.event.notification.listener.NoteDialogListener;
import com.renvavel.mipi.R;

public class NoteDialog extends Dialog {

    private NoteDialogListener listener;

    private EditText editor;
    private Button positiveButton;
    private Button negativeButton;
    private ImageButton closeButton;

    public NoteDialog(Context context) {
        super(context, R.style.TabiTheme_Dialog);
        init();
    }

    private void init() {
        // Shown as a system alert that wakes the screen and appears over the lock screen
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setupWidgets must follow setContentView, because it looks up views in this layout.
        setContentView(R.layout.note_dialog);
        setupWidgets();
        // Pressing back cancels the dialog, which is reported as onClose, the same as the close
        // button.
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                onDialogCancel(dialog);
            }
        });
        setCancelable(true);
        // Touches outside do not cancel, so only back, close or the two buttons end the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Setting the text fires the watcher, so the save button follows the given note: a non-empty
     * note enables it, and an empty one disables it.
     */
    public void setNote(String note) {
        editor.setText(note);
    }

    private void onDialogCancel(DialogInterface dialog) {
        // Every callback first checks for a listener, so with none set the buttons and back do
        // nothing beyond the default cancel.
        if (listener != null) {
            listener.onClose(this);
        }
    }

    private void onCloseButtonClick(View v) {
        if (listener != null) {
            listener.onClose(this);
        }
    }

    private void setupWidgets() {
        TextView header = (TextView) findViewById(R.id.header);
        header.setText(R.string.noteDialog_header);

        positiveButton = (Button) findViewById(R.id.noteDialog_positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPositiveButtonClicked();
            }
        });

        negativeButton = (Button) findViewById(R.id.noteDialog_negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNegativeButtonClicked();
            }
        });

        closeButton = (ImageButton) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCloseButtonClick(v);
            }
        });

        editor = (EditText) findViewById(R.id.noteDialog_editor);
        editor.addTextChangedListener(getEditorTextWatcher());

        ImageButton clearButton = (ImageButton) findViewById(R.id.noteDialog_clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClearButtonClick(v);
            }
        });
    }

    private TextWatcher getEditorTextWatcher() {
        return new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, whitespace included, counts as text here.
                boolean hasText = s != null && s.length() > 0;
                positiveButton.setEnabled(hasText);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    protected void onClearButtonClick(View v) {
        // Clearing the editor also disables save through the watcher.
        editor.setText("");
    }

    protected void onNegativeButtonClicked() {
        if (listener != null) {
            listener.onNegative(this);
        }
    }

    protected void onPositiveButtonClicked() {
        if (listener != null) {
            // Passes the editor contents as they are at click time.
            listener.onPositive(this, editor.getText().toString());
        }
    }

    public void setNoteDialogListener(NoteDialogListener listener) {
        // Replaces any earlier listener; only one listener is notified.
        this.listener = listener;
    }

}

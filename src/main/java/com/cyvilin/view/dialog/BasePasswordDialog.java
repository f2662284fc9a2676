/*
 * Adds password-field handling to BaseDialog by delegating to a single PasswordObserver created in
 * the constructor. The observer calls back into initInputMap, updateView and onTextEmpty, which
 * subclasses implement through an anonymous subclass that forwards to them. The protected helpers
 * pass edit-state, tip-view and tip-text queries straight to the same observer.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvilin.view.PasswordObserver;

public abstract class BasePasswordDialog extends BaseDialog {

    private PasswordObserver passwordObserver;

    public BasePasswordDialog(@NonNull Context context) {
        super(context);
        // Created in the constructor, before onCreate, so the helpers below are usable from
        // setupView.
        passwordObserver = new PasswordObserver(context, this) {
            @Override
            public void initInputMap() {
                BasePasswordDialog.this.initInputMap();
            }

            @Override
            public void updateView(EditText view) {
                BasePasswordDialog.this.updateView(view);
            }

            @Override
            public void onTextEmpty(EditText editText) {
                BasePasswordDialog.this.onTextEmpty(editText);
            }
        };
    }

    /**
     * Each helper below forwards unchanged to the shared observer, so its rules and results are
     * the observer's.
     */
    protected ImageView getCurrentTipView(EditText edit) {
        return passwordObserver.getCurrentTipView(edit);
    }

    protected void addEditText(EditText edit, ImageView imageView) {
        passwordObserver.addEditText(edit, imageView);
    }

    protected boolean getEditState(EditText edit) {
        return passwordObserver.getEditState(edit);
    }

    protected ImageView setEditState(EditText edit, boolean state) {
        return passwordObserver.setEditState(edit, state);
    }

    protected boolean getInputState() {
        return passwordObserver.getInputState();
    }

    protected void updateState(boolean state, EditText edit) {
        passwordObserver.updateState(state, edit);
    }

    /**
     * Hooks reached only through the observer's callbacks above.
     */
    protected abstract void initInputMap();

    protected abstract void updateView(EditText currentView);

    protected abstract void onTextEmpty(EditText editText);

    protected String getPasswordShortNumericalTips() {
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected String getEnterPasswordAgainTips() {
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips() {
        return passwordObserver.getPasswordNotIdenticalTips();
    }
}

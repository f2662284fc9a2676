/*
 * Routes password-field validation to a PasswordObserver created in onAttach, passing the
 * observer's callbacks back to the abstract hooks that subclasses implement. The protected helpers
 * only delegate to that observer, so they must not run before onAttach, while passwordObserver is
 * still null.
 */
package com.cyvilin.view.fragment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvilin.view.PasswordObserver;

public abstract class BasePasswordFragment extends BaseFragment {
    protected abstract void onTextEmpty(EditText editText);
    private PasswordObserver passwordObserver;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A new observer is created on each attach, so fields registered through addEditText on an
        // earlier attachment are not carried over. Its three callbacks forward to this fragment's
        // abstract methods.
        passwordObserver = new PasswordObserver(context, BasePasswordFragment.this) {
            @Override
            public void initInputMap() {
                BasePasswordFragment.this.initInputMap();
            }

            @Override
            public void updateView(EditText editText) {
                BasePasswordFragment.this.updateView(editText);
            }

            @Override
            public void onTextEmpty(EditText editText) {
                BasePasswordFragment.this.onTextEmpty(editText);
            }
        };
    }

    protected abstract void updateView(EditText editText);

    protected abstract void initInputMap();

    protected ImageView getCurrentTipView(EditText editText) {
        // Returns the tip view paired with this field by an earlier addEditText call.
        return passwordObserver.getCurrentTipView(editText);
    }

    protected void addEditText(EditText editText, ImageView tipView) {
        passwordObserver.addEditText(editText,tipView);
    }

    protected boolean getEditState(EditText editText) {
        return passwordObserver.getEditState(editText);
    }

    protected ImageView setEditState(EditText editText, boolean isRight) {
        // Marks the field as valid or invalid in the observer and returns the tip view it updated.
        return passwordObserver.setEditState(editText, isRight);
    }

    protected boolean getInputState() {
        return passwordObserver.getInputState();
    }

    protected void updateState(boolean b, EditText et) {
        passwordObserver.updateState(b, et);
    }

    protected String getPasswordShortNumericalTips(){
        // The tip texts come from the observer, which received the attaching activity as its
        // context.
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected String getPasswordEmptyTips() {
        return passwordObserver.getEmptyPasswordTips();
    }

    protected String getEnterPasswordAgainTips(){
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips(){
        return passwordObserver.getPasswordNotIdenticalTips();
    }
}

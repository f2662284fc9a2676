/*
 * EditText that passes every text change to one optional TextWatcherListener. seePwdClick switches
 * password masking on or off and updates an eye icon to match.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Input field that reports each change of its own text, and can show or hide a password behind an
 * eye icon.
 */
public class MyEditText extends EditText {

    public interface TextWatcherListener {
        void onTextChanged(CharSequence s);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops callbacks.
     */
    private TextWatcherListener textWatcherListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWatcherListener(TextWatcherListener listener) {
        this.textWatcherListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The field's own Editable is passed, so a listener shared by two fields can tell them
        // apart.
        if (textWatcherListener != null) {
            textWatcherListener.onTextChanged(getText());
        }
    }

    /**
     * Toggles between hidden and visible password; forceHide always hides it.
     */
    public void seePwdClick(ImageView eye, boolean forceHide) {
        // show is true only when the text is masked and forceHide is false. Masked with false
        // reveals, visible with false masks again, and forceHide true always masks.
        boolean show = !forceHide && getTransformationMethod() instanceof PasswordTransformationMethod;
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // The icon is looked up by name at run time: ld_pwd_visible while the text is shown,
        // ld_pwd_invisible while masked.
        eye.setImageResource(ResourceUtil.getResourceId(getContext(), "drawable",
                show ? "ld_pwd_visible" : "ld_pwd_invisible"));
        // Puts the cursor after the last character once the mode has changed.
        setSelection(getText().length());
    }
}

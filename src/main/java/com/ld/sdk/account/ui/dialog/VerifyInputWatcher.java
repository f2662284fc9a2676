/*
 * Text watcher shared by the name and ID fields of the verification dialog; any change in either
 * field checks both fields again.
 */
package com.ld.sdk.account.ui.dialog;

import android.widget.Button;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

/**
 * Submit is enabled only while both the name and the ID number are filled in.
 */
class VerifyInputWatcher implements MyEditText.TextWatcherListener {

    final VerifyIdCardDialog dialog;

    final Button submitBtn;

    final MyEditText nameEdittext;

    final MyEditText idEdittext;

    VerifyInputWatcher(VerifyIdCardDialog dialog, Button submitBtn, MyEditText nameEdittext, MyEditText idEdittext) {
        this.dialog = dialog;
        this.submitBtn = submitBtn;
        this.nameEdittext = nameEdittext;
        this.idEdittext = idEdittext;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        // Whitespace counts as empty after the trim, so a name of three spaces keeps submit
        // disabled. The ID number's format is not checked here, only that it is not blank.
        submitBtn.setEnabled(nameEdittext.getText().toString().trim().length() > 0
                && idEdittext.getText().toString().trim().length() > 0);
    }
}

/*
 * Underline span whose draw state turns underlining off instead of on.
 */
package com.ld.sdk.account.ui.dialog;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Keeps the link titles free of the underline a clickable span would draw.
 */
class AgreementPlainSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

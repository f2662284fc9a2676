/*
 * Callback that hands a single title string to its implementer.
 */
package com.ld.sdk.account.ui.accountview.weight;

public interface RBOnClickListener {
    void listener(String title);
}

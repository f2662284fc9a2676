/*
 * Tracks password-style inputs, each paired with a tip icon and a legal flag, and leaves the
 * actual checks to a subclass. addEditText registers a pair and attaches a text watcher and a
 * focus listener. An edit calls onTextEmpty or updateView, and losing focus with text present
 * calls updateView. updateState stores the flag and shows a true or error icon, and getInputState
 * combines all flags. The tip getters read texts from the resource store.
 */
package com.cyvilin.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.base.IResourceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PasswordObserver {

	private IResourceStore resource;

	/**
	 * Both maps are created together on the first addEditText, so before that call every getter
	 * returns its empty result.
	 */
	private Map<EditText, ImageView> inputMap;
	private Map<ImageView, Boolean> stateMap;

	private Context mContext;

	public PasswordObserver(@NonNull Context mContext, @NonNull IResourceStore resource) {
		this.mContext = mContext;
		this.resource = resource;
	}

	public abstract void onTextEmpty(EditText input);

	public abstract void updateView(EditText input);

	public abstract void initInputMap();

	public ImageView getCurrentTipView(EditText input) {
		if (inputMap == null || inputMap.isEmpty()) {
			return null;
		}
		return inputMap.get(input);
	}

	/**
	 * New inputs start marked legal, so getInputState stays true until a check stores false. The
	 * focus listener replaces any listener set earlier on the input.
	 */
	public void addEditText(EditText input, ImageView imageView) {
		if (inputMap == null) {
			inputMap = new HashMap<>();
			stateMap = new HashMap<>();
		}

		inputMap.put(input, imageView);
		stateMap.put(imageView, true);
		input.addTextChangedListener(new EditTextWatcher(input, this));
		input.setOnFocusChangeListener(focusChangeListener);
	}

	public boolean getEditState(EditText input) {
		if (inputMap == null || stateMap == null) {
			return false;
		}
		ImageView imageView = inputMap.get(input);
		// An input that was never registered reads as not legal.
		return imageView != null ? stateMap.get(imageView) : false;
	}

	public ImageView setEditState(EditText input, boolean isLegal) {
		if (inputMap == null || stateMap == null) {
			return null;
		}
		ImageView imageView = inputMap.get(input);
		if (imageView != null) {
			stateMap.put(imageView, isLegal);
		}
		return imageView;
	}

	/**
	 * Attached only through addEditText, so the cast to EditText holds.
	 */
	public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			EditText input = (EditText) view;

			if (!hasFocus) {
				if (!TextUtils.isEmpty(input.getText())) {
					updateView(input);
				}
			}
		}
	};

	private void onTextChanged(EditText input) {
		updateView(input);
	}

	/**
	 * Shows the icon, then hides it again for empty text. Otherwise it picks the true or error
	 * image by state.
	 */
	public void updateState(boolean state, EditText input) {
		ImageView mImg = setEditState(input, state);
		if (mImg != null) {
			mImg.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(input.getText())) {
				mImg.setVisibility(View.GONE);
			} else {
				setTips(state, mImg);
			}
		}
	}

	private class EditTextWatcher implements TextWatcher {
		private EditText editText;
		private PasswordObserver observer;

		public EditTextWatcher(EditText editText, PasswordObserver observer) {
			this.editText = editText;
			this.observer = observer;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Runs on every change, so updateView is called for each edit that leaves text in the
			// field.
			if (TextUtils.isEmpty(charSequence)) {
				observer.onTextEmpty(editText);
			} else {
				observer.onTextChanged(editText);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	private void setTips(boolean state, ImageView mImg) {
		if (state) {
			// Decodes the drawable id from the resource store on every call.
			mImg.setImageBitmap(
					BitmapFactory.decodeResource(mContext.getResources(), resource.loadDrawable("fs_icon_tip_true")));
		} else {
			mImg.setImageBitmap(
					BitmapFactory.decodeResource(mContext.getResources(), resource.loadDrawable("fs_icon_tip_error")));
		}
	}

	/**
	 * 输入框检测结果
	 */
	public boolean getInputState() {
		// With no inputs this yields true. Otherwise the loop stops at the first input whose flag
		// is false.
		boolean all = true;
		if (inputMap == null || inputMap.isEmpty()) {
			return all;
		}
		Iterator<EditText> iterator = inputMap.keySet().iterator();
		EditText next;
		while (iterator.hasNext()) {
			next = iterator.next();
			all = getEditState(next);
			if (!all) {
				break;
			}
		}
		return all;
	}

	public String getPasswordShortNumericalTips() {
		String text = resource.getString("fs_password_must_be_text");
		// Fills the format text with 6 and 20 as its two arguments.
		return String.format(text, 6, 20);
	}

	public String getEmptyPasswordTips() {
		return resource.getString("fs_empty_pwd_tip_text");
	}

	public String getEnterPasswordAgainTips() {
		return resource.getString("fs_enter_password_again_text");
	}

	public String getPasswordNotIdenticalTips() {
		return resource.getString("fs_password_not_identical");
	}
}

/*
 * Base for fragments shown inside another action container: it reports actions and close requests
 * to that parent and takes over the parent's action listener when the parent is a fragment.
 */
package com.cyvilin.view.fragment;

import android.os.Bundle;

import com.cyvilin.game.sdk.base.IActionContainer;

public abstract class WithinFragment extends BaseFragment{

	protected IActionContainer parent;
	public WithinFragment(IActionContainer parent) {
		this.parent = parent;
		setParentContainer(parent);
		if(parent instanceof BaseFragment){
			actionListener = ((BaseFragment) parent).getActionListener();
		}
	}

	@Override
	public void sendAction(int actionCode, Bundle args) {
		if (actionListener != null) {
			// The parent, not this fragment, is passed as the source of the action.
			actionListener.handleAction(actionCode, parent, args);
		}
	}
	
	@Override
	public void close() {
		if(getParentContainer()!=null){
			getParentContainer().close();
		}
		super.close();
	}
	
	public void onFragmentHide(){
		
	}
	
	public void onFragmentShow(){
		
	}

}

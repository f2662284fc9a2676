/*
 * Builds and runs a pop-up menu of radio-button items: home, message, gift, customer service, a
 * public-account item and one extension item. It fills account and notice views from the current
 * user and from a FloatWinConfigData passed in a Bundle. getMenuLayout inflates the layout,
 * loadMenu binds the item views, and setupView wires clicks and builds menuList, the id-to-view
 * map that later visibility, tip and click lookups go through. setExtra stores the config and
 * calls refreshView to redraw. Clicks either dispatch an action or open the personal-center frame
 * at a page index, and a non-null extMenuView gets hooks at each of these stages.
 */
package com.cyvilin.view.floatView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.common.StringUtils;
import com.cyvilin.game.sdk.DataKey;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.inner.FrameInnerViewOperator;
import com.cyvilin.view.inner.FrameViewID;
import com.cyvilin.view.inner.TransferInfo;
import com.cyvilin.widget.FlowRadioGroup;
import com.cyvilin.widget.SwitchTextView;
import com.cyvilin.widget.TipRadioButton;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 悬浮菜单视图
 */
public class SDKFloatMenu extends BaseMenu implements SwitchTextView.OnTextItemClickListener{
	/**
	 * Close button, bound only by getDialogView, so it stays null for other layouts and is
	 * null-checked before use.
	 */
	protected View mBtnClose;
	/**
	 * Item container; when it is a FlowRadioGroup, resizeView sets its columns and
	 * getMenuGroupParams reports its child params.
	 */
	protected RadioGroup mRGroup;
	/**
	 * Item views bound by loadMenu and registered in menuList under their IFloatView menu ids.
	 */
	protected View mRbtnHomepage;
	protected View mRbtnMSG;
	protected View mRbtnGzh;
	protected View mRbtnCustomerService;
	protected View mRbtnGift;
	protected View mRbtnExt;

	
	/**
	 * Notice banner and title, bound only by the dialog layout; a SwitchTextView title cycles
	 * through every notice title and reports taps through onItemClick.
	 */
	protected LinearLayout gzhInfoTipLL;
	protected TextView gzhTitle;
	protected TextView tvAccount;
	protected View layoutAccountId;
	protected TextView tvAccountId;
	
	/**
	 * Bundle from setExtra, also read for is_show_userid and the customer-service extra.
	 */
	protected Bundle extra;
	/**
	 * Config read from the extra under key floatWinInfo; null when there is no extra or the key is
	 * absent.
	 */
	protected FloatWinConfigData floatWinInfo;
	
	public SDKFloatMenu(Context context, IMenu.OnMenuDismissListener menuDismissListener, IFloatView floatView,
			int showMode) {
		super(context, menuDismissListener, floatView, showMode);
	}
	public SDKFloatMenu(Context context, IMenu.OnMenuDismissListener menuDismissListener, IFloatView floatView,
			int showMode, int location){
		super(context, menuDismissListener, floatView, showMode, location);
	}


	@Override
	public void setExtra(Bundle extra) {
		this.extra = extra;
		this.floatWinInfo = extra == null ? null : (FloatWinConfigData) extra.getSerializable("floatWinInfo");
		// Refreshes at once so the views reflect the new extra and config.
		refreshView();
	}

	@Override
	protected View getLeftMenuView() {
		View view = getMenuLayout();
		loadMenu(view, 100023);
		return view;
	}

	@Override
	protected View getRightMenuView() {
		View view =getMenuLayout();
		loadMenu(view, 10003);
		return view;
	}
	
	/**
	 * The home, message, gift, customer-service and public-account items must exist in the layout,
	 * because setupView sets their listeners without null checks; only the extension item may be
	 * missing.
	 */
	private void loadMenu(View view, int areaType){
		mRGroup = (RadioGroup) view.findViewById(ResLoader.get(context).id("rg_float_radiogroup"));
		mRbtnHomepage = view.findViewById(ResLoader.get(context).id("rbtn_float_homepage"));
		mRbtnMSG = view.findViewById(ResLoader.get(context).id("rbtn_float_msg"));
		mRbtnGift = view.findViewById(ResLoader.get(context).id("rbtn_float_gift"));
		mRbtnCustomerService = view.findViewById(ResLoader.get(context).id("rbtn_float_suggest"));
		mRbtnGzh = view.findViewById(ResLoader.get(context).id("rbtn_float_gzh"));
		mRbtnExt = view.findViewById(ResLoader.get(context).id("rbtn_float_ext_menu"));
	}

	/**
	 * Show mode 101 uses the dialog layout, which also binds close, account and notice views;
	 * other modes inflate the theme layout for locationType and leave those fields unset. The ext
	 * menu view, if any, then adds its own items to the inflated view.
	 */
	protected View getMenuLayout() {
		View mView = null;
		if(getShowMode() == 101){
			mView = getDialogView();
		}else{
			mView = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(SDKThemeFactory.get().floatViewMenu(locationType)), null, false);
		}
		
		if(extMenuView != null){
			extMenuView.setupMenuView(mView, this);
		}
		return mView;
	}

	protected View getDialogView() {
		View view = LayoutInflater.from(context).inflate(ResLoader.get(context)
				.layout(getDialogLayoutName()), null, false);
		mBtnClose = view.findViewById(ResLoader.get(context).id(
				"btn_new_float_dialog_close"));
		tvAccount = (TextView) view.findViewById(ResLoader.get(context).id(
				"tv_new_float_dialog_account_name"));
		tvAccountId = (TextView) view.findViewById(ResLoader.get(context).id("tv_user_id"));
		layoutAccountId = view.findViewById(ResLoader.get(context).id("ll_user_id"));

		gzhInfoTipLL = (LinearLayout)view.findViewById(ResLoader.get(context).id("ll_gzh_gg_layout"));
		gzhTitle = (TextView)view.findViewById(ResLoader.get(context).id("ll_gzh_tv_foucsed_red"));
		
	
		return view;
	}
	
	/**
	 * Overridable; the default asks the theme for the layout of location 0.
	 */
	protected String getDialogLayoutName() {
		return SDKThemeFactory.get()
				.floatViewMenu(0);
	}

	/**
	 * Show mode 101 turns off outside touch and focus; then the grid is sized before the
	 * onDrawnLayout hook runs.
	 */
	@Override
	protected final void afterInit() {
		if(getShowMode() == 101){
			setOutsideTouchable(false);
			setFocusable(false);
		}
		resizeView();
		onDrawnLayout();
	}

	/**
	 * Only a FlowRadioGroup is resized; with the defaults it gets 3 columns and offset 0, and the
	 * resulting column and row counts are passed to the ext menu view.
	 */
	private void resizeView(){
		if(mRGroup != null && mRGroup instanceof FlowRadioGroup){
			((FlowRadioGroup)mRGroup).setMaxColumn(getColumnCount());
			((FlowRadioGroup)mRGroup).setxOffset(getColumnOffset());
			mRGroup.postInvalidate();
			if(extMenuView != null){
				FlowRadioGroup group = (FlowRadioGroup)mRGroup;
				extMenuView.onDrawnMenuLayout(group.getMaxColumn(), group.getMaxRow());
			}
		}
	}

	protected int getColumnCount() {
		return 3;
	}
	
	protected int getColumnOffset(){
		return 0;
	}
	
	/**
	 * Empty hook, called last in afterInit after resizing.
	 */
	protected void onDrawnLayout(){
		
	}

	@Override
	public Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams() {
		// Params are refreshed before reading so they match the current child layout; other
		// containers fall back to the base class.
		if(mRGroup != null && mRGroup instanceof FlowRadioGroup){
			((FlowRadioGroup)mRGroup).refreshGroupParams();
			return ((FlowRadioGroup)mRGroup).getParams();
		}
		return super.getMenuGroupParams();
	}
	
	/**
	 * Order matters: initMenus must fill menuList before disposeItems looks items up by id,
	 * otherwise every lookup returns null and no item is shown, hidden or tipped.
	 */
	@Override
	protected void setupView() {
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnGzh.setOnClickListener(this);
		mRbtnCustomerService.setOnClickListener(this);

		if(mRbtnExt != null){
			mRbtnExt.setOnClickListener(this);
		}
		if (mBtnClose != null) {
			mBtnClose.setOnClickListener(this);
		}
		
		if(gzhInfoTipLL != null){
			gzhInfoTipLL.setOnClickListener(this);
		}
		
		// With a switching title, the banner's own listener is removed so taps resolve per notice
		// through onItemClick instead of opening the public-account item.
		if(gzhTitle != null && gzhTitle instanceof SwitchTextView){
			gzhInfoTipLL.setOnClickListener(null);
			((SwitchTextView)gzhTitle).setTextItemClickListener(this);
		}

		initMenus();
		initNotAutoChangeStatusItems();
		disposeItems();
	}
	
	/**
	 * Menu id to view; values may be null, and every consumer skips null views.
	 */
	private Map<Integer, View> menuList;
	/**
	 * put overwrites, so a repeated call rebinds the same ids; the ext menu view may add further
	 * ids.
	 */
	protected Map<Integer, View> initMenus(){
		if(menuList == null){
			menuList = new HashMap<Integer, View>();
		}
		menuList.put(IFloatView.MENU_ITEM_ACCOUNT, mRbtnHomepage);
		menuList.put(IFloatView.MENU_ITEM_MESSAGE, mRbtnMSG);
		menuList.put(IFloatView.MENU_ITEM_GIFT, mRbtnGift);
		menuList.put(IFloatView.MENU_ITEM_CUSTOMER_SERVICE, mRbtnCustomerService);
		menuList.put(IFloatView.MENU_ITEM_WEIXIN, mRbtnGzh);
		menuList.put(IFloatView.MENU_ITEM_EXT, mRbtnExt);
		
		if(extMenuView != null){
			extMenuView.putMenuItem(this, menuList);
		}
		
		return menuList;
	}

	/**
	 * Applies each item's visibility and tip state from floatView, public-account item first; runs
	 * at setup and on every refresh.
	 */
	protected void disposeItems(){
		initItem(IFloatView.MENU_ITEM_WEIXIN);
		initItem(IFloatView.MENU_ITEM_ACCOUNT);
		initItem(IFloatView.MENU_ITEM_MESSAGE);
		initItem(IFloatView.MENU_ITEM_GIFT);
		initItem(IFloatView.MENU_ITEM_CUSTOMER_SERVICE);
		initItem(IFloatView.MENU_ITEM_EXT);
		
		if(extMenuView != null){
			extMenuView.disposeMenuItems(floatView, this);
		}
	}

	/**
	 * Menu ids whose status a click leaves unchanged; by default only the message item, so its tip
	 * survives being opened.
	 */
	private List<Integer> notAutoChangeStatusItems;
	protected List<Integer> initNotAutoChangeStatusItems(){
		if(notAutoChangeStatusItems == null){
			notAutoChangeStatusItems = new ArrayList<Integer>();
		}
		notAutoChangeStatusItems.add(IFloatView.MENU_ITEM_MESSAGE);
		return notAutoChangeStatusItems;
	}

	@Override
	public void refreshView() {
		// A null user leaves the account name as it was.
		UserInfoData user = floatView.getCurrentUser();
		if (tvAccount != null && user != null) {
			tvAccount.setText(user.uname);
		}
		
		FloatWinConfigData.FloatWinInfo info = floatWinInfo == null ? null : floatWinInfo.info;
		// The banner shows only when a title view exists and the notice list is non-empty; a plain
		// TextView shows just the first title.
		if(gzhTitle != null && info != null && info.notice != null && !info.notice.isEmpty()){
			gzhInfoTipLL.setVisibility(View.VISIBLE);
			if(gzhTitle instanceof SwitchTextView){
				((SwitchTextView)gzhTitle).setTextContent(getNoticeTitle(info.notice), false);
			} else {
				gzhTitle.setText(info.notice.get(0).title);
			}
		}else{
			if(gzhInfoTipLL != null){
				gzhInfoTipLL.setVisibility(View.GONE);
			}
		}

		// The id row is touched only when both its views and a user exist; is_show_userid decides
		// whether it shows.
		if (layoutAccountId != null && tvAccountId != null && user != null) {
			if(isShowAccountId()){
				layoutAccountId.setVisibility(View.VISIBLE);
				tvAccountId.setText(String.valueOf(user.uid));
			}else{
				layoutAccountId.setVisibility(View.GONE);
			}
		}
		
		updateExtMenu();
		disposeItems();
	}

	/**
	 * Maps notices to titles one to one, with empty strings for missing titles, so switcher
	 * indices match notice indices in onItemClick; notices titled A, null, B give [A, "", B].
	 */
	private List<String> getNoticeTitle(List<FloatWinConfigData.Notice> notice){
		if(notice == null){
			return null;
		}

		List<String> titles = new ArrayList<String>();
		for (FloatWinConfigData.Notice item : notice) {
			titles.add(TextUtils.isEmpty(item.title) ? "" : item.title);
		}
		return titles;
	}
	
	/**
	 * Acts only when extMenuState is 1 and the extension item is a RadioButton. The label is set
	 * at once, and the icon is loaded asynchronously and set as the top drawable when loading
	 * completes.
	 */
	private void updateExtMenu(){
		if(floatWinInfo != null && floatWinInfo.info != null  && floatWinInfo.info.extMenuState == 1){
			if(mRbtnExt != null && mRbtnExt instanceof RadioButton){
				if(!TextUtils.isEmpty(floatWinInfo.info.extMenuInfo.icon)){
					Utils.loadImage(getActivity(), floatWinInfo.info.extMenuInfo.icon, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							BitmapDrawable draw = new BitmapDrawable(getActivity().getResources(), bitmap);
							if(draw != null){
								((RadioButton)mRbtnExt).setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					}, 0);
				}
				
				((RadioButton)mRbtnExt).setText(TextUtils.isEmpty(floatWinInfo.info.extMenuInfo.name) ? "活动" : floatWinInfo.info.extMenuInfo.name);
			}
		}
	}

	/**
	 * Without an extra the account id stays hidden.
	 */
	protected boolean isShowAccountId() {
		if(extra != null){
			return extra.getBoolean("is_show_userid", false);
		}
		return false;
	}

	@Override
	public final void notifyItem(int menuId) {
		initItem(menuId);
	}

	/**
	 * Re-reads visibility and tip state for one id from floatView; an unknown id resolves to a
	 * null view and is ignored.
	 */
	protected void initItem(int menuId){
		setVisible(getMenuItem(menuId), floatView.getMenuVisible(menuId));
		updateItemStatus(menuId, floatView.getMenuStatus(menuId));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		// View type 1 dispatches the item action, optionally dismissing first when isAutoClose is
		// set.
		if(floatView.getViewType() == 1){
			if(isAutoClose){
				dismiss();
			}
		
			// Looked up before dispatch; views outside menuList, such as the close button, give 0.
			int index = getMenuItemByView(view);
			if (view == mRbtnHomepage) {
				onClickHomeItem();
			} else if (view == mRbtnMSG) {
				onClickMessageItem();
			} else if (view == mRbtnGift) {
				onClickGiftItem();
			} else if (view == mRbtnCustomerService) {
				onClickCustomerServiceItem();
			} else if (mBtnClose != null && view == mBtnClose) {
				close();
			} else if (view == mRbtnGzh) {
				onClickGzhItem();
			} else if (view == gzhInfoTipLL) {
				// Re-enters onClick as the public-account item, so that item's action and status
				// change apply.
				mRbtnGzh.performClick();
			} else if(view == mRbtnExt && floatWinInfo != null && floatWinInfo.info != null && floatWinInfo.info.extMenuState == 1){
				openSdkWeb(floatWinInfo.info.extMenuInfo.link);
			} 
			
			if(extMenuView != null){
				extMenuView.onMenuViewClick(view, this);
			}
			
			// Clears the item's status unless it is exempt; tapping the gift item calls
			// changeMenuStatus(gift id, false), while index 0 changes nothing.
			if(view != null && index != 0 && !notAutoChangeStatusItems.contains(index)){
				floatView.changeMenuStatus(index, false);
			}
		}else{
			// Other view types open the personal-center frame with the customer-service extra,
			// then choose its page by item; the public-account item sends its action instead.
			TransferInfo trans = new TransferInfo(FrameViewID.PERSONAL_CENTER_VIEW_ID);
			trans.addElement(DataKey.EXTRA_CUSTOMER_SERVICE, extra == null ? null : extra.getSerializable(DataKey.EXTRA_CUSTOMER_SERVICE));
			FrameInnerViewOperator.getInstance().toShowView(context, -1, 600, trans);
			
			if(view == mRbtnHomepage){
				FrameInnerViewOperator.getInstance().setPageIndex(10009);
			}else if (view == mRbtnMSG) {
				FrameInnerViewOperator.getInstance().setPageIndex(10010);
			} else if (view == mRbtnGift) {
				FrameInnerViewOperator.getInstance().setPageIndex(10011);
			} else if (view == mRbtnCustomerService) {
				FrameInnerViewOperator.getInstance().setPageIndex(10012);
			} else if (view == mRbtnGzh || view == gzhInfoTipLL) {
				sendAction(ActionCode.ACTION_SHOW_WXGZH_DIALOG, null);
			} 
			
			// The menu always closes here and the float view's touch listener is told the pop-up
			// was dismissed.
			dismiss();
			floatView.getFloatViewTouchListener().isFloatHint(false, FloatViewConstants.HANDLER_POPDISMISS);
		}
	}

	/**
	 * Overridable per-item handlers; each default sends one action code with no data.
	 */
	protected void onClickHomeItem(){
		sendAction(ActionCode.ACTION_SHOW_HOME_DIALOG, null);
	}
	
	protected void onClickMessageItem(){
		sendAction(ActionCode.ACTION_SHOW_MAIL_DIALOG, null);
	}
	
	protected void onClickGiftItem(){
		sendAction(ActionCode.ACTION_SHOW_GIFT_DIALOG, null);
	}
	
	protected void onClickGzhItem(){
		sendAction(ActionCode.ACTION_SHOW_WXGZH_DIALOG, null);
	}
	
	protected void onClickCustomerServiceItem(){
		sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The switcher starts only when it holds titles, and before the menu is shown.
		if(gzhTitle != null && gzhTitle instanceof SwitchTextView && ((SwitchTextView)gzhTitle).getContentSize() > 0){
			((SwitchTextView)gzhTitle).start();
		}
		
		super.showAtLocation(parent, gravity, x, y);

		// Dims the window only for show mode 101, after showing.
		if (getShowMode() == 101) {
			setWindowBackgroundAlpha(0.9f);
		}
	}

	@Override
	public void updateItemStatus(int index, boolean show) {
		changeTipStatus(getMenuItem(index), show);
	}
	
	protected View getMenuItem(int index){
		if(menuList != null){
			return menuList.get(index);
		}
		return null;
	}
	
	/**
	 * Identity scan over menuList; returns 0 for null, unknown views or an unbuilt map.
	 */
	protected int getMenuItemByView(View view){
		if(menuList != null){
			for (Map.Entry<Integer, View> data : menuList.entrySet()) {
				if(view != null && view == data.getValue()){
					return data.getKey();
				}
			}
		}
		return 0;
	}
	
	/**
	 * Only TipRadioButton items carry tips; after a change, the float view's red point is
	 * recomputed.
	 */
	protected final void changeTipStatus(View item, boolean flag) {
		if(item != null && item instanceof TipRadioButton){
			((TipRadioButton)item).changeTipStatus(flag);
			updateFloatViewRedTip();
		}
	}
	
	@Override
	public void showNext(int index){
		
	}
	
	@Override
	public void refreshFloatViewRedTip() {
		if(menuList != null && menuList.size() > 0){
			boolean isShowFloatViewTip = false;
			for (View tipItem : menuList.values()) {
				if(tipItem == null){
					continue;
				}
				if(tipItem instanceof TipRadioButton){
					if(((TipRadioButton)tipItem).isShowTip() || ((TipRadioButton)tipItem).getTipNumber() > 0){
						isShowFloatViewTip = true;
						break;
					}
				}
			}
			
			floatView.setRedPoint(isShowFloatViewTip);
		}
	}

	/**
	 * Same computation, run internally after a tip or count changes.
	 */
	private void updateFloatViewRedTip() {
		if(menuList != null && menuList.size() > 0){
			boolean isShowFloatViewTip = false;
			for (View tipItem : menuList.values()) {
				if(tipItem == null){
					continue;
				}
				if(tipItem instanceof TipRadioButton){
					if(((TipRadioButton)tipItem).isShowTip() || ((TipRadioButton)tipItem).getTipNumber() > 0){
						isShowFloatViewTip = true;
						break;
					}
				}
			}
			
			floatView.setRedPoint(isShowFloatViewTip);
		}
	}

	@Override
	public void setItemVisible(int index, boolean visible) {
		setVisible(getMenuItem(index), visible);
	}

	/**
	 * A number of 0 or less hides the tip but still sets the count text; 5 shows the tip with 5.
	 */
	@Override
	public void setTipNumber(int index, int number) {
		View item = getMenuItem(index);
		if (item != null && item instanceof TipRadioButton) {
			((TipRadioButton) item).changeTipStatus(number > 0);
			((TipRadioButton) item).setTipNumberText(number, 0, 0, 0, 0);
			updateFloatViewRedTip();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so hidden items free their space in the grid.
	 */
	protected final void setVisible(View item, boolean visible) {
		if(item != null){
			if(visible){
				item.setVisibility(View.VISIBLE);
			} else {
				item.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ignores taps when config or notices are missing or the index is outside the notice list.
	 */
	@Override
	public void onItemClick(int index) {
		if(extra == null || floatWinInfo == null || floatWinInfo.info == null || floatWinInfo.info.notice == null 
				|| index < 0 || index >= floatWinInfo.info.notice.size()){
			return;
		}
		
		isClick = true;
		FloatWinConfigData.Notice noticeItem = floatWinInfo.info.notice.get(index);
		Log.d("current index=" + index + ",item=" + noticeItem.title);
		// Type 0 or an empty target does nothing. The target wechat clicks the public-account item
		// only when it is visible, and type 1 opens the target as a web page. Other types parse
		// the target as an action code, with 0 for non-numeric text, so target 12 sends code 12.
		if(noticeItem.type != 0 && !TextUtils.isEmpty(noticeItem.target)){
			if(noticeItem.target.equals("wechat")){
				if(mRbtnGzh != null && mRbtnGzh.getVisibility() == View.VISIBLE){
					mRbtnGzh.performClick();
				}
			} else {
				if(noticeItem.type == 1){
					openSdkWeb(noticeItem.target);
				} else {
					int ac=StringUtils.string2Num(noticeItem.target, 0);
					Bundle data = new Bundle();
					data.putInt("ActionCode.Argument.code", ac);
					sendAction(ActionCode.ACTION_SHOW_NOTICE_DIALOG, data);
				}
			}
		}
	}
	
	/**
	 * Logged-in users pass their name and session to the web page; otherwise args stay null. The
	 * title is always empty.
	 */
	private void openSdkWeb(String url){
		UserInfoData user = floatView.getCurrentUser();
		Bundle args = null;
		if(user != null){
			args = new Bundle();
			args.putString("user_name", user.uname);
			args.putString("sdk_session", user.sid);
		}
		Utils.openWebActivity(getActivity(), url, "", args);
	}
	
}

/*
 * Builds the floating menu's paged panel. It inflates the layout, finds the tab radio buttons, and
 * pairs each button with a child page fragment in menuPageItemList. It then feeds those fragments
 * to a ViewPager in the same order, so list index and pager position match. A tab click is turned
 * into a menu code, and changePage turns that code into a pager position; the page change listener
 * checks the tab, hands the page its data, clears its tip and sets the title. refreshView pulls
 * each code's visibility and tip status from floatView, and each tip change recomputes the
 * floating icon's red point.
 */
package com.cyvilin.view.floatView.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.entity.WxConfigData;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.adapter.HigherFragmentPagerAdapter;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.widget.FlowRadioGroup;
import com.cyvilin.widget.TipRadioButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuPageContainer extends BaseMenuPageContainer {
    protected View contentView;
    protected ViewPager viewPager;
    private int pageIndex = 0;
    protected RadioGroup mRGroup;
    protected View mBtnClose;
    protected View mRbtnGift, mRbtnHomepage, mRbtnMSG, mRbtnCustomerService, mRbtnGzh;


    protected List<MenuPageItem> menuPageItemList;


    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in contentView for now, but setupView replaces it with the inner
        // container found by id.
        View view = inflater.inflate(loadLayout(getSDKTheme().floatViewMenu(0)), container, false);
        setTitleText(view, loadString("fs_title_home_text"));
        contentView = view;
        // The layout may have no close button, so a listener is set only when one is found.
        mBtnClose = getCloseButton(view, -2);
        if (null != mBtnClose) {
            mBtnClose.setOnClickListener(this);
        }
        // setupView must run before initMenuPages, because each page item captures the button
        // found here and that button's index in the radio group.
        setupView(view);
        initMenuPages();
        // The message and gift tabs are checked for null before a listener is set; the homepage,
        // official-account and customer service tabs get listeners without a check.
        mRbtnHomepage.setOnClickListener(this);
        mRbtnGzh.setOnClickListener(this);
        mRbtnCustomerService.setOnClickListener(this);
        if(mRbtnMSG!=null){
            mRbtnMSG.setOnClickListener(this);
        }
        if(mRbtnGift!=null){
            mRbtnGift.setOnClickListener(this);
        }
        updateWindowGravity();
        // refreshView syncs every tab's visibility and tip with floatView, and hides the whole
        // radio group if no tab is left visible.
        refreshView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        setBackgroundAlpha(0.1f);
    }

    protected void setupView(View view) {
        // contentView ends up as this inner container, and onPageSelected sets the title text
        // inside it.
        this.contentView = view.findViewById(loadId("ll_float_menu_page_container"));
        viewPager = view.findViewById(loadId("sv_float_menu_viewpager"));
        mRGroup = view.findViewById(loadId("rg_float_radiogroup"));
        mRbtnHomepage = view.findViewById(loadId("rbtn_float_homepage"));
        mRbtnMSG = view.findViewById(loadId("rbtn_float_msg"));
        mRbtnGift = view.findViewById(loadId("rbtn_float_gift"));
        mRbtnCustomerService = view.findViewById(loadId("rbtn_float_suggest"));
        mRbtnGzh = view.findViewById(loadId("rbtn_float_gzh"));
    }

    /**
     * The add order fixes the pager positions: account 0, message 1, gift 2, customer service 3,
     * official account 4. Entries are appended to any existing list, so a second call would add a
     * second set. A tab whose button is absent still gets a page, with childIndex -1.
     */
    protected void initMenuPages() {
        if (menuPageItemList == null) {
            menuPageItemList = new ArrayList<>();
        }
        menuPageItemList.add(createMenuPage(IFloatView.MENU_ITEM_ACCOUNT, mRbtnHomepage));
        menuPageItemList.add(createMenuPage(IFloatView.MENU_ITEM_MESSAGE, mRbtnMSG));
        menuPageItemList.add(createMenuPage(IFloatView.MENU_ITEM_GIFT, mRbtnGift));
        menuPageItemList.add(createMenuPage(IFloatView.MENU_ITEM_CUSTOMER_SERVICE, mRbtnCustomerService));
        menuPageItemList.add(createMenuPage(IFloatView.MENU_ITEM_WEIXIN, mRbtnGzh));
        initViewPager();
    }

    /**
     * The fragment is null when the code is not one getPageFragment knows.
     */
    private MenuPageItem createMenuPage(int item, View radioButton) {
        int childIndex = getChildRadioButtonIndex(radioButton);
        BaseMenuChildPage fragment = buildPage(item);
        return new MenuPageItem(item, fragment, radioButton, childIndex);
    }


    /**
     * Matches by identity among the group's direct children only. For example, if the homepage
     * button is the first child, the result is 0; a null button, or one nested deeper, gives -1.
     */
    private int getChildRadioButtonIndex(View radioButton){
        for (int i = 0; i < mRGroup.getChildCount(); i++) {
            View child = mRGroup.getChildAt(i);
            if(radioButton == child) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each page gets the activity, the current user, a reference back to this menu and the action
     * listener. The message and gift pages also get this fragment's child manager, which they use
     * for their own detail transactions.
     */
    private BaseMenuChildPage buildPage(int item) {
        BaseMenuChildPage fragment = getPageFragment(item);
        if(fragment != null) {
            fragment.setActivity(this.activity);
            fragment.putUserArgument(floatView.getCurrentUser());
            fragment.setMenu(this);
            fragment.setActionListener(actionListener);
            if (fragment instanceof MessageMenuPage) {
                ((MessageMenuPage) fragment).setManager(getChildFragmentManager());
            } else if (fragment instanceof GiftMenuPage) {
                ((GiftMenuPage) fragment).setManager(getChildFragmentManager());
            }
        }
        return fragment;
    }

    /**
     * Every page starts with the home title, and each case replaces it with its own title. Unknown
     * codes return null and set no title.
     */
    protected BaseMenuChildPage getPageFragment(int item){
        BaseMenuChildPage fragment = null;
        String title = getString("fs_title_home_text");
        switch (item){
            case IFloatView.MENU_ITEM_ACCOUNT:
                fragment = new HomeMenuPage();
                break;
            case IFloatView.MENU_ITEM_MESSAGE:
                fragment = new MessageMenuPage();
                title = getString("fs_title_message_text");
                break;
            case IFloatView.MENU_ITEM_GIFT:
                fragment = new GiftMenuPage();
                title = getString("fs_title_gift_text");
                break;
            case IFloatView.MENU_ITEM_CUSTOMER_SERVICE:
                fragment = new CustomerServiceMenuPage();
                title = getString("fs_title_customer_service_text");
                break;

            case IFloatView.MENU_ITEM_WEIXIN:
                fragment = new WechatMenuPage();
                title = getString("fs_title_gzh_text");
                break;
            default:
                break;
        }
        if(fragment != null) {
            fragment.setTitleBarText(title);
        }
        return fragment;
    }

    /**
     * The adapter and the listener share one list, so a pager position resolves to the same
     * fragment in both. The menu opens on the account page.
     */
    private void initViewPager() {
        List<BaseMenuChildPage> fragments = getFragments();
        MenuPageAdapter adapter = new MenuPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        MenuPageChangeListener listener = new MenuPageChangeListener(fragments);
        viewPager.addOnPageChangeListener(listener);
        changePage(IFloatView.MENU_ITEM_ACCOUNT);
    }

    /**
     * Fragments are copied in list order, null entries included, which keeps positions aligned
     * with menuPageItemList.
     */
    private List<BaseMenuChildPage> getFragments() {
        if (menuPageItemList != null) {
            List<BaseMenuChildPage> fragments = new ArrayList<>();
            Iterator<MenuPageItem> iterator = menuPageItemList.iterator();
            while (iterator.hasNext()) {
                MenuPageItem item = iterator.next();
                fragments.add(item.fragment);
            }
            return fragments;
        }
        return null;
    }

    /**
     * Views are matched by identity. The close button closes the menu, and each tab jumps to its
     * page.
     */
    @Override
    public void onClick(View v) {
        if(v == mRbtnHomepage){
            changePage(IFloatView.MENU_ITEM_ACCOUNT);
        } else if(v == mRbtnMSG){
            changePage(IFloatView.MENU_ITEM_MESSAGE);
        } else if(v == mRbtnGift){
            changePage(IFloatView.MENU_ITEM_GIFT);
        } else if(v == mRbtnCustomerService){
            changePage(IFloatView.MENU_ITEM_CUSTOMER_SERVICE);
        } else if (mBtnClose != null && v == mBtnClose) {
            close();
        } else if(v == mRbtnGzh) {
            changePage(IFloatView.MENU_ITEM_WEIXIN);
        }
    }

    /**
     * The loop does not break, so the last item with the code wins. A code with no item leaves the
     * current page as it is. Example: MENU_ITEM_MESSAGE is found at index 1, which gives
     * setCurrentItem(1, false).
     */
    protected void changePage(int item) {
        int index = -1;
        for (int i = 0; i < menuPageItemList.size(); i++) {
            MenuPageItem itemPage = menuPageItemList.get(i);
            if(itemPage.item == item){
                index = i;
            }
        }
        if(index > -1) {
            setPageIndex(index);
        }

    }

    protected void setPageIndex(int index){
        if(viewPager != null){
            // Passing false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }


    /**
     * The home tab's tip is forced off unless HomeMenuPage.showBindTips() returns true. Only a
     * TipRadioButton can show a tip, and every change ends by recomputing the floating icon's red
     * point.
     */
    @Override
    public void updateItemStatus(int item, boolean status) {
        MenuPageItem itemPage = getCurrentPage(item);
        if(itemPage == null){
            return;
        }
        View radioButton = itemPage.radioButton;
        if(status && itemPage.fragment instanceof HomeMenuPage
                && !((HomeMenuPage)itemPage.fragment).showBindTips()){
            status = false;
        }
        if(radioButton != null && radioButton instanceof TipRadioButton){
            TipRadioButton tipRadioButton = (TipRadioButton) radioButton;
            updateRadioTipSize(tipRadioButton);
            tipRadioButton.changeTipStatus(status);
            refreshFloatViewRedTip();
        }
    }

    protected void updateRadioTipSize(TipRadioButton radioButton){
        // The tip is padded 5dp horizontally; at a density of 3.0 that is (int)(5 * 3.0) = 15
        // pixels.
        int tipHorizontal = (int)(5 * radioButton.getResources().getDisplayMetrics().density);
        int tipVertical = 0;
        int tipRight = 0;
        radioButton.updateTipsSize(tipHorizontal,tipVertical,tipRight);
    }

    @Override
    public void setItemVisible(int item, boolean visible) {
        View itemView = getMenuItem(item);
        if(itemView != null){
            if(visible){
                itemView.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so a hidden tab takes no room in the group and is
                // not counted by getVisibleItemCount.
                itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTipNumber(int item, int tipNumber){
        View itemView = getMenuItem(item);
        if(itemView != null){
            if(itemView instanceof TipRadioButton){
                TipRadioButton radioButton = (TipRadioButton) itemView;
                // A positive count shows the tip and zero or a negative count hides it; the number
                // text is set either way.
                radioButton.changeTipStatus(tipNumber > 0);
                radioButton.setTipNumberText(tipNumber,0,0,0,0);
                refreshFloatViewRedTip();
            }
        }
    }

    /**
     * Returns null when there is no item for the code or its button was not found in the layout.
     */
    protected View getMenuItem(int item){
        if(menuPageItemList != null){
            MenuPageItem itemPage = getCurrentPage(item);
            if(itemPage != null){
                return itemPage.radioButton;
            }
        }
        return null;
    }

    /**
     * Whatever the name suggests, this looks up the item by menu code, not by the page now shown,
     * and returns the first match or null.
     */
    protected MenuPageItem getCurrentPage(int item) {
        MenuPageItem itemPage = null;
        if (menuPageItemList != null) {
            for (int i = 0; i < menuPageItemList.size(); i++) {
                MenuPageItem page = menuPageItemList.get(i);
                if (page.item == item) {
                    itemPage = page;
                    break;
                }
            }
        }
        return itemPage;
    }

    /**
     * Matches by fragment identity, so it finds the item that owns a fragment taken from the pager
     * list.
     */
    protected MenuPageItem getCurrentPageByChildPage(BaseMenuChildPage childPage) {
        MenuPageItem itemPage = null;
        if (menuPageItemList != null) {
            Iterator<MenuPageItem> iterator = menuPageItemList.iterator();
            while (iterator.hasNext()) {
                MenuPageItem page = iterator.next();
                if (childPage == page.fragment) {
                    itemPage = page;
                    break;
                }
            }
        }
        return itemPage;
    }

    /**
     * Code 96 has no page item, so it changes nothing here.
     */
    @Override
    public void refreshView() {
        notifyItem(IFloatView.MENU_ITEM_WEIXIN);
        notifyItem(IFloatView.MENU_ITEM_ACCOUNT);
        notifyItem(IFloatView.MENU_ITEM_MESSAGE);
        notifyItem(IFloatView.MENU_ITEM_GIFT);
        notifyItem(IFloatView.MENU_ITEM_CUSTOMER_SERVICE);
        notifyItem(IFloatView.MENU_ITEM_EXT);
        // When floatView hides every tab, the tab bar is removed and the pager gets a 10dp bottom
        // margin instead.
        if(this.getVisibleItemCount() == 0){
            refreshEmptyItemView();
        }
    }

    protected void refreshEmptyItemView(){
        if(mRGroup != null) {
            mRGroup.setVisibility(View.GONE);
            // This cast requires the pager's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, Utils.dip2px(mRGroup.getContext(), 10.0f));
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Visibility is applied first, then the tip status, then the page's own refresh. Without
     * floatView, nothing changes.
     */
    @Override
    public void notifyItem(int item) {
        if(floatView == null){
            return ;
        }
        //根据sdk，可见状态
        boolean visible = floatView.getMenuVisible(item);
        setItemVisible(item, visible);
        boolean status = floatView.getMenuStatus(item);
        updateItemStatus(item, status);
        MenuPageItem page = getCurrentPage(item);
        if(page != null && page.fragment != null) {
            page.fragment.refreshView();
        }
    }

    @Override
    public Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams() {
        // Group params are recomputed before they are read. A plain RadioGroup yields null.
        if(mRGroup != null && mRGroup instanceof FlowRadioGroup){
            ((FlowRadioGroup) mRGroup).refreshGroupParams();
            return ((FlowRadioGroup) mRGroup).getParams();
        }
        return null;
    }

    /**
     * Sets the red point when any tab is a TipRadioButton that either shows a tip or has a
     * positive count, and stops at the first such tab. An empty or null list leaves the red point
     * untouched.
     */
    @Override
    public void refreshFloatViewRedTip(){
        if(floatView == null){
            return ;
        }
        if(menuPageItemList != null && menuPageItemList.size() > 0) {
            boolean showTip = false;
            Iterator<MenuPageItem> iterator = menuPageItemList.iterator();
            while(iterator.hasNext()) {
                MenuPageItem item = iterator.next();
                if(item != null && item.radioButton != null
                        && (item.radioButton instanceof TipRadioButton)){
                    if(((TipRadioButton) item.radioButton).isShowTip()
                            || ((TipRadioButton) item.radioButton).getTipNumber() > 0){
                        showTip = true;
                        break;
                    }
                }
            }
            floatView.setRedPoint(showTip);
        }
    }

    /**
     * Counts visible direct children of the group, not page items, so any non-tab child that is
     * visible is counted too.
     */
    protected int getVisibleItemCount(){
        if(mRGroup == null){
            return 0;
        }
        int count = 0;
        for(int i = 0; i < mRGroup.getChildCount(); i ++){
            if(mRGroup.getChildAt(i).getVisibility() == View.VISIBLE){
                count ++;
            }
        }
        return count;
    }

    /**
     * Runs each time the pager settles on a page, whether the change comes from a swipe or from
     * setPageIndex.
     */
    class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

        private List<BaseMenuChildPage> fragments;

        public MenuPageChangeListener(List<BaseMenuChildPage> fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageSelected(int position) {
            // The position is taken as an index into the same list the adapter uses.
            pageIndex = position;
            BaseMenuChildPage childPage = fragments.get(position);
            MenuPageItem itemPage = getCurrentPageByChildPage(childPage);
            // Checks the matching radio button, so a swipe also moves the tab selection.
            MenuPageContainer.this.onMenuPageSelected(itemPage);
            if(childPage instanceof WechatMenuPage){
                // A missing WeChat config gives the page empty strings instead of null.
                WxConfigData wxConfig = getWxConfig();
                ((WechatMenuPage)childPage).putWxArgs(wxConfig == null ? "" : wxConfig.name,
                        wxConfig == null ? "" : wxConfig.qrcode,
                        floatView.getCurrentGameId());
            }else if(childPage instanceof CustomerServiceMenuPage){
                // The customer service list comes from the extra bundle under the key
                // floatWinCustomerService and is set only when that entry exists.
                if(MenuPageContainer.this.extra != null
                        && MenuPageContainer.this.extra.getSerializable("floatWinCustomerService") != null) {
                    ((CustomerServiceMenuPage) childPage).setCustomerServiceList(
                            (List) MenuPageContainer.this.extra.getSerializable("floatWinCustomerService")
                    );
                }
            }else if(childPage instanceof MessageMenuPage){
                // The message (204) and gift (206) pages take their lists in notifyDataChanged.
                childPage.sendAction(ActionCode.ACTION_REQUEST_MESSAGE_INFO, null);
            }else if(childPage instanceof GiftMenuPage){
                childPage.sendAction(ActionCode.ACTION_REQUEST_GIFT_INFO, null);
            }
            // Opening a page clears its tab's tip, which also recomputes the red point.
            updateItemStatus(itemPage.item, false);
            // The current user is passed again on each selection, so a page shows the user as of
            // the moment it was opened.
            childPage.putUserArgument(floatView.getCurrentUser());
            // An empty or null page title is shown as an empty string.
            setTitleText(contentView,
                    TextUtils.isEmpty(childPage.getTitleBarText()) ? "" : childPage.getTitleBarText());
            childPage.refreshView();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Links a menu code to its fragment, its tab button and that button's index in the radio
     * group. childIndex is -1 when the button is not a direct child of the group.
     */
    public class MenuPageItem {
        public int item;
        public BaseMenuChildPage fragment;
        public View radioButton;
        public int childIndex;

        MenuPageItem(int item, BaseMenuChildPage fragment, View radioButton, int childIndex) {
            this.item = item;
            this.fragment = fragment;
            this.radioButton = radioButton;
            this.childIndex = childIndex;
        }
    }

    /**
     * Serves the fragments by position from the list built in getFragments.
     */
    class MenuPageAdapter extends HigherFragmentPagerAdapter {
        private List<BaseMenuChildPage> fragments;

        public MenuPageAdapter(FragmentManager fm, List<BaseMenuChildPage> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return fragments == null ? 0 : fragments.size();
        }
    }
    /**
     * Checks the tab at childIndex, so the radio group shows the page that is now selected. Items
     * without a group index are skipped.
     */
    protected void onMenuPageSelected(MenuPageItem page){
        if(page != null && page.childIndex > -1){
            ((RadioButton)mRGroup.getChildAt(page.childIndex)).setChecked(true);
        }
    }

    @Override
    public boolean isClickMenu() {
        // Always reports a menu click for this container.
        return true;
    }

    /**
     * Has nothing to reset, since isClickMenu returns a constant.
     */
    @Override
    public void resetClickMenu() {

    }
}

/*
 * Binds a list of GiftData to rows showing name, remaining count, deadline, icon and an action
 * button. setData replaces the adapter's own copy of the list and sets the gift type, which
 * decides both the button state and what a tap does. With type 1000, each button is an enabled
 * view action and taps go to the registered OnGiftClickListener. With any other type, the button
 * reflects claimed or exhausted state, and a tap opens a GiftCodeDialog and closes the parent
 * container.
 */
package com.cyvilin.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.DateTool;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.dialog.GiftCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftFragmentAdapter extends BaseAdapter {
	private List<GiftData> mList;
	/**
	 * Holds one ImageView per item and is rebuilt by setData; getView tags the entry at each
	 * position with that row's icon view.
	 */
	private ImageView[] mIvGameIcons;
	private Activity mActivity;
	private String mGameName;
	private int mGiftType;

	private OnGiftClickListener giftClickListener;

    public interface OnGiftClickListener {
        void onClick(int giftType, GiftData data);
    }

	private IActionContainer mContainer;
	private IActionListener actionListener;

	public GiftFragmentAdapter(Activity activity, IActionContainer mContainer, IActionListener actionListener) {
		mActivity = activity;
		// The adapter owns this list and copies items into it, so it never holds the caller's
		// list.
		mList = new ArrayList<GiftData>();
		this.mContainer = mContainer;
		this.actionListener = actionListener;
	}

	private void getImgGameIcons(final List<GiftData> list) {
		mIvGameIcons = new ImageView[list.size()];
		for (int i = 0; i < mIvGameIcons.length; i++) {
			mIvGameIcons[i] = new ImageView(mActivity);
		}
	}

    /**
     * Null clears the list. This must run before rows are shown, so that mIvGameIcons has an entry
     * for each position.
     */
    public void setData(List<GiftData> list, int giftType) {
		mGiftType = giftType;
        mList.clear();
        if (list != null)
            mList.addAll(list);
		getImgGameIcons(mList);
        notifyDataSetChanged();
    }

    public void setGiftClickListener(OnGiftClickListener listener) {
        this.giftClickListener = listener;
    }
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Ids are the positions.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					ResLoader.get(mActivity).layout("fs_listview_fragment_personcenter_gift"), parent, false);
			holder.gameIcon = (ImageView) convertView
					.findViewById(ResLoader.get(mActivity).id("iv_gift_gameicon"));
			holder.giftName = (TextView) convertView.findViewById(ResLoader.get(mActivity).id("tv_gift_name"));
            holder.giftSurplus = (TextView) convertView.findViewById(ResLoader.get(mActivity).id("tv_gift_surplus"));
			holder.giftDeadline = (TextView) convertView.findViewById(ResLoader.get(mActivity).id("tv_gift_deadline"));
			holder.getGift = (Button) convertView.findViewById(ResLoader.get(mActivity).id("btn_getgift"));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// mIvGameIcons is sized by setData for the current list; the constructor leaves it null,
		// which this check covers.
		if (mIvGameIcons != null)
			mIvGameIcons[position].setTag(holder.gameIcon);
		final GiftData data = mList.get(position);
		holder.giftName.setText(data.name);
		holder.giftSurplus.setText("剩余量:" + data.surplus);
		// etime is in seconds. Multiplying by 1000L keeps the product in long: e.g. 1,700,000,000
		// * 1000 = 1,700,000,000,000 ms, far above the int maximum of 2,147,483,647.
		holder.giftDeadline.setText("截止日期:" + DateTool.getFormatDateTime(data.etime * 1000L));

		String url = data.img;
		mGameName = data.id + "gift";
		// Passes the default gift drawable's resource id along with the image URL and target view.
		Utils.downLoadImage(mActivity, url, holder.gameIcon, ResLoader.get(mActivity).drawable("fs_icon_default_gift"));

		if (mGiftType == 1000) {
			holder.getGift.setVisibility(View.VISIBLE);
			holder.getGift.setEnabled(true);
			holder.getGift.setText("查看");
		} else {
			holder.getGift.setVisibility(View.VISIBLE);
			// isDraw is checked first, so a claimed gift with surplus 0 still shows the claimed
			// label. Example: isDraw 0 with surplus 0 gives the disabled sold-out button.
			if (data.isDraw == 1) {
				holder.getGift.setEnabled(false);
				holder.getGift.setText("已领取");
			} else if (data.surplus ==0){
				holder.getGift.setEnabled(false);
				holder.getGift.setText("已领完");
			} else {
				holder.getGift.setEnabled(true);
				holder.getGift.setText("领取");
			}
        }

                // Rebound on every getView, so the captured data always matches the row's current
                // position.
                holder.getGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mGiftType == 1000) {
							if (giftClickListener != null)
								giftClickListener.onClick(mGiftType, data);
                        } else {
						GiftCodeDialog dialog = new GiftCodeDialog(mActivity, mContainer, data);
						dialog.setActionListener(actionListener);
						dialog.show();

						// The dialog is shown first; the parent container is then closed, but only
						// when both the container and its parent exist.
						if (mContainer != null && mContainer.getParentContainer() != null)
							mContainer.getParentContainer().close();
                        }
                    }

                });

		return convertView;
	}

	class ViewHolder {
		ImageView gameIcon;
		TextView giftName;
		TextView giftSurplus;
		TextView giftDeadline;
		Button getGift;
	}

}

/*
 * Pairs a view id with its FrameInnerContent and a page type id. The id and content are fixed at
 * construction, while the type id starts at 1 and can be replaced later through setViewTypeId.
 */
package com.cyvilin.view.inner;

public class FrameStackInnerViewData {
    protected int mViewId; // view id
    protected FrameInnerContent mInnerView; // inner view
    protected int mViewTypdeId; // 页面类型

    public FrameStackInnerViewData(int viewId, FrameInnerContent innerView) {
        super();
        // 通过Id标识
        this.mViewId = viewId;
        this.mInnerView = innerView;

        // 默认页面类型
        this.mViewTypdeId = 1;
    }

    public int getViewId() {
        return mViewId;
    }

    public FrameInnerContent getFrameInnerView() {
        return mInnerView;
    }

    public int getViewTypeId() {
        return mViewTypdeId;
    }

    public void setViewTypeId(int viewTypdeId) {
        this.mViewTypdeId = viewTypdeId;
    }
}

/*
 * Contract for a view that can be pulled to zoom, exposing its root, header and zoom views,
 * styled-attribute setup and current mode flags.
 */
package com.talmetor.client.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public T getPullRootView();

    public View getHeaderView();

    public View getZoomView();

    public void handleStyledAttributes(TypedArray typedArray);

    public boolean isPullToZoomEnabled();

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isZooming();
}

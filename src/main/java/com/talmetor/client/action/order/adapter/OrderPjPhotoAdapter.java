/*
 * Displays photo URLs as image items and, while there are fewer photos than the size limit, adds
 * one trailing camera slot at the end. Tapping a photo opens an image browser over all URLs
 * starting at that photo, while tapping the camera slot or long-pressing any item reports the
 * position to the registered OnImageClickListener. A null or empty URL list is replaced by an
 * empty list, so the counts and lookups never see null.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.imgpager.FromEnum;
import com.talmetor.client.view.imgpager.ImageViewPagerUtil;

import java.util.ArrayList;

/**
 * 照片列表适配器
 */
public class OrderPjPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> photoUrls;
    /**
     * Photo limit; once the list reaches it the camera slot disappears.
     */
    private int size;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private OnImageClickListener imageClick;

    public OrderPjPhotoAdapter(ArrayList<String> photoUrls, Context mContext,int size) {
        this.photoUrls = photoUrls;
        this.mContext = mContext;
        // setData runs after the assignment above and replaces a null or empty list with a new
        // empty one.
        setData(photoUrls);
        this.size = size;
    }

    private void setData(ArrayList<String> photoUrls) {
        this.photoUrls = StringUtil.isEmptyObject(photoUrls) ? new ArrayList<String>() : photoUrls;
    }

    public void dataChanged(ArrayList<String> photoUrls) {
        setData(photoUrls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With size 3 and two photos the count is 3, and position 2, which equals
        // photoUrls.size(), is the camera slot; with three photos the count is 3 and no camera
        // slot is shown.
        return photoUrls.size() < size ? (photoUrls.size() + 1) : photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored.
        View view = View.inflate(mContext, R.layout.order_pj_photo_list_item, null);
        final ImageView item = (ImageView) view.findViewById(R.id.order_pj_photo_item);
        // 图片压缩成 70dp 适配多屏幕
        int length = ApkUtil.dip2px(70);
        if (position == photoUrls.size()) {
            item.setImageResource(R.drawable.camera_default);
        } else {
            ImageLoader.getInstance().displayImage(photoUrls.get(position) +"@"+length+"w_"+length+"h_60Q.jpg", item, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                item.setImageResource(R.drawable.default_icon_small_nor);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    item.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is compared with the list size at click time, so only the trailing
                // slot counts as the camera.
                if (position == photoUrls.size()) {
                    if (imageClick != null) {
                        imageClick.onImageClick(position);
                    }
                } else {
                    if(photoUrls.size() > 0) {
                        // The browser takes an array, so the whole list is copied and the tapped
                        // position is passed as the starting index.
                        String[] urls = new String[photoUrls.size()];
                        for (int i = 0; i < photoUrls.size(); i++) {
                            urls[i] = photoUrls.get(i);
                        }
                        ImageViewPagerUtil.imageBrower(mContext, position, urls, FromEnum.FROM_PJ_PHOTO.getType());
                    }
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses report every position, photos included, so the listener has to tell
                // the camera slot apart by its position.
                if (imageClick != null) {
                    imageClick.onImageClick(position);
                }
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            }
        });
        return view;
    }

    public void setOnImageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
    }
}

/*
 * Binds worker rows for the video list, showing a name, a type label and a flag chosen from
 * workerRange and adept, a grade animation, distance, order count, head photo and up to three life
 * photos. The row's video button shows only when videoMap holds a non-empty URL list for that
 * worker's id. The map is supplied through setVideoMap separately from the worker data, and rows
 * pick up either change only when they are bound again. Each row's click handlers open the videos
 * in WorkerVideoNewActivity, open all life photos in the image browser, or open the worker detail
 * screen and record an analytics event.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.GifView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.imgpager.FromEnum;
import com.talmetor.client.view.imgpager.ImageViewPagerUtil;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerVideoAdapter extends BaseAdapter {
    private Context mContext;

    private List<Worker> workerList;
    /**
     * URL suffix for head photos, built once from a square 50dp converted to pixels.
     */
    private String ossSubffix = null;// 图片后缀
    /**
     * Suffix for the three life-photo thumbnails, with fixed 300 by 300 arguments.
     */
    private String bigPicSubffix = null;
    /**
     * One third of the screen width in pixels, for example 1080 / 3 = 360, used as both sides of
     * each photo and video cell.
     */
    private int width;
    /**
     * Maps a worker id to that worker's video URL list; setVideoMap may replace it with null,
     * which getView checks before use.
     */
    private Map<String, ArrayList<String>> videoMap = new HashMap<String, ArrayList<String>>();


    public WorkerVideoAdapter(Context context, List<Worker> workerList) {
        this.mContext = context;
        int w = ApkUtil.dip2px(50.0F);
        this.ossSubffix = SMBImgFactory.picSubffix(w, w, 80);
        DisplayMetrics dm = ApkUtil.getDisplayMetrics();
        width = dm.widthPixels / 3;
        bigPicSubffix = SMBImgFactory.picSubffix(300, 300, 50);

        // setData turns null into an empty list, so getCount returns 0 instead of throwing.
        setData(workerList);
    }

    @Override
    public int getCount() {
        return workerList.size();
    }

    @Override
    public Object getItem(int position) {
        return workerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list becomes a new empty one; any other list is kept by reference and not copied.
     */
    private void setData(List<Worker> workerList) {
        if (workerList == null) {
            workerList = new ArrayList<Worker>();
        }

        this.workerList = workerList;
    }

    /**
     * The only way to show new workers, since setData alone does not notify the list.
     */
    public void changeData(List<Worker> workerList) {
        setData(workerList);
        notifyDataSetChanged();
    }

    public Map<String, ArrayList<String>> getVideoMap() {
        return videoMap;
    }

    /**
     * Does not notify the list, so the new map appears only in rows bound afterwards.
     */
    public void setVideoMap(Map<String, ArrayList<String>> videoMap) {
        this.videoMap = videoMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their views in a ViewHolder via setTag, and
        // recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.worker_video_item, null);
            holder = new ViewHolder();
            holder.tv_name = (MyTextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_worker_flag = (MyTextView) convertView
                    .findViewById(R.id.tv_worker_flag);
            holder.tv_worker_sex = (MyTextView) convertView
                    .findViewById(R.id.tv_worker_sex);
            holder.tv_distance = (MyTextView) convertView
                    .findViewById(R.id.tv_distance);
            holder.iv_head = (RoundedImageView) convertView
                    .findViewById(R.id.iv_head);
            holder.gif_view = (GifView) convertView.findViewById(R.id.gif_view);
            holder.tv_praise = (MyTextView) convertView
                    .findViewById(R.id.tv_praise);
            holder.tv_orderCount = (MyTextView) convertView
                    .findViewById(R.id.tv_orderCount);
            holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            holder.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            holder.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            holder.iv_video = (ImageView) convertView
                    .findViewById(R.id.iv_video);
            // Each cell is a width-by-width square: iv_pic1 and iv_video get RelativeLayout
            // params, and iv_pic2 and iv_pic3 get LinearLayout params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, width);
            holder.iv_pic1.setLayoutParams(lp1);
            holder.iv_pic2.setLayoutParams(lp);
            holder.iv_pic3.setLayoutParams(lp);
            holder.iv_pic1.setLayoutParams(lp1);
            holder.iv_video.setLayoutParams(lp1);
            holder.lay_pic = (LinearLayout) convertView
                    .findViewById(R.id.lay_pic);
            holder.tv_yy = (MyTextView) convertView.findViewById(R.id.tv_yy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final, so the click handlers set below capture this row's worker; they are set again on
        // every bind, so a recycled row never acts on an earlier worker.
        final Worker workerItem = workerList.get(position);

        holder.tv_name.setText(StringUtil.getNoEmpty(workerItem.getNickName()));

        // The flag is reset to the green default on every bind because a recycled row may still
        // show the orange variant from an earlier worker.
        holder.tv_worker_flag.setText("自营");
        holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_green_shape));

        // Range "2" selects the first label; range "1" gives the orange flag and its label when
        // adept contains the marker text, and the other label otherwise; any other range clears
        // the text.
        if (!StringUtil.isEmpty(workerItem.getWorkerRange()) && "2".equals(workerItem.getWorkerRange())) {
            holder.tv_worker_sex.setText("中医师");
        } else if (!StringUtil.isEmpty(workerItem.getWorkerRange()) && "1".equals(workerItem.getWorkerRange())) {
            if (!StringUtil.isEmpty(workerItem.getAdept()) && workerItem.getAdept().contains("合作艺人")) {
                holder.tv_worker_flag.setText("合作");
                holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_orange_shape));
                holder.tv_worker_sex.setText("手艺人");
            } else {
                holder.tv_worker_sex.setText("健康师");
            }
        } else {
            holder.tv_worker_sex.setText("");
        }
        // The first grade code selects a_new, the second b_new, and any other value, including
        // null, c_new.
        if ("1000000021".equals(workerItem.getWorkerProfessionGrade())) {
            holder.gif_view.setMovieResource(R.drawable.a_new);
        } else if ("1000000022".equals(workerItem.getWorkerProfessionGrade())) {
            holder.gif_view.setMovieResource(R.drawable.b_new);
        } else {
            holder.gif_view.setMovieResource(R.drawable.c_new);
        }
        holder.tv_praise.setText(StringUtil.getNoEmpty(workerItem.getAdept()));
        holder.tv_distance.setText(StringUtil.getDistance(workerItem
                .getDistance()) + "km");
        holder.tv_orderCount.setText("订单量: "
                + StringUtil.getNoEmpty(workerItem.getOrderCount()));

        // The placeholder is set before the asynchronous load so a recycled row does not show the
        // previous worker's head photo.
        holder.iv_head.setImageResource(R.drawable.default_icon_small_nor);

        String headUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD,
                workerItem.getHeadPhoto(), ossSubffix);
        ImageLoader.getInstance().displayImage(headUrl, holder.iv_head);

        // INVISIBLE rather than GONE keeps the cell's space, so rows with and without video line
        // up.
        if (null != videoMap) {
            if (StringUtil.isEmptySizeList(videoMap.get(workerItem.getId()))) {
                holder.iv_video.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_video.setVisibility(View.VISIBLE);
            }
        }

        // Clearing all three thumbnails first stops photos from a recycled row showing when this
        // worker has fewer or none.
        reInitLifePic(holder);
        if (!StringUtil.isEmpty(workerItem.getLifeDescPhoto())) {
            loadLifePic(workerItem.getLifeDescPhoto(), holder);
        }
        holder.iv_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != videoMap) {
                    ArrayList<String> videoList = videoMap.get(workerItem
                            .getId());
                    System.out.println(videoList);
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerVideoNewActivity.class);
                    intent.putExtra("workerId", workerItem.getId());
                    intent.putExtra("isHiddenYuyue", false);
                    // The extra is the map's list for this worker, which may be absent when the id
                    // has no entry.
                    intent.putExtra("videoURL", videoList);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.lay_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(workerItem.getLifeDescPhoto())) {
                    return;
                }
                String photoLifeString = workerItem.getLifeDescPhoto();

                // The stored value is a comma-separated list of file names; for example
                // "a.jpg,b.jpg" gives two browser URLs, and the browser opens at the first.
                String[] lifePhotoUrl = photoLifeString.split(",");

                if (null != lifePhotoUrl && lifePhotoUrl.length > 0) {

                    String[] photoShowUrls = new String[lifePhotoUrl.length];
                    // The browser uses its own suffix with zero size arguments, unlike the
                    // fixed-size thumbnails in the row.
                    String subfix = SMBImgFactory.picSubffix(0, 0, 80);
                    for (int i = 0; i < lifePhotoUrl.length; i++) {
                        photoShowUrls[i] = SMBImgFactory.imgPath(
                                SMBImgFactory.URL_WORKER_LIEFPHONE,
                                lifePhotoUrl[i], subfix);

                    }

                    ImageViewPagerUtil.imageBrower(mContext, 0, photoShowUrls,
                            FromEnum.FROM_WORKERDETAIL.getType());

                }
            }
        });

        // 预约
        holder.tv_yy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerDetailNewActivity.class);
                intent.putExtra("workerId", workerItem.getId());

                mContext.startActivity(intent);

                // Records that the detail screen was opened from this list, after the activity has
                // been started.
                SMBMobclickAgent
                        .goWorkerDetailEventWay(SMBMobConfig.HomeGoWorkerDetailEventWay.FROM_WORKER_FENGCAI);

            }
        });

        return convertView;
    }

    /**
     * 重置生活照
     *
     * @param holder
     */
    private void reInitLifePic(ViewHolder holder) {
        holder.iv_pic1.setImageResource(R.drawable.default_icon_nor_small);
        holder.iv_pic2.setImageResource(R.drawable.default_icon_nor_small);
        holder.iv_pic3.setImageResource(R.drawable.default_icon_nor_small);
    }

    /**
     * 加载生活照
     *
     * @param lifePhotos
     * @param holder
     */
    private void loadLifePic(String lifePhotos, ViewHolder holder) {
        reInitLifePic(holder);
        String[] lifePhotosArr = lifePhotos.split(",");
        if (null == lifePhotosArr || lifePhotosArr.length <= 0) {
            return;
        }

        if (lifePhotosArr.length == 1) {
            loadItemLifePic(lifePhotosArr[0], holder.iv_pic1);
        } else if (lifePhotosArr.length == 2) {
            loadItemLifePic(lifePhotosArr[0], holder.iv_pic1);
            loadItemLifePic(lifePhotosArr[1], holder.iv_pic2);
        } else if (lifePhotosArr.length >= 3) {
            loadItemLifePic(lifePhotosArr[0], holder.iv_pic1);
            loadItemLifePic(lifePhotosArr[1], holder.iv_pic2);
            loadItemLifePic(lifePhotosArr[2], holder.iv_pic3);
        }
    }

    /**
     * Builds the life-photo URL with the thumbnail suffix and leaves the load to the shared
     * ImageLoader.
     */
    private void loadItemLifePic(String photoName, ImageView view) {
        String lifePic = SMBImgFactory.imgPath(
                SMBImgFactory.URL_WORKER_LIEFPHONE, photoName, bigPicSubffix);
        ImageLoader.getInstance().displayImage(lifePic, view);
    }

    /**
     * Caches a row's view lookups so that binding a recycled row does not search the layout again.
     */
    private class ViewHolder {
        private RoundedImageView iv_head;
        private MyTextView tv_name;
        private MyTextView tv_distance;
        private MyTextView tv_worker_flag;
        private MyTextView tv_worker_sex;
        private MyTextView tv_praise, tv_orderCount;
        private GifView gif_view;
        private ImageView iv_pic1, iv_pic2, iv_pic3, iv_video;
        private LinearLayout lay_pic;
        private MyTextView tv_yy;
    }

}

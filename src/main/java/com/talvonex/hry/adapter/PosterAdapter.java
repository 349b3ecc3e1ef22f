/*
 * Shows poster images in a RecyclerView and keeps one chosen poster at a time in isCheckMap. The
 * chosen poster's image URL goes into share_img, and the Umeng ShareAction calls in onClick use
 * it. Binding the chosen row also re-wires the activity's save button. That button copies the
 * row's ImageView drawing cache into bitmap and posts message 0 to handler, which writes the
 * bitmap as a JPEG to external storage. btn_share opens a popup with three more platforms. Those
 * rows dismiss popWindow, so showPop must run before them. Sharing and saving both need
 * write-storage permission first.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.Poster;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own click listener. The activity's share and save buttons and the popup rows
 * all go through one switch on view id in onClick.
 */
public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    UMShareAPI mShareAPI;
    private Activity activity;
    private List<Poster> list;
    private PopupWindow popWindow;
    /**
     * Maps each adapter position to whether that poster is chosen. onBindViewHolder unboxes the
     * value, so every bound position needs a key here. Call configCheckMap again if the list
     * grows.
     */
    public Map<Integer,Boolean> isCheckMap = new HashMap<>();
    private LinearLayout ll_wechat_friend,ll_qq, wechat_circle,sina_ly,qzone_ly, ll_save,wechat_friend;
    private TextView btn_share;
    private View v;
    /**
     * Image URL of the chosen poster, set when the chosen row is bound or tapped. While it is
     * null, onClick shares with a null UMImage.
     */
    private String share_word=null, share_img = null ;
    private String share_url=null;
    /**
     * Copy of the chosen row's rendered image. The save button's listener writes it and
     * saveImageToGallery reads it.
     */
    private Bitmap bitmap;
    /**
     * Static, and replaced by each new holder in onCreateViewHolder, so it only ever points at the
     * most recently created row.
     */
    public static MyHolder vh;
    /**
     * Handed to each holder when it is created. Holders that already exist keep whatever listener
     * they were built with, so set this before the list is first laid out.
     */
    private PosterAdapter.OnItemClickListener mClickListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter. The save
     * click posts message 0 here, so the disk write runs on a later pass of that loop, not inside
     * the click callback.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                saveImageToGallery();
            }
        };
    };

    /**
     * Finds wechat_friend, qq, save and btn_share in the activity's current layout. The activity's
     * content view must already contain these ids, because setOnClickListener is called on each
     * result right away.
     */
    public PosterAdapter(Activity activity,List<Poster> list) {

        this.activity = activity;
        this.list = list;
        mShareAPI = UMShareAPI.get(activity);

        ll_wechat_friend = (LinearLayout) activity.findViewById(R.id.wechat_friend);
        ll_qq = (LinearLayout) activity.findViewById(R.id.qq);
        ll_save = (LinearLayout) activity.findViewById(R.id.save);

        btn_share = (TextView) activity.findViewById(R.id.btn_share);


        ll_wechat_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        // Starts with nothing chosen except position 0, which configCheckMap always forces on.
        configCheckMap(false);
    }

    /**
     * Sets every position 0..size-1 to bool, then forces key 0 to true. With three items and false
     * this gives {0:true, 1:false, 2:false}. An empty list still gets a key for 0.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0,true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_poster, parent, false);
        vh = new MyHolder(v,mClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder){
            try {
                // Any exception while starting the Glide load is only printed, so the rest of the
                // row (padding, choose icon) still binds.
                Glide.with(activity).load(list.get(position).getImage()).dontAnimate().into(((MyHolder) holder).goods_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first row gets left padding. Each row has 10 on the right, so the gap
            // between rows is 10 once, and the first row also has 10 at the left edge.
            if (position == 0){
                ((MyHolder) holder).ly.setPadding(10, 5, 10, 5);
            }else {
                ((MyHolder) holder).ly.setPadding(0,5,10,5);
            }

            // The chosen row takes over the activity's save button. Since notifyDataSetChanged
            // rebinds every row, the listener always ends up belonging to the newly chosen row.
            if (isCheckMap.get(position) == true) {
                share_img = list.get(position).getImage();
                ((MyHolder) holder).iv_chose.setImageResource(R.drawable.poster_choose_on);
                ((MyHolder) holder).iv_chose.getDrawable();

                // This captures the holder and the position it was bound to.
                ll_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // If the holder has since been recycled to another position, the save is
                        // refused with a toast instead of saving the wrong image.
                        if (((MyHolder) holder).getAdapterPosition() != position) {
                            Toast.makeText(activity,"图片不存在",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((MyHolder) holder).goods_img.setDrawingCacheEnabled(true);
                        // The drawing cache only exists while caching is enabled, so caching is
                        // turned on just for this read. A null cache means the view has nothing
                        // rendered yet.
                        Bitmap cache = ((MyHolder) holder).goods_img.getDrawingCache();
                        if (cache == null) {
                            ((MyHolder) holder).goods_img.setDrawingCacheEnabled(false);
                            Toast.makeText(activity,"图片不存在",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // createBitmap copies the cache first, because the cached bitmap is
                        // released once caching is turned off on the next line.
                        bitmap = Bitmap.createBitmap(cache);
                        ((MyHolder) holder).goods_img.setDrawingCacheEnabled(false);
                        handler.sendEmptyMessage(0);
                    }
                });

            } else {
                ((MyHolder) holder).iv_chose.setImageResource(R.drawable.poster_choose_off);
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this row as chosen and clears every other key from 0 up to the map
                    // size. For example, tapping position 2 of 4 gives {0:false, 1:false, 2:true,
                    // 3:false}. notifyDataSetChanged then redraws the choose icons and re-wires
                    // the save button.
                    isCheckMap.put(position, true);
                    share_img = list.get(position).getImage();
                    for (int i = 0; i < isCheckMap.size(); i++) {
                        if (i != position) isCheckMap.put(i, false);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * WRITE_EXTERNAL_STORAGE is checked first. checkSelfPermission returns 0 only when the
     * permission is granted. Otherwise both storage permissions are requested and this click does
     * nothing else, so the user has to tap again after granting.
     */
    @Override
    public void onClick(View v) {

        /**
         * 申请读写SD卡的动态权限
         */
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 11004);
        } else {
            UMImage image = null;
            if (share_img != null) {
                image = new UMImage(activity, share_img);
            }
            switch (v.getId()) {
                case R.id.wechat_friend:
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .share();
                    break;

                // The wechat_circle, sina and qzone ids belong to the popup layout, so these cases
                // only run after showPop has set popWindow. Each one dismisses the popup before
                // sharing.
                case R.id.wechat_circle:
                    popWindow.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).withMedia(image).share();
                    break;

                case R.id.sina:
                    popWindow.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener).withMedia(image).share();
                    break;

                case R.id.qq:

                    // QQ and Qzone also get a target link: Urls.DIS with invite query parameters,
                    // plus the saved "tid" preference, or an empty string if it is not saved.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener).withMedia(image)
                            .withTargetUrl(Urls.DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                            .share();
                    break;

                case R.id.qzone:
                    popWindow.dismiss();
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener).withMedia(image)
                            .withTitle(AppUtil.getAppName()).withText("img")
                            .withTargetUrl(Urls.DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                            .share();
                    break;

                case R.id.btn_share:
                    showPop();
                    break;
            }
        }
    }

    /**
     * The share callbacks only log the platform and the outcome. Nothing in the UI changes.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    // 自定义的回调接口:
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An inner class, so it can read the adapter's activity to size each row from the screen
     * dimensions.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView goods_img;
        private ImageView iv_chose;
        private LinearLayout ly;
        private OnItemClickListener mListener;

        public MyHolder(View itemView,OnItemClickListener listener) {
            super(itemView);
            if (itemView==null){
                return;
            }
            ly = (LinearLayout)itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            iv_chose = (ImageView) itemView.findViewById(R.id.iv_chose);
            // Each row is half the screen wide, for example 540px on a 1080px-wide screen, so two
            // posters fit across.
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(activity)/2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams newlayoutParams = goods_img.getLayoutParams();
            newlayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The poster image is set to half the screen height, for example 960px on a
            // 1920px-tall screen.
            newlayoutParams.height = ScreenUtil.getScreenHeight(activity)/2;
            ly.setLayoutParams(layoutParams);
            mListener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If no listener was set, mListener is null. The resulting exception is caught and
            // printed, so a tap without a listener just logs.
            try {
                mListener.onItemClick(v, getPosition());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setOnItemClickListener(PosterAdapter.OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Checks write permission again, because the save path reaches here without going through
     * onClick.
     */
    private void saveImageToGallery(){
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 11004);
        } else {
            //保存图片到本地磁盘

            String sdcard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath().toString();


            // Images go into a folder named after the app's app_name string at the root of
            // external storage. mkdirs also creates any missing parent folders.
            File file = new File(sdcard+"/" + activity.getResources().getString(R.string.app_name) + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the current time in milliseconds, so each save gets a new name.
            String fileName = System.currentTimeMillis() + ".jpg";
            File fileimg = new File(file.getAbsolutePath(), fileName);
            try {
                // This runs before the stream is opened, so no empty file is created when there is
                // nothing to save.
                if (bitmap==null){
                    Toast.makeText(activity,"图片不存在",Toast.LENGTH_SHORT).show();
                    return;
                }
                FileOutputStream fos = new FileOutputStream(fileimg);
                try {
                    // JPEG at quality 100. The finally block closes the stream even if compress or
                    // flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fos);

                    fos.flush();
                } finally {
                    fos.close();
                }
                Toast.makeText(activity,"保存到图库相册成功",Toast.LENGTH_SHORT).show();
                //更新相册
                Uri uri = Uri.fromFile(fileimg);
                // The media-scanner broadcast asks the system to index the new file, so it appears
                // in the gallery.
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException and is caught first. The file
                // could not be opened here, so there is nothing to delete.
                e.printStackTrace();
                Toast.makeText(activity,"保存失败",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                // A failure during the write or close can leave a partial file, so it is deleted.
                fileimg.delete();
                Toast.makeText(activity,"保存失败",Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Builds a fresh popup on every call and wires its three platform rows to this adapter's
     * onClick.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_poster_invite,
                null);

        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);

        wechat_circle.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);

        WindowManager.LayoutParams lp = activity.getWindow() .getAttributes();

        // Dims the activity window to 70% while the popup is open. The dismiss listener restores
        // it to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }

        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }

        });
        // The popup gets a background drawable, which PopupWindow relies on on older platform
        // releases to close on outside touches and the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the window, using the activity's pop_like view to supply the
        // window token.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);

    }
}

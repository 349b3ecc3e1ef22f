/*
 * Lets the user add WeChat and Alipay payment-code images and choose which one is the active pay
 * type. initData wires the taps, draws the cached state with xxxx, then calls getUserInfo, whose
 * response rewrites the prefs and redraws. Adding an image sets flag to the target slot and opens
 * the album. The picked image is loaded into bm and newpic on a worker thread, then the handler
 * passes it to jianchaCode, which QR-decodes the file and uploads only if the text matches the
 * slot. The upload response shows bm, refreshes user info and may set the pay type; flag, bm,
 * newpic and mdialog are shared across these steps and threads.
 */
package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.permission.CheckPermission;
import com.talvonex.hry.permission.CropImageUtils;
import com.talvonex.hry.permission.ToastUtils;
import com.talvonex.hry.utils.PhotoEditor;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.decoding.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Handles every tap registered in initData and receives the MQuery responses, which are told apart
 * by their flag string.
 */
public class AddPaymentCodeActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Both are set to this in initData and used by xxxx for prefs and Glide, so initData has to
     * run before xxxx.
     */
    Context context;
    private MQuery mq;
    Activity activity;

    private CheckPermission checkPermission;

    /**
     * Cached image URLs read from prefs; an empty value or the literal text "null" counts as no
     * code for that slot.
     */
    String wxchat_img;
    String zfb_img;
    /**
     * Loading dialog created in cropPictureFinish and closed by an upload response or by a failed
     * code check in jianchaCode.
     */
    Dialog mdialog;
    /**
     * String form of the picked bitmap, written on a worker thread and read on the UI thread once
     * the handler message arrives.
     */
    private String newpic;
    /**
     * Target slot for the next picked image: 1 is Alipay, the default, and 2 is WeChat;
     * jianchaCode checks the decoded text against it.
     */
    int flag = 1;

    /**
     * Pay type as a pref string: "0" means none chosen, "1" Alipay, "2" WeChat.
     */
    String pay_type;
    /**
     * Int form of pay_type that decides which tick icon is drawn.
     */
    int select = 0;
    /**
     * Set after an upload succeeds in this session, so a slot can be selected before the refreshed
     * prefs hold its URL.
     */
    private boolean wx_flag = false;
    private boolean zfb_flag = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_payment_code);
        checkPermission = new CheckPermission(this) {

            @Override
            public void permissionSuccess() {
                setImage();
            }


            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }

        };
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wx_iv:
                Intent intent = new Intent(this, PaymentCodeActivity.class);
                intent.putExtra("url", wxchat_img);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.add_wx_iv:
                //添加微信收款码
                flag = 2;
                // On Android 6.0 and above the album opens only from the permission success
                // callback; older versions open it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission.permission(99);
                } else {
                    setImage();
                }
                break;
            case R.id.delete_wx_iv://删除
                // Puts the WeChat slot back in its add state and clears the image view; no request
                // is sent here.
                mq.id(R.id.add_wx_iv).visibility(View.VISIBLE);
                mq.id(R.id.delete_wx_iv).visibility(View.GONE);
                mq.id(R.id.wx_iv).visibility(View.GONE);
                mq.id(R.id.wx_iv).image("");
                break;
            case R.id.select_wx_ll:
                // Selection needs an upload from this session or a cached URL. For a new account,
                // with wx_flag false and wxchat_img "", only the prompt is shown and nothing is
                // sent.
                if (wx_flag == false && TextUtils.isEmpty(wxchat_img)) {
                    T.showMessage(context, "请先添加微信收款码图片");
                } else {
                    select = 2;
                    mq.id(R.id.select_wx_iv).image(R.mipmap.honggou);
                    mq.id(R.id.select_zfb_iv).image(R.mipmap.hui);
                    // The setPayType callback redraws the ticks again from the value it sent.
                    setPayType(2);
                }

                break;

            case R.id.zfb_iv:
                Intent intent_zfb = new Intent(this, PaymentCodeActivity.class);
                intent_zfb.putExtra("url", zfb_img);
                intent_zfb.putExtra("type", 1);
                startActivity(intent_zfb);
                break;

            case R.id.add_zfb_iv:
                // flag must be set before the album opens, because jianchaCode reads it later to
                // pick the upload.
                flag = 1;
                //添加支付宝收款码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission.permission(99);
                } else {
                    setImage();
                }
                break;
            case R.id.delete_zfb_iv:

                // Only the views change here; the prefs and zfb_img keep their values.
                mq.id(R.id.add_zfb_iv).visibility(View.VISIBLE);
                mq.id(R.id.delete_zfb_iv).visibility(View.GONE);
                mq.id(R.id.zfb_iv).visibility(View.GONE);
                mq.id(R.id.zfb_iv).image("");

                break;
            case R.id.select_zfb_ll:
                // Same rule as the WeChat row: an upload from this session or a cached Alipay URL
                // is needed.
                if (zfb_flag == false && TextUtils.isEmpty(zfb_img)) {
                    T.showMessage(context, "请先添加支付宝收款码图片");
                } else {
                    select = 1;
                    mq.id(R.id.select_wx_iv).image(R.mipmap.hui);
                    mq.id(R.id.select_zfb_iv).image(R.mipmap.honggou);
                    setPayType(1);
                }
                break;
        }
    }

    @Override
    public void initData() {
        context = this;
        activity = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("设置收款码");
        mq.id(R.id.add_wx_iv).clicked(this);
        mq.id(R.id.wx_iv).clicked(this);
        mq.id(R.id.delete_wx_iv).clicked(this);
        mq.id(R.id.select_wx_ll).clicked(this);
        mq.id(R.id.add_zfb_iv).clicked(this);
        mq.id(R.id.zfb_iv).clicked(this);
        mq.id(R.id.delete_zfb_iv).clicked(this);
        mq.id(R.id.select_zfb_ll).clicked(this);

        // Draws the cached state first; the user info response calls xxxx again with fresh server
        // values.
        xxxx();
        getUserInfo();
    }

    /**
     * Posts the new token to Urls.info under the flag "getUserInfo"; onAccessComplete saves the
     * returned image URLs and pay type to prefs and redraws.
     */
    void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getNewToken());
        mq.request().setParams3(map).setFlag("getUserInfo").byPost(Urls.info, this);
    }

    @Override
    public void initView() {

    }

    /**
     * Reads both image URLs and pay_type from prefs, then shows each slot either as its image plus
     * delete button or as the add button, and sets the tick icons.
     */
    void xxxx() {
        wxchat_img = SPUtils.getPrefString(context, "wxchat_img", "");
        zfb_img = SPUtils.getPrefString(context, "zfb_img", "");
        // A missing pref gives "0". Text that isn't a number, such as "abc", throws inside the
        // try, and select keeps its previous value.
        pay_type = SPUtils.getPrefString(context, "pay_type", "0");
        try {
            select = new Integer(pay_type).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView wx_iv = (ImageView) findViewById(R.id.wx_iv);
        if (!TextUtils.isEmpty(wxchat_img) && !wxchat_img.equals("null")) {

            try {
                // If the URL fails to load, Glide shows default_head instead.
                Glide.with(activity).load(wxchat_img).skipMemoryCache(false).dontAnimate().error(R.drawable.default_head).into(wx_iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                wx_iv.setVisibility(View.VISIBLE);
                mq.id(R.id.delete_wx_iv).visibility(View.VISIBLE);
                mq.id(R.id.add_wx_iv).visibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            wx_iv.setVisibility(View.GONE);
            mq.id(R.id.delete_wx_iv).visibility(View.GONE);
            mq.id(R.id.add_wx_iv).visibility(View.VISIBLE);
        }


        ImageView zfb_iv = (ImageView) findViewById(R.id.zfb_iv);
        if (!TextUtils.isEmpty(zfb_img) && !zfb_img.equals("null")) {

            try {
                Glide.with(activity).load(zfb_img).skipMemoryCache(false).dontAnimate().error(R.drawable.default_head).into(zfb_iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                zfb_iv.setVisibility(View.VISIBLE);
                mq.id(R.id.delete_zfb_iv).visibility(View.VISIBLE);
                mq.id(R.id.add_zfb_iv).visibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            zfb_iv.setVisibility(View.GONE);
            mq.id(R.id.delete_zfb_iv).visibility(View.GONE);
            mq.id(R.id.add_zfb_iv).visibility(View.VISIBLE);
        }

        // Example: select 1 ticks Alipay, select 2 ticks WeChat, and any other value, such as 0,
        // leaves both grey.
        if (select == 1) {
            //支付宝收款
            mq.id(R.id.select_wx_iv).image(R.mipmap.hui);
            mq.id(R.id.select_zfb_iv).image(R.mipmap.honggou);
        } else if (select == 2) {
            //微信收款
            mq.id(R.id.select_wx_iv).image(R.mipmap.honggou);
            mq.id(R.id.select_zfb_iv).image(R.mipmap.hui);
        } else {
            mq.id(R.id.select_wx_iv).image(R.mipmap.hui);
            mq.id(R.id.select_zfb_iv).image(R.mipmap.hui);

        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("onAccessCompletexx", flag + " object=" + object);
            JSONObject json;
            if (flag.equals("getUserInfo")) {
                json = JSONObject.parseObject(object);
                Log.e("objectobjectget", "aabbccget= " + object);
                // The prefs are written only when NetResult.isSuccess accepts the response; xxxx
                // then redraws from the new values.
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject j = json.getJSONObject("data");
                    SPUtils.setPrefString(this, "wxchat_img", j.getString("wxchat_img"));
                    SPUtils.setPrefString(this, "zfb_img", j.getString("zfb_img"));
                    SPUtils.setPrefString(this, "pay_type", j.getString("pay_type"));
                    xxxx();
                }
            }

            if (flag.equals("UpdatewxCode")) {

                if (NetResult.isSuccess(this, success, object, error)) {
                    // On success the dialog closes, user info is fetched again, and the local
                    // bitmap is shown at once without waiting for that reply.
                    if (mdialog != null && mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                    getUserInfo();
                    wx_flag = true;
                    mq.id(R.id.wx_iv).image(bm);
                    mq.id(R.id.wx_iv).visibility(View.VISIBLE);
                    mq.id(R.id.add_wx_iv).visibility(View.GONE);
                    mq.id(R.id.delete_wx_iv).visibility(View.VISIBLE);
                    // pay_type is the value xxxx last read, so when none was chosen the first
                    // uploaded code becomes the pay type; here WeChat, 2.
                    if (pay_type == null || pay_type.equals("0")) {
                        select = 2;
                        setPayType(2);
                    }

                } else {
                    // On failure the dialog is closed and the slot views stay as they were.
                    if (mdialog != null && mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                }
            }
            if (flag.equals("UpdateZFBCode")) {

                if (NetResult.isSuccess(this, success, object, error)) {
                    if (mdialog != null && mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                    getUserInfo();
                    zfb_flag = true;
                    mq.id(R.id.zfb_iv).image(bm);
                    mq.id(R.id.zfb_iv).visibility(View.VISIBLE);
                    mq.id(R.id.add_zfb_iv).visibility(View.GONE);
                    mq.id(R.id.delete_zfb_iv).visibility(View.VISIBLE);
                    // Same rule for Alipay: with no pay type chosen, the uploaded code makes
                    // select 1.
                    if (pay_type == null || pay_type.equals("0")) {
                        select = 1;
                        setPayType(1);
                    }

                } else {
                    if (mdialog != null && mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the album through CropImageUtils; the picked or cropped result comes back through
     * onActivityResult.
     */
    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    private void dismissLoading() {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropImageUtils sends the result to one of three callbacks; a camera photo goes to the
        // cropper first, and the crop result returns here as cropPictureFinish.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            //拍照
            @Override
            public void takePhotoFinish(String path) {
                //调取裁剪页面
                CropImageUtils.getInstance().cropPicture(AddPaymentCodeActivity.this, path);
            }

            //相册
            @Override
            public void selectPictureFinish(final String path) {
                // The bitmap is loaded and turned into newpic off the UI thread; message 1 carries
                // the path so the QR check starts from the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bm = PhotoEditor.getbitmap(path);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = path;
                        handler.sendMessage(message);
                    }
                }).start();
            }

            //裁剪
            @Override
            public void cropPictureFinish(final String path) {
                // The dialog is not cancelable, so it stays up until an upload response or a
                // failed code check dismisses it.
                mdialog = new Dialog(AddPaymentCodeActivity.this, R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.layout_loading);
                mdialog.setCancelable(false);
                mdialog.show();
                // Same work as selectPictureFinish, but with the loading dialog already showing
                // while it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bm = PhotoEditor.getbitmap(path);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = path;
                        handler.sendMessage(message);

                    }
                }).start();
            }
        });

        // The superclass still receives the result after CropImageUtils has seen it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts newpic with type "2" and the token from prefs to Urls.uploadImg. The request shows no
     * dialog of its own, since mdialog already covers the wait.
     */
    private void UpdatewxCode(String newpic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("img", newpic);
        map.put("type", "2");
        map.put("token", SPUtils.getPrefString(this, "token", ""));
        mq.request().setParams3(map).setHeaders().setFlag("UpdatewxCode").showDialog(false).byPost(Urls.uploadImg, this);
    }

    /**
     * Same upload as UpdatewxCode, but with type "1" and the flag UpdateZFBCode.
     */
    private void UpdateZFBCode(String newpic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("img", newpic);
        map.put("type", "1");
        map.put("token", SPUtils.getPrefString(this, "token", ""));
        mq.request().setParams3(map).setHeaders().setFlag("UpdateZFBCode").showDialog(false).byPost(Urls.uploadImg, this);
    }

    /**
     * Last picked bitmap, set on a worker thread and shown in the slot when its upload succeeds.
     */
    private Bitmap bm;

    /**
     * Posts the chosen pay type through okRequest. Only a success value of 1 saves it to prefs,
     * but the server message is always shown and the ticks always follow the requested value.
     */
    private void setPayType(final int select) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_type", "" + select);
        mq.okRequest().setParamsNewCH(map).setFlag("setPayType").showDialog(false).byPost(Urls.setPayType, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("onAccessCompletexx", flag + " object=" + object);
                JSONObject json = JSONObject.parseObject(object);
                // A saved choice is kept as pay_type, which the market checks before selling.
                if (json.getIntValue("success") == 1) {
                    SPUtils.setPrefString(AddPaymentCodeActivity.this, "pay_type", "" + select);
                }
                String msg = json.getString("msg");
                T.showMessage(AddPaymentCodeActivity.this, "" + msg);
                // The parameter hides the field. Example: select 2 ticks WeChat, and 1 or any
                // other value ticks Alipay.
                if (select == 2) {
                    mq.id(R.id.select_wx_iv).image(R.mipmap.honggou);
                    mq.id(R.id.select_zfb_iv).image(R.mipmap.hui);
                } else {
                    mq.id(R.id.select_wx_iv).image(R.mipmap.hui);
                    mq.id(R.id.select_zfb_iv).image(R.mipmap.honggou);
                }


            }
        });
    }

    /**
     * Reduced-size bitmap from the latest scan, reused on each call to scanningImage.
     */
    private Bitmap scanBitmap;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * jianchaCode is started from the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    jianchaCode(path);
                    break;
            }
        }
    };

    /**
     * Decodes the QR code on a new thread, then compares the text with flag on the UI thread. Each
     * failure path closes the loading dialog and shows a toast.
     */
    void jianchaCode(final String photo_path) {

        new Thread() {
            @Override
            public void run() {

                try {
                    final Result result = scanningImage(photo_path);
                    AddPaymentCodeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (result != null) {
                                    String coede = result.getText();
                                    // Lower-casing lets the marker checks match text in any case.
                                    coede = coede.toLowerCase();
                                    if (coede != null && (coede.contains("wxp") || coede.contains("qr.alipay.com"))) {
                                        // Example: flag 2 and text containing "wxp" uploads to the
                                        // WeChat slot; flag 1 with that same text falls through to
                                        // the mismatch toast.
                                        if (flag == 2 && coede.contains("wxp")) {
                                            //更新微信收款码
                                            UpdatewxCode(newpic);
                                        } else if (flag == 1 && coede.contains("qr.alipay.com")) {
                                            //更新支付宝收款
                                            UpdateZFBCode(newpic);
                                        } else {
                                            dismissLoading();
                                            Toast.makeText(AddPaymentCodeActivity.this, "上传图片不正确，请上传正确的收款码", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        dismissLoading();
                                        Toast.makeText(AddPaymentCodeActivity.this, "上传图片不正确，请上传正确的收款码", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    dismissLoading();
                                    Toast.makeText(AddPaymentCodeActivity.this, "识别失败,上传图片不正确，请上传正确的收款码", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissLoading();
                                Toast.makeText(AddPaymentCodeActivity.this, "识别失败,上传图片不正确，请上传正确的收款码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown on the UI thread
                    AddPaymentCodeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoading();
                            Toast.makeText(AddPaymentCodeActivity.this, "识别失败,上传图片不正确，请上传正确的收款码", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

        }.start();

    }


    /**
     * Reads only the image bounds first, then decodes with a sample size of the height divided by
     * 200. Example: 1000 px tall gives 5, about 200 px; 150 px gives 0, raised to 1. Returns null
     * for an empty path or when ZXing finds no readable code; other exceptions propagate to the
     * caller.
     */
    public Result scanningImage(final String path) {
        Result result = null;
        if (!TextUtils.isEmpty(path)) {
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            // Tells the decoder to read the code's bytes as UTF8.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            scanBitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // The integer cast truncates, so a height of 399 gives 1 and no reduction.
            int sampleSize = (int) (options.outHeight / (float) 200);
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            scanBitmap = BitmapFactory.decodeFile(path, options);

            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {
                result = reader.decode(bitmap, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}

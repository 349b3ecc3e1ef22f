/*
 * Shows the user's deposit address as text and as a QR code, with buttons to copy it or save the
 * code as an image. initData sets the layout, wires the clicks, requests the address with flag
 * "getAddress" and fetches the analytics tracker; onResume then sends a screen view. A usable
 * address fills adressStr and mBitmap and shows the address, copy and save controls. An empty
 * address or a failure shows only the refresh button, which asks again. Saving checks the storage
 * permission and, when it is missing, asks for it and repeats the save once it is granted. The
 * JPEG is written on a background thread, then handed to the media store and the media scanner.
 */
package com.talvonex.hry.ui.wallet;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bridador.qrcode.util.QRCodeUtil;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.push.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    Context mContext;
    String adressStr;
    Bitmap mBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Only makes the status bar translucent on KitKat and later. The layout and views are set
        // up in initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    public void initData() {
        // The views are inflated here, so no view lookup works before initData runs.
        setContentView(R.layout.activity_recharge2);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.saveimg_btn).clicked(this);
        mq.id(R.id.copy_btn).clicked(this);
        mq.id(R.id.tv_title).text("TCA充值");
        mq.id(R.id.refresh_btn).clicked(this);
        getAddress();
        //记录统计页面
        try {
            // If the cast or the tracker lookup throws, mTracker stays null. The try in onResume
            // then catches the failure, so no screen view is sent.
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {

    }

    //App谷歌统计
    Tracker mTracker;

    @Override
    public void onResume() {
        super.onResume();
        //记录统计页面
        try {
            mTracker.setScreenName("充币界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void getAddress() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SPUtils.getPrefString(this, "user_id", ""));
        // The flag routes the response to the getAddress branch of onAccessComplete.
        mq.request().setFlag("getAddress").setParamsnew(map).byGet(UrlConstant.wallet_address, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError e, String flag) {
        try {
            Log.e("abcabc", "object" + object);
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getAddress")) {
                try {
                    // A missing or malformed "result" object throws into the inner catch, which
                    // shows the same retry state as an empty address.
                    JSONObject result = json.getJSONObject("result");
                    String address = result.getString("address");
                    if (!TextUtils.isEmpty(address)) {
                        mq.id(R.id.refresh_btn).visibility(View.GONE);
                        mq.id(R.id.saveimg_btn).visibility(View.VISIBLE);
                        mq.id(R.id.address_tv).visibility(View.VISIBLE);
                        mq.id(R.id.copy_btn).visibility(View.VISIBLE);
                        adressStr = address;
                        ImageView mImageView = (ImageView) findViewById(R.id.erweima_iv);
                        // A 480 by 480 QR code of the address. It is kept in mBitmap so the save
                        // button can write it later.
                        mBitmap = QRCodeUtil.createQRCodeBitmap(adressStr, 480, 480);
                        mImageView.setImageBitmap(mBitmap);
                        mq.id(R.id.address_tv).text(adressStr);
                    } else {
                        mq.id(R.id.refresh_btn).visibility(View.VISIBLE);
                        mq.id(R.id.saveimg_btn).visibility(View.GONE);
                        mq.id(R.id.address_tv).visibility(View.GONE);
                        mq.id(R.id.copy_btn).visibility(View.GONE);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());

                    mq.id(R.id.refresh_btn).visibility(View.VISIBLE);
                    mq.id(R.id.saveimg_btn).visibility(View.GONE);
                    mq.id(R.id.address_tv).visibility(View.GONE);
                    mq.id(R.id.copy_btn).visibility(View.GONE);
                }
            }


        } catch (Exception e1) {
            // Covers parse failures and a null flag. The views keep whatever state they had
            // before.
            e1.printStackTrace();
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.refresh_btn:
                // Repeats the request. The response switches the views again.
                getAddress();
                break;
            case R.id.saveimg_btn:
                // mBitmap is set only after a non-empty address arrives, so taps before that do
                // nothing.
                if (mBitmap != null) {
                    save(mBitmap);
                }

                break;
            case R.id.copy_btn:
                if (adressStr != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", adressStr);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(RechargeActivity.this, "已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the first item on the system clipboard and shows its text in a toast. Nothing happens
     * when the clipboard is empty.
     */
    void showClipboardText() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = cm.getPrimaryClip();
        if (mClipData != null) {
            if (mClipData.getItemCount() > 0) {
                CharSequence text = mClipData.getItemAt(0).getText();
                System.out.println("text: " + text);
                Toast.makeText(this, "----" + text, Toast.LENGTH_LONG).show();
            }
        }
    }

    void save(Bitmap qrImage) {
        // Only the write permission is checked, although the request below asks for both read and
        // write.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 11004 matches the case in onRequestPermissionsResult, which calls save
            // again once the permission is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE},
                    11004);
        } else {
            // The address is the file name, so one address always maps to one path. A file already
            // at that path is not rewritten, and the user is told it was saved.
            String fileName = adressStr;
            Log.e("abcabc", "fileName=" + fileName);
            if (isMountedSDCard()) {
                // Builds <external storage>/DCIM/Camera/, and the file becomes <address>.jpg
                // inside it.
                String galleryPath = Environment.getExternalStorageDirectory() + File.separator + Environment
                        .DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                String filePath = galleryPath + fileName + ".jpg";
                Log.e("abcabc", "filePath=" + filePath);
                try {
                    File destFile = new File(filePath);
                    if (destFile != null && destFile.exists()) {
                        Toast.makeText(this, "图片已保存", Toast.LENGTH_LONG).show();
                    } else {
                        saveAsJPEG(qrImage, filePath);
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(this, "没有安装SD卡", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns at once. The write, the media store insert and the success toast all happen later on
     * a new thread.
     */
    public void saveAsJPEG(final Bitmap bitmap, final String filePath) throws IOException {
        new Thread(new Runnable() {
            public void run() {
                FileOutputStream fos = null;
                File destFile = null;
                try {
                    destFile = new File(filePath);
                    // Creates DCIM/Camera when it does not exist yet.
                    if (!destFile.getParentFile().exists()) destFile.getParentFile().mkdirs();
                    fos = new FileOutputStream(destFile);
                    // JPEG at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,  // 要压缩的格式
                            100, // 品质
                            fos);// 输出流
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                    // Registration happens only when a non-empty file exists. The bitmap goes into
                    // the media store with filePath as its title, and a scan broadcast for the
                    // file follows.
                    if (destFile != null && destFile.exists() && destFile.length() > 0) {
                        MediaStore.Images.Media.insertImage(((Context) mContext).getContentResolver(), bitmap,
                                filePath, null);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(destFile);
                        intent.setData(uri);
                        ((Context) mContext).sendBroadcast(intent);

                        // The work runs on a background thread, so the toast is posted back to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RechargeActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /**
     * 判断手机是否存在与外部存储设备
     */
    public static boolean isMountedSDCard() {
        // Reports true only when external storage is mounted; read-only media count as not
        // mounted.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("abcabc", "isMountedSDCard==true");
            return true;
        } else {
            Log.e("abcabc", "isMountedSDCard==false");
            return false;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode即所声明的权限获取码，在requestPermissions时传入
        switch (requestCode) {
            case 11004:
                // Only the first result is checked, which is the read permission in the order it
                // was requested. save then checks the write permission again before writing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //通过SD卡日志读写权限后，执行对应代码
                    save(mBitmap);
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的SD卡访问权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}

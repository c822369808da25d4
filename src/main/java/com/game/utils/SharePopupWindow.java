/*
 * Shows a share sheet with five actions: share to Wechat friends, share to Moments, save the
 * bitmap to the gallery, copy the url, or close. In pk mode both share actions first save the
 * bitmap through onSave and share that local file. Otherwise they share a link card built from
 * url. Callers set url, bitmap and the pk flag with setData, setBitmap and IsPK before the user
 * taps, because the click handlers read these fields at tap time. imagePath carries the result of
 * the last save from saveImageToGallery to the share handlers.
 */
package com.game.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zendaro.main3guangxi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePopupWindow extends PopupWindow {
    public Context context;
    public String url;
    /**
     * Null until a save succeeds, and reset to null by a failed write. A save skipped for a null
     * bitmap leaves the earlier value in place.
     */
    private String imagePath;
    public Bitmap bitmap;
    /**
     * Set by IsPK. It switches both share buttons between image and link sharing and silences
     * onSave's result toasts.
     */
    private boolean ispk=false;
    public SharePopupWindow(final Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.game_share_popup_window, null);
        //设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set just above, focus and outside touch let the
        // back key or a touch outside close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        //设置动画效果
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setContentView(view);
        view.findViewById(R.id.ll_Wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // If the save leaves no path, the toast appears but the share dialog still opens
                // without an image.
                if(ispk){
                    onSave();
                    if(imagePath!=null){
                        oks.setImagePath(imagePath);
                    }else{
                        Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    oks.setTitle("让学习嗨起来！");
                    oks.setTitleUrl(url);
                    oks.setText("全公司都在玩的竞技答题，点开即玩");
                    oks.setImageUrl("http://images.example/share-icon.jpg");
                    oks.setUrl(url);
                }
                oks.setPlatform(Wechat.NAME);
                oks.show(context);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_WechatMoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                if(ispk){
                    onSave();
                    if(imagePath!=null){
                        oks.setImagePath(imagePath);
                    }else{
                        Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    oks.setTitle("让学习嗨起来！");
                    oks.setTitleUrl(url);
                    oks.setText("全公司都在玩的竞技答题，点开即玩");
                    oks.setImageUrl("http://images.example/share-icon.jpg");
                    oks.setUrl(url);
                }
                oks.setPlatform(WechatMoments.NAME);
                oks.show(context);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_jietu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
                dismiss();
            }
        });
        view.findViewById(R.id.ll_lianjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null url is stored back as empty, so onCopy always receives a string.
                if(url==null){
                    url="";
                }
                onCopy(url);
                dismiss();
            }
        });
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setData(String url) {
        this.url = url;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void IsPK(boolean ispk) {
        this.ispk = ispk;
    }

    /**
     * 保存图片到图库
     */
    public void onSave() {
        // In pk mode the outcome shows no toast unless an exception is thrown; callers check
        // imagePath instead.
        try {
            if (bitmap != null) {
                saveImageToGallery(context, bitmap);
                if(ispk==false){
                // imagePath reports success here because saveImageToGallery either sets it or
                // clears it on this path.
                Toast.makeText(context, imagePath != null ? "保存成功" : "保存失败", Toast.LENGTH_LONG).show();
                }

            } else {
                if(ispk==false) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * 复制链接
     *
     * @param text
     */
    public void onCopy(String text) {
        // Replaces the system clipboard's primary clip with the text, under the label "Label".
        ClipboardManager cmb = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clip = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();

    }

    /**
     * Names the file by the current millis. mkdir creates only the last directory level. A failed
     * write is printed and clears imagePath; no broadcast follows.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Millisecond names keep saves distinct unless two of them land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as JPEG at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imagePath = null;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            imagePath = null;
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        // Builds the same path as file from the storage root. It is set only after both the write
        // and the scan broadcast have finished.
        imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName;
    }
}

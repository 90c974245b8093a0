/*
 * Shares text or images from the app with an ACTION_SEND intent. The intent is either aimed at a
 * fixed package and activity or, when the package name is empty, wrapped in the system chooser.
 * The public share methods only choose the target, label and content type, then delegate to
 * shareInternal for one image or shareMultiple for several. shareImageUrl first fetches the image
 * into AppFlags.shareImageDir through MultipartUtils.downloadFileIfMissing and shares the local
 * file from the download callback. A statistics event is sent only after startActivity returns
 * without throwing.
 */
package com.app.micaihu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.VideoRoom;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.common.image.ImageUtils;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    public static int TYPE_TEXT = 0;
    public static int TYPE_IMAGE = 1;
    /** 启动配置带分享配置时置为 "appid" */
    public static String shareAppType;
    /**
     * Used to start activities, show toasts and, when it is an Activity, host the loading dialog.
     * When it is null, shareInternal toasts a failure instead of starting an activity.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    //type 0为文字,1 为图片;
    //判断其他应用是否安装
    public boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = null;
        if (context == null) {
            pm = AppApplication.getInstance().getPackageManager();
        } else {
            pm = context.getPackageManager();
        }
        boolean installed = false;
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(uri))
                installed = true;
        }
        return installed;

    }
    @SuppressLint("NewApi")
    private void shareInternal(final String pkgName, final String acvityName, final String appName, String title, String body,int type,String pictureUrl,String statId){
        // The install check runs only for a targeted share; chooser shares skip it. The toast goes
        // through runOnUiThread because this method is also reached from a download callback on a
        // worker thread, and it is shown only when context is an Activity.
        if (!pkgName.isEmpty() && !isAppInstalled(context, pkgName)) {// 没有安装上你想要分享的应用,pkgName不能为空
            if (context!=null && context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context.getApplicationContext(),
								"请先安装" + appName, Toast.LENGTH_SHORT).show();
					}
				});
			}
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == TYPE_TEXT) {
            intent.setType("text/plain");
        } else if (type == TYPE_IMAGE && !TextUtils.isEmpty(pictureUrl)) {
            File file = new File(pictureUrl);//转化为File文件对象
            if (file.exists() && file.isFile()) {
                if (ImageUtils.decodeSampled(file, 100.0, 100.0) == null) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            } else {
                intent.setType("text/plain");
            }
        }else {
            intent.setType("text/plain");
        }
        // The same text goes into EXTRA_TEXT and into the extra keyed "Kdescription"; the subject
        // is appName followed by a fixed suffix.
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + "分享");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra("Kdescription", body);
        if (!pkgName.isEmpty()) {
            intent.setComponent(new ComponentName(pkgName, acvityName));
            if (context != null) {
                try {
                    context.startActivity(intent);
                    // The event is recorded only after startActivity succeeds; an exception from
                    // startActivity, such as no matching activity, is printed and the event is
                    // skipped.
                    if(!TextUtils.isEmpty(statId)){
                    	StatService.onEvent(context,"031",statId, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtils2.show("分享失败,请重试");
            }
        } else {
            if(context!=null) {
                try {
                    context.startActivity(Intent.createChooser(intent, appName + "分享"));
                    if(!TextUtils.isEmpty(statId)){
                    	StatService.onEvent(context,"031",statId, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtils2.show("分享失败,请重试");
            }
        }
    }
    @SuppressLint("NewApi")
    private void shareMultiple(final String pkgName, final String acvityName, final String appName, String title, String body,int type,ArrayList<File> pictureUrls,String statId){
    	
    	// Here the toast is shown directly, so context must be non-null whenever the target
    	// package is missing.
    	if (!pkgName.isEmpty() && !isAppInstalled(context, pkgName)) {// 没有安装上你想要分享的应用,pkgName不能为空
    		Toast.makeText(context.getApplicationContext(),
					"请先安装" + appName, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	if (type == TYPE_TEXT) {
    		intent.setType("text/plain");
    	} else if (type == TYPE_IMAGE && pictureUrls != null ) {
    	    // Null and missing files are skipped. If at least one is left, the action becomes
    	    // ACTION_SEND_MULTIPLE with a Uri list; otherwise the intent stays a plain ACTION_SEND
    	    // text share. No EXTRA_TEXT is set here, only the "Kdescription" extra.
    	    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    		for(File file:pictureUrls){
    			if(file!=null && file.exists()){
		    		imageUris.add(Uri.fromFile(file));//添加多张图片
    			}
    		}
    		if(imageUris.size()>0){//至少添加了一张图片
    			intent.setType("image/*");//分享的类型一定要改成 "image/*" 
	    		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
	            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
    		}else{
    			intent.setType("text/plain");
    		}
    		
    		
    	}else {
    	    intent.setType("text/plain");
    	}
    	intent.putExtra(Intent.EXTRA_SUBJECT, appName + "分享");
    	intent.putExtra("Kdescription", body);
    	if (!pkgName.isEmpty()) {
    		intent.setComponent(new ComponentName(pkgName, acvityName));
    		if (context != null) {
    			try {
    				context.startActivity(intent);
    				if(!TextUtils.isEmpty(statId)){
    					StatService.onEvent(context,"031",statId, 1);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}else{
    			ToastUtils2.show("分享失败,请重试");
    		}
    	} else {
    		if(context!=null) {
    			try {
    				context.startActivity(Intent.createChooser(intent, appName + "分享"));
    				if(!TextUtils.isEmpty(statId)){
    					StatService.onEvent(context,"031",statId, 1);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    		}else{
    			ToastUtils2.show("分享失败,请重试");
    		}
    	}
    }

    public void shareToOther(String body,String shareWebUrl,int type,String pictureUrl,String statId) {
        // body fills shareInternal's title slot and shareWebUrl fills its body slot, so the URL is
        // what ends up as EXTRA_TEXT.
        shareInternal("", "", "其他", body, shareWebUrl,type,pictureUrl,statId);
    }

    /**
     * Shares a video room's link through the chooser; nothing happens before the room is known.
     */
    public void shareVideoRoom(VideoRoom room, String statId) {
        if (room != null) {
            // Because shareToOther uses the same slots, the room's share URL is the text sent, and
            // the empty package name selects the chooser.
            shareToOther(room.getShareTitle(room.getTitle()), room.getShareUrl(), TYPE_TEXT, null, statId);
        }
    }

    public void shareToQQ(String body,String shareWebUrl,int type,String pictureUrl,String statId){	
    	shareInternal("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ", body, shareWebUrl,type,pictureUrl,statId);
    }

    public void shareToWeChatSession(String body,String shareWebUrl,int type,String pictureUrl,String statId){
    	shareInternal("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信", body,shareWebUrl,type,pictureUrl,statId);
    }

    public void shareTextToWeChat(String contentTitle,String contentUrl,String iconPath,String statId){
         shareInternal("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信", contentTitle,contentUrl, TYPE_TEXT,iconPath,statId);
    }

    public void shareToWeChatTimeline(String contentTitle,String contentUrl,String iconPath,String statId){
    	// Passes TYPE_IMAGE, so an iconPath that points to a readable local image is attached; any
    	// other iconPath falls back to text.
    	shareInternal("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", contentTitle,contentUrl, TYPE_IMAGE,iconPath,statId);
    }
    public void shareImagesToWeChatTimeline(String contentTitle,String contentUrl,ArrayList<File> iconPath,String statId){
    	shareMultiple("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", contentTitle,contentUrl, TYPE_IMAGE,iconPath,statId);
    }


    public void shareImageUrl(final String contentTitle, final String contentUrl, String iconUrl,String statId){
    	if(TextUtils.isEmpty(iconUrl)) {
    		ToastUtils2.show("图片获取失败,请重试");
    		return;
    	}
    	// The cache name is the text after the last "/" plus ".jpg": ".../img/abc" becomes
    	// "abc.jpg" and ".../a.png" becomes "a.png.jpg". A URL with no "/" uses the whole string.
    	// Two URLs with the same tail share one cached file.
    	String fileName = iconUrl.substring(iconUrl.lastIndexOf("/")+1)+".jpg";
    	final String itemId = statId;
    	MultipartUtils.getInstance().downloadFileIfMissing(iconUrl, AppFlags.shareImageDir, fileName, new MultipartUtils.DownloadCallback() {
			@Override
			public void onSucess(File file) {
				// The dialog is dismissed on both outcomes; on the cached-file path onStart never
				// ran, so this call showed no dialog.
				LoadingDialog2.getInstance().dismiss();
				if (file != null) {
					shareInternal(
							"com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareToTimeLineUI",
							"微信", contentTitle, contentUrl, ShareHelper.TYPE_IMAGE,
							file.getAbsolutePath(),itemId);
				} 
				
			}

			@Override
			public void onFailure() {
				LoadingDialog2.getInstance().dismiss();
				try {
					ToastUtils.showShort("分享图片下载失败,请重试");
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			
			@Override
			public void onStart() {
				// The dialog needs an Activity, so with any other context the download runs with
				// no progress display.
				if(context instanceof Activity) {
					LoadingDialog2.getInstance().show((Activity)context, "正在分享...");
				}
				
			}
		});
    }
}

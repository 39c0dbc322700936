package com.norvilia.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.SSImage;
import com.norvilia.social.share.SSMedia;
import com.norvilia.social.share.qq.QQShareBase;
import com.norvilia.social.share.qq.QQZoneShare;
import com.norvilia.social.share.weibo.WBShare;
import com.norvilia.social.share.weixin.WeixinAuth;
import com.norvilia.social.share.weixin.WeixinCircleShare;
import com.norvilia.social.share.weixin.WeixinShareTask;

/**
 * Collects title, description and image in params, builds a task for the chosen platform, and
 * hands it to the shared ShareManager. params persist across calls, so values set for one share
 * carry into the next.
 */
public class SocialShareApi {

	private ShareParams params = new ShareParams();

	private ShareManager manager = ShareManager.getInstance();

	private Activity activity;

	WeixinAuth weixinAuth;

	private String appId;

	/**
	 * The app id is written into the singleton, so the last SocialShareApi created sets it for all
	 * of them.
	 */
	public SocialShareApi(Activity activity,String appId) {
		manager.setAppId(appId);
		this.appId = appId;
		this.activity = activity;
	}

	// waits up to 3 seconds for a required image to load before sharing
	private void shareWhenImageReady(final ShareCallback callback, final SSImage image) {
		// Shares at once when there is no image, the task needs none, or the bitmap is already
		// there. Otherwise it polls every 100 ms for up to 3000 ms. This must run after
		// setPendingShare, because it reads the pending share.
		if (image == null || !manager.getPendingShare().isSupported() || image.toBitmap()!=null) {
			manager.share(activity, callback);
		} else {
			CountDownTimer timer = new CountDownTimer(3000, 100) {
				// The done flag makes share run at most once, even if both onTick and onFinish
				// reach shareOnce.
				boolean done = false;
				public void shareOnce() {
					if (!done && manager != null && activity != null) {
						done = true;
						// On timeout the share still goes ahead, with the image's bitmap possibly
						// still null.
						manager.getPendingShare().setImage(image);
						manager.share(activity, callback);
					}
				}
				@Override
				public void onFinish() {
					shareOnce();
				}
				@Override
				public void onTick(long millisUntilFinished) {
					if (image.toBitmap() != null) {
						shareOnce();
						cancel();
					}
				}
			};
			timer.start();
		}
	}

	// registers this helper's app id with WeChat, also over an id registered before
	public void init()
	{
		weixinAuth=new WeixinAuth(activity,appId);
		weixinAuth.start();
	}

	/**
	 * The hosting activity must forward its onActivityResult here, or QQ results never reach the
	 * callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		manager.onActivityResult(requestCode, resultCode, data);
	}

	public void setThumbnail(Bitmap bitmap)
	{
		params.image = new SSImage(bitmap);
	}

	public void share(SHARE_MEDIA media, ShareCallback callback) {
		shareMedia(media, null, callback);
	}


	/**
	 * share may be null; share() passes null. Nothing happens when activity is null. The Weixin
	 * cases stop with a toast when the app is not installed, and the callback is not called.
	 */
	public void shareMedia(SHARE_MEDIA media, SSMedia share, ShareCallback callback) {
		if (activity != null) {
			switch (media) {
				case WEIXIN:
				{
					if(!manager.isWxInstalled())
					{
						Toast.makeText(activity,activity.getString(R.string.install_weixin),Toast.LENGTH_SHORT).show();
						return;
					}
					WeixinShareTask task = new WeixinShareTask(activity);
					task.setImageUrl(params.imageUrl);
					if (params.image != null) {
						task.setImage(params.image);
					}
					task.setTitle(params.title);
					task.setDescription(params.description);
					task.setMedia(share);

					manager.setPendingShare(task);
					shareWhenImageReady(callback, params.image);
					break;
				}
				case WEIXIN_CIRCLE:
				{
					if(!manager.isWxInstalled())
					{
						Toast.makeText(activity,activity.getString(R.string.install_weixin),Toast.LENGTH_SHORT).show();
						return;
					}
					WeixinCircleShare task = new WeixinCircleShare(activity);
					if (params.image != null) {
						task.setImage(params.image);
					}
					task.setImageUrl(params.imageUrl);
					task.setTitle(params.title);
					task.setMedia(share);
					task.setDescription(params.description);

					manager.setPendingShare(task);
					shareWhenImageReady(callback, params.image);
					break;
				}

				case QQ:
				{
					QQShareBase task = new QQShareBase(activity);
					task.setImageUrl(params.imageUrl);
					if (params.image != null) {
						task.setImage(params.image);
					}
					task.setDescription(params.description);
					task.setTitle(params.title);
					task.setMedia(share);
					manager.setPendingShare(task);
					shareWhenImageReady(callback, params.image);
					break;
				}
				case QQ_ZONE:
				{
					QQZoneShare task = new QQZoneShare(activity);
					task.setImageUrl(params.imageUrl);
					if (params.image != null) {
						task.setImage(params.image);
					}
					task.setDescription(params.description);
					task.setTitle(params.title);
					task.setMedia(share);
					manager.setPendingShare(task);
					shareWhenImageReady(callback, params.image);
					break;
				}
				case WEIBO:
				{
					WBShare task = new WBShare(activity);
					if (params.image != null) {
						task.setImage(params.image);
					}
					task.setContent(params.description);
					task.setTitle(params.title);
					task.setMedia(share);
					manager.setPendingShare(task);
					shareWhenImageReady(callback, params.image);
					break;
				}
				default:
				{
					Toast.makeText(activity,"暂不支持",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	public void setTitle(String title) {
		this.params.title = title;
	}

	/**
	 * Because the manager is shared, clearing its pending share here also affects any other
	 * helper.
	 */
	public void release() {
		if(weixinAuth!=null)
		{
			weixinAuth.release();
			weixinAuth=null;
		}
		manager.reset();
		// a timer still waiting for the image sees this and shares nothing
		activity = null;
	}

	// "pic" marks an image share and sets no text
	public void setContent(String content) {
		this.params.description = "pic".equals(content) ? null : content;
	}

	// the image's file path or URL; "text" marks a text share and sets no image
	public void setSource(String source) {
		this.params.imageUrl = "text".equals(source) ? null : source;
	}

	/**
	 * Fields left null are passed to the task as null.
	 */
	public static class ShareParams {
		public String imageUrl;
		public SSImage image;

		public String title;

		public String description;
	}



}

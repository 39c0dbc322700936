/*
 * Keeps one shared set of QQ, WeChat and Weibo API handles plus the share waiting to be sent, and
 * routes that share to the matching SDK call. A caller stores a ShareData with setPendingShare,
 * then calls share, which switches on its media type and casts the first content element to the
 * request type that SDK expects. QQ results come back through a ShareListener, which works only if
 * the host activity forwards its results to onActivityResult. WeChat and Weibo shares register
 * their callback with ShareCallbackManager instead.
 */
package com.norvilia.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norvilia.social.callback.ShareCallback;
import com.norvilia.social.callback.ShareCallbackManager;
import com.norvilia.social.image.MainThreadHandler;
import com.norvilia.social.image.WeixinImageSender;
import com.norvilia.social.share.SHARE_MEDIA;
import com.norvilia.social.share.ShareData;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Process-wide singleton holding the platform APIs and the one share in flight. Every SocialShareApi
 * writes into this same object, so starting a second share replaces the first one's pendingShare
 * and listeners.
 */
public class ShareManager {

	private static ShareManager instance;
	Tencent tencent;
	String appId;
	IWXAPI wxApi;
	IWeiboShareAPI weiboApi;
	ShareData pendingShare;
	ShareListener qqListener;
	ShareListener qqZoneListener;

	String weiboAppKey;

	/**
	 * The instance is checked again inside a class lock as well as under the synchronized method,
	 * so only one instance is ever created.
	 */
	public static synchronized ShareManager getInstance()
	{
		if(instance==null)
		{
			synchronized (ShareManager.class) {
				if(instance==null) instance=new ShareManager();

			}
		}
		return instance;
	}

	private ShareManager() {

	}

	/**
	 * call when parent activity onActivityResult.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tencent request codes are dispatched to the matching listener
		if(requestCode == 10103
				|| requestCode == 10104) {
			if(qqListener!=null )
			Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
		}
		// This branch also matches on resultCode, so a result for any request code reaches
		// qqZoneListener when its resultCode equals one of these values.
		if(requestCode == 11101
				|| requestCode == 10102
				|| resultCode == 11101
				|| resultCode == 10102){
			if(qqZoneListener!=null)
			Tencent.onActivityResultData(requestCode,resultCode,data,qqZoneListener);
		}
	}

	protected final void share(final Activity activity, ShareCallback callback) {
		// pendingShare must be set by setPendingShare before this call; null content only shows a
		// short toast and returns without calling the callback.
		if (pendingShare.getContent() == null) {
			Toast.makeText(activity, "获取内容失败", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (pendingShare.getShareMedia()) {
		case QQ:
		case QQ_IMAGE:
		case QQ_ZONE:
		{
			// The Tencent instance is created once, with the appId and activity of the first QQ
			// share, and reused after that.
			if (tencent == null) tencent = Tencent.createInstance(appId, activity);
			qqListener = new ShareListener(pendingShare.getShareMedia(), callback);
			// The runnable reads pendingShare and qqListener when it runs on the main thread, not
			// when it is posted, so both must still be set then.
			MainThreadHandler.getHandler().post(new Runnable() {
				@Override
				public void run() {
					tencent.shareToQQ(activity, (Bundle) pendingShare.getContent()[0], qqListener);
				}
			});
			break;
		}
		case WEIBO:
		case WEIBO_IMAGE:
		{
			// An empty token is sent until a Weibo authorization has completed and stored one in
			// the static weiboToken.
			String token = (weiboToken != null ? weiboToken.getToken() : "");
			ShareCallbackManager.getInstance().addCallback(SHARE_MEDIA.WEIBO, callback);
			weiboApi.sendRequest(activity, (com.sina.weibo.sdk.api.share.BaseRequest) pendingShare.getContent()[0], new AuthInfo(activity, weiboAppKey, "http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,"
							+ "direct_messages_write,"
							+ "friendships_groups_read,"
							+ "friendships_groups_write,"
							+ "statuses_to_me_read,"
							+ "follow_app_official_microblog,"
							+ "invitation_" + "write"), token, new WeiboAuthListener() {

				@Override
				public void onCancel() {
					Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle bundle) {
					weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
				}

				@Override
				public void onWeiboException(WeiboException e) {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
			break;
		case WEIXIN_IMAGE:
			// The WeChat image cases pass only the "file" string from the content Bundle and
			// register no callback.
			WeixinImageSender.sendImage(activity, 8,
					((Bundle) pendingShare.getContent()[0]).getString("file"));
			break;
		case WEIXIN_CIRCLE_IMAGE:
			WeixinImageSender.sendImage(activity, 9,
					((Bundle) pendingShare.getContent()[0]).getString("file"));
			break;
		case WEIXIN:
		{
			ShareCallbackManager.getInstance().addCallback(SHARE_MEDIA.WEIXIN, callback);
			wxApi.sendReq((com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) pendingShare.getContent()[0]);
		}
			break;
		case WEIXIN_CIRCLE:
		{
			ShareCallbackManager.getInstance().addCallback(SHARE_MEDIA.WEIXIN_CIRCLE, callback);
			wxApi.sendReq((com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) pendingShare.getContent()[0]);
		}
			break;
		default:
			break;
		}
	}

	public void setPendingShare(ShareData pendingShare) {
		this.pendingShare = pendingShare;
	}


	public void setWeiboApi(IWeiboShareAPI weiboApi, String key) {
		this.weiboApi = weiboApi;
		this.weiboAppKey = key;
	}

	/**
	 * Also overwrites appId, the same field QQ shares use to create the Tencent instance.
	 */
	public void setWxApi(IWXAPI wxApi, String appId) {
		this.wxApi = wxApi;
		this.appId = appId;

	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public IWeiboShareAPI getWeiboApi() {
		return weiboApi;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isWxInstalled()
	{
		return wxApi!=null&&wxApi.isWXAppInstalled();
	}

	public boolean isWxApiSupported()
	{
		// True only when the handle exists and the WeChat app is both installed and reports API
		// support.
		return wxApi!=null&&wxApi.isWXAppSupportAPI()&&wxApi.isWXAppInstalled();
	}

	public ShareData getPendingShare() {
		return pendingShare;
	}

	/**
	 * Leaves the API handles, qqZoneListener and the Weibo token in place; share() needs a new
	 * setPendingShare before it can run again.
	 */
	public void reset() {
		qqListener=null;
		pendingShare=null;
	}

	/**
	 * Maps Tencent outcomes to ShareCallback codes: cancel gives 0 with null data, completion
	 * gives 200 with the SDK's data, and error gives -1 with a "code:…;msg:…" string, or null when
	 * no UiError arrives.
	 */
	static class ShareListener implements IUiListener {
		ShareCallback listener;
		SHARE_MEDIA media;
		public ShareListener(SHARE_MEDIA media, ShareCallback listener) {
			this.listener = listener;
			this.media = media;
		}
		@Override
		public void onCancel() {
			if (listener != null)
				listener.onResult(media, null, 0);
		}
		@Override
		public void onComplete(Object data) {
			if (listener != null)
				listener.onResult(media, data, 200);
		}
		@Override
		public void onError(UiError error) {
			if (listener != null) {
				String msg = (error == null ? null : ("code:" + error.errorCode +  ";msg:" +  error.errorMessage));
				listener.onResult(media, msg, -1);
			}
		}
	}

	/**
	 * Static, so a token stored by one authorization is reused by every later Weibo share until
	 * the process ends.
	 */
	private static Oauth2AccessToken weiboToken = null;
}

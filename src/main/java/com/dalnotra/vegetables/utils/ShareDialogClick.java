/*
 * Handles clicks in the share dialog for six social platforms and receives each platform's share
 * result. The constructor first copies the bundled logo image to external storage, because every
 * share reads the image from that file path. Each click method builds that platform's ShareParams
 * from the public text and URL fields. It then fetches the platform from ShareSDK, registers this
 * object as the result listener, and shares. The fields are read at click time, so callers can
 * change them after construction.
 */
package com.dalnotra.vegetables.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 实现分享框点击监听，在点击后产生分享效果.创建时把分享图片复制到SD卡.
 *
 */
public class ShareDialogClick implements ShareDialog.ShareDialogOnclickListener,
		PlatformActionListener {
	/** 分享图片的本地路径 */
	public static final String LOGO_IMG_PATH = Environment
			.getExternalStorageDirectory() + "/logos.png";

	/**
	 * 标题
	 */
	public String shareTitle = "农产品电商，上鲜蔬汇！";
	public String shareTitleUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalnotra.vegetabless";
	/** 内容 */
	public String shareText = "生鲜电商一站式购销平台！营销策划一站式解决方案。";
	/**
	 * 图片网络地址，暂未使用
	 */
	public String shareImageUrl = "http://www.someserver.com/测试图片网络地址.jpg";
	/** 网站名称 */
	public String shareSite = "鲜蔬汇";
	public String shareSiteUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalnotra.vegetabless";

	public ShareDialogClick() {
		// 把assets中的logo图片复制到SD卡，供各个分享平台使用；文件已存在则不再复制
		InputStream in = null;
		FileOutputStream os = null;
		try {
			// MyApplication.context must already be set, or this line throws before any copy
			// starts.
			AssetManager am = MyApplication.context.getAssets();
			in = am.open("logos.png");
			File file = new File(LOGO_IMG_PATH);
			// An existing file is reused as is, whatever its content.
			if (file.exists()) {//已经存在，则直接用就ok了
				return;
			}
			os = new FileOutputStream(file);
			// 创建一个字节数组
			byte[] buffer = new byte[1024];
			int len = -1;
			// read returns -1 at end of stream; only len bytes are written each pass, so a
			// 2500-byte asset is copied as 1024, 1024 and 452.
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// os is non-null only once the target file was opened, so a failure while opening the
			// asset deletes nothing.
			if (os != null) {// 没复制完，删掉残缺的文件，下次重新复制
				new File(LOGO_IMG_PATH).delete();
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 
	 * 朋友圈分享
	 */
	@Override
	public void momentsOnclick() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Moments uses shareText as its title, whereas WechatOnclick uses shareTitle.
		sp.title = shareText;
		sp.imagePath = LOGO_IMG_PATH;
		sp.url = shareSiteUrl;
		sp.setText(shareText);
		// Shared as a webpage link to shareSiteUrl with the logo image.
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.setGroupId("4");

		Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
		wx.setPlatformActionListener(this);
		wx.share(sp);

	}

	/**
	 * 
	 * QQ分享
	 */
	@Override
	public void QQOnclick() {
		// QQ, Sina Weibo, Tencent Weibo and QZone all receive the same six values through setters:
		// title, title link, text, image path, site and site link.
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareTitleUrl); // 标题的超链接
		sp.setText(shareText);
		sp.setImagePath(LOGO_IMG_PATH);
		sp.setSite(shareSite);
		sp.setSiteUrl(shareSiteUrl);

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	/**
	 * 
	 * 新浪分享
	 */
	@Override
	public void SinaOnclick() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareTitleUrl); // 标题的超链接
		sp.setText(shareText);
		sp.setImagePath(LOGO_IMG_PATH);
		sp.setSite(shareSite);
		sp.setSiteUrl(shareSiteUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * 
	 * 微信分享
	 */
	@Override
	public void WechatOnclick() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// Sent as a webpage link like Moments, but without a group id.
		sp.title = shareTitle;
		sp.imagePath = LOGO_IMG_PATH;
		sp.url = shareSiteUrl;
		sp.setText(shareText);
		sp.shareType = Platform.SHARE_WEBPAGE;
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(this);
		wx.share(sp);
	}

	/**
	 * 
	 * 腾讯微博
	 */
	@Override
	public void TencentOnclick() {
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareTitleUrl); // 标题的超链接
		sp.setText(shareText);
		sp.setImagePath(LOGO_IMG_PATH);
		sp.setSite(shareSite);
		sp.setSiteUrl(shareSiteUrl);

		Platform tentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		tentWeibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		tentWeibo.share(sp);
	}

	/**
	 * 
	 * QQ空间分享
	 */
	@Override
	public void QZoneOnclick() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareTitleUrl); // 标题的超链接
		sp.setText(shareText);
		sp.setImagePath(LOGO_IMG_PATH);
		sp.setSite(shareSite);
		sp.setSiteUrl(shareSiteUrl);

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * All three result callbacks only log; the platform, action code and error are not examined
	 * and the user sees nothing.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		LogUtils.e(getClass(), "返回");
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		LogUtils.e(getClass(), "完成");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		LogUtils.e(getClass(), "错误");
	}
}

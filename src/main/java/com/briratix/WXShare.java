/*
 * Sends text, music, video, web page, image and mini program messages to WeChat through a shared
 * static IWXAPI. init must run first, since every other method uses the api field it sets. Each
 * share method builds a media object, wraps it in a WXMediaMessage and sends a SendMessageToWX.Req
 * whose transaction is a type prefix plus the current time in milliseconds. Text, music and video
 * go to mTargetScene, web pages and images use the scene passed in, and the mini program always
 * goes to a chat session.
 */
package com.briratix;

import android.app.Activity;
import android.graphics.Bitmap;

import com.briratix.ball8game.PublicDef;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;
    private static final int THUMB_SIZE = 150;
    /**
     * Scene for text, music and video shares; no shown code changes it from the chat session
     * default.
     */
    private static int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private static Activity _context;
    /**
     * 创建微信API实例
     */
    public static void init(Activity context)
    {
        _context = context;
        // Replaces any earlier instance; PublicDef.WX_APP_ID selects the registered app, and false
        // turns off signature checking.
        api = WXAPIFactory.createWXAPI(context, PublicDef.WX_APP_ID, false);
    }
    /**
     *判斷是否有微信
     */
    public static boolean isWXAppInstalled()
    {
        // Throws NullPointerException if init has not been called.
        return api.isWXAppInstalled();
    }

    /**
     * 构造唯一的请求标识，使用当前时间戳
     * @return请求标识
     */
    private static String buildTransaction(final String type) {
        // Example: type "img" at millisecond 1234 gives "img1234"; a null type gives just the
        // digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     文本消息
     */
    public static void shareText(String text)
    {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }
/**
 音乐消息
 */
    public static void shareMusic(String openId)
    {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = "音乐url";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = "音乐标题";
        msg.description = "音乐描述";
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        // openId is attached to the request as given; the other message fields here are fixed
        // values.
        req.userOpenId = openId;// 用户的openId
        api.sendReq(req);
    }

/**
 视频消息
 */
    public static void shareVideo(String openId)
    {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = "视频url";
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "视频标题";
        msg.description = "视频描述";
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        req.userOpenId = openId;// 用户的openId
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     链接
     */
    public static void shareWebUrl(String openId,String title,String description,String url,String thumbData,int scene)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =  url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // thumbData is Base64 image data that is decoded and then compressed by Util.compressImage
        // to form the link preview.
        Bitmap thumbmap =Util.decodeBitmapFromBase64(thumbData);
        byte[] thumbBmp = Util.compressImage(thumbmap, 32768, true);

        msg.thumbData = thumbBmp;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Unlike text shares, the caller chooses the scene, such as a chat session or the
        // timeline.
        req.scene = scene;
        req.userOpenId = openId;// 用户的openId
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     图片
     */
    public static void shareImg(String openId,String title,String description,String paths,String imgData,int scene)
    {
        // imgData is Base64 image data; the decoded bitmap is both the shared image and the source
        // of its thumbnail.
        Bitmap bm=Util.decodeBitmapFromBase64(imgData);
        WXImageObject imgObj = new WXImageObject(bm);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = description;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail must be made before this recycle, because a recycled bitmap can no longer
        // be drawn from.
        bm.recycle();
        msg.thumbData = Util.compressImage(thumbBmp, 32768, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        req.userOpenId = openId;// 用户的openId
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     小程序
     */
    public static void shareMiniGame()
    {
        // Every field is a fixed value, so each call sends the same mini program card.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "gh_placeholder";     // 小程序原始id
        miniProgramObj.path = "/pages/media";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }
}

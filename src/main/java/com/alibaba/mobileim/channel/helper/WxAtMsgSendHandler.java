/*
 * Sends group (tribe) messages that carry an @ flag and an @ user list, first uploading or
 * forwarding any media so the socket message refers to the stored file. The package-level entry
 * sendTribeChunkMessage picks a path by message subtype; the image, GIF, share and audio paths
 * call an HttpChannel upload or forward method, and each callback rebuilds or patches a message
 * from the upload result before handing it to SocketChannel.sendTribeAtMessage with the same tid,
 * atFlag, atUserList and timeout. The media paths forward progress and errors to the caller's
 * callback, and the local-image and audio uploads also log an elapsed-time event through
 * UTWrapper. The class holds no state besides TAG and cannot be instantiated.
 */
package com.alibaba.mobileim.channel.helper;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.Base64Util;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;

import java.io.File;
import java.util.List;

/**
 * 微信@的helper类
 *
 */
public class WxAtMsgSendHandler {

    public static final String TAG = WxAtMsgSendHandler.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private WxAtMsgSendHandler() {
    }

    /**
     * Dispatches on msg.getSubType(): 1 goes to the chunked image path, 4 to GIF, 55 to share, 2
     * to audio, and any other value is sent as is over the socket. The casts assume the subtype
     * matches the runtime type, so a message with subtype 55 must implement IImageMsg or a
     * ClassCastException is thrown here. chunkPosition is only passed to the paths that upload in
     * chunks.
     */
    static void sendTribeChunkMessage(final EgoAccount wxContext, final ChunkPosition chunkPosition,
                                      final IWxCallback cb, final IMsg msg, final long tid, final int atFlag, List<String> atUserList, int timeout) {
        if (msg.getSubType() == 1) {
            sendTribeImageChunkAtMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, tid, atFlag, atUserList, timeout);
        } else if (msg.getSubType() == 4) {
            sendTribeGifAtMessage(wxContext, cb, (IImageMsg) msg, tid, atFlag, atUserList, timeout);
        } else if (msg.getSubType() == 55) {
            // 群聊转发图文消息
            sendTribeShareChunkAtMessage(wxContext, chunkPosition, cb, (IImageMsg) msg, tid, atFlag, atUserList, timeout);
        } else if (msg.getSubType() == 2) {
            sendTribeAudioChunkAtMessage(wxContext, chunkPosition, cb, (IAudioMsg) msg, tid, atFlag, atUserList, timeout);
        } else {
            sendTribeNormalAtMessage(wxContext, cb, msg, tid, atFlag, atUserList, timeout);
        }
    }

    /*********************************GIF消息***************************************/

    private static void sendTribeGifAtMessage(final EgoAccount wxContext, final IWxCallback callback,
                                              final IImageMsg iImageMsg, final long tribeId, int atFlag, List<String> atUserList, int timeout) {
        // The GIF is uploaded whole with no chunk position; the callback below turns the upload
        // result into the message actually sent.
        HttpChannel.getInstance().uploadTribeGif(wxContext, iImageMsg, tribeId, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The upload must report exactly one IMsg. Any other shape, or a result that
                // getFormatMessage cannot convert, is reported as error code 11 instead of being
                // sent.
                if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                    IMsg imageMsg = getFormatMessage(iImageMsg, (IMsg) result[0]);
                    if (imageMsg != null) {
                        SocketChannel.getInstance().sendTribeAtMessage(wxContext, callback, tribeId, imageMsg, atFlag, atUserList, timeout);
                    } else {
                        callback.onError(11, "");
                    }
                } else {
                    callback.onError(11, "");
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress and upload errors are passed through only when a callback was given,
                // but the result-check branches above call callback.onError without that null
                // check.
                if(callback != null){
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if(callback != null){
                    callback.onError(code, info);
                }
            }
        });
    }

    /****************************************************一般消息的发送 */
    private static void sendTribeNormalAtMessage(final EgoAccount wxContext, final IWxCallback callback,
                                                 final IMsg msg, final long tribeId, int atFlag, List<String> atUserList, int timeout) {
        // Text and any other non-media subtype need no upload, so the caller's callback goes
        // straight to the socket layer.
        SocketChannel.getInstance().sendTribeAtMessage(wxContext, callback, tribeId, msg, atFlag, atUserList, timeout);
    }

    /**
     * Merges the locally built message into the server's upload result and returns that result
     * object, or null when the result is not a MessageItem or the local message is null. Identity,
     * subtype, time, MIME type, sender and author name always come from the local message. Width
     * and height use the local value only when it is positive, else the ImageMsgPacker default;
     * for example, local width 0 and height 480 give the default width and 480. The server's file
     * size is kept unless it is zero or negative.
     */
    private static IMsg getFormatMessage(IImageMsg mMessage, IMsg msg) {
        MessageItem item = null;
        if (msg instanceof MessageItem && mMessage != null) {
            item = (MessageItem) msg;
            item.setMsgId(mMessage.getMsgId());
            item.setSubType(mMessage.getSubType());
            item.setTime(mMessage.getTime());
            item.setMimeType(mMessage.getMimeType());
            item.setFrom(mMessage.getFrom());
            item.setAuthorName(mMessage.getAuthorName());
            ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
            int width = packer.getDefaultWidth();
            if (mMessage.getWidth() > 0) {
                width = mMessage.getWidth();
            }
            item.setWidth(width);
            int height = packer.getDefaultHeight();
            if (mMessage.getHeight() > 0) {
                height = mMessage.getHeight();
            }
            item.setHeight(height);
            if (item.getFileSize() <= 0) {
                item.setFileSize(mMessage.getFileSize());
            }
        }
        return item;
    }

    /*******************群图片消息（分片）***********************/
    private static void sendTribeImageChunkAtMessage(final EgoAccount wxContext, final ChunkPosition chunkPosition, final IWxCallback cb,
                                                     final IImageMsg mMessage, final long tid, final int atFlag, final List<String> atUserList, final int timeout) {
        // An image with empty content has nothing to upload or forward, so it fails at once with
        // code 0 and nothing is sent.
        if (TextUtils.isEmpty(mMessage.getContent())) {
            cb.onError(0, "");
        } else if (mMessage.getContent().startsWith("http")) {
            // Content starting with "http" is treated as an already stored remote image and is
            // forwarded instead of re-uploaded; this branch logs no timing event.
            HttpChannel.getInstance().forwardTribeImage(wxContext, mMessage, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                        IMsg imageMsg = getFormatMessage(mMessage, (IMsg) result[0]);
                        if (imageMsg != null) {
                            SocketChannel.getInstance().sendTribeAtMessage(wxContext, cb, tid, imageMsg, atFlag, atUserList, timeout);
                        } else {
                            cb.onError(0, "");
                        }
                    } else {
                        cb.onError(0, "");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if(cb != null){
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if(cb != null){
                        cb.onError(code, info);
                    }
                }
            });

        } else {
            // Taken before the upload starts so every logged event carries the whole
            // upload-and-send time in milliseconds.
            final long startTime = SystemClock.elapsedRealtime();

            // Local files are uploaded in chunks starting from chunkPosition. The message is sent
            // only after the upload callback succeeds.
            HttpChannel.getInstance().uploadChunkTribeImage(wxContext, mMessage, tid, chunkPosition, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                        IMsg imageMsg = getFormatMessage(mMessage, (IMsg) result[0]);
                        if (imageMsg != null) {
                            SocketChannel.getInstance().sendTribeAtMessage(wxContext, cb, tid, imageMsg, atFlag, atUserList, timeout);
                            // The event is logged after the message is handed to the socket, so
                            // its time covers the upload only, not socket delivery. The third
                            // argument is false here and true in the failure branches, and the
                            // fifth is "1" here and "0" on failure.
                            UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "1", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                        } else {
                            cb.onError(0, "");
                            UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                        }
                    } else {
                        cb.onError(0, "");
                        // Same event as above but marked failed, for an upload result that is not
                        // a single IMsg.
                        UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if(cb != null){
                        cb.onProgress(progress);
                    }
                }

                @Override
                public void onError(int point, String errorMsg) {
                    if(cb != null){
                        cb.onError(point, errorMsg);
                    }


                    // Logged whether or not a callback was supplied, so upload errors are always
                    // counted.
                    UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "1", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);

                }
            });
        }
    }

    /****************************群分享消息（分片）*******************************/
    private static void sendTribeShareChunkAtMessage(final EgoAccount wxContext, final ChunkPosition chunkPosition,
                                                     final IWxCallback cb, final IImageMsg mMsg, final long tid, final int atFlag, final List<String> atUserList, final int timeout) {
        // Only messages that are both IShareMsg and ISharePackerMsg with share subtype 9 or 10 and
        // a local image path get an upload. Every other case falls through to the plain send at
        // the end of the method.
        if ((mMsg instanceof IShareMsg) && (mMsg instanceof ISharePackerMsg)) {
            IShareMsg iShareMsg = (IShareMsg) mMsg;
            int shareMsgSubtype = iShareMsg.getShareMsgSubtype();
            if (shareMsgSubtype == 9 || shareMsgSubtype == 10) {
                String imagePath = iShareMsg.getImage();
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {//上传图片消息
                    // A temporary image message carrying the share's image path, id and size is
                    // built so the share image can go through the same chunked tribe image upload
                    // as subtype 1. Its MIME type is fixed to "jpg".
                    MessageItem tmpMsgItem = new MessageItem();
                    tmpMsgItem.setMsgId(iShareMsg.getMsgId());
                    tmpMsgItem.setContent(imagePath);
                    tmpMsgItem.setSubType(1);
                    tmpMsgItem.setMimeType("jpg");
                    tmpMsgItem.setWidth(iShareMsg.getImgWidth());
                    tmpMsgItem.setHeight(iShareMsg.getImgHeight());
                    HttpChannel.getInstance().uploadChunkTribeImage(wxContext, tmpMsgItem, tid, chunkPosition, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            if (result != null && result.length == 1 && result[0] instanceof IMsg) {
                                // A new ShareMsg is built from the original's fields rather than
                                // changing the message passed in, and only its image is replaced
                                // by the preview URL built from the upload result.
                                ShareMsg msgItem = new ShareMsg(mMsg.getMsgId());
                                msgItem.setMsgId(mMsg.getMsgId());
                                msgItem.setAuthorName(mMsg.getAuthorName());
                                msgItem.setSubType(mMsg.getSubType());
                                msgItem.setTime(mMsg.getTime());
                                msgItem.setFrom(mMsg.getFrom());
                                msgItem.setContent(mMsg.getContent());
                                msgItem.setFeedId(iShareMsg.getFeedId());
                                msgItem.setTitle(iShareMsg.getTitle());
                                msgItem.setText(iShareMsg.getText());
                                msgItem.setLink(iShareMsg.getLink());
                                msgItem.setShareMsgItems(iShareMsg.getShareMsgItems());
                                msgItem.setShareMsgSubtype(iShareMsg.getShareMsgSubtype());
                                msgItem.setSnsId(iShareMsg.getSnsId());
                                msgItem.setFeedId(iShareMsg.getFeedId());
                                msgItem.setImgWidth(iShareMsg.getImgWidth());
                                msgItem.setImgHeight(iShareMsg.getImgHeight());
                                String preUrl = buildTribeImagePreUrl((MessageItem)result[0], tid, wxContext);
                                msgItem.setImage(preUrl);
                                // Renames the local image file and points the original message's
                                // image at the preview URL, so the caller's message matches what
                                // was sent.
                                updateShareMsgContent((ISharePackerMsg) mMsg, imagePath, preUrl);
                                SocketChannel.getInstance().sendTribeAtMessage(wxContext, cb, tid, msgItem, atFlag, atUserList, timeout);
                            } else {
                                cb.onError(0, "");
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if(cb != null){
                                cb.onProgress(progress);
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            if(cb != null){
                                cb.onError(code, info);
                            }
                        }
                    });
                    // Stops here so the message is not also sent unmodified by the line below
                    // while its upload is still running.
                    return;
                }
            }
        }
        SocketChannel.getInstance().sendTribeAtMessage(wxContext, cb, tid, mMsg, atFlag, atUserList, timeout);
    }


    /** 群语音消息（分片） ***/
    private static void sendTribeAudioChunkAtMessage(final EgoAccount wxContext, final ChunkPosition chunkPosition, final IWxCallback cb,
                                                     final IAudioMsg mMsg, final long tid, final int atFlag, final List<String> atUserList, final int timeout) {
        // Timing starts before the upload, as in the image path, and covers upload plus the
        // hand-off to the socket.
        final long startTime = SystemClock.elapsedRealtime();
        // The tribe id is passed as a string and the true flag goes along with the chunk position
        // to the generic file upload.
        HttpChannel.getInstance().uploadChunkFile(wxContext, String.valueOf(tid), mMsg, true, chunkPosition, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Unlike the image paths this requires a MessageItem, because the server result
                // object itself is patched and sent. The local id, size, play time, subtype, time,
                // sender and author name overwrite what the server returned.
                if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                    MessageItem msgItem = (MessageItem) result[0];
                    msgItem.setMsgId(mMsg.getMsgId());
                    msgItem.setFileSize(mMsg.getFileSize());
                    msgItem.setPlayTime(mMsg.getPlayTime());
                    msgItem.setSubType(mMsg.getSubType());
                    msgItem.setTime(mMsg.getTime());
                    msgItem.setFrom(mMsg.getFrom());
                    msgItem.setAuthorName(mMsg.getAuthorName());
                    // Only messages implementing ISendAudioMsg get their local file renamed and
                    // their content switched to the uploaded content.
                    if (mMsg instanceof WXMsgSendHandler.ISendAudioMsg) {
                        updateAudioContent((WXMsgSendHandler.ISendAudioMsg) mMsg, msgItem.getContent());
                    }
                    SocketChannel.getInstance().sendTribeAtMessage(wxContext, cb, tid, msgItem, atFlag, atUserList, timeout);
                    UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, false, "2", "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
                } else {
                    // A wrong result shape fails without logging a timing event; only the upload
                    // error callback logs a failure.
                    cb.onError(0, "");
                }
            }

            @Override
            public void onProgress(int progress) {
                if(cb != null){
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onError(int code, String info) {
                if(cb != null){
                    cb.onError(code, info);
                }
                UTWrapper.commitCustomUTEvent("Page_TribeChat", 65109, true, "2", "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
            }
        });
    }


    /**
     * Builds a fetch URL on the tribe media domain from the upload result's file hash, size,
     * server address, port and session, plus a thumbnail size from ImageMsgPacker.getPreImageSize
     * applied to the full width and height.
     */
    private static String buildTribeImagePreUrl(MessageItem msgItem, long tid, EgoAccount wxContext) {
        ImageMsgPacker service = new ImageMsgPacker(IMChannel.getApplication());
        String fileExtend = msgItem.getMimeType();
        Rect ori = new Rect();
        ori.left = 0;
        ori.right = msgItem.getWidth();
        ori.top = 0;
        ori.bottom = msgItem.getHeight();
        // Both the width/height pair and the thumb_width/thumb_height pair in the URL come from
        // this one scaled rectangle.
        Rect pre = service.getPreImageSize(ori);
        String defaultFormat = service.getDefaultImageFormat();
        String format = fileExtend;
        String preFormat = defaultFormat;
        // A non-empty MIME type is expected to have one leading character, which substring(1)
        // drops. For ".png", format and preFormat both become "png"; for ".gif", format becomes
        // "gif" but preFormat keeps the default, so GIF previews are requested in the default
        // format.
        if (TextUtils.isEmpty(format)) {
            format = defaultFormat;
        } else if (".gif".equals(format)) {
            format = format.substring(1, format.length());
        } else {
            format = format.substring(1, format.length());
            preFormat = format;
        }
        // fileExtend keeps the raw MIME type when it is non-empty and takes the default format
        // only when the MIME type is empty.
        if (TextUtils.isEmpty(fileExtend)) {
            fileExtend = format;
        }
        // The file name sent to the server is the file hash, a dot and fileExtend.
        String filehash = msgItem.getFileHash() + "." + fileExtend;
        int filelen = msgItem.getFileSize();
        String ftsip = msgItem.getFtsip();
        int ftsport = msgItem.getFtsport();
        String ssession = msgItem.getSsession();

        String domain = HttpChannel.getTribeMediaDomain() + "fetch?";
        StringBuilder previewUrl = new StringBuilder();
        previewUrl.append(domain)
                .append("uid=").append(Base64Util.fetchEcodeLongUserId(wxContext.getID())).append("&tid=").append(tid)
                .append("&ftsip=").append(ftsip).append("&ftsport=").append(ftsport).append("&ssession=")
                .append(ssession).append("&filesize=").append(filelen).append("&filename=").append(filehash)
                .append("&thumbnail=2")
                .append("&width=").append(pre.width()).append("&height=").append(pre.height())
                .append("&format=").append(preFormat).append("&thumb_width=").append(pre.width())
                .append("&thumb_height=").append(pre.height());
        return previewUrl.toString();
    }

    /**
     * Renames the local source file, if it exists, to the MD5 file name of the preview URL in the
     * same directory. The renameTo result is ignored, and the message's image is set to the URL
     * even when no file was renamed.
     */
    private static void updateShareMsgContent(ISharePackerMsg message, String localSrcImage, String preViewUrl) {
        if (!TextUtils.isEmpty(localSrcImage)) {
            File file = new File(localSrcImage);
            if (file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(preViewUrl)));
            }
        }
        message.setImage(preViewUrl);
    }

    /**
     * Renames the local audio file named by the message content to the MD5 file name of the
     * uploaded content, then stores the uploaded content on the message. The rename uses the old
     * content, so it must happen before setContent.
     */
    private static void updateAudioContent(WXMsgSendHandler.ISendAudioMsg message, String content) {
        String localSrcImage = message.getContent();
        if (!TextUtils.isEmpty(localSrcImage)) {
            File file = new File(localSrcImage);
            if (file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(content)));
            }
        }
        message.setContent(content);
    }
}

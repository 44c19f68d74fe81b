package com.alibaba.mobileim.channel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.Base64Util;
import com.alibaba.mobileim.channel.util.WXUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** 群里@人的消息：各类消息先经替身上传媒体文件，再由 sendTribeAtMessage 发出 */
@RunWith(RobolectricTestRunner.class)
public class WxAtMsgSendHandlerTest {

	private static final long TRIBE = 1900101157L;
	private static final EgoAccount ME = new EgoAccount("cntaobao张三");

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** 记下发出的消息或错误 */
	private static class Result implements IWxCallback {
		IMsg sent;
		Integer errorCode;
		String errorInfo;

		@Override
		public void onSuccess(Object... result) {
			// Keeps result[0], taken to be the message that went out.
			sent = (IMsg) result[0];
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onError(int code, String info) {
			errorCode = code;
			errorInfo = info;
		}
	}

	/** 带图片的图文分享（群聊转发的分享既是分享也是图片消息） */
	private static class ShareImageMsg extends ShareMsg implements IImageMsg {
		ShareImageMsg(long msgId) {
			super(msgId);
		}

		public String getMimeType() {
			return "jpg";
		}

		public int getWidth() {
			return getImgWidth();
		}

		public int getHeight() {
			return getImgHeight();
		}

		/**
		 * This stays 0, yet the preview URL carries filesize=1000, which comes from the local
		 * file.
		 */
		public int getFileSize() {
			return 0;
		}
	}

	/** 正在发送的语音 */
	private static class SendAudioMsg extends MessageItem implements WXMsgSendHandler.ISendAudioMsg {
	}

	/**
	 * The file holds size zero bytes; only its length matters, and the tests expect it back as the
	 * message's file size.
	 */
	private File file(String name, int size) throws IOException {
		File f = dir.newFile(name);
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	/**
	 * As used here, subType 0 is text, 1 is an image, 2 is audio and 4 is a gif; shares use 55.
	 * All messages share id 11 and the same author.
	 */
	private static <T extends MessageItem> T message(T msg, int subType, String content) {
		msg.setMsgId(11);
		msg.setSubType(subType);
		msg.setTime(1461546000000L);
		msg.setFrom("cntaobao张三");
		msg.setAuthorName("张三");
		msg.setContent(content);
		return msg;
	}

	private static Result send(IMsg msg) {
		Result r = new Result();
		// Sends into TRIBE as ME, mentioning 李四; the remaining arguments are identical in every
		// test.
		WxAtMsgSendHandler.sendTribeChunkMessage(ME, new ChunkPosition(), r, msg, TRIBE, 1, Arrays.asList("李四"), 10);
		// Runs the callbacks posted to the main looper, so the Result is filled before any assert.
		shadowOf(Looper.getMainLooper()).idle();
		return r;
	}

	private static String fileUrl(String localPath) {
		// The URL an uploaded file is expected to get: the media domain, then fetch?filename= and
		// the MD5 name of its local path.
		return HttpChannel.getTribeMediaDomain() + "fetch?filename=" + WXUtil.getMD5FileName(localPath);
	}

	@Test
	public void imageInChunksAndGifAreUploadedThenSentWithTheirFileUrl() throws IOException {
		File photo = file("photo.jpg", 2048);
		MessageItem image = message(new MessageItem(), 1, photo.getPath());
		// The mime type here has a leading dot, unlike ShareImageMsg's "jpg".
		image.setMimeType(".jpg");
		image.setWidth(640);
		MessageItem sent = (MessageItem) send(image).sent;
		assertEquals(fileUrl(photo.getPath()), sent.getContent());
		assertEquals(2048, sent.getFileSize());
		assertEquals(640, sent.getWidth());
		// No height was set, so the sent image takes the packer's default height; the width of 640
		// is kept.
		assertEquals(new ImageMsgPacker(IMChannel.getApplication()).getDefaultHeight(), sent.getHeight());
		// The id and author carry over from the message passed in.
		assertEquals(11, sent.getMsgId());
		assertEquals("张三", sent.getAuthorName());

		File gif = file("smile.gif", 512);
		sent = (MessageItem) send(message(new MessageItem(), 4, gif.getPath())).sent;
		assertEquals(fileUrl(gif.getPath()), sent.getContent());
		assertEquals(512, sent.getFileSize());
		// A gif keeps subType 4 and is not turned into a plain image.
		assertEquals(4, sent.getSubType());
	}

	@Test
	public void imageByUrlSharedItemWithUrlAndPlainTextGoOutUnchanged() {
		String url = "http://img.waiqinbao.cn/shop.jpg";
		// Content that is already an http URL is not uploaded: it goes out as is and gets no file
		// hash.
		MessageItem sent = (MessageItem) send(message(new MessageItem(), 1, url)).sent;
		assertEquals(url, sent.getContent());
		assertNull(sent.getFileHash());

		ShareImageMsg share = new ShareImageMsg(12);
		share.setSubType(55);
		share.setShareMsgSubtype(9);
		share.setImage(url);
		// assertSame: nothing is uploaded, so the very same object is sent.
		assertSame(share, send(share).sent);

		MessageItem text = message(new MessageItem(), 0, "@李四 明天九点开会");
		assertSame(text, send(text).sent);
	}

	@Test
	public void sharedItemWithLocalImageIsSentWithItsPreviewUrl() throws IOException {
		File local = file("share.jpg", 1000);
		ShareImageMsg share = new ShareImageMsg(12);
		share.setSubType(55);
		share.setShareMsgSubtype(10);
		share.setTitle("新品上架");
		share.setLink("http://www.waiqinbao.cn/new");
		share.setImage(local.getPath());
		share.setImgWidth(300);
		share.setImgHeight(200);
		ShareMsg sent = (ShareMsg) send(share).sent;

		// The preview URL starts with the encoded user id and the tribe id.
		String pre = HttpChannel.getTribeMediaDomain() + "fetch?uid=" + Base64Util.fetchEcodeLongUserId(ME.getID())
				+ "&tid=" + TRIBE;
		assertTrue(sent.getImage(), sent.getImage().startsWith(pre));
		assertTrue(sent.getImage().contains("&filesize=1000&filename=" + WXUtil.getMD5FileName(local.getPath()) + ".jpg"));
		assertEquals("新品上架", sent.getTitle());
		assertEquals("http://www.waiqinbao.cn/new", sent.getLink());
		// 原消息的图片换成预览网址，本地图片改名为网址的缓存名
		assertEquals(sent.getImage(), share.getImage());
		// The local file is renamed, not copied.
		assertFalse(local.exists());
		assertTrue(new File(local.getParent(), WXUtil.getMD5FileName(sent.getImage())).exists());
	}

	@Test
	public void audioIsUploadedAndItsLocalFileTakesTheUrlName() throws IOException {
		File voice = file("voice.amr", 3000);
		SendAudioMsg audio = message(new SendAudioMsg(), 2, voice.getPath());
		audio.setPlayTime(5);
		MessageItem sent = (MessageItem) send(audio).sent;
		String url = fileUrl(voice.getPath());
		assertEquals(url, sent.getContent());
		assertEquals(5, sent.getPlayTime());
		// The original message's content is rewritten to the URL as well.
		assertEquals(url, audio.getContent());
		assertFalse(voice.exists());
		assertTrue(new File(voice.getParent(), WXUtil.getMD5FileName(url)).exists());
	}

	@Test
	public void errorsReachTheCallback() {
		// Empty content is rejected with code 0 and empty info, and nothing is sent.
		Result r = send(message(new MessageItem(), 1, ""));
		assertNull(r.sent);
		assertEquals(Integer.valueOf(0), r.errorCode);
		assertEquals("", r.errorInfo);

		// 本地文件不在，上传失败
		for (int subType : new int[] { 1, 4, 2 }) {
			// A missing local file gives code 1 for an image, a gif and audio alike.
			r = send(message(new MessageItem(), subType, dir.getRoot() + "/gone"));
			assertNull(r.sent);
			assertEquals(Integer.valueOf(1), r.errorCode);
		}
	}
}

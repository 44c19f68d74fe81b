/* 替身: 阿里百川 OpenIM SDK 的 MessageItem (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message;

/** 消息的实体，图片和语音消息都用它；上传后带上文件服务器的信息 */
public class MessageItem implements IImageMsg, IAudioMsg {

	private long msgId;
	private int subType;
	private long time;
	private String from;
	private String authorName;
	private String content;
	private String mimeType;
	private int width;
	private int height;
	private int fileSize;
	private int playTime;
	private String fileHash;
	private String ftsip;
	private int ftsport;
	private String ssession;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	/** 文件在文件服务器上的名字 */
	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	/** 文件服务器的地址 */
	public String getFtsip() {
		return ftsip;
	}

	public void setFtsip(String ftsip) {
		this.ftsip = ftsip;
	}

	/** 文件服务器的端口 */
	public int getFtsport() {
		return ftsport;
	}

	public void setFtsport(int ftsport) {
		this.ftsport = ftsport;
	}

	/** 文件服务器的会话 */
	public String getSsession() {
		return ssession;
	}

	public void setSsession(String ssession) {
		this.ssession = ssession;
	}
}

/* 替身: 阿里百川 OpenIM SDK 的 ShareMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message.share;

/** 图文分享消息的实体 */
public class ShareMsg implements IShareMsg, ISharePackerMsg {

	private long msgId;
	private int subType;
	private long time;
	private String from;
	private String authorName;
	private String content;
	private int shareMsgSubtype;
	private String image;
	private int imgWidth;
	private int imgHeight;
	private String feedId;
	private String title;
	private String text;
	private String link;
	private String shareMsgItems;
	private String snsId;

	public ShareMsg(long msgId) {
		this.msgId = msgId;
	}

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

	public int getShareMsgSubtype() {
		return shareMsgSubtype;
	}

	public void setShareMsgSubtype(int shareMsgSubtype) {
		this.shareMsgSubtype = shareMsgSubtype;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getShareMsgItems() {
		return shareMsgItems;
	}

	public void setShareMsgItems(String shareMsgItems) {
		this.shareMsgItems = shareMsgItems;
	}

	public String getSnsId() {
		return snsId;
	}

	public void setSnsId(String snsId) {
		this.snsId = snsId;
	}
}

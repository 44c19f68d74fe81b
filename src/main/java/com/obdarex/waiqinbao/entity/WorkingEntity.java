package com.obdarex.waiqinbao.entity;

import java.util.List;

/**
 * 工作圈的一条动态（图文动态或其他工作记录）
 */
public class WorkingEntity {
	/** 动态id */
	private String id;
	/** 动作，"图文"为发表的图文 */
	private String action;
	/** 图文的文字 */
	private String bewrite;
	/** 图文的图片url，多张以逗号分隔 */
	private String print;
	/** 评论 */
	private List<Comment> comments;
	/** 部门 */
	private String branch;
	/** 日期 */
	private String date;
	/** 用户名 */
	private String uname;

	public String getId() {
		return id;
	}

	public String getAction() {
		return action;
	}

	public String getBewrite() {
		return bewrite;
	}

	public String getPrint() {
		return print;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public String getBranch() {
		return branch;
	}

	public String getDate() {
		return date;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * 一条评论（评论人、内容）
	 */
	public static class Comment {
		/** 评论人 */
		private String uname;
		/** 评论内容 */
		private String content;

		public String getUname() {
			return uname;
		}

		public String getContent() {
			return content;
		}
	}
}

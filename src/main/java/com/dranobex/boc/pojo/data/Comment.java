/*
 * Holds one comment on a post: its own number, the post's number, the commenter's nickname, the
 * text and the comment time, which is kept as a string rather than a date type.
 */
package com.dranobex.boc.pojo.data;

/**
 * 文章评论
 */
public class Comment extends Base {
	private static final long serialVersionUID = 1L;

	/** 评论编号 */
	private long id;
	/** 文章编号 */
	private long postId;
	/** 评论人昵称 */
	private String nickname;
	/** 内容 */
	private String content;
	/** 评论时间 */
	private String commentDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Links the comment to its post; 0 until set.
	 */
	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}
}

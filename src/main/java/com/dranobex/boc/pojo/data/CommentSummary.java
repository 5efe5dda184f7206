/*
 * Summarises the comments on one post: the post number, how many comments it has and when the last
 * one was made, all as plain bean properties.
 */
package com.dranobex.boc.pojo.data;

/**
 * 文章评论概要
 */
public class CommentSummary extends Base {
	private static final long serialVersionUID = 1L;

	/** 文章编号 */
	private long postId;
	/** 评论数 */
	private int commentCount;
	/** 最后评论时间 */
	private String lastCommentDate;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * Any int is accepted, negatives included.
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getLastCommentDate() {
		return lastCommentDate;
	}

	public void setLastCommentDate(String lastCommentDate) {
		this.lastCommentDate = lastCommentDate;
	}
}

/*
 * Holds one article of any kind, from news and opinion to media and ads, as flat fields behind
 * getters and setters that check nothing. Every text field starts as an empty string, so a partly
 * filled Post returns non-null text until a setter is handed null. The two numeric ids start at
 * zero.
 */
package com.dranobex.boc.pojo.data;

/**
 * 文章（资讯、观点、媒体、广告等）
 */
public class Post extends Base {
	private static final long serialVersionUID = 1L;

	/** 文章编号 */
	private long id;
	/** 标题 */
	private String title = "";
	/** 摘要 */
	private String excerpt = "";
	/** 正文 */
	private String content = "";
	/** 发布时间 */
	private String postDate = "";
	/** 配图地址 */
	private String featureImage = "";
	/** 媒体时长 */
	private String duration = "";
	/** 媒体地址 */
	private String mediaUrl = "";
	/** 作者 */
	private String author = "";
	/** 所属栏目编号 */
	private long columnId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getFeatureImage() {
		return featureImage;
	}

	public void setFeatureImage(String featureImage) {
		this.featureImage = featureImage;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Duration and media address are plain text; nothing here parses or checks them, so whatever
	 * format the source sends is kept as is.
	 */
	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}
}

/*
 * Describes the calling app: user number, platform, product, channel, software version and device
 * code. Each handler method passes one as arg0. Fields are plain bean properties.
 */
package com.dranobex.boc.pojo.data;

/**
 * 客户端信息：每次调用 Web 服务时作为 arg0 发送
 */
public class Client extends Base {
	private static final long serialVersionUID = 1L;

	/** 用户编号（未登录时为空） */
	private String userId;
	/** 平台，如 Android */
	private String platform;
	/** 产品编号 */
	private String productId;
	/** 渠道编号 */
	private String channelId;
	/** 软件版本 */
	private String softwareVersion;
	/** 设备编码 */
	private String deviceCode;

	public String getUserId() {
		return userId;
	}

	/**
	 * No check is made; null or empty values are stored as given.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
}

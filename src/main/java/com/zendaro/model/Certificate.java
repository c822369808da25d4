package com.zendaro.model;

/**
 * Plain holder with public fields and no accessors. The date stays as text.
 */
public class Certificate {
	public String certificateid;//证书Id
	public String certificatename;//证书名称
	public String datestr;//发布时间
	public String filepath;//图片路径
}

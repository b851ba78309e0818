package com.cyvenor.sdkwrapper.lib;

import java.util.List;

/**
 * Returned by getPlayerVideoInfo; every field is public and writable, with no checks.
 */
public class SdkVideoInfo {
	
	public List<Integer> allDefinition;//所有清晰度
	public int videoWidth;//视频宽度
	public int videoHeight;//视频高度
	public int videoDuration;//视频时长
	public boolean isPreview;//是否是会员视频试看
	public int previewDuration;//试看时长
}

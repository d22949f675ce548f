/*
 * Plain holder for every view a chat message row may need: text, images, voice parts, progress
 * display and layout containers. Each one has a getter and a setter, with no logic and no lookups.
 * Fields stay null until set, so a caller filling only some of them must expect null from the
 * getters of the rest. Getters return exactly the reference last stored.
 */
package com.caldelix.uni.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatMsgViewHolder {

	private TextView msgView; // 消息文本
	private ImageView platform; // 发的消息所在的平台
	private ImageView senderView; // 头像
	private ImageView msgStatusView;// 消息状态图片
	private TextView timeView; // 时间
	private ImageView msgImageView; // 图片
	private ImageView pasterImageView; // 表情
	private ProgressBar progressBar; // 正在发送图片的进度条
	private TextView voiceTimeTextView; // 语音文件时间
	/**
	 * Typed as plain View, so any view or layout can be stored here.
	 */
	private View voiceView;
	private ImageView voiceImageView; // 语音图片
	/**
	 * The three layout fields and locViewLayout are plain View references, independent of the
	 * image, voice and progress views they sit beside.
	 */
	private View imageViewLayout;
	private View voiceViewLayout;
	private View progressBarLayout;
	/**
	 * A second ProgressBar, separate from progressBar; setting one leaves the other unchanged.
	 */
	private ProgressBar voiceProgress;
	private TextView progressText;
	private View locViewLayout;

	public ProgressBar getVoiceProgress() {
		return voiceProgress;
	}

	public void setVoiceProgress(ProgressBar voiceProgress) {
		this.voiceProgress = voiceProgress;
	}

	public ImageView getPasterImageView() {
		return pasterImageView;
	}

	public void setPasterImageView(ImageView pasterImageView) {
		this.pasterImageView = pasterImageView;
	}

	public TextView getMsgView() {
		return msgView;
	}

	public ImageView getPlatform() {
		return platform;
	}

	public ImageView getSenderView() {
		return senderView;
	}

	public void setMsgView(TextView msgView) {
		this.msgView = msgView;
	}

	public void setPlatform(ImageView platform) {
		this.platform = platform;
	}

	public void setSenderView(ImageView senderView) {
		this.senderView = senderView;
	}

	public ImageView getMsgStatusView() {
		return msgStatusView;
	}

	public void setMsgStatusView(ImageView msgStatusView) {
		this.msgStatusView = msgStatusView;
	}

	public TextView getTimeView() {
		return timeView;
	}

	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}

	public void setMsgImageView(ImageView msgImageView) {
		this.msgImageView = msgImageView;
	}

	public ImageView getMsgImageView() {
		return msgImageView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getVoiceTimeTextView() {
		return voiceTimeTextView;
	}

	public void setVoiceTimeTextView(TextView voiceTimeTextView) {
		this.voiceTimeTextView = voiceTimeTextView;
	}

	public View getVoiceView() {
		return voiceView;
	}

	public void setVoiceView(View voiceView) {
		this.voiceView = voiceView;
	}

	public ImageView getVoiceImageView() {
		return voiceImageView;
	}

	public void setVoiceImageView(ImageView voiceImageView) {
		this.voiceImageView = voiceImageView;
	}

	public View getImageViewLayout() {
		return imageViewLayout;
	}

	public void setImageViewLayout(View imageViewLayout) {
		this.imageViewLayout = imageViewLayout;
	}

	public View getVoiceViewLayout() {
		return voiceViewLayout;
	}

	public void setVoiceViewLayout(View voiceViewLayout) {
		this.voiceViewLayout = voiceViewLayout;
	}

	public View getProgressBarLayout() {
		return progressBarLayout;
	}

	public void setProgressBarLayout(View progressBarLayout) {
		this.progressBarLayout = progressBarLayout;
	}

	public TextView getProgressText() {
		return progressText;
	}

	public void setProgressText(TextView progressText) {
		this.progressText = progressText;
	}

	public View getLocViewLayout() {
		return locViewLayout;
	}

	public void setLocViewLayout(View locViewLayout) {
		this.locViewLayout = locViewLayout;
	}

}

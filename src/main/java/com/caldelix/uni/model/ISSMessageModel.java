/*
 * Holds one chat message: server and local IDs, content, timing, status codes, session and sender
 * keys, and client-side fields for a local file, send progress and voice length. A copy
 * constructor duplicates the scalar fields, and equality compares the local _id only.
 */
package com.caldelix.uni.model;

public class ISSMessageModel {
	/**
	 * The local ID, 0 until set and the only field that equals compares.
	 */
	private int _id = 0;
	private String svrId = "", content = "";
	private long createTime = 0;
	/**
	 * flag starts at 2 and the other codes start at 0.
	 */
	private int status = 0, flag = 2, messageType = 0, sessionType = 0;
	private String sessionId = "", chatId = "", sender = "", me = "", senderProfile="";
	
	
	/**
	 * Object links that the copy constructor leaves null.
	 */
	private ISSAccountModel senderAccount = null;
	private ISSSessionModel session = null;
	
	/************************************************************************/
	/* 以下为客户端自定义属性 
	 * 客户端本地文件
	 * 客户端发送进度
	 * 客户端语音时间
	 */
	/************************************************************************/
	
	
	
	public ISSMessageModel()
	{
		
	}

	/**
	 * Copies every scalar and string field except _id, so the copy has _id 0. equals() therefore
	 * matches the copy with any other message whose _id is 0, and with its source only when the
	 * source's _id is also 0. senderAccount and session are not carried over.
	 */
	public ISSMessageModel(ISSMessageModel msg){
		this.svrId = msg.getSvrId();
		this.content = msg.getContent();
		this.createTime = msg.getCreateTime();
		this.status = msg.getStatus();
		this.flag = msg.getFlag();
		this.messageType = msg.getMessageType();
		this.sessionType = msg.getSessionType();
		this.sessionId = msg.getSessionId();
		this.chatId = msg.getChatId();
		this.sender = msg.getSender();
		this.me = msg.getMe();

		this.senderProfile = msg.getSenderProfile();
		this.localFile = msg.getLocalFile();
		// Field initializers run before this body even though progress is declared further down,
		// so its default of 1 is overwritten here by the source's value.
		this.progress = msg.getProgress();
		this.voiceTime = msg.getVoiceTime();
	}
	
	public String getSvrId() {
		return svrId;
	}
	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ISSSessionModel getSession() {
		return session;
	}
	public void setSession(ISSSessionModel session) {
		this.session = session;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public int getSessionType() {
		return sessionType;
	}
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getMe() {
		return me;
	}
	public void setMe(String me) {
		this.me = me;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public ISSAccountModel getSenderAccount() {
		return senderAccount;
	}
	public void setSenderAccount(ISSAccountModel senderAccount) {
		this.senderAccount = senderAccount;
	}
	public String getSenderProfile() {
		return senderProfile;
	}
	public void setSenderProfile(String senderProfile) {
		this.senderProfile = senderProfile;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}

	/******************************新添加属性******************************/
	private String localFile;
	/**
	 * progress starts at 1 and voiceTime at 0; localFile starts null, unlike the string fields
	 * above.
	 */
	private int progress = 1,voiceTime;
	public String getLocalFile() {
		return localFile;
	}
	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
	
	/**
	 * Returns true only for a non-null ISSMessageModel with the same _id, and content is ignored.
	 * Example: two messages with _id 7 and different text are equal, while a message never equals
	 * a plain string.
	 */
	@Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if(obj != null){
            if(obj instanceof ISSMessageModel){
            	ISSMessageModel tmp = (ISSMessageModel)obj;
                if(tmp.get_id() == this._id ){
                    ret = true;
                }
            }
        }
        return ret;
    }
	/******************************新添加属性******************************/
	
}

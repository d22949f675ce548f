/*
 * Describes one task as a set of string identifiers (flag, action, type, seven query slots and a
 * mark) plus four boolean mode flags, passed between components as a Parcelable. Setters return
 * this so calls can be chained. The mark and the mode flags can also be mirrored into a JSON
 * object with setMark and buildMark and read back with parseMark. Equality and hashing use only
 * the string fields, so two holders that differ only in their boolean flags compare equal.
 */
package com.caldelix.uni.service.holder;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHolder implements Parcelable {

	public static final String FLAG_TASK_HOLDER = "flag_task_holder";

	public String flag;

	public String action;

	public String type;

	public String queryType;

	public String queryType1;

	public String queryType2;

	public String queryType3;

	public String queryType4;

	public String queryType5;

	public String queryType6;

	public String mark;

	public boolean singleTask = false;

	public boolean existTask = false;

	public boolean syncTask = false;

	public boolean serviceTask = false;

	/**
	 * Key under which setMark stores the mark; parseMark reads the same key as the literal "mj",
	 * so both must change together.
	 */
	public final String FLAG_MARK_JSON = "mj";

	/**
	 * Not written to the parcel, so a holder rebuilt from a Parcel starts with markJson null even
	 * though mark and the flags are restored.
	 */
	public JSONObject markJson;

	public TaskHolder(){

	}

	/**
	 * Order must match writeToParcel: eleven strings, then four ints read as booleans where any
	 * non-zero value means true.
	 */
	public TaskHolder(Parcel source){
		flag = source.readString();
		action = source.readString();
		type = source.readString();
		queryType = source.readString();
		queryType1 = source.readString();
		queryType2 = source.readString();
		queryType3 = source.readString();
		queryType4 = source.readString();
		queryType5 = source.readString();
		queryType6 = source.readString();
		mark = source.readString();
		singleTask = source.readInt() != 0;
		existTask = source.readInt() != 0;
		syncTask = source.readInt() != 0;
		serviceTask = source.readInt() != 0;
	}

	public TaskHolder setFlag(String flag){
		this.flag = flag;
		return this;
	}

	public TaskHolder setAction(String action){
		this.action = action;
		return this;
	}

	public TaskHolder setType(String type){
		this.type = type;
		return this;
	}

	public TaskHolder setQueryType(String queryType){
		this.queryType = queryType;
		return this;
	}

	public TaskHolder setQueryType1(String queryType1){
		this.queryType1 = queryType1;
		return this;
	}

	public TaskHolder setQueryType2(String queryType2){
		this.queryType2 = queryType2;
		return this;
	}
	public TaskHolder setQueryType3(String queryType3){
		this.queryType3 = queryType3;
		return this;
	}

	public TaskHolder setQueryType4(String queryType4){
		this.queryType4 = queryType4;
		return this;
	}

	public TaskHolder setQueryType5(String queryType5){
		this.queryType5 = queryType5;
		return this;
	}

	public TaskHolder setQueryType6(String queryType6){
		this.queryType6 = queryType6;
		return this;
	}

	/**
	 * Creates markJson on first use and writes the mark both under FLAG_MARK_JSON and into the
	 * mark field, so a later buildMark adds the mode flags to the same object. A JSONException is
	 * only printed; the field is still set.
	 */
	public TaskHolder setMark(String mark){
		if(markJson == null){
			markJson = new JSONObject();
		}
		try {
			markJson.put(FLAG_MARK_JSON, mark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.mark = mark;
		return this;
	}

	/**
	 * Copies the four current flags into markJson, creating it if needed, so it belongs after the
	 * flag setters; later flag changes are not reflected until it runs again. For example,
	 * setSingleTask(true).buildMark() on a fresh holder gives singleTask true and the other three
	 * false.
	 */
	public TaskHolder buildMark(){
		if(markJson == null){
			markJson = new JSONObject();
		}
		try {
			markJson.put("singleTask", singleTask);
			markJson.put("existTask", existTask);
			markJson.put("syncTask", syncTask);
			markJson.put("serviceTask", serviceTask);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Keeps a reference to the given object rather than a copy, so later setMark or buildMark
	 * calls change the caller's object. Absent keys leave current values untouched; a value that
	 * cannot be read as a boolean throws JSONException, which is printed and skips every later
	 * key, including "mj". A null argument throws NullPointerException, which is not caught.
	 */
	public TaskHolder parseMark(JSONObject jsonObject){
		markJson = jsonObject;
		try {
			if(markJson.has("singleTask")){
				singleTask = markJson.getBoolean("singleTask");
			}
			if(markJson.has("existTask")){
				existTask = markJson.getBoolean("existTask");
			}
			if(markJson.has("syncTask")){
				syncTask = markJson.getBoolean("syncTask");
			}
			if(markJson.has("serviceTask")){
				serviceTask = markJson.getBoolean("serviceTask");
			}
			if(markJson.has("mj")){
				mark = markJson.getString("mj");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Malformed JSON is caught and printed, leaving this holder unchanged.
	 */
	public TaskHolder parseMark(String jsonString){
		try {
			parseMark(new JSONObject(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public TaskHolder setSingleTask(boolean singleTask){
		this.singleTask = singleTask;
		return this;
	}

	public TaskHolder setExistTask(boolean existTask){
		this.existTask = existTask;
		return this;
	}

	public TaskHolder setSyncTask(boolean syncTask){
		this.syncTask = syncTask;
		return this;
	}

	public TaskHolder setServiceTask(boolean serviceTask){
		this.serviceTask = serviceTask;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(flag);
		dest.writeString(action);
		dest.writeString(type);
		dest.writeString(queryType);
		dest.writeString(queryType1);
		dest.writeString(queryType2);
		dest.writeString(queryType3);
		dest.writeString(queryType4);
		dest.writeString(queryType5);
		dest.writeString(queryType6);
		dest.writeString(mark);
		dest.writeInt(singleTask ? 1 : 0);
		dest.writeInt(existTask ? 1 : 0);
		dest.writeInt(syncTask ? 1 : 0);
		dest.writeInt(serviceTask ? 1 : 0);
	}

	/**
	 * When singleTask is true the text ends at Single and omits the sync and task-type parts;
	 * existTask never appears.
	 */
	@Override
	public String toString(){
		return "flag:" + flag + "|action:" + action + "|type:" + type + "|queryType:" + queryType
				+ "|queryType1:" + queryType1 + "|queryType2:" + queryType2 + "|queryType3:" + queryType3
				+ "|queryType4:" + queryType4 +  "|queryType5:" + queryType5 +  "|queryType6:" + queryType6
				+ "|mark:" + mark + "|single:" + (singleTask ? "Single"
				: "No Single|Sync:" + (syncTask ? "Sync" : "Async") + "|TaskType:" + (serviceTask? "Service" : "Client"));
	}

	/**
	 * Each string field matches when both sides are null or both are non-null and equal; the first
	 * two clauses per field reject one-null pairs, so the third can call equals without a null
	 * check. Booleans and markJson are ignored.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof TaskHolder)){
			return false;
		}
		TaskHolder th = (TaskHolder)o;
		return (th.flag != null || flag == null) && (th.flag == null || flag != null)
				&& (th.flag == null || flag == null || th.flag.equals(flag))
				&& (th.action != null || action == null) && (th.action == null || action != null)
				&& (th.action == null || action == null || th.action.equals(action))
				&& (th.type != null || type == null) && (th.type == null || type != null)
				&& (th.type == null || type == null || th.type.equals(type))
				&& (th.queryType != null || queryType == null) && (th.queryType == null || queryType != null)
				&& (th.queryType == null || queryType == null || th.queryType.equals(queryType))
				&& (th.queryType1 != null || queryType1 == null) && (th.queryType1 == null || queryType1 != null)
				&& (th.queryType1 == null || queryType1 == null || th.queryType1.equals(queryType1))
				&& (th.queryType2 != null || queryType2 == null) && (th.queryType2 == null || queryType2 != null)
				&& (th.queryType2 == null || queryType2 == null || th.queryType2.equals(queryType2))
				&& (th.queryType3 != null || queryType3 == null) && (th.queryType3 == null || queryType3 != null)
				&& (th.queryType3 == null || queryType3 == null || th.queryType3.equals(queryType3))
				&& (th.queryType4 != null || queryType4 == null) && (th.queryType4 == null || queryType4 != null)
				&& (th.queryType4 == null || queryType4 == null || th.queryType4.equals(queryType4))
				&& (th.queryType5 != null || queryType5 == null) && (th.queryType5 == null || queryType5 != null)
				&& (th.queryType5 == null || queryType5 == null || th.queryType5.equals(queryType5))
				&& (th.queryType6 != null || queryType6 == null) && (th.queryType6 == null || queryType6 != null)
				&& (th.queryType6 == null || queryType6 == null || th.queryType6.equals(queryType6))
				&& (th.mark != null || mark == null) && (th.mark == null || mark != null)
				&& (th.mark == null || mark == null || th.mark.equals(mark));
	}

	/**
	 * Nulls count as empty strings and the query slots are joined without separators, so
	 * queryType1 "ab" with queryType2 null hashes like queryType1 "a" with queryType2 "b"; this
	 * only adds collisions and stays consistent with equals, which compares the same fields.
	 */
	@Override
	public int hashCode(){
		return (""+ (flag == null ? "" : flag) + ":" + (action == null ? "" : action)
				+ ":" + (type == null ? "" : type) + ":" + (queryType == null ? "" : queryType)
				+ (queryType1 == null ? "" : queryType1) + (queryType2 == null ? "" : queryType2)
				+ (queryType3 == null ? "" : queryType3) + (queryType4 == null ? "" : queryType4)
				+ (queryType5 == null ? "" : queryType5) + (queryType6 == null ? "" : queryType6)
				+ ":" + (mark == null ? "" : mark)).hashCode();
	}

	public static final Parcelable.Creator<TaskHolder> CREATOR = new Parcelable.Creator<TaskHolder>() {

		@Override
		public TaskHolder createFromParcel(Parcel source) {
			return new TaskHolder(source);
		}

		@Override
		public TaskHolder[] newArray(int size) {
			return new TaskHolder[size];
		}
	};

}

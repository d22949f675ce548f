/*
 * Takes over the paste action of an EditText. When the clipboard holds JSON whose params_type is
 * one of three picture message types, params_content and params_localfile go to the listener
 * instead of into the text. Any other clipboard text replaces the selection. Other menu ids go to
 * the superclass, and onMenuItemClick sends menu clicks through the same method.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.EditText;

import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.LogUtil;

import org.json.JSONObject;

public class CustomEditText extends EditText implements MenuItem.OnMenuItemClickListener{
	private static final String TAG = "CustomEditText";
	private CustomEditTextListener listener = null;
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context) {
		super(context);
	}
	@Override
	public boolean onTextContextMenuItem(int id){
		int min = 0;
        int max = 0;

            // The selection ends can be reversed or -1, so they are ordered and then clamped to
            // zero. For example, start 5 and end 2 give the range 2 to 5, and a -1 becomes 0.
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            Editable mText = getEditableText();
            min = Math.min(selStart, selEnd);
            max = Math.max(selStart, selEnd);

            if (!isFocused()) {
                // Without focus the whole text is the target range
                min = 0;
                max = mText.length();
            }

            if (min < 0) min = 0;
            if (max < 0) max = 0;

		boolean result = false;
		ClipboardManager clip = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		switch (id) {
		case android.R.id.paste:
			CharSequence paste = clip.getText();
			LogUtil.v(TAG, "paste content : " + paste);
			boolean isImage = false;
			// Plain text, missing keys or an empty clipboard all throw and are caught here, so the
			// paste falls through to a plain text insert.
			try {
				// Copied media items are stored on the clipboard as JSON
				JSONObject json = new JSONObject(paste.toString()); 
				int paramsType = json.getInt("params_type");
				switch(paramsType){
				case UtilsConstants.MSG_TYPE_PIC:
					if(listener != null)
						listener.onPaste(json.getString("params_content"), json.getString("params_localfile"));
					// This flag is set even when no listener is registered, so picture JSON is
					// never inserted as text.
					isImage = true;
					break;
				case UtilsConstants.MSG_TYPE_PIC_NATIVE_MSG:
					if(listener != null)
						listener.onPaste(json.getString("params_content"), json.getString("params_localfile"));
					isImage = true;
					break;
				case UtilsConstants.MSG_TYPE_PIC_NATIVE_ALBUM:
					if(listener != null)
						listener.onPaste(json.getString("params_content"), json.getString("params_localfile"));
					isImage = true;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null clipboard inserts nothing but still counts as handled.
			if (paste != null&&!isImage) {
				Selection.setSelection(mText, max);
	            mText.replace(min, max, paste);
			}
			// Paste always reports handled, so the superclass paste never runs as well.
			result = true;
			break;
		default:
			LogUtil.v(TAG, "default : " + id);
			result = super.onTextContextMenuItem(id);
			break;
		}
		return result;
	}
	
	public void setCustomEditTextListener(CustomEditTextListener listener) {
		this.listener = listener;
	}

	public interface CustomEditTextListener {
		void onPaste(String json,String localFile);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		LogUtil.v(TAG, "onCreateContextMenu size " + menu.size());
		super.onCreateContextMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return onTextContextMenuItem(item.getItemId());
	}
}

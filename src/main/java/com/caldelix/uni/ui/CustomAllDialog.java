/*
 * Builds a dialog from a layout resource through a Builder. The caller gives the layout, a title
 * and any number of buttons, each naming a Button id inside that layout. create inflates the
 * layout and sets the title. For each button it either sets the text and click listener or hides
 * it, then adds the layout to a dialog. Both constructors use the DelSessionDialog style.
 */
package com.caldelix.uni.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.uni.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAllDialog extends Dialog {
	
    /**
     * The theme argument is not used; the style is the same as in the other constructor.
     */
    public CustomAllDialog(Context context, int theme) {
        super(context,R.style.DelSessionDialog);
    }

    public CustomAllDialog(Context context) {
        super(context,R.style.DelSessionDialog);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private View contentView;
		private List<DialogSlotBtn> btns;
		/**
		 * Must be set before create. The layout must contain a TextView with id title and every
		 * Button id passed to setButton.
		 */
		private int layoutRes;  //图层资源id
        public Builder(Context context) {
            this.context = context;
            btns = new ArrayList<DialogSlotBtn>();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The string is looked up now, through the builder's context, not when the dialog is
            // created.
            this.message =(String) context.getText(message);
            return this;
        }

		public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }
        
        public Builder setLayoutRes(int layoutRes){
        	this.layoutRes = layoutRes;
        	return this;
        }
      
    	/**
    	 * Each call appends a slot, and create applies the slots in call order. If two slots share
    	 * a resId, the later text wins, but a later null listener leaves the earlier click handler
    	 * in place.
    	 */
    	public Builder setButton(int resId,int buttonText,DialogInterface.OnClickListener listener, boolean isShow) {
        	DialogSlotBtn slotBtn = new DialogSlotBtn();
        	slotBtn.setText((String) context.getText(buttonText));
        	slotBtn.setResId(resId);
        	slotBtn.setShow(isShow);
        	slotBtn.setListener(listener);
        	btns.add(slotBtn);
            return this;
        }
        
    	public Builder setButton(int resId,String buttonText,DialogInterface.OnClickListener listener, boolean isShow) {
        	DialogSlotBtn slotBtn = new DialogSlotBtn();
        	slotBtn.setText(buttonText);
        	slotBtn.setResId(resId);
        	slotBtn.setShow(isShow);
        	slotBtn.setListener(listener);
        	btns.add(slotBtn);
            return this;
        }
    	
        /**
         * Returns a new dialog on every call. Calling create twice with the same builder gives two
         * dialogs that share the same listener objects.
         */
        public CustomAllDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomAllDialog dialog = new CustomAllDialog(context,R.style.DelSessionDialog);
            View layout = inflater.inflate(layoutRes, null);
            ((TextView)layout.findViewById(R.id.title)).setText(title);
            for(final DialogSlotBtn slotBtn : btns){
            	if(slotBtn.isShow){
            		((Button)layout.findViewById(slotBtn.getResId())).setText(slotBtn.getText());
            		// A shown button with a null listener gets its text but no click handler here.
            		if(slotBtn.getListener() != null)
            			((Button)layout.findViewById(slotBtn.getResId())).setOnClickListener(new View.OnClickListener() {
            			
            				@Override
            				public void onClick(View v) {
            					// The button's resource id is passed as the which argument, not a
            					// DialogInterface.BUTTON constant. Clicks do not dismiss the
            					// dialog, so the listener must do it.
            					slotBtn.getListener().onClick(dialog, slotBtn.getResId());
            				}
            			});
            	}else{
            		((Button)layout.findViewById(slotBtn.getResId())).setVisibility(View.GONE);
            	}
            }
            
            if (message != null) {
            } else if (contentView != null) {
            }
            // The layout is added with wrap_content width and height, so its size comes from its
            // own content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
    
    
    public static class DialogSlotBtn{
    	private String text;
    	private DialogInterface.OnClickListener listener;
    	private int resId;
    	/**
    	 * Hidden by default, though both setButton methods always set it explicitly.
    	 */
    	private boolean isShow = false;
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public DialogInterface.OnClickListener getListener() {
			return listener;
		}
		public void setListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
		}
		public boolean isShow() {
			return isShow;
		}
		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}
		public int getResId() {
			return resId;
		}
		public void setResId(int resId) {
			this.resId = resId;
		}
    }
 
}

/*
 * Lets the user pick an app language from English, Chinese, Taiwan Chinese or automatic, showing a
 * mark on exactly one of four images. setupView reads the stored locale string and shows the
 * matching mark. Clicks change only focusLocale and the marks, and nothing is stored until save
 * passes focusLocale to FunctionUtil.saveLocale. save uses context, which only setupView assigns,
 * so the view must be created before save is called.
 */
package com.caldelix.uni.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.util.Locale;

public class LanguageFlagment extends SuperCunsumeFragment implements android.view.View.OnClickListener {
	
	private Button enBtn;
	private Button zhBtn;
	private Button twBtn;
	private Button autoBtn;
	private ImageView enView;
	private ImageView zhView;
	private ImageView twView;
	private ImageView autoView;
	
	private Button backBtn;
	private Button saveBtn;
	private Context context;
	private final String TAG = "LanguageActivity";
	/**
	 * Holds the chosen locale string: the toString of Locale.ENGLISH, Locale.CHINESE or
	 * Locale.TAIWAN, "auto", or the stored value read in setupView.
	 */
	private String focusLocale = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView");
		return setupView(inflater.inflate(R.layout.languages, container, false));
	}


    private View setupView(View view) {
    	context = getActivity();
    	enBtn = (Button)view.findViewById(R.id.languages_choose_en_btn);
    	enBtn.setOnClickListener(this);
    	zhBtn = (Button)view.findViewById(R.id.languages_choose_zh_btn);
    	zhBtn.setOnClickListener(this);
    	twBtn = (Button)view.findViewById(R.id.languages_choose_tw_btn);
    	twBtn.setOnClickListener(this);
    	autoBtn = (Button)view.findViewById(R.id.languages_choose_auto_btn);
    	autoBtn.setOnClickListener(this);
    	enView = (ImageView)view.findViewById(R.id.languages_choose_en);
    	zhView = (ImageView)view.findViewById(R.id.languages_choose_zh);
    	twView = (ImageView)view.findViewById(R.id.languages_choose_tw);
    	autoView = (ImageView)view.findViewById(R.id.languages_choose_auto);
    	// The stored value must not be null, because equalsIgnoreCase is called on it. Matching
    	// ignores case, so a stored "ZH_tw" still selects the Taiwan mark. Any other value, "auto"
    	// included, shows the automatic mark.
    	focusLocale = UserKeeper.readStringLocale(getActivity());
    	if(focusLocale.equalsIgnoreCase(Locale.CHINESE.toString())){
    		enView.setVisibility(View.GONE);
    		zhView.setVisibility(View.VISIBLE);
    		twView.setVisibility(View.GONE);
    		autoView.setVisibility(View.GONE);
    	}else if(focusLocale.equalsIgnoreCase(Locale.TAIWAN.toString())){
    		enView.setVisibility(View.GONE);
    		zhView.setVisibility(View.GONE);
    		twView.setVisibility(View.VISIBLE);
    		autoView.setVisibility(View.GONE);
    	}else if(focusLocale.equalsIgnoreCase(Locale.ENGLISH.toString())){
    		enView.setVisibility(View.VISIBLE);
    		zhView.setVisibility(View.GONE);
    		twView.setVisibility(View.GONE);
    		autoView.setVisibility(View.GONE);
    	}else{
    		enView.setVisibility(View.GONE);
    		zhView.setVisibility(View.GONE);
    		twView.setVisibility(View.GONE);
    		autoView.setVisibility(View.VISIBLE);
    	}
    	return view;
    }

	@Override
	public void onClick(View v) {
		// Each case makes exactly one mark visible, keeping the same one-of-four rule as
		// setupView.
		switch(v.getId()){
		case R.id.languages_choose_auto_btn:
			// "auto" matches none of the locale strings checked in setupView, so it shows as the
			// automatic choice again when the view is rebuilt.
			focusLocale = "auto";
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.VISIBLE);
			break;
		case R.id.languages_choose_en_btn:
			focusLocale = Locale.ENGLISH.toString();
			enView.setVisibility(View.VISIBLE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.GONE);
			break;
		case R.id.languages_choose_zh_btn:
			focusLocale = Locale.CHINESE.toString();
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.VISIBLE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.GONE);
			break;
		case R.id.languages_choose_tw_btn:
			focusLocale = Locale.TAIWAN.toString();
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.VISIBLE);
			autoView.setVisibility(View.GONE);
			break;
		}
	}
	
	public boolean save(){
		// Returns whatever saveLocale reports. If no button was clicked, the value read in
		// setupView is saved back unchanged.
		boolean status = FunctionUtil.saveLocale(context, focusLocale);
		return status;
	}
	@Override
	protected void consumeAsync(ResponseHoldable holder) {
		
	}
	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		return false;
	}

}

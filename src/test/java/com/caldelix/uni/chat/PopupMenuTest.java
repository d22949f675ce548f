/*
 * Adds Bruno first so the friend chooser the popup leads to has a name to wait for. Then it comes
 * back and closes the popup.
 */
package com.caldelix.uni.chat;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;

import com.caldelix.uni.activity.FriendsChooseActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.PopupWindowActivity;

/** The "new chat" popup (reached by intent) opens the friend chooser; a touch outside closes it. */
public class PopupMenuTest extends AppCase {

	@Test
	public void popupMenu() {
		MainActivity main = signIn();
		addContacts("Bruno Costa");
		main.startActivity(new Intent(main, PopupWindowActivity.class));
		PopupWindowActivity popup = open(PopupWindowActivity.class);
		tap("New chat");
		open(FriendsChooseActivity.class);
		waitText("Bruno Costa");
		host.back();
		open(PopupWindowActivity.class);
		// A down event at (1,1) is expected to count as a touch outside the popup and return to
		// MainActivity.
		popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		open(MainActivity.class);
	}
}

/*
 * Builds the app list screen in code: a vertical LinearLayout with a scrolling list on top and a
 * horizontal row of finish and cancel buttons below it. The constructor sets the layout parameters
 * and orientation, then init creates the child views and keeps them in fields. The getters hand
 * those same views to AppListMultiple, which wires up the adapter and the click listeners.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;

/**
 * 列表布局
 */
public class AppListMultipleLayout extends LinearLayout {
	private ListView mListView = null;
	private Button mBtnFinish = null;
	private Button mBtnCancel = null;
	
	public AppListMultipleLayout(Context context) {
		super(context);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);
		//必须设置朝向为Vertical
		setOrientation(LinearLayout.VERTICAL);
		init(context);
	}
	private void init(Context context){
		mListView = new ListView(context);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A weight of 1 lets the list take the height left after the button row, which wraps its
		// content, so the buttons stay visible below a long list.
		layoutParams.weight = 1;
		mListView.setLayoutParams(layoutParams);
		// Fast scrolling adds a draggable thumb for moving quickly through a long app list.
		mListView.setFastScrollEnabled(true);
		
		addView(mListView);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		addView(ll);
		
		mBtnFinish = new Button(context);
		mBtnCancel = new Button(context);
		// One LayoutParams object is shared by both buttons; each has weight 1, so they split the
		// row width evenly and are centered in their halves.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
		
		mBtnFinish.setText(R.string.finish);
		mBtnFinish.setLayoutParams(layoutParams);
		ll.addView(mBtnFinish);
		
		mBtnCancel.setText(R.string.cancle);
		mBtnCancel.setLayoutParams(layoutParams);
		ll.addView(mBtnCancel);
	}
	/**
	 * Returns the instance created in init; callers attach the adapter to it.
	 */
	public ListView getListView(){
		return mListView;
	}
	public Button getBtnFinish(){
		return mBtnFinish;
	}
	public Button getBtnCancel(){
		return mBtnCancel;
	}

}

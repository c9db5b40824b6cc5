/*
 * Binds one store row: onFinishInflate finds four text views and two clickable areas by id, and
 * the setters then write text into them or attach listeners. Every setter uses a field filled only
 * during inflation, so a row must come from a layout holding all six ids and must finish inflating
 * before use.
 */
package com.veltatia.avios.za.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.avios.za.R;

public class StoreListItem extends LinearLayout {
	
	private TextView name;
	private TextView distance;
	private TextView address;
	private TextView phone;
	
	private View map;
	private View leftInfo;

	public StoreListItem(Context context) {
		super(context);
	}

	public StoreListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setName(String value) {
		name.setText(value);
	}
	
	public void setDistance(String value) {
		distance.setText(value);
	}
	
	public void setAddress(String value) {
		address.setText(value);
	}
	
	public void setPhone(String value) {
		phone.setText(value);
	}
	
	public void setMapClickListerner(OnClickListener listener) {
		map.setOnClickListener(listener);
	}
	
	public void setLeftInfoClickListerner(OnClickListener listener) {
		leftInfo.setOnClickListener(listener);
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        this.name = (TextView) findViewById(R.id.name);
        this.distance = (TextView) findViewById(R.id.distance);
        this.address = (TextView) findViewById(R.id.address);
        this.phone = (TextView) findViewById(R.id.phone);
        
        // The map button and the left info block take separate listeners, so a tap on each can
        // lead somewhere different.
        this.map = findViewById(R.id.btn_map);
        this.leftInfo = findViewById(R.id.left_info);
    }

}

/*
 * Caches the child views of one list or carousel row. A binder finds them once at inflation,
 * stores the holder as the view's tag and reuses it when the row is recycled. Each binder fills
 * only the fields its layout has, and the rest stay null.
 */
package com.symetia.data;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder{
	
	public TextView text;

	public TextView text1;

	public ImageView icon;
	
	public ImageView playingnow;
	
	public ImageView channelImage;
	
	public ImageView epgIcon;
	
	public ImageView serviceTypeIcon;
	
	public ImageView subscribedIcon;
	
	public ImageView premiumIcon;
	
	public ImageView rightIcon;
	
	public ImageView leftIcon;
	
	public ImageView favIcon;
	
	public ImageView morevideo;
	
	public RatingBar rating;
	
	public TextView duaration;
	
	public TextView text2;
	
	public CheckBox checkbox;
	
	public RelativeLayout itemBackground;
	
	public BaseData data;
	
	public LinearLayout linear;
	
	public ImageView subtype;
	
	public ImageView ImageBackground;

}

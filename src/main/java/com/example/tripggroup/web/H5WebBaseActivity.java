/*
 * Fixes the setup order for subclasses: onCreate calls createView, where the layout is set, and
 * then init. By then initTitle can find the title bar views. initTitle sets the title text and
 * makes the left_lay area call onLeft, which does nothing unless a subclass overrides it.
 */
package com.example.tripggroup.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tripggroup1.R;

public abstract class H5WebBaseActivity extends Activity implements BaseH5WebInter
{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createView(savedInstanceState);
		init();
	}

	protected abstract void createView(@Nullable Bundle savedInstanceState);

	protected abstract void init();

	@Override
	public void initTitle(String title)
	{
		// getInstance returns this here, so the null check only matters if a subclass overrides
		// it.
		Activity activity = (Activity) getInstance();
		if(activity!=null){
			// The layout set in createView must contain left_lay and text_title.
			RelativeLayout leftLay = (RelativeLayout) activity.findViewById(R.id.left_lay);
			TextView titleTV = (TextView) activity.findViewById(R.id.text_title);
			titleTV.setText(title);
			leftLay.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					onLeft();
				}
			});
		}

	}

	@Override
	public void onLeft()
	{
	}

	@Override
	public Context getInstance()
	{
		return this;
	}

}

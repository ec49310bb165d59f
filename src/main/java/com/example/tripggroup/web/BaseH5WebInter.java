/*
 * Calls an H5 page host provides: set its title, handle left, supply a Context.
 */
package com.example.tripggroup.web;

import android.content.Context;

public interface BaseH5WebInter
{
	void initTitle(String title);

	void onLeft();

	Context getInstance();
}

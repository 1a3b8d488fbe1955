/*
 * Interface for navigating a postcard by some other means, with a callback for the outcome.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 其他方式的跳转
 */
public interface INavigator {
	/**
	 * By default, a navigator says it does not need the main thread.
	 */
	default public boolean isRunOnMainThread(){
		return false;
	}
	
	void onNavigate(Postcard postcard , NavigationCallback targetCallback);
}

package com.alibaba.android.arouter.facade.template;

/**
 * 可运行的
 */
public interface IRunnable{
	
}

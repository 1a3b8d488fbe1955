package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 目的地回调
 */
public interface DestinationCallback {
   /**
    * 拦截
    * @param postcard
    */
   void onInterrupt(Postcard postcard);
   
   /**
    * 匹配上了
    * @param postcard
    */
   void onFound(Postcard postcard);
   
   /**
    * 丢失了
    * @param postcard
    */
   void onLost(Postcard postcard);
}

/*
 * Callback that receives a loaded native ad wrapped in a FacebookNativeAdBean.
 */
package com.zenrinor.store.util;

import com.zenrinor.store.bean.FacebookNativeAdBean;

public interface FacebookAdCallback {
    void onNativeAdLoaded(FacebookNativeAdBean adBean);
}

/*
 * Turns local interstitial broadcasts into callback calls. A receiver acts only on broadcasts
 * whose "broadcastIdentifier" extra equals its identifier. It maps fail, show and dismiss to the
 * callback's methods, and click to the host of the callback's owner. All instances share one
 * lazily built IntentFilter holding the four actions. The caller registers the receiver and stores
 * its context; when a context was stored, dismiss unregisters the receiver and clears the context.
 */
package app.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import ads.core.AbstractAdEvent;
import ads.core.AdHost;
import ads.core.InterstitialController;

/**
 * 插屏广播接收器，接收插屏各种状态的广播并通过
 * 回调的方式通知插屏状态
 *
 */
public class InterstitialReceiver extends IdentifiedReceiver {

    //单例
    public static IntentFilter intentFilter;
    //插屏状态回调
    public final AbstractAdEvent.Callback listener;

    public InterstitialReceiver(final AbstractAdEvent.Callback listener, final long identifier) {
        super(identifier);
        this.listener = listener;
        //创建或返回IntentFilter单例
        createIntentFilter();
    }

    /**
     * The static filter is built on the first call and reused by every later instance. The
     * returned filter holds all four actions that onReceive handles.
     */
    public final IntentFilter createIntentFilter() {
        if (intentFilter == null) {
            //新建
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.duapps.action.interstitial.fail");
            intentFilter.addAction("com.duapps.action.interstitial.show");
            intentFilter.addAction("com.duapps.action.interstitial.dismiss");
            intentFilter.addAction("com.duapps.action.interstitial.click");
        }
        //返回单例
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            //未设置监听器
            return;
        }
        Objects.requireNonNull(intent, "intent cannot be null");
        // A missing extra yields -1, so a receiver whose identifier is -1 would also accept
        // untagged broadcasts.
        final long id = intent.getLongExtra("broadcastIdentifier", -1L);
        if (id != identifier) {
            //不是自己的广播
            return;
        }
        final String action = intent.getAction();
        // Each branch casts listener to InterstitialController.LoadCallback; any other Callback
        // type throws ClassCastException here.
        if ("com.duapps.action.interstitial.fail".equals(action)) {
            //调用listener方法
            ((InterstitialController.LoadCallback) listener).onFailed();
        } else if ("com.duapps.action.interstitial.show".equals(action)) {
            //调用listener方法
            ((InterstitialController.LoadCallback) listener).onShown();
        } else if ("com.duapps.action.interstitial.dismiss".equals(action)) {
            //调用listener方法
            ((InterstitialController.LoadCallback) listener).onDismissed();
            //注销本次广播接收器
            if (this.context != null) {
                // Clearing context right after this keeps a repeated dismiss broadcast from
                // unregistering a second time.
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
                //清空
                this.context = null;
            }
        } else if ("com.duapps.action.interstitial.click".equals(action)) {
            // Clicks go to the controller's host, not to listener; when it is null the click is
            // dropped.
            final AdHost adListener = ((InterstitialController.LoadCallback) listener).owner.host;
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    }
}

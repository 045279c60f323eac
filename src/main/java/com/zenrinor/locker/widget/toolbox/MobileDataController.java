/*
 * Tracks whether mobile data is on and lets a toolbox toggle it. The constructor registers a
 * MobileDataReceiver for data state broadcasts and seeds mobileDataEnabled by reflection on
 * ConnectivityManager. The receiver and toggleMobileData both update that shared field and push it
 * to listeners. Writes go through a reflective setMobileDataEnabled, and when that fails an intent
 * for the data usage settings screen is handed to IntentHelper.sendToLocker. release unregisters
 * the receiver and drops the instance, so the next getInstance builds a new one.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MobileDataController {
    private static MobileDataController instance;
    private ConnectivityManager connectivityManager;
    private List<MobileDataListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;
    /**
     * Package-private so MobileDataReceiver can write the refreshed value.
     */
    boolean mobileDataEnabled;
    private MobileDataController(Context context){
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        registerReceiver(context);
    }
    public static MobileDataController getInstance(Context context){
        if(null == instance){
            instance = new MobileDataController(context);
        }
        return instance;
    }
    /**
     * Unregisters through the application context, the same one registerReceiver used, then clears
     * the singleton.
     */
    public static void release(Context context){
        if(null != instance){
            IntentHelper.unregisterReceiverSafe(context.getApplicationContext(), instance.receiver);
            instance = null;
        }
    }
    final void notifyListeners(boolean enable){
        if(!listeners.isEmpty()){
            for(int i =0;i<listeners.size();i++){
                listeners.get(i).onMobileDataChanged(enable);
            }
        }
    }
    private void registerReceiver(Context context){
        receiver = new MobileDataReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ANY_DATA_STATE");
        IntentHelper.registerReceiverSafe(context.getApplicationContext(), receiver, filter);
        mobileDataEnabled = isMobileDataEnabled(context);
    }
    private boolean isSimReady(Context context){
        try {
            // Any failure getting the SIM state, including a missing telephony service, counts as
            // not ready.
            return TelephonyManager.SIM_STATE_READY == ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(),e.getMessage(),e);
        }
        return false;
    }
    public void addListener(MobileDataListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
            // A new listener triggers a notify of every listener with the cached state.
            notifyListeners(mobileDataEnabled);
        }
    }
    public void setMobileDataEnabled(boolean enabled) {
        try {
            // The method is looked up by name at run time on the concrete ConnectivityManager
            // class; a missing or inaccessible method throws into the catch.
            Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(connectivityManager, enabled);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage(), e);
            // Reflection is not allowed: restore the listeners' state and open the data usage settings instead
            try {
                // The caller has already stored enabled as the cached state, so this reverts it.
                // Example: with data off, toggleMobileData sets true, the call fails here, the
                // field returns to false and listeners hear false.
                mobileDataEnabled = !enabled;
                notifyListeners(mobileDataEnabled);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets the system data usage screen by explicit component name.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                IntentHelper.sendToLocker(intent);
            } catch (Exception e1) {
                Log.d(getClass().getSimpleName(),e1.getMessage(),e1);
            }
        }
    }
    public void removeListener(MobileDataListener listener) {
        listeners.remove(listener);
    }
    public int toggleMobileData(Context context) {
        // Returns a string resource id, the no-SIM tip unless a SIM is ready.
        int result = R.string.tips_data_no_sim;
        if(isSimReady(context)){
            // Flipped before the write. When the write falls back to the settings screen,
            // setMobileDataEnabled restores it, so listeners keep the real state.
            mobileDataEnabled = !mobileDataEnabled;
            setMobileDataEnabled(mobileDataEnabled);
            // The field is read after the write, so when the write fell back to settings the tip
            // names the reverted state, for example off when data was off.
            result = mobileDataEnabled ? R.string.tips_data_change_on : R.string.tips_data_change_off;
        }else {
            // Without a ready SIM, data counts as off and nothing is written.
            mobileDataEnabled = false;
        }
        notifyListeners(mobileDataEnabled);
         return result;
    }
    public boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        if (isSimReady(context)){
            Method getMobileDataEnabledMethod = null;
            try {
                getMobileDataEnabledMethod = connectivityManager.getClass().getMethod("getMobileDataEnabled");
                // The reflective result is unboxed; a failure or a null result is caught and
                // logged, leaving false.
                enabled = (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
                Log.d(getClass().getSimpleName(),"getMobileDataState="+ enabled);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(),e.getMessage(),e);
            }
        }
        return enabled;
    }
}

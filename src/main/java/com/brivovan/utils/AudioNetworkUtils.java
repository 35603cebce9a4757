/*
 * Wraps AudioManager for the music stream's volume and mute state and checks Wi-Fi through
 * WifiManager and ConnectivityManager. setMute reads the current state via isMuted and calls the
 * system only when it differs from the request; isWifiConnected joins the adapter's enabled flag
 * with isWifiNetworkConnected.
 */
package com.brivovan.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class AudioNetworkUtils {
    public static int getVolume(Context context){
        // Stays 0 when getting the audio service or the volume throws.
        int voice = 0;
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            voice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
        }

        return voice;
    }

    public static void setVolume(Context context, int volume) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Flags of 0 mean no volume UI is shown and no sound is played during the change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setMute(Context context, boolean req) {
        DebugLog.debug("mute:"+req);
        boolean muted = isMuted(context);
        // XOR is true only when current and requested states differ: muted=false with req=true
        // mutes, while req=true on an already muted stream does nothing.
        if(muted^req) {
            try {
                AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, req);

                DebugLog.debug("mute exec:"+req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static  boolean  isWifiNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

    public static boolean isMuted(Context context) {
        boolean isMuted = false;
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Muted here means the music volume is 0, not the stream's mute flag.
        isMuted = v > 0 ? false : true;
        DebugLog.verbose("getMute:"+isMuted);
        return isMuted;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Short-circuit order runs the network query only when the Wi-Fi adapter exists and is
        // enabled.
        return wifiManager != null && wifiManager.isWifiEnabled() && AudioNetworkUtils.isWifiNetworkConnected(context);
    }
}

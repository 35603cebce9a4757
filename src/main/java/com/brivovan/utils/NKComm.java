/*
 * Singleton bridge to a native library loaded in the static block, exposing native methods plus
 * two Java wrappers. stringDecode(String) passes the string's bytes to the native decoder and
 * URL-decodes its output as UTF-8, and stringAssetDecode applies it to an asset's text; both
 * return an empty string on failure.
 */
package com.brivovan.utils;

import android.content.Context;

import java.net.URLDecoder;

public class NKComm {
    private static NKComm instance = null;

    static{
        try{
            System.loadLibrary("nkctools");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public native void checkApp(byte[] path, byte[] keys);

    public native void LaunchApp(byte[] value,byte[] keys);

    public native String stringDecode(byte[] value);

    public static NKComm getInstance(){
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new NKComm();
        }
        return instance;
    }

    public String stringAssetDecode(Context context,String value){
        String ab = "";
        try{
            ab = FileIoUtils.readAsset(context,value);
            ab = stringDecode(ab);
        }catch(Exception e){
            e.printStackTrace();
            ab = "";
        }
        return ab;
    }

    public String stringDecode(String value){
        String ab = "";
        try{
            ab = URLDecoder.decode(NKComm.getInstance().stringDecode(value.getBytes()), "UTF-8" );
        }catch(Exception e){
            e.printStackTrace();
        }
        return ab;
    }
}

/*
 * Shadows AudioManager.setParameters for tests that name it in @Config, appending ';' to parameter
 * strings that lack one before Robolectric's own handling.
 */
package com.brivovan.player;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager rejects parameters without a closing ';' that Android takes
 * ("bgm_state=true" from PlayActivity); this one takes them as Android does.
 */
@Implements(AudioManager.class)
public class PlayerAudioShadow extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        // For example, "bgm_state=true" becomes "bgm_state=true;", while "a=1;" passes unchanged,
        // so a ';' is never doubled.
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}

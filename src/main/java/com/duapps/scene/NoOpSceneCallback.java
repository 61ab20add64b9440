/*
 * No-op SceneCallback with empty text that reports itself disabled; SceneSdk.getCallback returns
 * it when no callback was configured.
 */
package com.duapps.scene;

public class NoOpSceneCallback implements SceneCallback {
	@Override
	public void reset() {
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

}

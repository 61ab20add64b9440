package com.baidu.video.video;

/**
 * Called by VideoView after its surface is destroyed, following any auto-release of the player.
 */
public interface TextureViewDestroyListener {
	
	void onTextureViewDestroyed();
	
}

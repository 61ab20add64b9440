/*
 * Reuses GridRemmendActivity unchanged as the launch target for full-screen ad entries.
 */
package com.baidu.grid.view;

public class GridRecommendFullScreenActivity extends GridRemmendActivity {
}

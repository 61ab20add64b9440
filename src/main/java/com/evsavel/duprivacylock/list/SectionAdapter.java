/*
 * Contract for sectioned lists: maps positions and sections both ways and binds header views.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;

public interface SectionAdapter {

	int getSectionCount();

	void bindSection(View section, int position);

	int getPositionForSection(int section);

	View getHeaderView();

	int getSectionForPosition(int position);
}

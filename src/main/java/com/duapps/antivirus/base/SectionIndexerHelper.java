/*
 * Implements SectionIndexer for a PinnedHeaderAdapter by keeping, for each section, its title and
 * the flat position of its first item, computed as running sums of item counts. updateSections
 * must run once the adapter's sections exist. Until then the arrays stay null and totalCount is 0.
 */
package com.duapps.antivirus.base;

import android.widget.SectionIndexer;

class SectionIndexerHelper implements SectionIndexer {

    final PinnedHeaderAdapter adapter;

    private int[] sectionPositions;
    private String[] sectionTitles;
    private int totalCount;

    SectionIndexerHelper(PinnedHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public void updateSections() {
        if (null != adapter.sections) {
            int sectionCount = adapter.getSectionCount();

            // The arrays are reallocated only when the section count changes. Otherwise they are
            // overwritten in place, so getSections keeps returning the same array object.
            if (null == sectionPositions || sectionPositions.length != sectionCount) {
                sectionPositions = new int[sectionCount];
                sectionTitles = new String[sectionCount];
            }

            int positionSum = 0;
            for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
                sectionTitles[sectionIndex] = adapter.sections[sectionIndex].getTitle();
                // Running sum example: item counts 3, 0, 4 give starts 0, 3, 3 and a totalCount of
                // 7.
                sectionPositions[sectionIndex] = positionSum;
                positionSum += adapter.sections[sectionIndex].getItemCount();
            }
            totalCount = positionSum;
        }
    }

    public Object[] getSections() {
        return sectionTitles;
    }

    public int getSectionForPosition(final int position) {
        int section = -1;
        // Positions outside 0..totalCount-1 give -1. Before any update totalCount is 0, so every
        // position gives -1.
        if (position < 0 || position >= this.totalCount) {
            section = -1;
        } else {
            // last section whose start position is not after the given position
            for (int i = 0; i < sectionPositions.length; i++) {
                // With starts 0, 3, 3, position 3 maps to section 2: the empty section 1 shares
                // the start 3, and the later section wins.
                if (position >= sectionPositions[i]) {
                    section = i;
                } else {
                    break;
                }
            }
        }
        return section;
    }

    public int getPositionForSection(final int section) {
        // Returns the section's first flat position, or -1 for an index outside the known
        // sections.
        return section < 0 || section >= this.sectionPositions.length ? -1 : this.sectionPositions[section];
    }
}

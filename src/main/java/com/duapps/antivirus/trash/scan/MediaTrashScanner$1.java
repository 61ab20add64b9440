package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.item.ImageItem;

import java.util.Comparator;

/**
 * Returns -1 when group1 has more items, so a descending sort puts larger albums first. Equal
 * sizes, null groups or a null list in group2 compare as 0. A null list in group1 gives 1, which
 * places it after the other group.
 */
final class MediaTrashScanner$1 implements Comparator<ImageItem> {
    MediaTrashScanner$1() {
    }

    public int compare(ImageItem obj1, ImageItem obj2) {
        return compareGroups(obj1, obj2);
    }

    public final int compareGroups(ImageItem group1, ImageItem group2) {
        int ret = 1;
        if (group1 == null || group2 == null) {
            ret = 0;
        } else if (group1.items != null ){
         if(group2.items == null){
             ret = 0;
         }else if(group1.items.size() == group2.items.size()){
             ret = 0;
         }else{
             ret = group1.items.size() >= group2.items.size() ? -1 : 1;
         }
        }

          // 本对象没有列表时，本对象在后
        return ret;
    }
}

/*
 * Turns date-grouped media into ListView rows. Each group gives one date-header row followed by
 * ceil(itemCount / columnCount) thumbnail rows, and getRowInfo maps a list position back to its
 * group, first item offset and item count. getView inflates or recycles a row, fills a
 * GalleryViewHolder, and binds either the header (label, count, select-all box) or the thumbnails.
 * Thumbnails come from the image loader's memory cache, or are loaded asynchronously with a
 * ThumbnailLoadListener. Selection lives in selectedItems, keyed by item id, while each group's
 * seqNumber counts its selected items; the click listeners update both, refresh countText and call
 * notifyDataSetChanged.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Shows scrolling gallery of media(video or image) files in dynamic sections organized by date.
 */
public class MediaListAdapter extends BaseAdapter
{

    // Instance variables
    int thumbSize;
    /**
     * Thumbnails per row. It must be at most 4, since the column id arrays and the holder arrays
     * have four slots.
     */
    int columnCount = 3;
    public TextView countText;
    public String countFormat;
    Context context;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader;
    /**
     * Set by ThumbnailLoadListener when recent fade-ins run slow; while true, finished loads
     * appear without the fade-in.
     */
    boolean slowDevice;
    public ListView listView;
    /**
     * Every row computation reads its groups. It is built in the constructor.
     */
    public MediaList mediaList;
    /**
     * Elapsed fade-in times, appended and trimmed to the last six by ThumbnailLoadListener.
     */
    LinkedList<Long> animationTimes = new LinkedList<Long>();
    
    /**
     * Shows the checkboxes and the header select-all boxes, and makes thumbnail clicks in decrypt
     * mode toggle selection instead of opening a preview.
     */
    public boolean selectionMode;

    // list of selected files
    public SparseArray<MediaItem> selectedItems = new SparseArray<MediaItem>();

    // Layout element IDs for up to four columns.
    private static final int[] itemIds = { R.id.image_item1, R.id.image_item2, R.id.image_item3, R.id.image_item4 };
    /**
     * Each array is indexed by column 0–3 through the private getters below.
     */
    private static final int[] imageIds = { R.id.image1, R.id.image2, R.id.image3, R.id.image4 };
    private static final int[] checkboxIds = { R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4 };
    private static final int[] videoImageIds = { R.id.video_image1, R.id.video_image2, R.id.video_image3,
            R.id.video_image4 };
    private static final int[] videoDurationIds = { R.id.video_duration1, R.id.video_duration2, R.id.video_duration3,
            R.id.video_duration4 };
    private static final int[] shaderIds = { R.id.shader_iv1, R.id.shader_iv2, R.id.shader_iv3,
            R.id.shader_iv4 };

    // A long press switches to selection mode and selects the pressed item
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        // Acts only in a PrivateImagesActivity that has an R.id.edit view, and only while
        // selection mode is off. It clicks that view and then the pressed thumbnail, which runs
        // itemClickListener, and consumes the long press; otherwise it returns false.
        @Override
        public boolean onLongClick(View v)
        {
            View layoutThumb = MediaUtils.findAncestorById(v, R.id.layout);
            GalleryViewHolder holder = (GalleryViewHolder) layoutThumb.getTag();
            if (context instanceof PrivateImagesActivity)
            {
                View act = ((Activity)context).findViewById(R.id.edit);
                if (act != null && !selectionMode)
                {
                    act.callOnClick();
                    v.callOnClick();
                    return true;
                }
            }
            return false;
        }
    };
    
    // When the user clicks on an image or video, toggle its selection or show a preview
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @SuppressWarnings("null")
        @Override
        public void onClick(View v)
        {
            // The row holder is the tag of the R.id.layout ancestor, and the column is the Integer
            // tag that getView put on the thumbnail's parent item layout. For example, a row with
            // startOffset 6, clicked in column 2, gives group item 8.
            View layoutThumb = MediaUtils.findAncestorById(v, R.id.layout);
            GalleryViewHolder holder = (GalleryViewHolder) layoutThumb.getTag();

            RowInfo rowInfo = holder.rowInfo;
            MediaGroup group = mediaList.groups.get(rowInfo.groupIndex);
            MediaItem mediaItem = group.getItem(rowInfo.startOffset + (Integer) ((View) v.getParent()).getTag());

            if (MediaUtils.mediaState.mediaType == MediaType.VIDEO)
            {
                if (selectionMode)
                {
                    // The column tag is an Integer, whose hashCode is its value, so this picks the
                    // same column's checkbox and toggles it through checkClickListener.
                    checkClickListener.onClick(holder.checkBoxes[((View) v.getParent()).getTag().hashCode()]);
                }
                else if (MediaUtils.operationMode == CryptAction.DECRYPT)
                {
                    {
                        // The same code goes both into the extras and to startActivityForResult.
                        int requestCode = 102;
                        Intent intent = new Intent(context, EncryptedVideoPreviewActivity.class);
                        // A fresh ImageMediaList of the current media type supplies every id for
                        // the preview, independent of the grouped mediaList shown here.
                        ImageMediaList idSource = new ImageMediaList(context, MediaUtils.mediaState.mediaType);

                        // Create ID list of all media
                        int[] allVideoIds = new int[idSource.itemsById.size()];
                        int i = 0;
                        for (MediaItem video : idSource.itemsById.values())
                        {
                            allVideoIds[i++] = video.id;
                        }

                        // Create ID list for the current selection IDs
                        int[] selectedIds = new int[selectedItems.size()];
                        for (int j = 0; j < selectedItems.size(); j++)
                        {
                            // keyAt returns the item id, since selectedItems is keyed by id.
                            selectedIds[j] = selectedItems.keyAt(j);
                        }

                        intent.putExtra("requestCode", requestCode);

                        intent.putExtra("IDs", allVideoIds);
                        intent.putExtra("id", mediaItem.id);
                        intent.putExtra("selectedIDs", selectedIds);
                        // Enums are sent as ordinals, so the receiver must decode them with the
                        // same enum order.
                        intent.putExtra("action", CryptAction.DECRYPT.ordinal());
                        intent.putExtra("media", MediaUtils.mediaState.mediaType.ordinal());
                        ((Activity) context).startActivityForResult(intent, requestCode);
                        ((Activity) context).overridePendingTransition(R.anim.expand_in, R.anim.my_skin_out);
                    }
                }
                else
                {
                    File file = new File(mediaItem.path);
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    ((Activity)context).startActivity(intent);
                }
            }
            else if (MediaUtils.operationMode == CryptAction.DECRYPT)
            {
                if (selectionMode)
                {
                    // In selection mode, an image click behaves like a click on the same column's
                    // checkbox.
                    checkClickListener.onClick(holder.checkBoxes[((View) v.getParent()).getTag().hashCode()]);
                }
                else
                {
                    int requestCode = 102;
                    Intent intent = new Intent(context, EncryptedImagePreviewActivity.class);
                    ImageMediaList idSource = new ImageMediaList(context, MediaType.IMAGE);

                    // Create ID list of all media
                    int[] allImageIds = new int[idSource.itemsById.size()];
                    int i = 0;
                    for (MediaItem image : idSource.itemsById.values()) {
                        allImageIds[i++] = image.id;
                    }

                    // Create ID list for the current selection IDs
                    int[] selectedIds = new int[selectedItems.size()];
                    for (int j = 0; j < selectedItems.size(); j++) {
                        selectedIds[j] = selectedItems.keyAt(j);
                    }

                    intent.putExtra("requestCode", requestCode);
                    intent.putExtra("IDs", allImageIds);
                    intent.putExtra("id", mediaItem.id);
                    intent.putExtra("selectedIDs", selectedIds);
                    intent.putExtra("action", CryptAction.DECRYPT.ordinal());
                    intent.putExtra("media", MediaUtils.mediaState.mediaType.ordinal());
                    ((Activity) context).startActivityForResult(intent, requestCode);
                    ((Activity) context).overridePendingTransition(R.anim.expand_in, R.anim.my_skin_out);
                }
            }
            else
            {
                // Outside decrypt mode, an image click always toggles selection, even when
                // selectionMode is off.
                checkClickListener.onClick(v);
            }
        }
    };

    // When the user selects an item in the thumbnail list, add or remove it from
    // the selectedItems variable.
    View.OnClickListener checkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            View layoutThumb = MediaUtils.findAncestorById(v, R.id.layout);
            GalleryViewHolder holder = (GalleryViewHolder) layoutThumb.getTag();
            if (holder != null)
            {
                if (mediaList != null && mediaList.groups != null && selectedItems != null)
                {
                    RowInfo rowInfo = holder.rowInfo;
                    MediaGroup group = mediaList.groups.get(rowInfo.groupIndex);
                    // The same column-tag mapping as in itemClickListener locates the item.
                    MediaItem mediaItem = group.getItem(rowInfo.startOffset + (Integer) ((View) v.getParent()).getTag());
                    // Membership is tested by id, so a different MediaItem instance with the same
                    // id counts as selected.
                    boolean isSelected = selectedItems.get(mediaItem.id) != null;
                    if (isSelected)
                    {
                        selectedItems.remove(mediaItem.id);
                        // seqNumber tracks how many of the group's items are selected;
                        // bindDateHeader compares it with itemCount to draw the select-all box.
                        --group.seqNumber;
                        Log.i("DateListAdapter", String.format("path=%s", mediaItem.path));
                    }
                    else
                    {
                        selectedItems.append(mediaItem.id, mediaItem);
                        ++group.seqNumber;
                    }
                    // countFormat is countText's original text, used as a format string with the
                    // selection size.
                    countText.setText(String.format(countFormat, selectedItems.size()));

                    // Rebinding the visible rows refreshes checkboxes, thumbnail foregrounds and
                    // the header boxes.
                    notifyDataSetChanged();
                }
            }
        }
    };

    // When the user selects all items of a particular date
    View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            View layout = (View) v.getParent();
            GalleryViewHolder holder = (GalleryViewHolder) layout.getTag();
            RowInfo rowInfo = holder.rowInfo;

            // -1 marks a header view that bindView had no valid group for.
            if (rowInfo.groupIndex != -1)
            {
                MediaGroup group = mediaList.groups.get(rowInfo.groupIndex);

                // if some are unselected, select all; otherwise deselect all
                boolean doSelect = group.seqNumber < group.itemCount;
                // SparseArray append replaces an existing key. For example, in a group of 5 with 3
                // selected, all 5 are stored and none is duplicated.
                for (MediaItem mediaItem : group.items)
                {
                    if (doSelect)
                        selectedItems.append(mediaItem.id, mediaItem);
                    else
                        selectedItems.remove(mediaItem.id);
                }

                if (MediaUtils.isImage())
                {
                    StatsReporter.getInstance(context).addValue("fhp", "fhpsac", 1);
                }
                else
                {
                    StatsReporter.getInstance(context).addValue("fhp", "fhvsac", 1);
                }

                // seqNumber is set directly rather than recounted: 5 after selecting all in the
                // example above, 0 after clearing.
                group.seqNumber = doSelect ? group.itemCount : 0;
                countText.setText(String.format(countFormat, selectedItems.size()));
                notifyDataSetChanged();
            }
        }
    };

    
    /** Methods to implement the BaseAdapter interface **/

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        // Return the total number of rows to display
        int count = mediaList.groups.size();
        // One header per group plus its rounded-up thumbnail rows. For example, 3 columns and
        // groups of 7 and 3 give 2 + 3 + 1 = 6 rows. This must match the walk in getRowInfo.
        for (int i = 0; i < mediaList.groups.size(); i++)
        {
            // Add the number of thumbnail rows in each group.
            count += (mediaList.groups.get(i).itemCount + columnCount - 1) / columnCount;
        }
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int index)
    {
        // Must implement this, but not needed for our use case.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int index)
    {
        // The id is just the row position.
        return (long) index;
    }

    /**
     * Returns the group of any row view from its holder, or -1 for a null view or one without a
     * holder.
     */
    public int getGroupIndex(View view)
    {
        if (view == null)
            return -1;
        GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
        if (holder == null)
            return -1;
        return holder.rowInfo.groupIndex;
    }

    /**
     * Like getGroupIndex, but yields -1 unless the holder was built by getView for a date-header
     * layout.
     */
    public int getDateGroupIndex(View view)
    {
        if (view == null)
            return -1;
        GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
        if (holder == null)
            return -1;
        if (holder.viewType != R.layout.fileencrypt_date_item_date)
            return -1;
        return holder.rowInfo.groupIndex;
    }

    // For building date headers, specifying label text and updating check box total
    protected void bindDateHeader(GalleryViewHolder holder, MediaGroup group)
    {
        // Set date label and item count
        holder.titleView.setText(String.format("%s (%d)", group.dateLabel, group.itemCount));

        // Set the check box to checked or unchecked depending on whether all items of the date
        // are selected
        if (group.seqNumber < group.itemCount)
        {
            // At least one item of the group is unselected, so the box shows as empty.
            holder.expandButton.setImageResource(R.drawable.select_checkbox);
        }
        else
        {
            holder.expandButton.setImageResource(R.drawable.checkbox_done);
        }
        
        // The box is only usable in selection mode, where dateClickListener selects or clears the
        // whole group.
        if (selectionMode)
            holder.expandButton.setVisibility(View.VISIBLE);
        else
            holder.expandButton.setVisibility(View.GONE);
    }

    // Creates the layout for each date header
    @SuppressLint("InflateParams")
    public View createDateHeaderView()
    {
        // The view is inflated without a parent, so ListView layout params are set here to make
        // the header fill the width.
        View result = (ViewGroup) layoutInflater.inflate(R.layout.fileencrypt_date_item_date, null);
        result.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        return result;
    }

    // Used for recycling views
    public void bindView(View view, int groupIndex)
    {
        // Binds a header made by createDateHeaderView, creating and tagging its holder on first
        // use. An out-of-range group leaves the view as it was and sets the holder's group to -1,
        // which dateClickListener ignores.
        GalleryViewHolder holder = (GalleryViewHolder) view.getTag();

        if (groupIndex >= 0 && groupIndex < mediaList.groups.size())
        {
            if (holder == null)
            {
                holder = new GalleryViewHolder(this);
                holder.rowInfo = new RowInfo(this);
                holder.rowInfo.layoutId = R.layout.fileencrypt_date_item_date;
                holder.titleView = (TextView) view.findViewById(R.id.editText1);
                holder.expandButton = (ImageView) view.findViewById(R.id.button1);
                holder.expandButton.setOnClickListener(dateClickListener);
                view.setTag(holder);
            }
            MediaGroup group = mediaList.groups.get(groupIndex);
            // -1 because this header is not tied to a list position.
            holder.position = -1;
            holder.rowInfo.groupIndex = groupIndex;
            bindDateHeader(holder, group);
        }
        else
        {
            if (holder != null)
                holder.rowInfo.groupIndex = -1;
        }
    }

    public int getGroupCount()
    {
        return mediaList.groups.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getViewTypeCount()
    {
        // One type for headers and one for thumbnail rows, matching the 0 and 1 returned by
        // getItemViewType.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position)
    {
        RowInfo rowInfo = getRowInfo(position);
        // A position past the last row also counts as type 1.
        if (rowInfo != null && rowInfo.layoutId == R.layout.fileencrypt_date_item_date)
            return 0;
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View result = null;

        // Recomputed on each call by walking the groups, so the cost grows with the number of
        // groups.
        RowInfo rowInfo = getRowInfo(position);
        if (rowInfo == null)
        {
            return null;
        }
        GalleryViewHolder holder;
        MediaGroup group = mediaList.groups.get(rowInfo.groupIndex);

        // A recycled view is reused only if its holder was built for the same layout, because
        // header and thumbnail rows have different child views.
        boolean viewTypeMatch = convertView != null
                ? ((GalleryViewHolder) convertView.getTag()).viewType == rowInfo.layoutId
                : false;

        // If a new view is required, create one. Otherwise, recycle the existing one.
        if (convertView == null || !viewTypeMatch)
        {
            // Inflated against parent without attaching, so the layout's own params apply within
            // the list.
            result = layoutInflater.inflate(rowInfo.layoutId, parent, false);
            holder = new GalleryViewHolder(this);
            result.setTag(holder);

            // Record the row position, view type and row info
            holder.position = position;
            holder.viewType = rowInfo.layoutId;
            holder.rowInfo = rowInfo;

            if (rowInfo.layoutId == R.layout.fileencrypt_date_item_date)
            {
                holder.titleView = (TextView) result.findViewById(R.id.editText1);
                holder.expandButton = (ImageView) result.findViewById(R.id.button1);
                holder.expandButton.setOnClickListener(dateClickListener);
            }
            else
            {
                // Find views from layout needed as instance variables so they can be 
                // updated quickly later.
                for (int i = 0; i < itemIds.length; i++)
                {
                    // Columns past columnCount are set GONE, so the visible columns share the row.
                    if (i < columnCount)
                    {
                    	// Initialize all the UI controls for the thumbnail
                        holder.itemLayouts[i] = result.findViewById(getImageItemId(i));
                        // The column index stored here is how the click listeners and
                        // ThumbnailLoadListener find the item.
                        holder.itemLayouts[i].setTag(i);
                        holder.thumbnails[i] = (TripleImageView) result.findViewById(getImageId(i));
                        holder.thumbnails[i].setOnClickListener(itemClickListener);
                        holder.thumbnails[i].setLongClickable(true);
                        holder.thumbnails[i].setOnLongClickListener(longClickListener);
                        // Every thumbnail is fixed to a thumbSize square.
                        holder.thumbnails[i].setLayoutParams(new RelativeLayout.LayoutParams(thumbSize, thumbSize));

                        holder.checkBoxes[i] = (ImageView) result.findViewById(getCheckboxId(i));
                        holder.checkBoxes[i].setOnClickListener(checkClickListener);
                        holder.videoIcons[i] = (ImageView) result.findViewById(getVideoImageId(i));
                        holder.durationViews[i] = (TextView) result.findViewById(getVideoDurationId(i));
                        holder.shaderViews[i] = (ImageView)result.findViewById(getShaderId(i));

                        // For images, the video icon, duration and shader are hidden when the row
                        // is created.
                        if (MediaUtils.isImage())
                        {
                            holder.videoIcons[i].setVisibility(View.INVISIBLE);
                            holder.durationViews[i].setVisibility(View.INVISIBLE);
                            holder.shaderViews[i].setVisibility(View.INVISIBLE);
                        }
                    } else
                    {
                    	// Hide the slots beyond the column count
                        holder.itemLayouts[i] = result.findViewById(getImageItemId(i));
                        holder.itemLayouts[i].setVisibility(View.GONE);
                    }
                }

                holder.padding = result.findViewById(R.id.padding);
                // Keeps the padding's inflated params in its own tag so they can be restored after
                // a row collapses them to 0×0.
                holder.padding.setTag(R.id.padding, holder.padding.getLayoutParams());
            }
        }
        else
        {
        	// Recycle an existing view for this row.
            result = convertView;
            holder = (GalleryViewHolder) convertView.getTag();
            // A recycled holder takes the new position and row info; its child views and listeners
            // stay.
            holder.position = position;
            holder.rowInfo = rowInfo;
        }

        if (rowInfo.layoutId == R.layout.fileencrypt_date_item_date)
        {
            // This is a date header row. 
            bindDateHeader(holder, group);
        }
        else
        {
        	// This is a regular image thumbnail row.
            bindImageRow(holder, rowInfo);

            // Update the UI
            for (int i = 0; i < rowInfo.count; i++)
            {
                // Only the filled columns are visited; bindImageRow has already hidden the rest.
                MediaItem mediaItem = mediaList.groups.get(rowInfo.groupIndex).getItem(rowInfo.startOffset + i);
                // Update the selection checkbox
                boolean doSelect = selectedItems.get(mediaItem.id) != null;
                // Selection is looked up by item id, so it survives view recycling.
                holder.checkBoxes[i].setSelected(doSelect);

                if (doSelect)
                {
                    holder.thumbnails[i].setForegroundResource(R.drawable.active);
                }
                else
                {
                    holder.thumbnails[i].setForegroundDrawable(null);
                }

                // Set the checkbox visibility
                if (selectionMode)
                {
                    holder.checkBoxes[i].setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.checkBoxes[i].setVisibility(View.INVISIBLE);
                }

                if (MediaUtils.isVideo())
                {	
                	// Set the video duration
                    holder.durationViews[i].setText(mediaItem.formatDuration(parent.getContext()));
                    // formatDuration can read the file and update the content provider
                    // synchronously while the row is bound.
                    holder.durationViews[i].setVisibility(View.VISIBLE);
                }
            }

            // Rows other than the last row of a date section collapse the padding view. The
            // padding creates vertical separation after the last thumbnail row of a section so
            // that the next date label will have space above it.
            if ((rowInfo.startOffset + columnCount) >= mediaList.groups.get(rowInfo.groupIndex).itemCount)
            {
                if (rowInfo.groupIndex + 1 != mediaList.groups.size())
                {
                    // Not the last row of the last section, so show padding
                    holder.padding.setLayoutParams((ViewGroup.LayoutParams) holder.padding.getTag(R.id.padding));
                }
            }
            else
            {
                // Collapses the padding for rows inside a group.
                holder.padding.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        }

        return result;
    }

    /** End of BaseAdapter interface methods **/
    public MediaListAdapter(ListView parent, int columnCount, int thumbSize, ImageLoader imageLoader, FileNameGenerator imageCache, TextView countText)
    {

        this.columnCount = columnCount;
        this.thumbSize = thumbSize;
        this.listView = parent;
        this.context = parent.getContext();
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.countText = countText;
        // The text countText holds at construction becomes the format for the selection count, so
        // it needs one integer specifier. It is shown with 0 right away.
        this.countFormat = countText.getText().toString();
        countText.setText(String.format(countFormat, 0));
        // The constructor builds mediaList itself, so the groups exist before any row is
        // requested.
        this.mediaList = MediaList.createMediaList(context);
    }

    /** Drops the memory-cached thumbnails of a file that is about to be hidden. */
    public void removePath(String path)
    {
        if (imageLoader != null && imageLoader.isInited())
            MemoryCacheUtils.removeFromCache("file://" + path, imageLoader.getMemoryCache());
    }

    private int getImageItemId(int i)
    {
        // The index must be 0–3, the size of each id array.
        return itemIds[i];
    }

    private int getImageId(int i)
    {
        return imageIds[i];
    }

    private int getVideoDurationId(int i)
    {
        return videoDurationIds[i];
    }
    
    private int getShaderId(int i)
    {
        return shaderIds[i];
    }

    private int getCheckboxId(int i)
    {
        return checkboxIds[i];
    }

    private int getVideoImageId(int i)
    {
        return videoImageIds[i];
    }

    private RowInfo getRowInfo(int position)
    {
        // Walks the groups, moving index past each header and its thumbnail rows until position
        // falls inside one, and returns null past the end. For example, with 3 columns and groups
        // of 7 and 3 items: position 0 is group 0's header, 1–3 are its rows, 4 is group 1's
        // header and 5 is its row. For position 3, firstImageRow is 1, startOffset is 3 × (3 − 1)
        // = 6, and count is min(7 − 6, 3) = 1.
        int index = 0;
        RowInfo rowInfo = new RowInfo(this);

        for (int i = 0; i < mediaList.groups.size(); i++)
        {
            if (position == index)
            {
                rowInfo.layoutId = R.layout.fileencrypt_date_item_date;
                rowInfo.groupIndex = i;
                return rowInfo;
            }

            index++;
            int firstImageRow = index;
            // The same rounding as getCount; the two must agree.
            index += (mediaList.groups.get(i).itemCount + columnCount - 1) / columnCount;

            if (position < index)
            {
                rowInfo.layoutId = R.layout.fileencrypt_date_item_images;
                rowInfo.groupIndex = i;
                rowInfo.startOffset = columnCount * (position - firstImageRow);
                rowInfo.count = mediaList.groups.get(i).itemCount - rowInfo.startOffset;
                if (rowInfo.count > columnCount)
                    rowInfo.count = columnCount;
                return rowInfo;
            }
        }
        return null;
    }

    void cacheThumbnail(String fileName)
    {
        // A thumbnail is made only when no file exists yet at the cache path built for fileName.
        String ThumbFile = MediaUtils.buildCachedImageUrl(fileName, false, true);
        File file = new File(ThumbFile);
        if (!file.exists())
        {
            ImageSize imgSize = new ImageSize(thumbSize, thumbSize);
            if (imageLoader != null)
            {
                // loadImageSync blocks the calling thread until the image is decoded at thumbSize.
                Bitmap decodedThumbnail = imageLoader.loadImageSync("file://" + fileName, imgSize);
                VideoThumbnailDecoder.saveThumbnail(decodedThumbnail, fileName);
            }
        }
    }

    /*
     * Bind images from one row of MediaItems in the grid.
     */
    private void bindImageRow(final GalleryViewHolder holder, final RowInfo rowInfo)
    {
        // With no loader, nothing is bound, not even the column visibility.
        if (imageLoader == null)
            return;
        for (int idColumn = 0; idColumn < columnCount; idColumn++)
        {
            // Reset the thumbnail first, since an earlier load for this view may still be pending
            if (imageLoader != null && imageLoader.isInited())
                imageLoader.cancelDisplayTask(holder.thumbnails[idColumn]);

            // Filled columns are shown. Empty ones in a short final row are made INVISIBLE rather
            // than GONE, so the filled ones keep their widths.
            if (idColumn < rowInfo.count)
            {
            	// This column represents a valid item
                holder.itemLayouts[idColumn].setVisibility(View.VISIBLE);
                MediaItem mediaItem = mediaList.groups.get(rowInfo.groupIndex).getItem(rowInfo.startOffset + idColumn);
                // An item flagged by a failed load or an unreadable duration shows the failed
                // drawable without another load.
                if (mediaItem.durationUnavailable)
                {
                    holder.thumbnails[idColumn].setImageResource(R.drawable.failed);
                }
                else
                {
                    String uri = "file://" + mediaItem.path;

                    // In decrypt mode, the uri comes from the path returned by
                    // MediaUtils.stripDupxExtension.
                    if (MediaUtils.operationMode == CryptAction.DECRYPT)
                    {
                        // In decrypt mode, load from the converted path
                        uri = "file://" + MediaUtils.stripDupxExtension(mediaItem.path);
                    }
                    if (imageLoader != null && imageLoader.isInited())
                    {
                        // On a cache hit, the bitmap is set at once with no load task.
                        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, imageLoader.getMemoryCache());
                        if (bitmaps.size() > 0)
                        {
                        	// The thumbnail does exist in the MemoryCache
                            if (bitmaps.size() > 0)
                                holder.thumbnails[idColumn].setImageBitmap(bitmaps.get(0));
                        }
                        else
                        {
                        	// The thumbnail doesn't exist in the MemoryCache, so display the placeholder first
                            // then load the thumbnail image
                            ImageView imageView = holder.thumbnails[idColumn];
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.pic_small);
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            imageView.setTop(0);
                            imageView.setBottom(params.height);
                            imageView.setLeft(0);
                            imageView.setRight(params.width);
                            // The listener gets this same view so it can fade it in, or mark the
                            // item failed.
                            imageLoader.displayImage(uri, imageView, new ThumbnailLoadListener(this, holder.thumbnails[idColumn]));
                        }
                    }
                }
            } else
            {
            	// This column doesn't have a valid item (ex. the last row)
                holder.itemLayouts[idColumn].setVisibility(View.INVISIBLE);
            }
        }
    }
}

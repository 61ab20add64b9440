package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.command.BrightnessCommand;
import com.daldato.lazyswipe.command.CommandListener;
import com.daldato.lazyswipe.command.GprsCommand;
import com.daldato.lazyswipe.command.RotationCommand;
import com.daldato.lazyswipe.command.SettingCommand;
import com.daldato.lazyswipe.command.SoundCommand;
import com.daldato.lazyswipe.command.SwipeCommand;
import com.daldato.lazyswipe.command.WifiCommand;
import com.daldato.lazyswipe.tile.BrightnessItem;
import com.daldato.lazyswipe.tile.CameraItem;
import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.tile.FlashlightItem;
import com.daldato.lazyswipe.tile.MobileDataItem;
import com.daldato.lazyswipe.tile.ScreenRotationItem;
import com.daldato.lazyswipe.tile.SearchItem;
import com.daldato.lazyswipe.tile.SoundItem;
import com.daldato.lazyswipe.tile.SwipeSettingsItem;
import com.daldato.lazyswipe.tile.WifiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tools page: quick-setting tiles, each on its setting command. The tiles are built once; a
 * command's state change redraws the page.
 */
public class ToolsCurveGridView extends DragCurveGridView implements CommandListener {
    private List<ContentItem> items;

    public ToolsCurveGridView(Context context) {
        super(context);
    }

    public ToolsCurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tiles, in the order they show (at most nine). */
    public List<ContentItem> getTileItems() {
        if (items == null) {
            Context context = getContext();
            items = new ArrayList<ContentItem>();
            items.add(new WifiItem(context, listen(new WifiCommand(context))));
            items.add(new MobileDataItem(context, listen(new GprsCommand(context))));
            items.add(new BrightnessItem(context, listen(new BrightnessCommand(context))));
            items.add(new ScreenRotationItem(context, listen(new RotationCommand(context))));
            items.add(new SoundItem(context, listen(new SoundCommand(context))));
            items.add(new FlashlightItem(context));
            items.add(new CameraItem(context));
            items.add(new SearchItem(context));
            items.add(new SwipeSettingsItem(context, new SwipeCommand(context)));
        }
        return new ArrayList<ContentItem>(items);
    }

    private SettingCommand listen(SettingCommand command) {
        command.setListener(this);
        return command;
    }

    @Override
    public void onStateChanged(SettingCommand command, int state, int value) {
        if (mAdapter instanceof BaseAdapter) {
            ((BaseAdapter) mAdapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void onDragEnded() {
    }
}
